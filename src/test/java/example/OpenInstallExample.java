package example;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.Uri;
import android.os.HandlerThread;

import com.fm.openinstall.Configuration;

import io.openinstall.DataStore;
import io.openinstall.StateStore;
import io.openinstall.event.InstallEvent;
import io.openinstall.init.InstallController;
import io.openinstall.model.InstallInfo;
import io.openinstall.net.api.ApiClient;
import io.openinstall.service.OpenInstallService;

import java.net.URL;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The OpenInstall part's start, as its caller uses it, against the service's replacement on 127.0.0.1:
 * mvn -q test -Dtest=OpenInstallExample
 */
@RunWith(RobolectricTestRunner.class)
public class OpenInstallExample {

    @Test
    public void run() throws Exception {
        // Port 0 picks a free port; the service accepts the appKey demoKey.
        OpenInstallService service = new OpenInstallService(0, "demoKey");
        // Set before the controller is built so its requests go to the local service.
        System.setProperty(InstallController.SERVER_PROPERTY, service.getAddress());
        Context context = RuntimeEnvironment.getApplication();

        // a promotion page records the visit and puts its token on the clipboard
        String visit = ApiClient.getInstance(false).post(service.getAddress() + "/visit",
                Map.of("channel", "spring-sale"), Map.of("bindData", "{\"inviter\":\"u42\"}")).getData();
        String token = new JSONObject(visit).getString("token");
        ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("", token));
        System.out.println("visit recorded, token " + token);

        // The controller does its work on this thread's looper; the thread is quit at the end.
        HandlerThread thread = new HandlerThread("openinstall");
        thread.start();
        InstallInfo info = new InstallInfo(null);
        InstallController controller = new InstallController(context, thread.getLooper(), new StateStore(), new DataStore(context),
                info, new Configuration(false, null, null, false, false));
        // The appKey must be set before requestInit.
        controller.setAppKey("demoKey");
        controller.requestInit();
        LinkedBlockingQueue<String> answers = new LinkedBlockingQueue<>();
        // Up to 5000 ms for init to answer the install request.
        controller.requestInstall(5000, (channel, bindData, error) ->
                answers.add("install: channel " + channel + ", bindData " + bindData + ", error " + error));
        // Prints null if no answer came within 10 s.
        System.out.println(answers.poll(10, TimeUnit.SECONDS));

        // the app opened by the page's link, which carries the visit's token; then one event
        controller.requestWakeUp(Uri.parse("https://example.com/demoKey?token=" + token), (channel, bindData, error) ->
                answers.add("wake-up: channel " + channel + ", bindData " + bindData + ", error " + error));
        System.out.println(answers.poll(10, TimeUnit.SECONDS));
        controller.requestEvent(new InstallEvent("purchase", 30));
        String counts = "";
        // requestEvent doesn't wait, so the counts are polled up to 50 × 20 ms = 1 s.
        for (int i = 0; i < 50 && !counts.contains("purchase"); i++) {
            Thread.sleep(20);
            // The install id is only known once init has finished.
            counts = new String(new URL(service.getAddress() + "/counts?installId=" + info.getInstallId()).openStream().readAllBytes(), "UTF-8");
        }
        System.out.println("the service's counts for install " + info.getInstallId() + ": " + counts);
        service.stop();
        thread.quit();
    }
}
