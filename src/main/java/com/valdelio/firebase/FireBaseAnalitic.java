/*
 * Sends an analytics event whose name carries the current dictionary. Its value is prefixed with a
 * version tag and an online or offline marker, e.g. online with value "abc" gives "v3_O_abc". The
 * prefix is always added, so a null value becomes "v3_F_null" offline.
 * SiteConst.mFirebaseAnalytics must be assigned before any call.
 */
package com.valdelio.firebase;

import android.os.Bundle;

import com.valdelio.util.SiteConst;
import com.valdelio.util.SiteSharedStorage;

public class FireBaseAnalitic {
    public static void logEvent(String eventName, String value) {
        // Event name is suffixed with the current dictionary, or UNKN when none is set
        if (SiteSharedStorage.get_CURRENT_DICT() != null) {
            eventName = eventName + "_"+SiteSharedStorage.get_CURRENT_DICT();
        } else {
            eventName = eventName + "_UNKN";
        }
        Bundle bundle = null;
        boolean online = SiteConst.isOnlineMode();
        String valueIncode = "v3_"+(online ? "O" : "F");
        value = valueIncode+"_"+value;
        if (value != null && value.length() > 0) {
            bundle = new Bundle();
            bundle.putString("value", value);
        }
        SiteConst.mFirebaseAnalytics.logEvent(eventName, bundle);
    }
}
