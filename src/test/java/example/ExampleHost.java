package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzapp.UZApplication;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: does the APICloud engine's part for a calls file and prints what comes back.
 * mvn -q test -Dtest=ExampleHost -Dcalls=src/test/java/example/calls.json
 * "$SERVER" in the file is a server on 127.0.0.1 that answers /img.png with an image.
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    /**
     * Static so call and collect use the activity of the latest start; start must run before any
     * call.
     */
    static ActivityController<EntranceActivity> controller;

    @Test
    public void run() throws Exception {
        String text = new String(Files.readAllBytes(Paths.get(System.getProperty("calls"))), "UTF-8");
        // $SERVER is replaced before parsing, so the address can sit inside any string of the
        // file.
        JSONObject file = new JSONObject(text.replace("$SERVER", serveImage()));
        start(file.optJSONObject("features"), file.getJSONArray("delegates"));
        JSONArray installed = file.optJSONArray("installed");
        // "installed" is optional; a missing array installs nothing.
        for (int i = 0; installed != null && i < installed.length(); i++) {
            install(installed.getString(i));
        }
        JSONArray calls = file.getJSONArray("calls");
        for (int i = 0; i < calls.length(); i++) {
            JSONObject c = calls.getJSONObject(i);
            System.out.println("> " + c.getString("module") + "." + c.getString("method") + " " + c.optJSONObject("params"));
            // Waits only for the first line; later lines are printed by add as they come.
            first(call(c.getString("module"), c.getString("method"), c.optJSONObject("params")));
        }
        controller.pause().stop().destroy();
    }

    /** Starts each delegate with an AppInfo over the features, then opens EntranceActivity. */
    public static EntranceActivity start(JSONObject features, JSONArray delegates) throws Exception {
        List<ApplicationDelegate> list = new ArrayList<>();
        for (int i = 0; i < delegates.length(); i++) {
            list.add((ApplicationDelegate) Class.forName(delegates.getString(i)).getDeclaredConstructor().newInstance());
        }
        // Null features become an empty object; delegates start before the activity is built.
        UZApplication.instance().startDelegates(new AppInfo(features == null ? new JSONObject() : features), list);
        controller = Robolectric.buildActivity(EntranceActivity.class).setup();
        return controller.get();
    }

    /** An app installed on the device, as the phone would have it. */
    public static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registering with the shadow package manager lets the app find the package as installed.
        shadowOf(UZApplication.instance().getPackageManager()).installPackage(info);
    }

    /** Calls jsmethod_<method> (or jsmethod_<method>_sync) of a new module; the lines it gives, later callbacks too. */
    public static List<String> call(String module, String method, JSONObject params) throws Exception {
        // Copy-on-write because callbacks may add lines from other threads while the test reads.
        List<String> out = new CopyOnWriteArrayList<>();
        // Each call makes a new module, so only static state carries from one call to the next.
        UZModule m = (UZModule) Class.forName(module).getConstructor(UZWebView.class).newInstance(new UZWebView(controller.get()));
        UZModuleContext context = new UZModuleContext(params == null ? new JSONObject() : params,
                (ret, err, delete) -> add(out, err == null ? "success " + ret : "error " + ret + " " + err));
        // Cleared so only a toast shown by this call is reported.
        ShadowToast.reset();
        try {
            m.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(m, context);
        } catch (NoSuchMethodException e) {
            // With neither method present, the NoSuchMethodException from getMethod is thrown to
            // the test.
            add(out, "result " + m.getClass().getMethod("jsmethod_" + method + "_sync", UZModuleContext.class).invoke(m, context));
        }
        collect(out);
        return out;
    }

    /** The first line of a call, waiting a few seconds at most for what comes from another thread. */
    public static String first(List<String> out) throws InterruptedException {
        // At most 100 × 50 ms = 5 s; null if nothing came.
        for (int i = 0; i < 100 && out.isEmpty(); i++) {
            Thread.sleep(50);
            collect(out);
        }
        return out.isEmpty() ? null : out.get(0);
    }

    static void collect(List<String> out) {
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Drains every started intent, oldest first, as "start <component> <data> <extras>".
        while ((started = shadowOf(controller.get()).getNextStartedActivity()) != null) {
            add(out, "start " + started.getComponent() + " " + started.getData() + " " + started.getExtras());
        }
        // Only the latest toast since the reset is recorded; resetting keeps it from being
        // recorded twice.
        if (ShadowToast.getTextOfLatestToast() != null) {
            add(out, "toast " + ShadowToast.getTextOfLatestToast());
            ShadowToast.reset();
        }
    }

    static void add(List<String> out, String line) {
        System.out.println(line);
        out.add(line);
    }

    /** A server on 127.0.0.1 whose /img.png is a 300x300 PNG; its address. */
    public static String serveImage() throws Exception {
        BufferedImage image = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                // A colour from the coordinates so the image isn't uniform; at (2,3) it is red 2,
                // green 3, blue 6.
                image.setRGB(x, y, x << 16 | y << 8 | (x * y & 255));
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        // Port 0 lets the system pick a free port; backlog 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/img.png");
            // -1 sends no body for the 404; 200 sends exactly the PNG's length.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.size() : -1);
            if (found) {
                png.writeTo(exchange.getResponseBody());
            }
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
