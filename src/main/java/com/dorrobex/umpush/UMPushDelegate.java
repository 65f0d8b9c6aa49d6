/*
 * Configures Umeng push when the application starts, reading its keys from the UMPush feature
 * settings in AppInfo. SDK initialization runs only with a non-empty AppKey. Registration, the
 * message handler, the vendor channels and the activity lifecycle hook run only with a non-empty
 * PushSecret. Each incoming notification raises a launcher badge count and is shown by the SDK
 * unless isShowUmengMessage is false. It is also forwarded as raw JSON to messageHandlerContext
 * when that context is set.
 */
package com.dorrobex.umpush;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.MsgConstant;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.uzmap.pkg.uzapp.UZApplication;
import com.uzmap.pkg.uzcore.uzmodule.AppInfo;
import com.uzmap.pkg.uzcore.uzmodule.ApplicationDelegate;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.json.JSONObject;

public class UMPushDelegate extends ApplicationDelegate {

	/**
	 * When null, notifications are still counted and shown but are not forwarded to any script
	 * callback.
	 */
	public static UZModuleContext messageHandlerContext;
	private static String modulename = "UMPush";
	/**
	 * This flag is read on every notification, so false suppresses the SDK's default display while
	 * badge counting and forwarding continue.
	 */
	public static boolean isShowUmengMessage = true;
	/**
	 * Counts notifications received since the last onApplicationCreate, where it is reset and the
	 * badge cleared so both start at zero.
	 */
	private static int badgeCount = 0;

	@Override
	public void onApplicationCreate(Context context, AppInfo appInfo) {
		badgeCount = 0;
		ShortcutBadger.removeCount(UZApplication.instance());

		String appkey = appInfo.getFeatureValue(modulename, "AppKey_Android");
		String channel = appInfo.getFeatureValue(modulename, "Channel_Android");
		String pushSecret = appInfo.getFeatureValue(modulename, "PushSecret_Android");

		if (!TextUtils.isEmpty(appkey)) {
			// pushSecret is passed here even when it is empty, because only the AppKey gates
			// initialization.
			UMConfigure.init(context, appkey, channel, UMConfigure.DEVICE_TYPE_PHONE, pushSecret);
			UMConfigure.setProcessEvent(true);
		}

		// Without a PushSecret, none of the following is set up: registration, the notification
		// handler, the vendor channels or the onAppStart hook.
		if(!TextUtils.isEmpty(pushSecret)){
			PushAgent.getInstance(context).register(new IUmengRegisterCallback() {
				@Override
				public void onSuccess(String deviceToken) {
					// The device token is only logged here and is not stored or passed on.
					Log.i("PushAgent>>", deviceToken);
				}
				@Override
				public void onFailure(String s, String s1) {
					Log.i("PushAgent>>", s + " " + s1);
				}
			});
			PushAgent.getInstance(context).setNotificationPlaySound(MsgConstant.NOTIFICATION_PLAY_SDK_ENABLE);
			UmengMessageHandler messageHandler = new UmengMessageHandler() {
				@Override
				public void dealWithNotificationMessage(Context context, UMessage uMessage) {
					// Every notification increments the counter before display, so a third arrival
					// sets the badge to 3.
					badgeCount++;
					if (badgeCount > 0) {
						ShortcutBadger.applyCount(UZApplication.instance(), badgeCount);
					}
					if (isShowUmengMessage)
						super.dealWithNotificationMessage(context, uMessage);
					if (messageHandlerContext != null) {
						// The message's raw JSON is passed unchanged to the stored callback.
						JSONObject ret = uMessage.getRaw();
						messageHandlerContext.success(ret, false);
					}
				}
			};
			PushAgent.getInstance(context).setMessageHandler(messageHandler);
			String XIAOMI_ID = appInfo.getFeatureValue(modulename, "XIAOMI_ID");
			String XIAOMI_KEY = appInfo.getFeatureValue(modulename, "XIAOMI_KEY");
			// The Xiaomi channel registers only when both ID and key are set, Meizu likewise needs
			// both of its values, and Huawei registers unconditionally.
			if(!TextUtils.isEmpty(XIAOMI_ID) && !TextUtils.isEmpty(XIAOMI_KEY)){
				MiPushRegistar.register(context, XIAOMI_ID, XIAOMI_KEY);
			}
			
			HuaWeiRegister.register(UZApplication.instance());
			
			String MEIZU_APPID = appInfo.getFeatureValue(modulename, "MEIZU_APPID");
			String MEIZU_APPKEY = appInfo.getFeatureValue(modulename, "MEIZU_APPKEY");
			if(!TextUtils.isEmpty(MEIZU_APPID) && !TextUtils.isEmpty(MEIZU_APPKEY)){
				MeizuRegister.register(context, MEIZU_APPID, MEIZU_APPKEY);
			}
			// Registered on the application itself, so that every activity created afterwards
			// reports onAppStart. Only onActivityCreated has a body.
			UZApplication.instance().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
				@Override
				public void onActivityStopped(Activity activity) {
				}
				
				@Override
				public void onActivityStarted(Activity activity) {
					
				}
				
				@Override
				public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
					
				}
				
				@Override
				public void onActivityResumed(Activity activity) {
					
				}
				
				@Override
				public void onActivityPaused(Activity activity) {
					
				}
				
				@Override
				public void onActivityDestroyed(Activity activity) {
					
				}
				
				@Override
				public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
					PushAgent.getInstance(activity).onAppStart();
				}
			});
		}
	}

	@Override
	public void onActivityResume(Activity activity, AppInfo appInfo) {

	}

	@Override
	public void onActivityPause(Activity activity, AppInfo appInfo) {

	}

	@Override
	public void onActivityFinish(Activity activity, AppInfo appInfo) {

	}


	@Override
	public boolean supportMulti() {
		return true;
	}
}
