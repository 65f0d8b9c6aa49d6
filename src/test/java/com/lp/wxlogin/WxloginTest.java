package com.lp.wxlogin;

import static example.ExampleHost.call;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.uzmap.pkg.EntranceActivity;

import example.ExampleHost;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the host with no features or delegates; Wxlogin needs only the activity.
 */
@RunWith(RobolectricTestRunner.class)
public class WxloginTest {

    @Test
    public void wxAuthStartsTheLoginActivityAndHandsBackItsCode() throws Exception {
        EntranceActivity activity = ExampleHost.start(null, new JSONArray());
        List<String> out = call("com.lp.wxlogin.Wxlogin", "wxAuth", new JSONObject("{appid:'wx1',appsreact:'s',packagename:'com.example.app'}"));
        // The login activity is <packagename>.wxlogin.MainActivity, and the params travel as its
        // extras.
        assertEquals("start ComponentInfo{com.example.app/com.example.app.wxlogin.MainActivity} null "
                + "Bundle[{appsreact=s, appid=wx1, packagename=com.example.app}]", out.get(0));
        // receiveResult routes the result only to a started intent with equal action, category and
        // component.
        Intent login = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.example.app", "com.example.app.wxlogin.MainActivity");
        shadowOf(activity).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("result", "c0de"));
        // The login activity's "result" extra is handed back as code.
        assertEquals("success {\"code\":\"c0de\"}", out.get(1));
    }

    @Test
    public void wxAuthCancelledAnswersAnError() throws Exception {
        EntranceActivity activity = ExampleHost.start(null, new JSONArray());
        List<String> out = call("com.lp.wxlogin.Wxlogin", "wxAuth", new JSONObject("{appid:'wx1',appsreact:'s',packagename:'com.example.app'}"));
        Intent login = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName("com.example.app", "com.example.app.wxlogin.MainActivity");
        // A cancelled login with no data gives an error.
        shadowOf(activity).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertEquals("error {\"status\":false} {\"msg\":\"登录已取消\"}", out.get(1));
    }
}
