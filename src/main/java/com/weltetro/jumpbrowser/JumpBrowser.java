/*
 * Opens a caller-supplied link in whichever activity handles ACTION_VIEW for it. If starting that
 * activity throws, it reports an error with status false and a message; if the Url parameter is
 * empty, it only shows a toast.
 */
package com.weltetro.jumpbrowser;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import org.json.JSONException;
import org.json.JSONObject;

public class JumpBrowser extends UZModule {

    public JumpBrowser(UZWebView webView) {
        super(webView);
    }



    public void jsmethod_jumpBrowser(UZModuleContext moduleContext) {
        if(!TextUtils.isEmpty(moduleContext.optString("Url"))){
           try {
               // Trimming happens after the emptiness check, so a Url of only spaces passes the
               // check and is parsed as an empty URI.
               Intent intent = new Intent(Intent.ACTION_VIEW,  Uri.parse(moduleContext.optString("Url").trim()));
               context().startActivity(intent);
           }catch (Exception e){
               JSONObject ret = new JSONObject();
               JSONObject err = new JSONObject();
               try {
                   ret.put("status", false);
                   err.put("msg", "跳转失败");
               } catch (JSONException ex) {
                   ex.printStackTrace();
               }
               moduleContext.error(ret, err, true);
           }

        }else{
            // No callback is sent on this path, so the script side gets no reply when Url is
            // empty.
            Toast.makeText(mContext, "跳转链接不能为空", Toast.LENGTH_SHORT).show();
        }

    }



}
