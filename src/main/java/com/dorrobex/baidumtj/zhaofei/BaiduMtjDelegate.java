/*
 * Connects the Baidu Mobile Statistics SDK to the app lifecycle using feature values read under
 * the module name "bdMtj". At app creation it sets the key, channel, Java exception logging, an
 * optional session timeout and automatic tracing, but only when both key and channel are set. It
 * also starts a page whose name comes from configuration. Activity resume and pause are passed to
 * StatService, and each activity finish ends that configured page, so the name is kept in a field
 * shared by creation and finish.
 */
package com.dorrobex.baidumtj.zhaofei;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

public class BaiduMtjDelegate extends ApplicationDelegate {

    private String modulename = "bdMtj";
    private String ApplicationEventName ;

    @Override
    public void onApplicationCreate(Context context, AppInfo appInfo) {
        String AppKey = appInfo.getFeatureValue(modulename, "AppKey_Android");
        String AppChannel = appInfo.getFeatureValue(modulename, "AppChannel_Android");
        ApplicationEventName = appInfo.getFeatureValue(modulename, "ApplicationEventName_Android");
        String SessionTimeOut = appInfo.getFeatureValue(modulename, "SessionTimeOut_Android");

        if(!TextUtils.isEmpty(AppKey) && !TextUtils.isEmpty(AppChannel)) {
            StatService.setAppKey(AppKey);
            StatService.setAppChannel(AppChannel);
            StatService.setOn(context,StatService.JAVA_EXCEPTION_LOG);
            if(!TextUtils.isEmpty(SessionTimeOut)) {
                // The default of 30 stays in place when the text is not a valid integer, because
                // the parse exception is swallowed.
                int timeOut = 30;
                try {
                    timeOut = Integer.parseInt(SessionTimeOut);
                }catch (Exception e){}

                // Values outside 1..600 fall back to 30: "0" or "900" gives 30, "45" gives 45.
                if(timeOut<=0 || timeOut>600) {
                    timeOut = 30;
                }

                StatService.setSessionTimeOut(timeOut);
            }
            StatService.autoTrace(context);
        }

        // This check does not depend on the key and channel check, so the page start is reported
        // even when the SDK was not configured here.
        if(!TextUtils.isEmpty(ApplicationEventName)) {
            StatService.onPageStart(context, ApplicationEventName);
        }
    }

    @Override
    public void onActivityResume(Activity activity, AppInfo appInfo) {

        StatService.onResume(activity);
    }

    @Override
    public void onActivityPause(Activity activity, AppInfo appInfo) {

        StatService.onPause(activity);
    }

    @Override
    public void onActivityFinish(Activity activity, AppInfo appInfo) {

        // This pairs with the onPageStart at creation and runs on every activity finish, not only
        // the last one.
        if(!TextUtils.isEmpty(ApplicationEventName)) {
            StatService.onPageEnd(activity, ApplicationEventName);
        }
    }

    @Override
    public boolean supportMulti() {
        return true;
    }
}
