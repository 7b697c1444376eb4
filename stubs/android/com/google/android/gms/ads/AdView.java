// Stand-in for Google Mobile Ads' banner view (not served by any registry here): a plain empty
// View that layouts can hold; loading an ad does nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdRequest lastRequest;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Object getAdSize() {
        return null;
    }

    /**
     * This loads nothing and never throws, even with the ad size unset, unlike the real AdView.
     */
    public void loadAd(AdRequest request) {
        lastRequest = request;
    }

    public void destroy() {
        lastRequest = null;
    }
}
