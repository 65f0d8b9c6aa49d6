package com.dorrobex.umpush;

import static example.ExampleHost.call;
import static example.ExampleHost.first;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzapp.UZApplication;

import example.ExampleHost;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Static handler fields are reset before each start so a handler or context set by one test can't
 * reach the next.
 */
@RunWith(RobolectricTestRunner.class)
public class UMPushTest {

    static final String M = "com.dorrobex.umpush.UMPushModule";
    static final String OK = "[success {\"status\":true}]";
    /**
     * A notification message; %s takes the after_open value, which decides the click event type.
     */
    static final String MSG = "{msg_id:'m1',display_type:'notification',body:{title:'t',text:'x',after_open:'%s'}}";
    Context context;

    @Before
    public void start() throws Exception {
        UMPushDelegate.messageHandlerContext = null;
        UMPushModule.NotifyClickMessageHandler = null;
        // The vendor keys make the Meizu and Xiaomi registrations run at start;
        // appStartHandlesMessagesAndForwardsThem counts their logs.
        context = ExampleHost.start(new JSONObject("{UMPush:{AppKey_Android:'5f0000000000000000000001',Channel_Android:'c',"
                + "PushSecret_Android:'0123456789abcdef',XIAOMI_ID:'x1',XIAOMI_KEY:'x2',MEIZU_APPID:'m1',MEIZU_APPKEY:'m2'}}"),
                new JSONArray("['com.dorrobex.umpush.UMPushDelegate']"));
    }

    @Test
    public void appStartHandlesMessagesAndForwardsThem() throws Exception {
        // The list keeps growing after call returns, since the module's callback adds to it.
        List<String> out = call(M, "setMessageHandler", new JSONObject("{isShow:false}"));
        assertFalse(UMPushDelegate.isShowUmengMessage);
        UmengMessageHandler handler = (UmengMessageHandler) PushAgent.getInstance(context).getMessageHandler();
        handler.dealWithNotificationMessage(context, new UMessage(new JSONObject(String.format(MSG, "go_app"))));
        assertTrue(out.get(0), out.get(0).startsWith("success {\"msg_id\":\"m1\""));
        // Two log lines are expected between the two tags; the sum doesn't tell which tag logged
        // them.
        assertTrue(ShadowLog.getLogsForTag("MeizuRegister").size() + ShadowLog.getLogsForTag("MiPushRegistar").size() == 2);
    }

    @Test
    public void registerPushWaitsForUmengsServer() throws Exception {
        // Umeng's server can't be reached here: the register callback never comes
        assertEquals("[]", call(M, "registerPush", new JSONObject("{notificaitonOnForeground:false}")).toString());
    }

    @Test
    public void notificationClicksAreForwardedWithTheirType() throws Exception {
        List<String> out = call(M, "setNotificationClickHandler", null);
        UMessage message = new UMessage(new JSONObject(String.format(MSG, "go_custom")));
        message.clickOrDismiss = true;
        PushAgent.getInstance(context).getNotificationClickHandler().handleMessage(context, message);
        // The click reaches the JS callback through the main looper, so it must be run before out
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The key is "evenType" as the module writes it; after_open go_custom gives
        // dealWithCustomAction.
        assertTrue(out.get(0), out.get(0).endsWith("\"evenType\":\"dealWithCustomAction\"}"));
    }

    @Test
    public void settings() throws Exception {
        assertEquals(OK, call(M, "setNoDisturbMode", new JSONObject("{startHour:22,startMinute:30,endHour:7,endMinute:5}")).toString());
        assertEquals(OK, call(M, "setDisplayNotificationNumber", new JSONObject("{number:3}")).toString());
        // 3 is accepted and 11 refused.
        assertEquals("[error {\"status\":false} {\"msg\":\"number is error\"}]",
                call(M, "setDisplayNotificationNumber", new JSONObject("{number:11}")).toString());
    }

    @Test
    public void vendorClickIsKeptUntilAHandlerIsSetThenForwarded() throws Exception {
        // A vendor click arrives before any handler is set; the message must be kept for later.
        MipushCustomActivity activity = Robolectric.buildActivity(MipushCustomActivity.class).create().get();
        activity.onMessage(new Intent().putExtra("body", "{\"k\":\"v\"}"));
        // The activity opens the app's EntranceActivity and finishes itself.
        assertEquals(EntranceActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        List<String> out = call(M, "setNotifyClickMessageHandler", null);
        // The first handler set receives the kept message at once.
        assertEquals("[success {\"k\":\"v\"}]", out.toString());
        // A kept message is delivered only once; a second handler gets nothing.
        assertEquals("[]", call(M, "setNotifyClickMessageHandler", null).toString());
        out = call(M, "setNotifyClickMessageHandler", null);
        Robolectric.buildActivity(MipushCustomActivity.class).create().get().onMessage(new Intent().putExtra("body", "plain"));
        // A body that isn't a JSON object is wrapped under the key "body".
        assertEquals("[success {\"body\":\"plain\"}]", out.toString());
    }

    @Test
    public void tagsNeedTagsAndUmengsServer() throws Exception {
        assertEquals("[error {\"status\":false} {\"msg\":\"tag is null\"}]", call(M, "addTag", null).toString());
        assertEquals("[error {\"status\":false} {\"msg\":\"tags is null\"}]", call(M, "delTags", new JSONObject("{tags:[]}")).toString());
        assertEquals("[error {\"status\":false} {\"msg\":\"tags is null\"}]", call(M, "addWeightedTags", new JSONObject("{tags:{}}")).toString());
        // first is needed because the tag result comes from another thread; without Umeng's server
        // it is an error.
        assertTrue(first(call(M, "addTags", new JSONObject("{tags:['a','b']}"))).startsWith("error {\"status\":false}"));
        assertTrue(first(call(M, "addWeightedTags", new JSONObject("{tags:{a:2}}"))).startsWith("error {\"status\":false}"));
    }

    @Test
    public void aliasNeedsAliasAndTypeAndUmengsServer() throws Exception {
        assertEquals("[error {\"status\":false} {\"msg\":\"alias or aliasType is null\"}]",
                call(M, "setAlias", new JSONObject("{alias:'al'}")).toString());
        // The error message carries the alias that was asked for.
        assertEquals("error {\"status\":false} {\"msg\":\"alias:al添加失败\"}",
                first(call(M, "addAlias", new JSONObject("{alias:'al',aliasType:'uid'}"))));
    }

    @Test
    public void cardMessageNeedsALabel() throws Exception {
        assertEquals(OK, call(M, "showCardMessage", new JSONObject("{label:'home'}")).toString());
        assertEquals("[error {\"status\":false} {\"msg\":\"label is null\"}]", call(M, "showCardMessage", null).toString());
    }

    @Test
    public void meizuBroadcastsReachTheReceiver() {
        // setPackage makes the broadcast explicit, so it reaches this app's receiver.
        context.sendBroadcast(new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(context.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Meizu push broadcast: com.meizu.flyme.push.intent.MESSAGE", ShadowLog.getLogsForTag("MeizuPushReceiver").get(0).msg);
    }
}
