package com.weltetro.LRKJShare;

import static example.ExampleHost.call;
import static example.ExampleHost.first;
import static example.ExampleHost.install;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import example.ExampleHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * WeChat (com.tencent.mm) is installed in every test; which share app is used depends on the
 * others installed.
 */
@RunWith(RobolectricTestRunner.class)
public class LRKJShareTest {

    /**
     * com.b is the default (isDefault 1); com.c has an empty download URL.
     */
    static final String APPS = "{shareApplist:[{shareAppKey:'wxA',shareAppPackAge:'com.a',downLoadUrl:'http://127.0.0.1/a.apk',isDefault:0},"
            + "{shareAppKey:'wxB',shareAppPackAge:'com.b',downLoadUrl:'http://127.0.0.1/b.apk',isDefault:1},"
            + "{shareAppKey:'wxC',shareAppPackAge:'com.c',downLoadUrl:'',isDefault:0}]}";
    String server;

    @Before
    public void start() throws Exception {
        server = ExampleHost.serveImage();
        ExampleHost.start(null, new JSONArray());
        install("com.tencent.mm");
    }

    /**
     * The image comes from the local server; the app list is passed as a JSON string. first waits
     * since the image is fetched off the main thread.
     */
    String share(String img, String json) throws Exception {
        JSONObject params = new JSONObject("{title:'T',url:'https://example.com/p',desc:'D',type:1}")
                .put("imgUrl", server + img).put("json", json);
        return first(call("com.weltetro.LRKJShare.LRKJShare", "share", params));
    }

    @Test
    public void shareSendsAWebPageToWeChatThroughTheInstalledDefaultApp() throws Exception {
        install("com.a");
        install("com.b");
        String sent = share("/img.png", APPS);
        assertTrue(sent, sent.startsWith("start ComponentInfo{com.tencent.mm/com.tencent.mm.plugin.base.stub.WXEntryActivity}"));
        for (String extra : new String[] {"_mmessage_appPackage=com.b", "weixin://sendreq?appid=wxB", "_wxobject_title=T",
                "_wxobject_description=D", "_wxwebpageobject_webpageUrl=https://example.com/p", "_wxapi_sendmessagetowx_req_scene=1",
                "_wxobject_thumbdata=[-1, -40"}) {
            assertTrue(extra, sent.contains(extra));
        }
    }

    @Test
    public void theFirstInstalledAppSharesWhenNoDefaultIsInstalled() throws Exception {
        install("com.a");
        install("com.c");
        // With the default com.b missing, the first installed app in list order shares.
        assertTrue(share("/img.png", APPS).contains("_mmessage_appPackage=com.a"));
    }

    @Test
    public void anImageThatCantBeHadSharesWithoutThumbnail() throws Exception {
        install("com.c");
        String sent = share("/missing.png", APPS);
        assertTrue(sent.contains("_mmessage_appPackage=com.c"));
        // A 404 image still shares, with no thumbnail.
        assertTrue(sent, sent.contains("_wxobject_thumbdata=null"));
    }

    @Test
    public void nothingInstalledOpensTheDownloadUrlOrSaysNoAppCanShare() throws Exception {
        // With no share app installed, the default's download URL is opened: no component, no
        // extras.
        assertEquals("start null http://127.0.0.1/b.apk null", share("/img.png", APPS));
        // With no download URL to open, a toast is shown.
        assertEquals("toast 没有可以分享的应用", share("/img.png", "{shareApplist:[{shareAppKey:'wxC',shareAppPackAge:'com.c'}]}"));
    }
}
