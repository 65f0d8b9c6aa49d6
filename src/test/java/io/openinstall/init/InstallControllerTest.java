package io.openinstall.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.HandlerThread;

import com.fm.openinstall.Configuration;

import io.openinstall.DataStore;
import io.openinstall.InstallState;
import io.openinstall.StateStore;
import io.openinstall.event.InstallEvent;
import io.openinstall.model.InstallInfo;
import io.openinstall.net.api.ApiClient;
import io.openinstall.service.OpenInstallService;

import java.net.ServerSocket;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test runs a controller against a local service; the service numbers installs i1, i2 in
 * order.
 */
@RunWith(RobolectricTestRunner.class)
public class InstallControllerTest {

    Context context;
    OpenInstallService service;
    InstallController controller;

    @Before
    public void start() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Only key1 and key3 are accepted; key2 gets an error answer.
        service = new OpenInstallService(0, "key1", "key3");
        System.setProperty(InstallController.SERVER_PROPERTY, service.getAddress());
    }

    @After
    public void stop() throws InterruptedException {
        service.stop();
        // Runs after the service stops so a late init save doesn't spill into the next test.
        release();
    }

    /** Ends the controller once its init has saved what it keeps. */
    void release() throws InterruptedException {
        controller.release();
        // Waits at most 5 s for the worker to end.
        controller.workerExecutor.awaitTermination(5, TimeUnit.SECONDS);
    }

    /** A promotion page's visit; its token goes on the clipboard. */
    String visit(String channel, String bindData) throws Exception {
        String data = ApiClient.getInstance(false).post(service.getAddress() + "/visit", Map.of("channel", channel), Map.of("bindData", bindData)).getData();
        String token = new JSONObject(data).getString("token");
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", token));
        return token;
    }

    /**
     * Each controller gets its own HandlerThread.
     */
    InstallController controller(String appKey, Configuration config) {
        HandlerThread thread = new HandlerThread("openinstall");
        thread.start();
        controller = new InstallController(context, thread.getLooper(), new StateStore(), new DataStore(context), new InstallInfo(null), config);
        controller.setAppKey(appKey);
        controller.requestInit();
        return controller;
    }

    static String ask(Consumer<LinkedBlockingQueue<String>> request) throws InterruptedException {
        LinkedBlockingQueue<String> answer = new LinkedBlockingQueue<>();
        request.accept(answer);
        // Null if no answer came within 10 s.
        return answer.poll(10, TimeUnit.SECONDS);
    }

    static String install(InstallController controller, long timeout) throws InterruptedException {
        // The answer as "channel bindData error"; a null prints as "null".
        return ask(a -> controller.requestInstall(timeout, (channel, bindData, error) -> a.add(channel + " " + bindData + " " + error)));
    }

    /** The service's counts for the install, once they hold what is expected. */
    String counts(String expected) throws Exception {
        String counts = "";
        // Up to 100 × 20 ms = 2 s. The id is fixed to i1, the first install.
        for (int i = 0; i < 100 && !counts.contains(expected); i++) {
            Thread.sleep(20);
            counts = new String(new URL(service.getAddress() + "/counts?installId=i1").openStream().readAllBytes(), "UTF-8");
        }
        return counts;
    }

    @Test
    public void installGivesTheVisitsChannelAndBindDataThenKeepsThem() throws Exception {
        visit("c1", "{\"room\":7}");
        assertEquals("c1 {\"room\":7} null", install(controller("key1", new Configuration(false, null, null, false, false)), 5000));
        // Init consumes the clipboard token.
        assertFalse(((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).hasPrimaryClip());
        release();
        // With the service down, the same answer can only come from what DataStore kept.
        service.stop();
        // kept from the earlier init: the service isn't asked again
        assertEquals("c1 {\"room\":7} null", install(controller("key1", new Configuration(false, null, null, false, false)), 5000));
        assertEquals(InstallState.INITIALIZED, controller.stateStore.getState());
    }

    @Test
    public void anInstallNoVisitMatchesHasNoChannel() throws Exception {
        // An unmatched install has an empty channel, so the line starts with a space.
        assertEquals(" ", install(controller("key1", new Configuration(false, null, null, false, false)), 5000).substring(0, 1));
    }

    @Test
    public void anErrorAnswerGivesItsMessageAndLeavesTheStateError() throws Exception {
        assertEquals("null null 初始化时错误：appKey 无效", install(controller("key2", new Configuration(false, null, null, false, false)), 5000));
        // The service's error message is passed through and the state stays ERROR.
        assertEquals(InstallState.ERROR, controller.stateStore.getState());
    }

    @Test
    public void initTriesAgainUntilTheServiceIsUp() throws Exception {
        ServerSocket free = new ServerSocket(0);
        int port = free.getLocalPort();
        // Closed so nothing listens on the port until the service starts there.
        free.close();
        System.setProperty(InstallController.SERVER_PROPERTY, "http://127.0.0.1:" + port);
        controller("key1", new Configuration(false, null, null, false, false));
        // requestInstall's timeout ends before init does
        assertEquals("null null 初始化时错误：null", install(controller, 300));
        service.stop();
        // A service on the same port; the controller's retries reach it.
        service = new OpenInstallService(port, "key1");
        // Ending in " null" means no error.
        assertTrue(install(controller, 5000).endsWith(" null"));
        assertEquals(InstallState.INITIALIZED, controller.stateStore.getState());
    }

    @Test
    public void parametersFollowTheConfiguration() throws Exception {
        install(controller("key1", new Configuration(false, null, null, false, false)), 5000);
        Map<String, String> sent = service.getInitParams("i1");
        assertTrue(sent.containsKey("imei") && sent.containsKey("deviceId") && sent.containsKey("macAddress"));
        assertFalse(sent.containsKey("gaid") || sent.containsKey("oaid"));
        release();
        // This configuration leaves out the device ids and sends gaid g1 with an empty oaid.
        install(controller("key3", new Configuration(true, null, "g1", true, true)), 5000);
        sent = service.getInitParams("i2");
        assertFalse(sent.containsKey("imei") || sent.containsKey("deviceId") || sent.containsKey("macAddress"));
        assertEquals("g1", sent.get("gaid"));
        assertEquals("", sent.get("oaid"));
    }

    @Test
    public void wakeUpGivesTheLinksVisitAndCountsIt() throws Exception {
        String token = visit("c1", "b1");
        install(controller("key1", new Configuration(false, null, null, false, false)), 5000);
        Uri link = Uri.parse("https://example.com/key1?token=" + token);
        assertEquals("c1 b1 null", ask(a -> controller.requestWakeUp(link, (channel, bindData, error) -> a.add(channel + " " + bindData + " " + error))));
        // requestWakeUp counted one wake-up and handleUri counts a second, so 2.
        controller.handleUri(link);
        assertEquals("{\"code\":0,\"data\":{\"wakeup\":2}}", counts("2"));
        // A token no visit gave is refused.
        assertEquals("null null 链接无效", ask(a -> controller.requestWakeUp(Uri.parse("https://example.com/key1?token=no"),
                (channel, bindData, error) -> a.add(channel + " " + bindData + " " + error))));
    }

    @Test
    public void eventsAreCountedForTheInstall() throws Exception {
        install(controller("key1", new Configuration(false, null, null, false, false)), 5000);
        controller.requestEvent(new InstallEvent("buy", 3));
        controller.requestEvent(new InstallEvent("buy", 4));
        // Events are summed per name: 3 + 4 = 7.
        assertEquals("{\"code\":0,\"data\":{\"buy\":7}}", counts("7"));
    }

    @Test
    public void updateApkIsThisAppsApk() throws Exception {
        // Set before the controller is built; requestUpdateApk answers this path.
        context.getApplicationInfo().sourceDir = "/data/app/demo/base.apk";
        assertEquals("/data/app/demo/base.apk", ask(a -> controller("key1", new Configuration(false, null, null, false, false)).requestUpdateApk(a::add)));
    }

    @Test
    public void afterResetInitCallsTheServiceAgain() throws Exception {
        install(controller("key1", new Configuration(false, null, null, false, false)), 5000);
        controller.requestReset();
        controller.requestInit();
        install(controller, 5000);
        // After a reset, init registers again and the service gives a new id, i2.
        assertTrue(service.getInitParams("i2") != null);
    }

    @Test
    public void deviceCheckRunsAFailedInitAgain() throws Exception {
        install(controller("key2", new Configuration(false, null, null, false, false)), 5000);
        service.stop();
        service = new OpenInstallService(Integer.parseInt(service.getAddress().replaceAll(".*:", "")), "key2");
        controller.requestDeviceCheck(false);
        // Empty channel and bindData with no error: the failed init ran again and succeeded.
        assertEquals("  null", install(controller, 5000));
        assertEquals(InstallState.INITIALIZED, controller.stateStore.getState());
    }
}
