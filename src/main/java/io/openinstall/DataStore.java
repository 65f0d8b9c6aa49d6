package io.openinstall;

import android.content.Context;
import android.content.SharedPreferences;

import io.openinstall.model.InstallInfo;

/**
 * 初始化保存的数据
 */
public class DataStore {
    private final SharedPreferences prefs;

    public DataStore(Context context) {
        prefs = context.getSharedPreferences("openinstall", Context.MODE_PRIVATE);
    }

    public InstallState loadState(String appKey) {
        return InstallState.valueOf(prefs.getString("state_" + appKey, InstallState.UNKNOWN.name()));
    }

    /**
     * 按 appKey 保存状态之前保存的状态
     */
    public InstallState createState() {
        return InstallState.valueOf(prefs.getString("state", InstallState.UNKNOWN.name()));
    }

    public void saveState(String appKey, InstallState state) {
        prefs.edit().putString("state_" + appKey, (state == null ? InstallState.UNKNOWN : state).name()).apply();
    }

    public String getInstallData() {
        return prefs.getString("installData", null);
    }

    public void saveInstallData(String data) {
        prefs.edit().putString("installData", data).apply();
    }

    public String getErrorMessage() {
        return prefs.getString("errorMessage", null);
    }

    public void saveErrorMessage(String message) {
        prefs.edit().putString("errorMessage", message).apply();
    }

    public InstallInfo loadInstallInfo() {
        return InstallInfo.parse(prefs.getString("installInfo", "{}"));
    }

    public void saveInstallInfo(InstallInfo info) {
        prefs.edit().putString("installInfo", info.toString()).apply();
    }

    public void clear() {
        prefs.edit().clear().apply();
    }
}
