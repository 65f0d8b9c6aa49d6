/*
 * Exposes the analytics SDK to the web layer as JS-callable methods. Each jsmethod_ reads its
 * arguments from UZModuleContext, rejects missing required ones, calls UMConfigure or
 * MobclickAgent, and reports a JSON object with a boolean "status". The callback methods answer
 * through the context's success or error call and put the reason in a separate error object. Each
 * *_sync twin instead returns a ModuleResult and puts "msg" into the same object. Several event
 * methods share one rule that flattens a JSON "parameters" object into a map of strings, and
 * setJSONObject fills every reply.
 */
package com.dorrobex.umanlytics;

import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.ModuleResult;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UMAnalyticsModule extends UZModule {

	public UMAnalyticsModule(UZWebView webView) {
		super(webView);
	}

	/**
	 * Starts the SDK from JS with the same init steps as the application delegate. deviceType
	 * falls back to DEVICE_TYPE_PHONE when absent, and setProcessEvent(true) runs only after init
	 * has been called.
	 */
	public void jsmethod_initUMSdk(UZModuleContext moduleContext) {
		String appkey = moduleContext.optString("appkey");
		String channel = moduleContext.optString("channel");
		int deviceType = moduleContext.optInt("deviceType", UMConfigure.DEVICE_TYPE_PHONE);
		String pushSecret = moduleContext.optString("pushSecret");
		// Only the app key is required; channel and pushSecret are passed on even when empty.
		if(TextUtils.isEmpty(appkey)) {
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(err, "msg", "appkey is null");
			// Error replies carry status false in ret and the reason under "msg" in err, so JS
			// callers receive both objects.
			moduleContext.error(ret,err,true);
		} else {
			UMConfigure.init(context(),appkey,channel, deviceType,pushSecret);
			UMConfigure.setProcessEvent(true);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			moduleContext.success(ret,true);
		}
	}
	
	/**
	 * Records a bare event; an empty or missing eventId is rejected before MobclickAgent is
	 * reached.
	 */
	public void jsmethod_onEvent(UZModuleContext moduleContext) {
		String eventId = moduleContext.optString("eventId");
		if(TextUtils.isEmpty(eventId)) {
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(err, "msg", "eventId is null");
			moduleContext.error(ret,err,true);
		} else {
			MobclickAgent.onEvent(context(), eventId);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			moduleContext.success(ret,true);
		}
	}
	
	public void jsmethod_onEventWithLabel(UZModuleContext moduleContext) {
		String eventId = moduleContext.optString("eventId");
		String label = moduleContext.optString("label");
		// Both eventId and label must be non-empty, and a failure of either gives one shared
		// message.
		if(TextUtils.isEmpty(eventId) || TextUtils.isEmpty(label)) {
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(err, "msg", "eventId or label is null");
			moduleContext.error(ret,err,true);
		} else {
			MobclickAgent.onEvent(context(), eventId, label);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			moduleContext.success(ret,true);
		}
	}
	
	/**
	 * Converts parameters to string values before sending, unlike jsmethod_onEventObject, which
	 * passes values as they are.
	 */
	public void jsmethod_onEventWithParameters(UZModuleContext moduleContext) {
		String eventId = moduleContext.optString("eventId");
		JSONObject parameters = moduleContext.optJSONObject("parameters");
		if(TextUtils.isEmpty(eventId)) {
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(err, "msg", "eventId is null");
			moduleContext.error(ret,err,true);
		} else {
			Map<String,Object> map=new HashMap<String,Object>();
			// A missing parameters object still sends the event, with an empty map.
			if(parameters!=null) {
				Iterator<String> it=parameters.keys();
				while(it.hasNext()) {
					String key = String.valueOf(it.next());
					Object o = parameters.opt(key);
					if(o!=null){
						// Numbers and booleans become strings and strings pass through.
						// JSONObject.NULL, nested objects and arrays match no branch and are
						// dropped, so {"n":3,"ok":true,"s":"a","arr":[1]} yields
						// {"n":"3","ok":"true","s":"a"}.
						if(o instanceof Number||o instanceof Boolean){
							String value=String.valueOf(o);
							map.put(key,value);
						}else if(o instanceof String){
							String _s=(String) o;
							map.put(key,_s);
						}
					}
				}
			}
			MobclickAgent.onEventObject(context(), eventId, map);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			moduleContext.success(ret,true);
		}
	}
	
	/**
	 * Copies every parameter value unchanged, so for {"n":3} the map holds the Integer 3, not "3",
	 * and nested JSONObject, JSONArray or JSONObject.NULL values are passed on as well.
	 */
	public void jsmethod_onEventObject(UZModuleContext moduleContext) {
		String eventId = moduleContext.optString("eventId");
		JSONObject parameters = moduleContext.optJSONObject("parameters");
		if(TextUtils.isEmpty(eventId)) {
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(err, "msg", "eventId is null");
			moduleContext.error(ret,err,true);
		} else {
			Map<String,Object> map=new HashMap<String,Object>();
			if(parameters!=null) {
				Iterator<String> it=parameters.keys();
				while(it.hasNext()) {
					String key = String.valueOf(it.next());
					map.put(key,parameters.opt(key));
				}
			}
			MobclickAgent.onEventObject(context(), eventId, map);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			moduleContext.success(ret,true);
		}
	}
	
	/**
	 * du is read with a default of 0 and handed to onEventValue together with the string map.
	 */
	public void jsmethod_onEventValue(UZModuleContext moduleContext) {
		String eventId = moduleContext.optString("eventId");
		JSONObject parameters = moduleContext.optJSONObject("parameters");
		int du = moduleContext.optInt("du",0);
		if(TextUtils.isEmpty(eventId)) {
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(err, "msg", "eventId is null");
			moduleContext.error(ret,err,true);
		} else {
			// The map is typed String to String because onEventValue takes string values; the
			// filling below follows the same rule as jsmethod_onEventWithParameters.
			Map<String,String> map=new HashMap<String,String>();
			if(parameters!=null) {
				Iterator<String> it=parameters.keys();
				while(it.hasNext()) {
					String key = String.valueOf(it.next());
					Object o = parameters.opt(key);
					if(o!=null) {
						if(o instanceof Number||o instanceof Boolean){
							String value = String.valueOf(o);
							map.put(key,value);
						}else if(o instanceof String){
							String _s=(String) o;
							map.put(key,_s);
						}
					}
				}
			}
			MobclickAgent.onEventValue(context(), eventId, map, du);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			moduleContext.success(ret, true);
		}
	}
	
	public void jsmethod_setFirstLaunchEvent(UZModuleContext moduleContext) {
		JSONArray eventIdList = moduleContext.optJSONArray("eventIdList");
		// A null or empty array is rejected and the method returns early, so setFirstLaunchEvent
		// never receives an empty list.
		if(eventIdList==null||eventIdList.length()==0) {
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(err, "msg", "eventIdList is null");
			moduleContext.error(ret,err,true);
			return;
		}
		List<String> firstLaunchList=new ArrayList<String>();
		for(int i=0;i<eventIdList.length();i++) {
			// optString turns non-string elements into text and keeps their order, so [1,"open"]
			// becomes ["1","open"].
			String s = eventIdList.optString(i);
			firstLaunchList.add(s);
		}
		MobclickAgent.setFirstLaunchEvent(context(),firstLaunchList);
		JSONObject ret = new JSONObject();
		setJSONObject(ret, "status", true);
		moduleContext.success(ret, true);
	}

	/**
	 * Both page methods require a non-empty pageName and pass it straight to MobclickAgent; start
	 * and end calls for one page should use the same name.
	 */
	public void jsmethod_onPageStart(UZModuleContext moduleContext) {
		String pageName = moduleContext.optString("pageName");
		if(TextUtils.isEmpty(pageName)) {
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(err, "msg", "pageName is null");
			moduleContext.error(ret,err,true);
		} else {
			MobclickAgent.onPageStart(pageName);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			moduleContext.success(ret, true);
		}
	}
	
	public void jsmethod_onPageEnd(UZModuleContext moduleContext) {
		String pageName = moduleContext.optString("pageName");
		if(TextUtils.isEmpty(pageName)) {
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(err, "msg", "pageName is null");
			moduleContext.error(ret,err,true);
		} else {
			MobclickAgent.onPageEnd(pageName);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			moduleContext.success(ret, true);
		}
	}
	
	/**
	 * Signs in with puid alone; the provider variant below takes a second argument.
	 */
	public void jsmethod_onProfileSignIn(UZModuleContext moduleContext) {
		String puid = moduleContext.optString("puid");
		if(TextUtils.isEmpty(puid)) {
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(err, "msg", "puid is null");
			moduleContext.error(ret,err,true);
		} else {
			MobclickAgent.onProfileSignIn(puid);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			moduleContext.success(ret,true);
		}
	}
	
	public void jsmethod_onProfileSignInWithProvider(UZModuleContext moduleContext) {
		String puid = moduleContext.optString("puid");
		String provider = moduleContext.optString("provider");
		if(TextUtils.isEmpty(puid)||TextUtils.isEmpty(provider)) {
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(err, "msg", "puid or provider is null");
			moduleContext.error(ret,err,true);
		} else {
			// MobclickAgent takes the provider first and puid second, the reverse of the order
			// they are read in above.
			MobclickAgent.onProfileSignIn(provider, puid);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			moduleContext.success(ret,true);
		}
	}
	
	/**
	 * Takes no arguments and always reports success.
	 */
	public void jsmethod_onProfileSignOff(UZModuleContext moduleContext) {
		MobclickAgent.onProfileSignOff();
		JSONObject ret = new JSONObject();
		setJSONObject(ret, "status", true);
		moduleContext.success(ret,true);
	}
	
	/**
	 * The properties object goes to registerPreProperties as is; only a missing object is
	 * rejected, and an empty one is accepted.
	 */
	public void jsmethod_registerPreProperties(UZModuleContext moduleContext) {
		JSONObject properties = moduleContext.optJSONObject("properties");
		if(properties==null) {
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(err, "msg", "properties is null");
			moduleContext.error(ret,err,true);
		} else {
			MobclickAgent.registerPreProperties(context(), properties);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			moduleContext.success(ret,true);
		}
	}
	
	public void jsmethod_unregisterPreProperty(UZModuleContext moduleContext) {
		String propertyName = moduleContext.optString("propertyName");
		if(TextUtils.isEmpty(propertyName)) {
			JSONObject ret = new JSONObject();
			JSONObject err = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(err, "msg", "propertyName is null");
			moduleContext.error(ret,err,true);
		} else {
			// The named property is removed from the registered set; only an empty name is refused
			// here.
			MobclickAgent.unregisterPreProperty(context(), propertyName);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			moduleContext.success(ret,true);
		}
	}
	
	/**
	 * Always reports status true. If getPreProperties returns null, put removes the key, so the
	 * reply holds only "status".
	 */
	public void jsmethod_getPreProperties(UZModuleContext moduleContext) {
		JSONObject properties = MobclickAgent.getPreProperties(context());
		JSONObject ret = new JSONObject();
		setJSONObject(ret, "status", true);
		setJSONObject(ret, "properties", properties);
		moduleContext.success(ret,true);
	}
	
	public void jsmethod_clearPreProperties(UZModuleContext moduleContext) {
		MobclickAgent.clearPreProperties(context());
		JSONObject ret = new JSONObject();
		setJSONObject(ret, "status", true);
		moduleContext.success(ret,true);
	}
	
	/**
	 * Writes one key into a reply object. A null or empty key is skipped, and a JSONException from
	 * put, such as one for a non-finite number, is printed and not rethrown. A null value removes
	 * the key instead of storing it.
	 */
	public void setJSONObject(JSONObject data, String key, Object value) {
		if(!TextUtils.isEmpty(key)) {
			try {
				data.put(key, value);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Sync twin of jsmethod_onEvent: the same check and call, but status and msg share one object
	 * that is returned directly instead of going through callbacks.
	 */
	public ModuleResult jsmethod_onEventSync_sync(UZModuleContext moduleContext) {
		String eventId = moduleContext.optString("eventId");
		if(TextUtils.isEmpty(eventId)) {
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(ret, "msg", "eventId is null");
			return new ModuleResult(ret);
		} else {
			MobclickAgent.onEvent(context(), eventId);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			return new ModuleResult(ret);
		}
	}
	
	/**
	 * Same rule as jsmethod_onEventWithLabel: an empty eventId or label returns status false
	 * without sending anything.
	 */
	public ModuleResult jsmethod_onEventWithLabelSync_sync(UZModuleContext moduleContext) {
		String eventId = moduleContext.optString("eventId");
		String label = moduleContext.optString("label");
		if(TextUtils.isEmpty(eventId) || TextUtils.isEmpty(label)) {
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(ret, "msg", "eventId or label is null");
			return new ModuleResult(ret);
		} else {
			MobclickAgent.onEvent(context(), eventId, label);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			return new ModuleResult(ret);
		}
	}
	
	/**
	 * Flattens parameters with the same rule as jsmethod_onEventWithParameters, so
	 * JSONObject.NULL, nested objects and arrays are dropped.
	 */
	public ModuleResult jsmethod_onEventWithParametersSync_sync(UZModuleContext moduleContext) {
		String eventId = moduleContext.optString("eventId");
		JSONObject parameters = moduleContext.optJSONObject("parameters");
		if(TextUtils.isEmpty(eventId)) {
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(ret, "msg", "eventId is null");
			return new ModuleResult(ret);
		} else {
			Map<String,Object> map=new HashMap<String,Object>();
			if(parameters!=null) {
				Iterator<String> it=parameters.keys();
				while(it.hasNext()) {
					String key = String.valueOf(it.next());
					Object o = parameters.opt(key);
					if(o!=null){
						if(o instanceof Number||o instanceof Boolean){
							String value=String.valueOf(o);
							map.put(key,value);
						}else if(o instanceof String){
							String _s=(String) o;
							map.put(key,_s);
						}
					}
				}
			}
			MobclickAgent.onEventObject(context(), eventId, map);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			return new ModuleResult(ret);
		}
	}
	
	/**
	 * Passes parameter values unchanged, as jsmethod_onEventObject does.
	 */
	public ModuleResult jsmethod_onEventObjectSync_sync(UZModuleContext moduleContext) {
		String eventId = moduleContext.optString("eventId");
		JSONObject parameters = moduleContext.optJSONObject("parameters");
		if(TextUtils.isEmpty(eventId)) {
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(ret, "msg", "eventId is null");
			return new ModuleResult(ret);
		} else {
			Map<String,Object> map=new HashMap<String,Object>();
			if(parameters!=null) {
				Iterator<String> it=parameters.keys();
				while(it.hasNext()) {
					String key = String.valueOf(it.next());
					map.put(key,parameters.opt(key));
				}
			}
			MobclickAgent.onEventObject(context(), eventId, map);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			return new ModuleResult(ret);
		}
	}
	
	/**
	 * du defaults to 0, and values are flattened into strings as in jsmethod_onEventValue.
	 */
	public ModuleResult jsmethod_onEventValueSync_sync(UZModuleContext moduleContext) {
		String eventId = moduleContext.optString("eventId");
		JSONObject parameters = moduleContext.optJSONObject("parameters");
		int du = moduleContext.optInt("du",0);
		if(TextUtils.isEmpty(eventId)) {
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(ret, "msg", "eventId is null");
			return new ModuleResult(ret);
		} else {
			Map<String,String> map=new HashMap<String,String>();
			if(parameters!=null) {
				Iterator<String> it=parameters.keys();
				while(it.hasNext()) {
					String key = String.valueOf(it.next());
					Object o = parameters.opt(key);
					if(o!=null){
						if(o instanceof Number||o instanceof Boolean){
							String value=String.valueOf(o);
							map.put(key,value);
						}else if(o instanceof String){
							String _s=(String) o;
							map.put(key,_s);
						}
					}
				}
			}
			MobclickAgent.onEventValue(context(), eventId, map, du);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			return new ModuleResult(ret);
		}
	}
	
	/**
	 * A null or empty list returns status false early, and the elements are converted with
	 * optString as in the callback version.
	 */
	public ModuleResult jsmethod_setFirstLaunchEventSync_sync(UZModuleContext moduleContext) {
		JSONArray eventIdList = moduleContext.optJSONArray("eventIdList");
		if(eventIdList==null||eventIdList.length()==0) {
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(ret, "msg", "eventIdList is null");
			return new ModuleResult(ret);
		}
		List<String> firstLaunchList=new ArrayList<String>();
		for(int i=0;i<eventIdList.length();i++) {
			String s = eventIdList.optString(i);
			firstLaunchList.add(s);
		}
		MobclickAgent.setFirstLaunchEvent(context(),firstLaunchList);
		JSONObject ret = new JSONObject();
		setJSONObject(ret, "status", true);
		return new ModuleResult(ret);
	}

	/**
	 * Page start and end take their names through the same empty check as their callback twins.
	 */
	public ModuleResult jsmethod_onPageStartSync_sync(UZModuleContext moduleContext) {
		String pageName = moduleContext.optString("pageName");
		if(TextUtils.isEmpty(pageName)) {
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(ret, "msg", "pageName is null");
			return new ModuleResult(ret);
		} else {
			MobclickAgent.onPageStart(pageName);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			return new ModuleResult(ret);
		}
	}
	
	public ModuleResult jsmethod_onPageEndSync_sync(UZModuleContext moduleContext) {
		String pageName = moduleContext.optString("pageName");
		if(TextUtils.isEmpty(pageName)) {
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(ret, "msg", "pageName is null");
			return new ModuleResult(ret);
		} else {
			MobclickAgent.onPageEnd(pageName);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			return new ModuleResult(ret);
		}
	}
	
	public ModuleResult jsmethod_onProfileSignInSync_sync(UZModuleContext moduleContext) {
		String puid = moduleContext.optString("puid");
		if(TextUtils.isEmpty(puid)) {
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(ret, "msg", "puid is null");
			return new ModuleResult(ret);
		} else {
			MobclickAgent.onProfileSignIn(puid);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			return new ModuleResult(ret);
		}
	}
	
	/**
	 * Both values are required; provider is again passed to MobclickAgent before puid.
	 */
	public ModuleResult jsmethod_onProfileSignInWithProviderSync_sync(UZModuleContext moduleContext) {
		String puid = moduleContext.optString("puid");
		String provider = moduleContext.optString("provider");
		if(TextUtils.isEmpty(puid)||TextUtils.isEmpty(provider)) {
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(ret, "msg", "puid or provider is null");
			return new ModuleResult(ret);
		} else {
			MobclickAgent.onProfileSignIn(provider, puid);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			return new ModuleResult(ret);
		}
	}

	/**
	 * Returns a ModuleResult built from plain true rather than a status object, unlike most sync
	 * methods here.
	 */
	public ModuleResult jsmethod_onProfileSignOffSync_sync(UZModuleContext moduleContext) {
		MobclickAgent.onProfileSignOff();
		return new ModuleResult(true);
	}
	
	/**
	 * Only a missing properties object is refused; the object is registered unchanged.
	 */
	public ModuleResult jsmethod_registerPrePropertiesSync_sync(UZModuleContext moduleContext) {
		JSONObject properties = moduleContext.optJSONObject("properties");
		if(properties==null) {
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(ret, "msg", "properties is null");
			return new ModuleResult(ret);
		} else {
			MobclickAgent.registerPreProperties(context(), properties);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			return new ModuleResult(ret);
		}
	}
	
	public ModuleResult jsmethod_unregisterPrePropertySync_sync(UZModuleContext moduleContext) {
		String propertyName = moduleContext.optString("propertyName");
		if(TextUtils.isEmpty(propertyName)) {
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", false);
			setJSONObject(ret, "msg", "propertyName is null");
			return new ModuleResult(ret);
		} else {
			MobclickAgent.unregisterPreProperty(context(), propertyName);
			JSONObject ret = new JSONObject();
			setJSONObject(ret, "status", true);
			return new ModuleResult(ret);
		}
	}
	
	/**
	 * Returns the SDK's properties object directly, with no status wrapper.
	 */
	public ModuleResult jsmethod_getPrePropertiesSync_sync(UZModuleContext moduleContext) {
		JSONObject properties = MobclickAgent.getPreProperties(context());
		return new ModuleResult(properties);
	}
	
	/**
	 * Like jsmethod_onProfileSignOffSync_sync, it returns plain true and performs no argument
	 * check.
	 */
	public ModuleResult jsmethod_clearPrePropertiesSync_sync(UZModuleContext moduleContext) {
		MobclickAgent.clearPreProperties(context());
		return new ModuleResult(true);
	}

}
