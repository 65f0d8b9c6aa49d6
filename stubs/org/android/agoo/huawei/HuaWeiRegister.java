package org.android.agoo.huawei;

import android.app.Application;
import android.util.Log;

/**
 * Stand-in for Umeng push's Huawei channel (the Huawei push service isn't served): registers nothing.
 */
public class HuaWeiRegister {

    public static void register(Application application) {
        Log.i("HuaWeiRegister", "Huawei push channel is a stand-in: " + application.getPackageName());
    }
}
