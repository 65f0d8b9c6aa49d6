package io.openinstall.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 按 appKey 保存的 installId
 */
public class ReferrerCache {
    private final SharedPreferences prefs;

    private ReferrerCache(Context context) {
        prefs = context.getSharedPreferences("openinstall_referrer", Context.MODE_PRIVATE);
    }

    public static ReferrerCache getInstance(Context context) {
        return new ReferrerCache(context);
    }

    public void saveInstallId(String appKey, String installId) {
        prefs.edit().putString("installId_" + appKey, installId).apply();
    }

    public String getInstallId(String appKey) {
        return prefs.getString("installId_" + appKey, null);
    }
}
