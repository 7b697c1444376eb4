/*
 * A single-method callback passed with network requests to HttpPostRequestor.
 */
package com.valdelio.service.online.common;

public interface ActuallChecker {
    boolean isActual();
}
