package io.openinstall.init;

import io.openinstall.net.api.ApiResult;

import java.util.concurrent.Callable;

class InitCallable implements Callable<ApiResult> {
    private final long timeoutMs;
    private final InstallController owner;

    InitCallable(InstallController handler, long timeout) {
        this.owner = handler;
        this.timeoutMs = timeout;
    }

    @Override
    public ApiResult call() throws Exception {
        // 等待初始化执行结束
        boolean isTimeout = !owner.stateStore.awaitInit(timeoutMs);
        ApiResult initResult;
        if (isTimeout) {
            String errorMessage = owner.dataStore.getErrorMessage();
            initResult = new ApiResult(ApiResult.ResultStatus.ERROR, -12);
            initResult.setMessage("初始化时错误：" + errorMessage);
        } else {
            String installData = owner.dataStore.getInstallData();
            initResult = new ApiResult(ApiResult.ResultStatus.SUCCESS, 0);
            initResult.setData(installData);
            owner.applyInstallData(initResult.getInstallData());
        }
        return initResult;
    }
}
