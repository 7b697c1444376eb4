/*
 * Reuses the shared WebView activity as is, adding no behaviour of its own.
 */
package com.valdelio.nav;

public class WebViewActHelp extends WebViewActCommon {

}
