/*
 * Exposes a script-callable login entry point. jsmethod_wxAuth stores the appid, appsreact and
 * packagename parameters and the calling context in fields, then wxAuth starts an activity named
 * packagename + ".wxlogin.MainActivity" inside that package for a result. The reply comes back
 * through onActivityResult under request code 10010888: a cancel or a missing intent is reported
 * through error, and otherwise the "result" extra is returned as "code". Every callback goes
 * through the stored moduleContext, so jsmethod_wxAuth must run before any result or error
 * arrives.
 */
package com.lp.wxlogin;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.Toast;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class Wxlogin extends UZModule {
    String appid;
    String appsreact;
    /**
     * Context of the most recent wxAuth call; a later call overwrites it, so any result goes to
     * the latest caller.
     */
    UZModuleContext moduleContext;
    String packagename;

    public Wxlogin(UZWebView webView) {
        super(webView);
    }

    public void jsmethod_wxAuth(UZModuleContext moduleContext) {
        this.moduleContext = moduleContext;
        this.appid = moduleContext.optString("appid");
        this.appsreact = moduleContext.optString("appsreact");
        this.packagename = moduleContext.optString("packagename");
        this.wxAuth();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancellation is checked first, so a RESULT_CANCELED result or a null intent always
        // reports an error; results under other request codes are ignored.
        if (requestCode == 10010888 && (resultCode == Activity.RESULT_CANCELED || data == null)) {
            this.error("登录已取消");
        } else if (requestCode == 10010888 && data != null) {
            JSONObject ret = new JSONObject();

            try {
                // If the launched activity set no "result" extra, getStringExtra yields null, and
                // JSONObject.put with a null value leaves ret without a "code" key.
                ret.put("code", data.getStringExtra("result"));
                this.moduleContext.success(ret, true);
            } catch (JSONException e) {
                e.printStackTrace();
                // Success is still sent when building the JSON fails, so the caller gets a
                // callback carrying whatever ret already held.
                this.moduleContext.success(ret, true);
            }

        }
    }

    public void wxAuth() {
        try {
            // Launch the login activity inside the target package and wait for its result
            Intent in = new Intent(Intent.ACTION_MAIN);
            in.putExtra("appid", this.appid);
            in.putExtra("appsreact", this.appsreact);
            in.putExtra("packagename", this.packagename);
            in.addCategory(Intent.CATEGORY_LAUNCHER);
            // Example: packagename "a.b" targets component a.b/a.b.wxlogin.MainActivity; if the
            // start throws, the catch below shows a toast and reports an error.
            ComponentName cn = new ComponentName(this.packagename, this.packagename + ".wxlogin.MainActivity");
            in.setComponent(cn);
            this.startActivityForResult(in, 10010888);
        } catch (Exception e) {
            Toast.makeText(this.mContext, "登录插件启动失败", Toast.LENGTH_SHORT).show();
            this.error("登录插件启动失败");
        }

    }

    private void error(String msg) {
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();

        try {
            // ret carries status false and err carries the message, and both go to the script side
            // in one error call.
            ret.put("status", false);
            err.put("msg", msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        this.moduleContext.error(ret, err, true);
    }
}
