package com.fm.openinstall.listener;

public interface AppInstallListener {
    /**
     * 安装参数：渠道和携带的数据；失败时 error 为原因
     */
    void onInstallFinish(String channel, String bindData, String error);
}
