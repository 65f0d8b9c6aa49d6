package io.openinstall.net.api;

import org.json.JSONObject;

/**
 * 服务端的应答
 */
public class ApiResult {

    public enum ResultStatus {
        SUCCESS, ERROR, FAIL
    }

    private final ResultStatus status;
    private final int code;
    private String message;
    private String data;

    public ApiResult(ResultStatus status, int code) {
        this.status = status;
        this.code = code;
    }

    public ResultStatus getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    /**
     * data 中的安装参数
     */
    public String getInstallData() {
        try {
            return new JSONObject(data).getJSONObject("installInfo").toString();
        } catch (Exception e) {
            return null;
        }
    }
}
