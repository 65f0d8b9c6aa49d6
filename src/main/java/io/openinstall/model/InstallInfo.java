package io.openinstall.model;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 安装参数：installId、渠道和携带的数据
 */
public class InstallInfo {
    private final File file;
    private String installId;
    private String channel;
    private String bindData;

    /**
     * @param file persist() 写入的文件，可为 null
     */
    public InstallInfo(File file) {
        this.file = file;
    }

    public static InstallInfo parse(String text) {
        InstallInfo info = new InstallInfo(null);
        try {
            JSONObject json = new JSONObject(text);
            info.installId = json.optString("installId", null);
            info.channel = json.optString("channel", null);
            info.bindData = json.optString("bindData", null);
        } catch (JSONException ignored) {
        }
        return info;
    }

    public void update(InstallInfo other) {
        if (other != null) {
            installId = other.installId;
            channel = other.channel;
            bindData = other.bindData;
        }
    }

    /**
     * 写入文件，供应用在初始化前读取
     */
    public void persist() {
        if (file == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(toString().getBytes("UTF-8"));
        } catch (IOException ignored) {
        }
    }

    public String getInstallId() {
        return installId;
    }

    public String getChannel() {
        return channel;
    }

    public String getBindData() {
        return bindData;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof InstallInfo && toString().equals(o.toString());
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject();
        try {
            json.put("installId", installId).put("channel", channel).put("bindData", bindData);
        } catch (JSONException ignored) {
        }
        return json.toString();
    }
}
