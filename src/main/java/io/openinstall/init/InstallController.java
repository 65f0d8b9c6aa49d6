package io.openinstall.init;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;
import android.os.Message;

import com.fm.openinstall.Configuration;
import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpListener;
import com.fm.openinstall.listener.GetUpdateApkListener;

import io.openinstall.DataStore;
import io.openinstall.InstallState;
import io.openinstall.StateStore;
import io.openinstall.ad.OaidHelper;
import io.openinstall.event.InstallEvent;
import io.openinstall.model.InstallInfo;
import io.openinstall.net.api.ApiClient;
import io.openinstall.net.api.ApiResult;
import io.openinstall.pasteboard.PasteboardData;
import io.openinstall.referrer.ReferrerHelper;

import java.util.IdentityHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 执行 InstallHandler 的消息
 */
public class InstallController extends InstallHandler {

    /** 服务端地址的设置 */
    public static final String SERVER_PROPERTY = "openinstall.server";

    final ReferrerHelper referrerHelper = new ReferrerHelper();
    final OaidHelper oaidHelper = new OaidHelper();

    public InstallController(Context context, Looper looper, StateStore stateStore, DataStore dataStore, InstallInfo installInfo, Configuration config) {
        super(context, looper, stateStore, dataStore, installInfo, config);
    }

    @Override
    protected ThreadPoolExecutor createWorkerExecutor() {
        return new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    }

    @Override
    protected ThreadPoolExecutor createCallbackExecutor() {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(4, 4, 30, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    @Override
    public void handleMessage(Message msg) {
        final MessagePayload payload = (MessagePayload) msg.obj;
        switch (msg.what) {
            case 1:
                workerExecutor.execute(new InitTask(this));
                break;
            case 3:
                callbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        AppInstallListener listener = (AppInstallListener) payload.listener;
                        try {
                            ApiResult result = new InitCallable(InstallController.this, payload.timeout).call();
                            if (result.getStatus() == ApiResult.ResultStatus.SUCCESS) {
                                InstallInfo info = InstallInfo.parse(String.valueOf(result.getInstallData()));
                                listener.onInstallFinish(info.getChannel(), info.getBindData(), null);
                            } else {
                                listener.onInstallFinish(null, null, result.getMessage());
                            }
                        } catch (Exception e) {
                            listener.onInstallFinish(null, null, e.toString());
                        }
                    }
                });
                break;
            case 2:
            case 12:
                workerExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        wakeUp((Uri) payload.arg, (AppWakeUpListener) payload.listener);
                    }
                });
                break;
            case 21:
                workerExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        InstallEvent event = (InstallEvent) payload.arg;
                        IdentityHashMap<String, String> params = new IdentityHashMap<>();
                        params.put("eventName", event.getName());
                        params.put("eventValue", String.valueOf(event.getValue()));
                        ApiClient.getInstance(true).post(buildUrl(true, "event"), getDeviceParams(), params);
                    }
                });
                break;
            case 22:
                // 22、23 在消息线程执行：之后的 requestInstall 等待新的初始化
                InstallState state = stateStore.getState();
                if (state == InstallState.FAILED || state == InstallState.ERROR) {
                    stateStore.setState(null);
                    workerExecutor.execute(new InitTask(this));
                } else if (state == InstallState.INITIALIZING && (Boolean) payload.arg) {
                    // 唤醒初始化的重试等待
                    stateStore.setState(InstallState.INITIALIZING);
                }
                break;
            case 23:
                stateStore.setState(null);
                // 清除排在正在执行的初始化之后，它保存的状态不会留下
                workerExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        dataStore.clear();
                    }
                });
                break;
            case 31:
                workerExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        ((GetUpdateApkListener) payload.listener).onGetFinish(context.getApplicationInfo().sourceDir);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 上报唤醒链接，listener 为 null 时只计数
     */
    private void wakeUp(Uri uri, AppWakeUpListener listener) {
        IdentityHashMap<String, String> params = new IdentityHashMap<>();
        params.put("uri", String.valueOf(uri));
        ApiResult result = ApiClient.getInstance(false).post(buildUrl(false, "wakeup"), getDeviceParams(), params);
        if (listener == null) {
            return;
        }
        if (result.getStatus() == ApiResult.ResultStatus.SUCCESS) {
            InstallInfo info = InstallInfo.parse(result.getData());
            listener.onWakeUpFinish(info.getChannel(), info.getBindData(), null);
        } else {
            listener.onWakeUpFinish(null, null, result.getMessage());
        }
    }

    /**
     * 剪贴板中可用的内容，没有时为 null
     */
    PasteboardData resolvePasteboard(PasteboardData data) {
        if (data == null || !data.hasType(1) && !data.hasType(2)) {
            return null;
        }
        return data;
    }

    /**
     * 服务端接口地址
     */
    String buildUrl(boolean stat, String api) {
        return System.getProperty(SERVER_PROPERTY) + (stat ? "/stat/" : "/api/") + appKey + "/" + api;
    }
}
