/*
 * Shows a bundled HTML page in a WebView, choosing the page and layout from the "html_type" extra
 * of the starting intent. For "help", the asset path comes from the dictionary type and the
 * language of the current direction. For "top100", it comes from the stored locale.
 */
package com.valdelio.nav;

import ad.lv.en.it.R;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.webkit.WebView;

import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

public class WebViewActCommon extends BackListActivity {

    WebView mWebView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Phones are locked to portrait, while tablets keep free rotation.
        if (!SiteConst.isTablet()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        String htmlType = getIntent().getStringExtra("html_type");
        String url = null;
        int layout = -1;
        int webViewId = -1;
        if ("help".equalsIgnoreCase(htmlType)) {

            layout = R.layout.help;
            webViewId = R.id.help;
            int ld = SiteSharedStorage.getLanguageDirection();
            String forLang = SiteConst.getDictSettings().getLang1();
            // Direction 2 selects the dictionary's second language and any other value keeps the
            // first, so type "X" with language "y" loads data/help/x/y.htm.
            if (ld == 2) {
                forLang = SiteConst.getDictSettings().getLang2();
            }
            String helpFileName = SiteConst.getDictSettings().getDictType().toLowerCase() + "/"
                    + forLang + ".htm";
            url = "file:///android_asset/data/help/" + helpFileName;

        } else if ("top100".equalsIgnoreCase(htmlType)) {

            url = "file:///android_asset/data/top100/" + SiteSharedStorage.LANG_LOCALE + ".htm";
            layout = R.layout.top100;
            webViewId = R.id.top100;
        }

        // The extra must be "help" or "top100"; otherwise layout and id stay -1 and url stays
        // null.
        setContentView(layout);
        mWebView = findViewById(webViewId);
        mWebView.loadUrl(url);
    }
}
