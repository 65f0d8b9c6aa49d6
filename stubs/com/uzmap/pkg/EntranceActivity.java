package com.uzmap.pkg;

import android.app.Activity;
import android.content.Intent;

import com.uzmap.pkg.uzapp.UZApplication;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the APICloud engine's main activity (a host program that isn't served):
 * it tells the delegates of its resume, pause and finish, and hands a result back to the module that asked for it.
 */
public class EntranceActivity extends Activity {

    private final Map<Integer, UZModule> waiting = new HashMap<>();

    public void startActivityForResult(UZModule module, Intent intent, int requestCode) {
        waiting.put(requestCode, module);
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        UZModule module = waiting.remove(requestCode);
        if (module != null) {
            module.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        for (ApplicationDelegate delegate : UZApplication.instance().getDelegates()) {
            delegate.onActivityResume(this, UZApplication.instance().getAppInfo());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        for (ApplicationDelegate delegate : UZApplication.instance().getDelegates()) {
            delegate.onActivityPause(this, UZApplication.instance().getAppInfo());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        for (ApplicationDelegate delegate : UZApplication.instance().getDelegates()) {
            delegate.onActivityFinish(this, UZApplication.instance().getAppInfo());
        }
    }
}
