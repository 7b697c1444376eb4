package com.valdelio.nav;

import android.app.Activity;

/**
 * Base of the bundled HTML pages (WebViewActCommon).
 */
public class BackListActivity extends Activity {

}
