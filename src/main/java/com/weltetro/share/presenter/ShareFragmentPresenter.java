package com.weltetro.share.presenter;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.weltetro.share.interfaces.ImageDownLoadCallBack;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过 shareApplist 中已安装的应用，把网页分享到微信
 */
public class ShareFragmentPresenter {

    private static final int THUMB_SIZE = 150;

    public void throughSdkShareWXFriends(final Context context, final String title, final String desc, String imgUrl,
                                         final String url, final int type, String json) {
        JSONArray list;
        try {
            list = new JSONObject(json).getJSONArray("shareApplist");
        } catch (JSONException e) {
            list = new JSONArray();
        }
        JSONObject installed = null;
        JSONObject download = null;
        for (int i = 0; i < list.length(); i++) {
            JSONObject app = list.optJSONObject(i);
            boolean isDefault = app.optInt("isDefault") == 1;
            if (isInstalled(context, app.optString("shareAppPackAge"))
                    && (installed == null || isDefault && installed.optInt("isDefault") != 1)) {
                installed = app;
            }
            if (!TextUtils.isEmpty(app.optString("downLoadUrl"))
                    && (download == null || isDefault && download.optInt("isDefault") != 1)) {
                download = app;
            }
        }
        if (installed == null) {
            if (download != null) {
                // 未安装可分享的应用：打开下载地址
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(download.optString("downLoadUrl"))));
            } else {
                Toast.makeText(context, "没有可以分享的应用", Toast.LENGTH_SHORT).show();
            }
            return;
        }
        final String appKey = installed.optString("shareAppKey");
        final String packageName = installed.optString("shareAppPackAge");
        final Handler main = new Handler(Looper.getMainLooper());
        downLoadImage(imgUrl, new ImageDownLoadCallBack() {
            @Override
            public void onDownLoadSuccess(final Bitmap bitmap) {
                final byte[] thumb = toThumb(bitmap);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        shareWebPage(context, appKey, packageName, title, desc, url, type, thumb);
                    }
                });
            }

            @Override
            public void onDownLoadSuccess(File file) {
                // 图片只以 Bitmap 下载
            }

            @Override
            public void onDownLoadFailed() {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        shareWebPage(context, appKey, packageName, title, desc, url, type, null);
                    }
                });
            }
        });
    }

    private boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void downLoadImage(final String imgUrl, final ImageDownLoadCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    InputStream in = new URL(imgUrl).openStream();
                    bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (bitmap != null) {
                    callBack.onDownLoadSuccess(bitmap);
                } else {
                    callBack.onDownLoadFailed();
                }
            }
        }).start();
    }

    /**
     * 微信缩略图不能超过 32K
     */
    private byte[] toThumb(Bitmap bitmap) {
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
        int quality = 90;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > WXMediaMessage.THUMB_LENGTH_LIMIT && quality > 10) {
            quality -= 20;
            out.reset();
            thumb.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    private void shareWebPage(Context context, String appKey, final String packageName, String title, String desc,
                              String url, int type, byte[] thumb) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(url));
        msg.title = title;
        msg.description = desc;
        msg.thumbData = thumb;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = type;
        // 以所选应用的包名向微信发起分享
        ContextWrapper wrapper = new ContextWrapper(context) {
            @Override
            public String getPackageName() {
                return packageName;
            }
        };
        IWXAPI api = WXAPIFactory.createWXAPI(wrapper, appKey, false);
        api.registerApp(appKey);
        api.sendReq(req);
    }
}
