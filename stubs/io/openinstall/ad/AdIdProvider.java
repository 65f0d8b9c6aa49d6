package io.openinstall.ad;

import android.content.Context;

/**
 * Stand-in for Google Play services' advertising id (not on these machines): it finds no id.
 */
public class AdIdProvider {

    public static class AdIdResult {
        private String gaid;

        public String getGaid() {
            return gaid;
        }
    }

    public static AdIdResult getAdId(Context context) {
        return null;
    }
}
