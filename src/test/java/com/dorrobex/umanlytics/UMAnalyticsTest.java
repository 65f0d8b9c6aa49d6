package com.dorrobex.umanlytics;

import static example.ExampleHost.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.umeng.commonsdk.UMConfigure;

import example.ExampleHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Each test starts the app with the UMAnalytics features and delegate, then calls module methods
 * through ExampleHost and compares every line a call gave, as one list string.
 */
@RunWith(RobolectricTestRunner.class)
public class UMAnalyticsTest {

    static final String M = "com.dorrobex.umanlytics.UMAnalyticsModule";
    /**
     * The whole output of an asynchronous call whose callback reported status true with no error.
     */
    static final String OK = "[success {\"status\":true}]";

    @Before
    public void start() throws Exception {
        // appStartInitsUmeng checks that starting the delegate with these features leaves Umeng
        // initialised.
        ExampleHost.start(new JSONObject("{UMAnalytics:{AppKey_Android:'5f0000000000000000000001',Channel_Android:'c'}}"),
                new JSONArray("['com.dorrobex.umanlytics.UMAnalyticsDelegate']"));
    }

    @Test
    public void appStartInitsUmeng() {
        assertTrue(UMConfigure.getInitStatus());
    }

    @Test
    public void initUMSdkNeedsAnAppkey() throws Exception {
        assertEquals(OK, call(M, "initUMSdk", new JSONObject("{appkey:'5f0000000000000000000001',channel:'c'}")).toString());
        // A null params object reaches the module as an empty JSONObject, so this is the
        // missing-appkey case.
        assertEquals("[error {\"status\":false} {\"msg\":\"appkey is null\"}]", call(M, "initUMSdk", null).toString());
    }

    @Test
    public void eventsNeedTheirIds() throws Exception {
        assertEquals(OK, call(M, "onEvent", new JSONObject("{eventId:'e'}")).toString());
        assertEquals(OK, call(M, "onEventWithLabel", new JSONObject("{eventId:'e',label:'l'}")).toString());
        assertEquals(OK, call(M, "onEventWithParameters", new JSONObject("{eventId:'e',parameters:{a:1,b:'x',c:true}}")).toString());
        assertEquals(OK, call(M, "onEventObject", new JSONObject("{eventId:'e',parameters:{a:1}}")).toString());
        assertEquals(OK, call(M, "onEventValue", new JSONObject("{eventId:'e',parameters:{a:'x'},du:3}")).toString());
        // A present eventId isn't enough; a missing label alone gives the error.
        assertEquals("[error {\"status\":false} {\"msg\":\"eventId or label is null\"}]",
                call(M, "onEventWithLabel", new JSONObject("{eventId:'e'}")).toString());
        assertEquals("[error {\"status\":false} {\"msg\":\"eventId is null\"}]", call(M, "onEventValue", null).toString());
        // No jsmethod_onEventValueSync exists under the plain name, so call falls back to the
        // _sync method and records its return value as "result".
        assertEquals("[result {\"status\":true}]", call(M, "onEventValueSync", new JSONObject("{eventId:'e'}")).toString());
        assertEquals("[result {\"status\":false,\"msg\":\"eventId is null\"}]", call(M, "onEventObjectSync", null).toString());
    }

    @Test
    public void firstLaunchEventNeedsAList() throws Exception {
        assertEquals(OK, call(M, "setFirstLaunchEvent", new JSONObject("{eventIdList:['a','b']}")).toString());
        // An empty list is refused just as a missing one is.
        assertEquals("[error {\"status\":false} {\"msg\":\"eventIdList is null\"}]",
                call(M, "setFirstLaunchEvent", new JSONObject("{eventIdList:[]}")).toString());
    }

    @Test
    public void pages() throws Exception {
        assertEquals(OK, call(M, "onPageStart", new JSONObject("{pageName:'p'}")).toString());
        assertEquals(OK, call(M, "onPageEnd", new JSONObject("{pageName:'p'}")).toString());
        assertEquals("[result {\"status\":false,\"msg\":\"pageName is null\"}]", call(M, "onPageStartSync", null).toString());
    }

    @Test
    public void account() throws Exception {
        assertEquals(OK, call(M, "onProfileSignIn", new JSONObject("{puid:'u'}")).toString());
        assertEquals("[error {\"status\":false} {\"msg\":\"puid or provider is null\"}]",
                call(M, "onProfileSignInWithProvider", new JSONObject("{puid:'u'}")).toString());
        assertEquals(OK, call(M, "onProfileSignInWithProvider", new JSONObject("{puid:'u',provider:'wx'}")).toString());
        assertEquals(OK, call(M, "onProfileSignOff", null).toString());
        // The sync sign-off returns a bare true, not a status object.
        assertEquals("[result true]", call(M, "onProfileSignOffSync", null).toString());
    }

    @Test
    public void superPropertiesAreKept() throws Exception {
        assertEquals(OK, call(M, "clearPreProperties", null).toString());
        assertEquals(OK, call(M, "registerPreProperties", new JSONObject("{properties:{vip:'gold',age:'3'}}")).toString());
        assertEquals(OK, call(M, "unregisterPreProperty", new JSONObject("{propertyName:'age'}")).toString());
        // Unregistering removes only the named key; vip stays.
        assertEquals("[success {\"status\":true,\"properties\":{\"vip\":\"gold\"}}]", call(M, "getPreProperties", null).toString());
        assertEquals("[result {\"vip\":\"gold\"}]", call(M, "getPrePropertiesSync", null).toString());
        assertEquals("[result true]", call(M, "clearPrePropertiesSync", null).toString());
        // After clearing, the properties read back as an empty object, not null.
        assertEquals("[result {}]", call(M, "getPrePropertiesSync", null).toString());
        assertEquals("[error {\"status\":false} {\"msg\":\"properties is null\"}]", call(M, "registerPreProperties", null).toString());
    }
}
