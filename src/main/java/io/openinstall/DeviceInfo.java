package io.openinstall;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Pair;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 设备和应用的信息
 */
public class DeviceInfo {
    private final Context context;
    private PackageInfo packageInfo;

    private DeviceInfo(Context context) {
        this.context = context;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            packageInfo = new PackageInfo();
        }
    }

    public static DeviceInfo getInstance(Context context) {
        return new DeviceInfo(context);
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getBuildId() {
        return Build.ID;
    }

    public String getBuildDisplay() {
        return Build.DISPLAY;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    /**
     * 两个卡槽的 IMEI，无权限时都为 null
     */
    @SuppressLint("MissingPermission")
    public Pair<String, String> getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return new Pair<>(tm.getImei(0), tm.getImei(1));
        } catch (Exception e) {
            return new Pair<>(null, null);
        }
    }

    public String getDeviceId() {
        return getImei().first;
    }

    @SuppressLint("HardwareIds")
    public String getMacAddress() {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifi == null ? null : wifi.getConnectionInfo().getMacAddress();
    }

    @SuppressWarnings("deprecation")
    public String getSerialNumber() {
        return Build.SERIAL;
    }

    @SuppressLint("HardwareIds")
    public String getAndroidId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    /**
     * 签名证书的 SHA-1 指纹
     */
    @SuppressWarnings("deprecation")
    public String getCertFinger() {
        if (packageInfo.signatures == null || packageInfo.signatures.length == 0) {
            return null;
        }
        try {
            StringBuilder finger = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-1").digest(packageInfo.signatures[0].toByteArray())) {
                finger.append(String.format("%02X", b));
            }
            return finger.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public String getVersion() {
        return packageInfo.versionName;
    }

    @SuppressWarnings("deprecation")
    public int getVersionCode() {
        return packageInfo.versionCode;
    }

    /**
     * 系统版本
     */
    public Map<String, String> getExtraParams() {
        Map<String, String> params = new HashMap<>();
        params.put("os", "Android");
        params.put("osVersion", Build.VERSION.RELEASE);
        params.put("sdkInt", String.valueOf(Build.VERSION.SDK_INT));
        return params;
    }

    /**
     * APK 的安装和更新时间
     */
    public String getApkInfo() {
        return packageInfo.firstInstallTime + "," + packageInfo.lastUpdateTime;
    }
}
