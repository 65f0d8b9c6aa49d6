/*
 * Starts the analytics SDK when the application is created, using the app key, channel and push
 * secret from the "UMAnalytics" feature settings. It then forwards each activity's resume and
 * pause to MobclickAgent.
 */
package com.dorrobex.umanlytics;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class UMAnalyticsDelegate extends ApplicationDelegate {

    /**
     * Feature group under which the three Android settings below are looked up in AppInfo.
     */
    private static String modulename = "UMAnalytics";

    @Override
    public void onApplicationCreate(Context context, AppInfo info) {
        String appkey = info.getFeatureValue(modulename, "AppKey_Android");
        String channel = info.getFeatureValue(modulename, "Channel_Android");
        String pushSecret = info.getFeatureValue(modulename, "PushSecret_Android");
        // Without an app key UMConfigure.init is skipped here, and jsmethod_initUMSdk in the
        // module is the other place that starts the SDK.
        if(!TextUtils.isEmpty(appkey)) {
            UMConfigure.init(context,appkey,channel, UMConfigure.DEVICE_TYPE_PHONE,pushSecret);
            UMConfigure.setProcessEvent(true);
        }
    }

    @Override
    public void onActivityResume(Activity activity, AppInfo appInfo) {
        // These calls reach MobclickAgent whether or not init ran above.
        MobclickAgent.onResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity, AppInfo appInfo) {
        MobclickAgent.onPause(activity);
    }

    @Override
    public void onActivityFinish(Activity activity, AppInfo appInfo) {

    }

    @Override
    public boolean supportMulti() {
        return true;
    }
}
