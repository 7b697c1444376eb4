// Stand-in for Google Mobile Ads' start-up call (not served by any registry here): does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
