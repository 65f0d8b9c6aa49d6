package com.weltetro.jumpbrowser;

import static example.ExampleHost.call;
import static org.junit.Assert.assertEquals;

import example.ExampleHost;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JumpBrowserTest {

    static final String M = "com.weltetro.jumpbrowser.JumpBrowser";

    @Test
    public void jumpBrowserViewsTheTrimmedUrlOrSaysItIsEmpty() throws Exception {
        ExampleHost.start(null, new JSONArray());
        // Spaces round the URL are trimmed before it is viewed; an empty URL gives a toast.
        assertEquals("[start null https://example.com/a null]", call(M, "jumpBrowser", new JSONObject("{Url:' https://example.com/a '}")).toString());
        assertEquals("[toast 跳转链接不能为空]", call(M, "jumpBrowser", new JSONObject("{Url:''}")).toString());
    }
}
