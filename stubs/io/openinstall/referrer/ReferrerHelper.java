package io.openinstall.referrer;

import android.content.Context;

/**
 * Stand-in for Google Play's install referrer (not on these machines): it finds no referrer.
 */
public class ReferrerHelper {

    public void load(Context context) {
    }

    public String getReferrer() {
        return "";
    }
}
