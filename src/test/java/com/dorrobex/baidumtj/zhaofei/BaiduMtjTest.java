package com.dorrobex.baidumtj.zhaofei;

import static example.ExampleHost.call;
import static org.junit.Assert.assertEquals;

import com.baidu.mobstat.StatService;
import com.uzmap.pkg.uzapp.UZApplication;

import example.ExampleHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaiduMtjTest {

    static final String M = "com.dorrobex.baidumtj.zhaofei.BaiduMtjModule";
    static final String OK = "[success {\"status\":true}]";

    @Before
    public void start() throws Exception {
        // SessionTimeOut that is no number falls back to 30
        ExampleHost.start(new JSONObject("{bdMtj:{AppKey_Android:'k1',AppChannel_Android:'c1',"
                + "SessionTimeOut_Android:'abc',ApplicationEventName_Android:'app'}}"),
                new JSONArray("['com.dorrobex.baidumtj.zhaofei.BaiduMtjDelegate']"));
    }

    @Test
    public void appStartSetsUpStatService() {
        assertEquals("k1", StatService.getAppKey(UZApplication.instance()));
    }

    @Test
    public void getTestDeviceIdGivesTheSdksId() throws Exception {
        assertEquals("[success {\"status\":true,\"deviceId\":\"" + StatService.getTestDeviceId(UZApplication.instance()) + "\"}]",
                call(M, "getTestDeviceId", null).toString());
    }

    @Test
    public void setUserId() throws Exception {
        assertEquals(OK, call(M, "setUserId", new JSONObject("{userId:'u1'}")).toString());
    }

    @Test
    public void eventsNeedIdAndLabel() throws Exception {
        assertEquals(OK, call(M, "onEvent", new JSONObject("{eventId:'e',eventLabel:'l',acc:2,attributes:{a:'1'}}")).toString());
        assertEquals(OK, call(M, "onEvent", new JSONObject("{eventId:'e',eventLabel:'l',acc:2}")).toString());
        assertEquals(OK, call(M, "onEvent", new JSONObject("{eventId:'e',eventLabel:'l'}")).toString());
        assertEquals(OK, call(M, "onEventStart", new JSONObject("{eventId:'e',eventLabel:'l'}")).toString());
        assertEquals(OK, call(M, "onEventEnd", new JSONObject("{eventId:'e',eventLabel:'l',attributes:{a:'1'}}")).toString());
        String missing = "[error {\"status\":false} {\"errorMsg\":\"eventId or eventLabel is null\"}]";
        assertEquals(missing, call(M, "onEvent", new JSONObject("{eventId:'e'}")).toString());
        assertEquals(missing, call(M, "onEventStart", new JSONObject("{eventLabel:'l'}")).toString());
        assertEquals(missing, call(M, "onEventEnd", new JSONObject("{eventId:'e'}")).toString());
    }

    @Test
    public void eventDurationMustBePositive() throws Exception {
        assertEquals(OK, call(M, "onEventDuration", new JSONObject("{eventId:'e',eventLabel:'l',duration:5,attributes:{a:'1'}}")).toString());
        assertEquals("[error {\"status\":false} {\"errorMsg\":\"duration Must be greater than 0\"}]",
                call(M, "onEventDuration", new JSONObject("{eventId:'e',eventLabel:'l',duration:0}")).toString());
    }

    @Test
    public void pagesNeedAName() throws Exception {
        assertEquals(OK, call(M, "onPageStart", new JSONObject("{pageName:'p'}")).toString());
        assertEquals(OK, call(M, "onPageEnd", new JSONObject("{pageName:'p'}")).toString());
        assertEquals("[error {\"status\":false} {\"errorMsg\":\"pageName is null\"}]", call(M, "onPageEnd", null).toString());
    }

    @Test
    public void setPushIdTakesPlatformsOneToTen() throws Exception {
        assertEquals(OK, call(M, "setPushId", new JSONObject("{platform:10,pushId:'p'}")).toString());
        assertEquals("[error {\"status\":false} {\"errorMsg\":\"Platform does not exist\"}]",
                call(M, "setPushId", new JSONObject("{platform:11,pushId:'p'}")).toString());
        assertEquals("[error {\"status\":false} {\"errorMsg\":\"pushId is null\"}]",
                call(M, "setPushId", new JSONObject("{platform:1}")).toString());
    }
}
