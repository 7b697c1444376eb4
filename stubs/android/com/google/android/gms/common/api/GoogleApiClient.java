// Stand-in for Google Play services' API client (not served by any registry here): built, never
// connected.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    public static class Builder {
        public Builder(Context context) {
        }

        public Builder addApi(Object api) {
            return this;
        }

        /**
         * This builds with no API added, which the real builder refuses.
         */
        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
