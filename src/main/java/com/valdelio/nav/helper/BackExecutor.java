/*
 * Callback contract for an object that can refresh its displayed list on request.
 */
package com.valdelio.nav.helper;

public interface BackExecutor {

    public void reloadList();
}
