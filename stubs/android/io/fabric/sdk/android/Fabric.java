// Stand-in for Fabric's start-up call (not served by any registry here): does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Object... kits) {
    }
}
