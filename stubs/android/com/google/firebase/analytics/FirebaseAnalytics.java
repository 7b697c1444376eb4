// Stand-in for Firebase Analytics (not served by any registry here): events are dropped.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

public class FirebaseAnalytics {

    public static FirebaseAnalytics getInstance(Context context) {
        // This returns a new object per call, while the real one is shared.
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
    }
}
