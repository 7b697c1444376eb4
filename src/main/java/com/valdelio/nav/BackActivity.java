package com.valdelio.nav;

import android.app.Activity;

/**
 * Base of the translation screens (DetailActivity, DetailCustomActivity).
 */
public class BackActivity extends Activity {

}
