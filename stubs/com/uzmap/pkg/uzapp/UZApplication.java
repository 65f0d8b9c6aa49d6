package com.uzmap.pkg.uzapp;

import android.app.Application;

import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;

import java.util.List;

/**
 * Stand-in for the APICloud engine's application (a host program that isn't served):
 * it starts the modules' delegates with the app's features.
 */
public class UZApplication extends Application {

    private static UZApplication instance;
    List<ApplicationDelegate> delegates = List.of();
    AppInfo appInfo;

    public static UZApplication instance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public void startDelegates(AppInfo appInfo, List<ApplicationDelegate> delegates) {
        this.appInfo = appInfo;
        this.delegates = delegates;
        for (ApplicationDelegate delegate : delegates) {
            delegate.onApplicationCreate(this, appInfo);
        }
    }

    public List<ApplicationDelegate> getDelegates() {
        return delegates;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }
}
