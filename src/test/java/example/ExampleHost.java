package example;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.uzmap.pkg.EntranceActivity;
import com.uzmap.pkg.uzapp.UZApplication;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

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
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {

    static ActivityController<EntranceActivity> controller;

    @Test
    public void run() throws Exception {
        JSONObject file = new JSONObject(new String(Files.readAllBytes(Paths.get(System.getProperty("calls"))), "UTF-8"));
        start(file.optJSONObject("features"), file.getJSONArray("delegates"));
        JSONArray calls = file.getJSONArray("calls");
        for (int i = 0; i < calls.length(); i++) {
            JSONObject c = calls.getJSONObject(i);
            System.out.println("> " + c.getString("module") + "." + c.getString("method") + " " + c.optJSONObject("params"));
            call(c.getString("module"), c.getString("method"), c.optJSONObject("params"));
        }
        controller.pause().stop().destroy();
    }

    /** Starts each delegate with an AppInfo over the features, then opens EntranceActivity. */
    public static EntranceActivity start(JSONObject features, JSONArray delegates) throws Exception {
        List<ApplicationDelegate> list = new ArrayList<>();
        for (int i = 0; i < delegates.length(); i++) {
            list.add((ApplicationDelegate) Class.forName(delegates.getString(i)).getDeclaredConstructor().newInstance());
        }
        UZApplication.instance().startDelegates(new AppInfo(features == null ? new JSONObject() : features), list);
        controller = Robolectric.buildActivity(EntranceActivity.class).setup();
        return controller.get();
    }

    /** Calls jsmethod_<method> (or jsmethod_<method>_sync) of a new module; the lines it gives, later callbacks too. */
    public static List<String> call(String module, String method, JSONObject params) throws Exception {
        List<String> out = new CopyOnWriteArrayList<>();
        UZModule m = (UZModule) Class.forName(module).getConstructor(UZWebView.class).newInstance(new UZWebView(controller.get()));
        UZModuleContext context = new UZModuleContext(params == null ? new JSONObject() : params, (ret, err, delete) -> {
            out.add(err == null ? "success " + ret : "error " + ret + " " + err);
            System.out.println(out.get(out.size() - 1));
        });
        ShadowToast.reset();
        try {
            m.getClass().getMethod("jsmethod_" + method, UZModuleContext.class).invoke(m, context);
        } catch (NoSuchMethodException e) {
            out.add("result " + m.getClass().getMethod("jsmethod_" + method + "_sync", UZModuleContext.class).invoke(m, context));
        }
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        while ((started = shadowOf(controller.get()).getNextStartedActivity()) != null) {
            started.getExtras();
            out.add("start " + started.getComponent() + " " + started.getData() + " " + started.getExtras());
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            out.add("toast " + ShadowToast.getTextOfLatestToast());
        }
        for (String line : out) {
            if (!line.startsWith("success") && !line.startsWith("error")) {
                System.out.println(line);
            }
        }
        return out;
    }

    /** The first line of a call, waiting a few seconds at most for a callback from another thread. */
    public static String first(List<String> out) throws InterruptedException {
        for (int i = 0; i < 100 && out.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return out.isEmpty() ? null : out.get(0);
    }
}
