package io.openinstall.init;

import android.util.Pair;

import io.openinstall.InstallState;
import io.openinstall.StateStore;
import io.openinstall.ad.AdIdProvider;
import io.openinstall.pasteboard.PasteboardData;
import io.openinstall.model.InstallInfo;
import io.openinstall.emulator.EmulatorDetector;
import io.openinstall.net.api.ApiClient;
import io.openinstall.net.api.ApiResult;
import io.openinstall.log.Logger;

import java.util.IdentityHashMap;

/**
 * 初始化逻辑
 */
class InitTask implements Runnable {
    private final InstallController owner;

    InitTask(InstallController handler) {
        owner = handler;
    }

    @Override
    public void run() {
        StateStore stateStore = owner.stateStore;
        InstallState state = stateStore.getState();
        if (state == null) {
            state = owner.dataStore.loadState(owner.appKey);
            if (state == InstallState.UNKNOWN) {
                state = owner.dataStore.createState();
                owner.dataStore.saveState(owner.appKey, state);
            }
        }
        if (state == InstallState.UNKNOWN) {
            // 清除可能存在的旧数据
            owner.dataStore.clear();
        }
        if (state != InstallState.UNKNOWN && state != InstallState.FAILED && state != InstallState.ERROR) {
            // 读取已保存的安装参数
            InstallInfo data = owner.dataStore.loadInstallInfo();
            owner.installInfo.update(data);
            stateStore.setState(state);
            owner.installInfo.persist();
            return;
        }
        // 需要执行初始化
        stateStore.setState(InstallState.INITIALIZING);

        // 加载GooglePlay的referrer
        owner.referrerHelper.load(owner.context);
        // 加载OAID
        if (owner.config.isAdEnabled() && owner.config.getOaid() == null) {
            // 广告上报开启，并且未传入OAID
            owner.oaidHelper.load(owner.context);
        }

        // 组装请求参数
        IdentityHashMap params = new IdentityHashMap<>();
        params.put("model", owner.deviceInfo.getModel());
        params.put("buildId", owner.deviceInfo.getBuildId());
        params.put("buildDisplay", owner.deviceInfo.getBuildDisplay());
        params.put("brand", owner.deviceInfo.getBrand());
        if (!owner.config.isImeiDisabled()) {
            Pair<String, String> imei = owner.deviceInfo.getImei();
            params.put("imei", imei.first);
            params.put("imei2", imei.second);
        }
        params.putAll(owner.deviceInfo.getExtraParams());
        boolean isEmulator = EmulatorDetector.getInstance().isEmulator(owner.context);
        if (isEmulator && Logger.enabled) {
            Logger.log("check device is emulator");
        }
        params.put("simulator", String.valueOf(isEmulator));

        if (owner.config.isAdEnabled() && owner.config.getGaid() == null) {
            // 传入的GAID为null，且广告上报开启
            AdIdProvider.AdIdResult result = AdIdProvider.getAdId(owner.context);
            params.put("gaid", result == null ? "" : result.getGaid());
        } else if (owner.config.getGaid() != null) {
            // 传入的GAID不为null
            if (Logger.enabled) {
                Logger.log("传入的 gaid 为 " + owner.config.getGaid());
            }
            params.put("gaid", owner.config.getGaid());
        }
        if (owner.config.isAdEnabled() && owner.config.getOaid() == null) {
            // 传入的OAID为null，且广告上报开启
            params.put("oaid", owner.oaidHelper.getOaid());
        } else if (owner.config.getOaid() != null) {
            // 传入的OAID不为null
            if (Logger.enabled) {
                Logger.log("传入的 oaid 为 " + owner.config.getOaid());
            }
            params.put("oaid", owner.config.getOaid());
        }
        params.put("gReferrer", owner.referrerHelper.getReferrer());

        PasteboardData dataBeforeIgnore = owner.pasteboardManager.readData();
        owner.pasteboardManager.clearData();
        PasteboardData pasteboardData = owner.resolvePasteboard(dataBeforeIgnore);
        if (pasteboardData != null) {
            if (pasteboardData.hasType(2)) {
                params.put("pbHtml", pasteboardData.getHtml());
            }
            if (pasteboardData.hasType(1)) {
                params.put("pbText", pasteboardData.getText());
            }
        }
        params.put("apkInfo", owner.deviceInfo.getApkInfo());

        // 执行网络请求，失败时等待后重试
        int retryCount = 0;
        ApiResult result;
        do {
            result = ApiClient.getInstance(false).post(owner.buildUrl(false, "init"), owner.getDeviceParams(), params);
            try {
                if (owner.stateStore.pollState(computeInitTimeout(retryCount)) != null) {
                    retryCount = 0;
                }
            } catch (InterruptedException ignored) {
            }
            retryCount++;
        } while (result.getStatus() == ApiResult.ResultStatus.FAIL);
        owner.applyInstallData(result.getInstallData());
        if (result.getStatus() == ApiResult.ResultStatus.SUCCESS) {
            owner.dataStore.saveInstallData(result.getData());
            owner.dataStore.saveErrorMessage(result.getMessage());
            stateStore.setState(InstallState.INITIALIZED);
        } else if (result.getStatus() == ApiResult.ResultStatus.ERROR) {
            owner.dataStore.saveErrorMessage(result.getMessage());
            stateStore.setState(InstallState.ERROR);
        } else if (result.getStatus() == ApiResult.ResultStatus.FAIL) {
            owner.dataStore.saveErrorMessage(result.getMessage());
            stateStore.setState(InstallState.FAILED);
        }
        owner.stateStore.flush();
        owner.dataStore.saveState(owner.appKey, owner.stateStore.getState());
    }

    /**
     * 获得初始化超时时间
     */
    private long computeInitTimeout(int retryCount) {
        if (retryCount < 3) {
            return 1;
        } else if (retryCount < 8) {
            return 10;
        } else {
            return 60;
        }
    }
}
