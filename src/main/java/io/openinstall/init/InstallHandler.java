package io.openinstall.init;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.fm.openinstall.Configuration;
import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpListener;
import com.fm.openinstall.listener.GetUpdateApkListener;

import io.openinstall.DataStore;
import io.openinstall.DeviceInfo;
import io.openinstall.StateStore;
import io.openinstall.pasteboard.PasteboardManager;
import io.openinstall.model.InstallInfo;
import io.openinstall.event.InstallEvent;
import io.openinstall.cache.ReferrerCache;

import java.util.IdentityHashMap;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * 初始化调度
 */
public abstract class InstallHandler extends Handler {

    protected Context context;
    protected StateStore stateStore;
    protected ThreadPoolExecutor workerExecutor;
    protected ThreadPoolExecutor callbackExecutor;
    protected InstallInfo installInfo;
    protected DataStore dataStore;
    protected String appKey;
    protected Configuration config;
    protected IdentityHashMap deviceParams;
    protected DeviceInfo deviceInfo;
    protected PasteboardManager pasteboardManager;
    protected ReferrerCache referrerCache;

    protected abstract ThreadPoolExecutor createWorkerExecutor();

    public InstallHandler(Context context, Looper looper, StateStore stateStore, DataStore dataStore, InstallInfo installInfo, Configuration config) {
        super(looper);
        this.context = context;
        this.stateStore = stateStore;
        this.workerExecutor = createWorkerExecutor();
        this.callbackExecutor = createCallbackExecutor();
        this.installInfo = installInfo;
        this.config = config;
        this.dataStore = dataStore;
        this.deviceInfo = DeviceInfo.getInstance(context);
        this.pasteboardManager = PasteboardManager.getInstance(context);
        this.referrerCache = ReferrerCache.getInstance(context);
    }

    public void requestInit() {
        Message msg = Message.obtain();
        msg.what = 1;
        this.sendMessage(msg);
    }

    public void requestInstall(long timeout, AppInstallListener listener) {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.obj = new MessagePayload(null, timeout, listener);
        this.sendMessage(msg);
    }

    public void handleUri(Uri uri) {
        Message msg = Message.obtain();
        msg.what = 12;
        msg.obj = new MessagePayload(uri, null, null);
        this.sendMessage(msg);

    }

    public void requestWakeUp(Uri uri, AppWakeUpListener listener) {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.obj = new MessagePayload(uri, null, listener);
        this.sendMessage(msg);
    }

    public void requestUpdateApk(GetUpdateApkListener listener) {
        Message msg = Message.obtain();
        msg.what = 31;
        msg.obj = new MessagePayload(null, null, listener);
        this.sendMessage(msg);
    }


    public void requestEvent(InstallEvent event) {
        Message msg = Message.obtain();
        msg.what = 21;
        msg.obj = new MessagePayload(event, null, null);
        this.sendMessage(msg);
    }

    public void requestReset() {
        Message msg = Message.obtain();
        msg.what = 23;
        this.sendMessage(msg);
    }
    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void requestDeviceCheck(boolean autoRetry) {
        Message msg = Message.obtain();
        msg.what = 22;
        msg.obj = new MessagePayload(autoRetry, null, null);
        this.sendMessage(msg);
    }

    protected abstract ThreadPoolExecutor createCallbackExecutor();

    protected void applyInstallData(String result) {
        if (!TextUtils.isEmpty(result)) {
            InstallInfo installInfo = InstallInfo.parse(result);
            if (!this.installInfo.equals(installInfo)) {
                this.installInfo.update(installInfo);
                dataStore.saveInstallInfo(this.installInfo);
                this.installInfo.persist();
            }
            if (!TextUtils.isEmpty(this.installInfo.getInstallId())) {
                // 保存installId
                referrerCache.saveInstallId(this.appKey, this.installInfo.getInstallId());
            }
        }
    }

    protected void release() {
        if (workerExecutor != null) {
            workerExecutor.shutdown();
        }
        if (callbackExecutor != null) {
            callbackExecutor.shutdown();
        }
        this.getLooper().quit();
    }

    protected IdentityHashMap getDeviceParams() {
        if (deviceParams == null) {
            deviceParams = new IdentityHashMap<>();
            if (!config.isImeiDisabled()) {
                deviceParams.put("deviceId", deviceInfo.getDeviceId());
            }
            if (!config.isMacDisabled()) {
                deviceParams.put("macAddress", deviceInfo.getMacAddress());
            }
            deviceParams.put("serialNumber", deviceInfo.getSerialNumber());
            deviceParams.put("androidId", deviceInfo.getAndroidId());
            deviceParams.put("pkg", deviceInfo.getPackageName());
            deviceParams.put("certFinger", deviceInfo.getCertFinger());
            deviceParams.put("version", deviceInfo.getVersion());
            deviceParams.put("versionCode", String.valueOf(deviceInfo.getVersionCode()));
            deviceParams.put("apiVersion", "2.5.1");
        }
        String installId;
        if (TextUtils.isEmpty(installInfo.getInstallId())) {
            installId = referrerCache.getInstallId(this.appKey);
        } else {
            installId = installInfo.getInstallId();
        }
        deviceParams.put("installId", installId);
        return deviceParams;
    }
}
