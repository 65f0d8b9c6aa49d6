package io.openinstall.net.api;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 以 POST 请求服务端接口
 */
public class ApiClient {
    private static final ApiClient API = new ApiClient(10000);
    private static final ApiClient STAT = new ApiClient(5000);

    private final int timeout;

    private ApiClient(int timeout) {
        this.timeout = timeout;
    }

    /**
     * @param stat 统计接口
     */
    public static ApiClient getInstance(boolean stat) {
        return stat ? STAT : API;
    }

    public ApiResult post(String url, Map<?, ?> deviceParams, Map<?, ?> params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            StringBuilder body = new StringBuilder();
            for (Map<?, ?> map : new Map<?, ?>[] {deviceParams, params}) {
                for (Map.Entry<?, ?> e : map.entrySet()) {
                    body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8"))
                            .append('=').append(e.getValue() == null ? "" : URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
                }
            }
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            try (InputStream in = conn.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    answer.write(buf, 0, n);
                }
            }
            JSONObject json = new JSONObject(answer.toString("UTF-8"));
            int code = json.optInt("code", -1);
            ApiResult result = new ApiResult(code == 0 ? ApiResult.ResultStatus.SUCCESS : ApiResult.ResultStatus.ERROR, code);
            result.setMessage(json.optString("msg", null));
            JSONObject data = json.optJSONObject("data");
            result.setData(data == null ? null : data.toString());
            return result;
        } catch (Exception e) {
            // 服务端无法访问
            ApiResult result = new ApiResult(ApiResult.ResultStatus.FAIL, -1);
            result.setMessage(e.toString());
            return result;
        }
    }
}
