package org.android.agoo.mezu;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Umeng push's Meizu channel (the Meizu push service isn't served): registers nothing.
 */
public class MeizuRegister {

    public static void register(Context context, String appId, String appKey) {
        Log.i("MeizuRegister", "Meizu push channel is a stand-in: " + appId);
    }
}
