package com.fm.openinstall.listener;

public interface AppWakeUpListener {
    /**
     * 唤醒参数：渠道和携带的数据；失败时 error 为原因
     */
    void onWakeUpFinish(String channel, String bindData, String error);
}
