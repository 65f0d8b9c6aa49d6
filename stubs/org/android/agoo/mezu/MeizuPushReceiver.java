package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for Umeng push's Meizu receiver (the Meizu push service isn't served):
 * it takes Meizu's push broadcasts and only logs them.
 */
public class MeizuPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("MeizuPushReceiver", "Meizu push broadcast: " + intent.getAction());
    }
}
