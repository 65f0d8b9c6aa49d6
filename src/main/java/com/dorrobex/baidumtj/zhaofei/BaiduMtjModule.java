/*
 * Exposes StatService calls to JavaScript through jsmethod_ methods that take a UZModuleContext.
 * Each method reads its parameters, checks the required strings, and turns an optional
 * "attributes" JSON object into a String map. It then calls the matching StatService overload and
 * answers through successPublic or errorPublic. When a check fails, the method returns early with
 * an error and StatService is not called. Every reply is a JSON object whose "status" is true or
 * false, and the reply helpers do nothing when the context is null.
 */
package com.dorrobex.baidumtj.zhaofei;

import android.text.TextUtils;

import com.baidu.mobstat.MtjConfig;
import com.baidu.mobstat.StatService;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduMtjModule extends UZModule {


    public BaiduMtjModule(UZWebView webView) {
        super(webView);
    }

    //getTestDeviceId
    public void jsmethod_getTestDeviceId(UZModuleContext moduleContext) {

        // This picks the three-argument successPublic overload, so the reply is
        // {"status":true,"deviceId":<id>}.
        String testDeviceId = StatService.getTestDeviceId(context());
        successPublic(moduleContext,"deviceId",testDeviceId);
    }

    //setUserId
    public void jsmethod_setUserId(UZModuleContext moduleContext) {
        String userId = moduleContext.optString("userId");
        // A missing or empty userId is sent to StatService as "" rather than rejected.
        if(TextUtils.isEmpty(userId)){
            userId="";
        }
        StatService.setUserId(context(), userId);
        successPublic(moduleContext);
    }

    //onEvent
    public void jsmethod_onEvent(UZModuleContext moduleContext) {
        String eventId = moduleContext.optString("eventId");
        String eventLabel = moduleContext.optString("eventLabel");

        // Both fields are required, and an empty string counts the same as a missing one.
        if((TextUtils.isEmpty(eventId)) ||(TextUtils.isEmpty(eventLabel))){
            errorPublic(moduleContext,"eventId or eventLabel is null");
            return;
        }

        // A missing or non-positive acc selects the plain three-argument event, and attributes are
        // then ignored even if given.
        int acc = moduleContext.optInt("acc",0);
        JSONObject attributes = moduleContext.optJSONObject("attributes");

        if(acc>0) {
            // Attributes are used only when acc is above 0 and the object has at least one key.
            if((attributes!= null) && (attributes.length()>0)){
                Map<String,String> _attributes = new HashMap<String,String>();
                Iterator it = attributes.keys();
                String key = null;
                while (it.hasNext()) {
                    key = (String) it.next();
                    // optString turns each value into text, so {"n":5} becomes the map entry "n"
                    // -> "5".
                    String value = attributes.optString(key,"");
                    _attributes.put(key,value);
                }

                StatService.onEvent(context(), eventId, eventLabel,acc,_attributes);
            }else {
                StatService.onEvent(context(), eventId, eventLabel,acc);
            }
        }else {
            StatService.onEvent(context(), eventId, eventLabel);
        }
        successPublic(moduleContext);
    }

    //onEventDuration
    public void jsmethod_onEventDuration(UZModuleContext moduleContext) {
        String eventId = moduleContext.optString("eventId");
        String eventLabel = moduleContext.optString("eventLabel");
        if((TextUtils.isEmpty(eventId)) ||(TextUtils.isEmpty(eventLabel))){
            errorPublic(moduleContext,"eventId or eventLabel is null");
            return;
        }

        // A missing duration reads as 0 and is rejected below, so callers must pass a positive
        // number of milliseconds or whatever unit StatService expects.
        long duration = moduleContext.optLong("duration",0);
        if(duration<=0){
            errorPublic(moduleContext,"duration Must be greater than 0");
            return;
        }
        JSONObject attributes = moduleContext.optJSONObject("attributes");
        // An empty attributes object is treated the same as none and uses the overload without a
        // map.
        if((attributes!= null) && (attributes.length()>0)){
            Map<String,String> _attributes = new HashMap<String,String>();
            Iterator it = attributes.keys();
            String key = null;
            while (it.hasNext()) {
                key = (String) it.next();
                String value = attributes.optString(key,"");
                _attributes.put(key,value);
            }

            StatService.onEventDuration(context(), eventId, eventLabel,duration,_attributes);
        }else {
            StatService.onEventDuration(context(), eventId, eventLabel,duration);
        }
        successPublic(moduleContext);
    }

    //onEventStart
    public void jsmethod_onEventStart(UZModuleContext moduleContext) {
        String eventId = moduleContext.optString("eventId");
        String eventLabel = moduleContext.optString("eventLabel");
        if((TextUtils.isEmpty(eventId)) ||(TextUtils.isEmpty(eventLabel))){
            errorPublic(moduleContext,"eventId or eventLabel is null");
            return;
        }

        StatService.onEventStart(context(), eventId, eventLabel);
        successPublic(moduleContext);
    }

    //onEventEnd
    public void jsmethod_onEventEnd(UZModuleContext moduleContext) {
        // These labels should match the ones given to onEventStart so that StatService can pair
        // the start and end calls.
        String eventId = moduleContext.optString("eventId");
        String eventLabel = moduleContext.optString("eventLabel");
        if((TextUtils.isEmpty(eventId)) ||(TextUtils.isEmpty(eventLabel))){
            errorPublic(moduleContext,"eventId or eventLabel is null");
            return;
        }

        JSONObject attributes = moduleContext.optJSONObject("attributes");

        // The attributes are converted in the same way as in onEvent, with each value stringified
        // through optString.
        if((attributes!= null) && (attributes.length()>0)){
            Map<String,String> _attributes = new HashMap<String,String>();
            Iterator it = attributes.keys();
            String key = null;
            while (it.hasNext()) {
                key = (String) it.next();
                String value = attributes.optString(key, "");
                _attributes.put(key, value);
            }
            StatService.onEventEnd(context(), eventId, eventLabel,_attributes);
        }else {
             StatService.onEventEnd(context(), eventId, eventLabel);
        }
        successPublic(moduleContext);
    }

    //onPageStart
    public void jsmethod_onPageStart(UZModuleContext moduleContext) {
        // pageName must be non-empty, and onPageEnd should be called later with the same name to
        // close the page.
        String pageName = moduleContext.optString("pageName");
        if((TextUtils.isEmpty(pageName))){
            errorPublic(moduleContext,"pageName is null");
            return;
        }

        StatService.onPageStart(context(), pageName);
        successPublic(moduleContext);
    }

    //onPageEnd
    public void jsmethod_onPageEnd(UZModuleContext moduleContext) {
        String pageName = moduleContext.optString("pageName");
        if((TextUtils.isEmpty(pageName))){
            errorPublic(moduleContext,"pageName is null");
            return;
        }

        StatService.onPageEnd(context(), pageName);
        successPublic(moduleContext);
    }

    //setPushId
    public void jsmethod_setPushId(UZModuleContext moduleContext) {
        // platform is a code from 1 to 10, and a missing value reads as 0, which is rejected
        // below.
        int platform = moduleContext.optInt("platform",0);
        String pushId = moduleContext.optString("pushId");

        if((TextUtils.isEmpty(pushId))){
            errorPublic(moduleContext,"pushId is null");
            return;
        }

        if(platform<=0 || platform>10) {
            errorPublic(moduleContext,"Platform does not exist");
            return;
        }

        // Every code that passes the range check is reassigned by one of the branches below; for
        // example, 4 gives HUAWEI and 10 gives MEIZU.
        MtjConfig.PushPlatform _platform = MtjConfig.PushPlatform.BAIDUYUN;

        if(platform==1){
            _platform = MtjConfig.PushPlatform.BAIDUYUN;
        }

        if(platform==2){
            _platform = MtjConfig.PushPlatform.JIGUANG;
        }

        if(platform==3){
            _platform = MtjConfig.PushPlatform.GETUI;
        }

        if(platform==4){
            _platform = MtjConfig.PushPlatform.HUAWEI;
        }

        if(platform==5){
            _platform = MtjConfig.PushPlatform.XIAOMI;
        }

        if(platform==6){
            _platform = MtjConfig.PushPlatform.UMENG;
        }

        if(platform==7){
            _platform = MtjConfig.PushPlatform.XINGE;
        }

        if(platform==8){
            _platform = MtjConfig.PushPlatform.ALIYUN;
        }

        if(platform==9){
            _platform = MtjConfig.PushPlatform.OPPO;
        }

        if(platform==10){
            _platform = MtjConfig.PushPlatform.MEIZU;
        }

        StatService.setPushId(context(), _platform, pushId);
        successPublic(moduleContext);
    }


    //success result
    public void successPublic(UZModuleContext moduleContext){
        // Builds the minimal reply {"status":true}, which most jsmethod_ calls return on success.
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            if(moduleContext!=null) {
                moduleContext.success(ret, false);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    //success result
    public void successPublic(UZModuleContext moduleContext,String evenType){
        // This overload adds an "evenType" field next to status.
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            ret.put("evenType",evenType);
            if(moduleContext!=null) {
                moduleContext.success(ret, false);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    //success result
    public void successPublic(UZModuleContext moduleContext,String evenType,String key,Object value){
        // Adds both "evenType" and an optional extra field; the extra field is skipped when key is
        // empty, even if value is set.
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            ret.put("evenType",evenType);

            if(!TextUtils.isEmpty(key)) {
                ret.put(key,value);
            }

            if(moduleContext!=null) {
                moduleContext.success(ret, false);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    //success result
    public void successPublic(UZModuleContext moduleContext,String key,Object value){
        // For example, key "deviceId" with value "abc" gives {"status":true,"deviceId":"abc"}, and
        // an empty key gives {"status":true}.
        JSONObject ret = new JSONObject();
        try {
            ret.put("status", true);
            if(!TextUtils.isEmpty(key)) {
                ret.put(key,value);
            }

            if(moduleContext!=null) {
                moduleContext.success(ret, false);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    //error result
    public void errorPublic(UZModuleContext moduleContext,String message){
        // The reply is split into two objects: ret holds {"status":false}, and err holds the
        // message under "errorMsg".
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();
        try {
            ret.put("status", false);
            err.put("errorMsg",message);
            if(moduleContext!=null) {
                moduleContext.error(ret, err, false);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    //error result
    public void errorPublic(UZModuleContext moduleContext,int errorCode,String message,String key,Object value){
        // This overload adds an "errorCode" to err, and it puts the optional extra key into ret
        // rather than err.
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();
        try {
            ret.put("status", false);
            err.put("errorCode",errorCode);
            err.put("errorMsg",message);

            if(!TextUtils.isEmpty(key)) {
                ret.put(key,value);
            }
            if(moduleContext!=null) {
                moduleContext.error(ret, err, false);
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    //putJSONObject
    public void setJSONObject(JSONObject data, String key, Object value){
        // A JSONException here is only printed, so data may be left without the key.
        try {
            data.put(key,value);
        }catch (JSONException e){
            e.printStackTrace();
        }
    }
}
