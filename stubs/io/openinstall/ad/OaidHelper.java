package io.openinstall.ad;

import android.content.Context;

/**
 * Stand-in for the device makers' OAID service (not on these machines): it finds no OAID.
 */
public class OaidHelper {

    public void load(Context context) {
    }

    public String getOaid() {
        return "";
    }
}
