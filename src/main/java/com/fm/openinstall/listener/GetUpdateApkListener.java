package com.fm.openinstall.listener;

public interface GetUpdateApkListener {
    /**
     * 本应用 APK 的路径，无法读取时为 null
     */
    void onGetFinish(String apkPath);
}
