/*
 * Handles a tapped push notification after the Umeng base class has processed the intent. The
 * string extra "body" goes one of two ways: it is cached through CacheUtils when UMPushModule has
 * no click handler, or it is parsed as JSON and delivered to that handler. A body that fails to
 * parse is wrapped as {"body": ...} instead. Either way, the activity then starts EntranceActivity
 * in a new task and finishes itself.
 */
package com.dorrobex.umpush;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.message.UmengNotifyClickActivity;
import com.uzmap.pkg.EntranceActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class MipushCustomActivity extends UmengNotifyClickActivity {
	private static String TAG = MipushCustomActivity.class.getName();

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
	}

	@Override
	public void onMessage(Intent intent) {
		super.onMessage(intent);
		String body = intent.getStringExtra("body");
		Log.i(TAG, String.valueOf(body));
		if (!TextUtils.isEmpty(body)) {
			// An empty or missing body skips both caching and delivery, but the app is still
			// launched below.
			if (UMPushModule.NotifyClickMessageHandler == null) {
				// No listener yet: keep the click payload until the module asks for it
				CacheUtils.saveString(this,"MipushCustomActivity",body);
			} else {
				try {
					JSONObject ret = new JSONObject(body);
					UMPushModule.NotifyClickMessageHandler.success(ret, false);
				} catch (Exception e1) {
					JSONObject ret = new JSONObject();
					setJSONObject(ret, "body", body);
					UMPushModule.NotifyClickMessageHandler.success(ret, false);
				}
			}
		}
		Intent intent1 = new Intent(this,EntranceActivity.class);
		// NEW_TASK is set explicitly, and finish() follows so this click activity does not stay on
		// the back stack.
		intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent1);
		finish();
	}
	/**
	 * Returns without change on an empty key, and a JSONException from put is printed rather than
	 * thrown.
	 */
	public void setJSONObject(JSONObject data, String parame, Object value) {
		if (TextUtils.isEmpty(parame))
			return;
		try {
			data.put(parame, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
