/*
 * Exposes push-notification functions to JavaScript running in a UZWebView. Each public jsmethod_
 * method reads its arguments from a UZModuleContext, calls the Umeng PushAgent, its TagManager or
 * the InAppMessageManager, and answers through that same context with a JSON object holding a
 * boolean "status", plus a separate error object when the call fails. Where the SDK reports back
 * through a callback, the reply is sent from inside that callback, so it reaches JavaScript later
 * than the method returns. State shared beyond a single call lives in the static
 * NotifyClickMessageHandler field, in two static fields of UMPushDelegate, and in a string cached
 * under "MipushCustomActivity". Every JSON field is written through setJSONObject.
 */
package com.dorrobex.umpush;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;
import com.umeng.message.tag.TagManager;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UMPushModule extends UZModule {

  /**
   * Context saved by the latest setNotifyClickMessageHandler call; each call overwrites it, and
   * being public static it can be reached without a module instance.
   */
  public static UZModuleContext NotifyClickMessageHandler;

  public UMPushModule(UZWebView webView) {
    super(webView);
  }

  public void jsmethod_registerPush(final UZModuleContext moduleContext) {
    // The argument key keeps the SDK's own spelling "notificaitonOnForeground", so JavaScript must
    // send exactly that key; when it is absent the value defaults to true.
    boolean notificaitonOnForeground = moduleContext.optBoolean("notificaitonOnForeground", true);
    PushAgent.getInstance(context()).setNotificaitonOnForeground(notificaitonOnForeground);
    // Registration finishes asynchronously: success returns {"status":true,"deviceToken":...}, and
    // failure returns status false with the SDK's two failure strings under "msg" and "msg1".
    PushAgent.getInstance(context()).register(new IUmengRegisterCallback() {
      @Override
      public void onSuccess(String deviceToken) {
        JSONObject ret = new JSONObject();
        setJSONObject(ret, "status", true);
        setJSONObject(ret, "deviceToken", deviceToken);
        moduleContext.success(ret, true);
      }

      @Override
      public void onFailure(String msg, String msg1) {
        JSONObject ret = new JSONObject();
        JSONObject err = new JSONObject();
        setJSONObject(ret, "status", false);
        setJSONObject(err, "msg", msg);
        setJSONObject(err, "msg1", msg1);
        moduleContext.error(ret, err, true);
      }
    });
  }

  /**
   * Each call builds a fresh handler bound to this call's context and hands it to PushAgent. Every
   * click event replies with false as the second argument, as the other repeated-event replies in
   * this class do, while the single replies pass true.
   */
  public void jsmethod_setNotificationClickHandler(final UZModuleContext moduleContext) {
    UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
      @Override
      public void launchApp(Context context, UMessage uMessage) {
        // super runs first, so the SDK's default handling for this click happens before JavaScript
        // is told about it.
        super.launchApp(context, uMessage);
        // The event name is added to the message's raw JSON under the key "evenType", spelled that
        // way, which is the key JavaScript has to read.
        JSONObject ret = uMessage.getRaw();
        setJSONObject(ret, "evenType", "launchApp");
        moduleContext.success(ret, false);
      }

      @Override
      public void openUrl(Context context, UMessage uMessage) {
        super.openUrl(context, uMessage);
        JSONObject ret = uMessage.getRaw();
        setJSONObject(ret, "evenType", "openUrl");
        moduleContext.success(ret, false);
      }

      @Override
      public void openActivity(Context context, UMessage uMessage) {
        super.openActivity(context, uMessage);
        JSONObject ret = uMessage.getRaw();
        setJSONObject(ret, "evenType", "openActivity");
        moduleContext.success(ret, false);
      }

      @Override
      public void dealWithCustomAction(Context context, UMessage uMessage) {
        JSONObject ret = uMessage.getRaw();
        setJSONObject(ret, "evenType", "dealWithCustomAction");
        moduleContext.success(ret, false);
      }
    };
    PushAgent.getInstance(context()).setNotificationClickHandler(notificationClickHandler);
  }

  public void jsmethod_setMessageHandler(UZModuleContext moduleContext) {
    // isShow defaults to true; the flag and this context are stored on UMPushDelegate rather than
    // returned, and no reply is sent from this method.
    boolean isShow = moduleContext.optBoolean("isShow", true);
    UMPushDelegate.isShowUmengMessage=isShow;
    UMPushDelegate.messageHandlerContext = moduleContext;
  }

  /**
   * 免打扰模式
   */
  public void jsmethod_setNoDisturbMode(final UZModuleContext moduleContext) {
    // Every bound defaults to 0, so a call with no arguments passes 0:00 to 0:00 to the SDK.
    int startHour = moduleContext.optInt("startHour", 0);
    int startMinute = moduleContext.optInt("startMinute", 0);
    int endHour = moduleContext.optInt("endHour", 0);
    int endMinute = moduleContext.optInt("endMinute", 0);

    // The SDK call gives no result here, so status true is reported as soon as it returns.
    PushAgent.getInstance(context()).setNoDisturbMode(startHour, startMinute, endHour, endMinute);

    JSONObject ret = new JSONObject();
    setJSONObject(ret, "status", true);
    moduleContext.success(ret, true);
  }


  /**
   * 设置在通知栏最多显示的通知条数
   */
  public void jsmethod_setDisplayNotificationNumber(final UZModuleContext moduleContext) {
    int number = moduleContext.optInt("number", 0);
    // Only 0 to 10 inclusive reaches the SDK. For example, 11 or -1 returns status false with
    // "number is error", and a missing value defaults to 0, which is accepted.
    if (number >= 0 && number <= 10) {
    } else {
      JSONObject ret = new JSONObject();
      JSONObject err = new JSONObject();
      setJSONObject(ret, "status", false);
      setJSONObject(err, "msg", "number is error");
      moduleContext.error(ret, err, true);
      return;
    }
    PushAgent.getInstance(context()).setDisplayNotificationNumber(number);
    JSONObject ret = new JSONObject();
    setJSONObject(ret, "status", true);
    moduleContext.success(ret, true);
  }

  /**
   * Besides storing the handler context, this replays a notification body that was cached under
   * "MipushCustomActivity" before JavaScript registered for it.
   */
  public void jsmethod_setNotifyClickMessageHandler(UZModuleContext moduleContext) {
    NotifyClickMessageHandler = moduleContext;

    String body = CacheUtils.getString(context(), "MipushCustomActivity");
    if(!TextUtils.isEmpty(body)) {
      JSONObject ret;
      try {
        // A body that parses as a JSON object is sent as it is; any other text falls to the catch
        // and is wrapped, so the text hello arrives as {"body":"hello"}.
        ret = new JSONObject(body);

        moduleContext.success(ret, false);
      } catch (Exception e) {
        ret = new JSONObject();
        setJSONObject(ret, "body", body);
        moduleContext.success(ret, false);
      }
      // The cache is reset to an empty string after delivery, and the isEmpty check above then
      // skips it, so the same body is not replayed on the next registration.
      CacheUtils.saveString(context(), "MipushCustomActivity", "");
    }
  }

  public void jsmethod_addTag(UZModuleContext moduleContext) {

    final String tag = moduleContext.optString("tag");
    // TextUtils.isEmpty treats null and "" alike, so a missing tag is rejected before any SDK call
    // is made.
    if(TextUtils.isEmpty(tag)) {
      JSONObject ret = new JSONObject();
      JSONObject err = new JSONObject();
      setJSONObject(ret, "status", false);
      setJSONObject(err, "msg", "tag is null");
      moduleContext.error(ret, err, true);
      return;
    }
    // The tag operation is asynchronous. On failure, the SDK's Result message is passed back under
    // "msg".
    PushAgent.getInstance(context()).getTagManager().addTags(new TagManager.TCallBack() {
      @Override
      public void onMessage(boolean isSuccess, ITagManager.Result result) {
        if (isSuccess){
          JSONObject ret = new JSONObject();
          setJSONObject(ret, "status", true);
          moduleContext.success(ret, true);
        } else {
          JSONObject ret = new JSONObject();
          JSONObject err = new JSONObject();
          setJSONObject(ret, "status", false);
          setJSONObject(err, "msg", result.msg);
          moduleContext.error(ret, err, true);
        }
      }
    }, tag);
  }

  public void jsmethod_delTag(UZModuleContext moduleContext) {
    final String tag = moduleContext.optString("tag");
    if(TextUtils.isEmpty(tag)) {
      JSONObject ret = new JSONObject();
      JSONObject err = new JSONObject();
      setJSONObject(ret, "status", false);
      setJSONObject(err, "msg", "tag is null");
      moduleContext.error(ret, err, true);
      return;
    }

    // Same validation and reply shape as addTag, but the SDK is asked to delete the single tag.
    PushAgent.getInstance(context()).getTagManager().deleteTags(new TagManager.TCallBack() {
      @Override
      public void onMessage(boolean isSuccess, ITagManager.Result result) {
        if (isSuccess){
          JSONObject ret = new JSONObject();
          setJSONObject(ret, "status", true);
          moduleContext.success(ret, true);
        } else {
          JSONObject ret = new JSONObject();
          JSONObject err = new JSONObject();
          setJSONObject(ret, "status", false);
          setJSONObject(err, "msg", result.msg);
          moduleContext.error(ret, err, true);
        }
      }
    }, tag);
  }

  public void jsmethod_addTags(UZModuleContext moduleContext) {

    JSONArray tags = moduleContext.optJSONArray("tags");

    // Both a missing array and an empty one are rejected with "tags is null".
    if(tags == null || tags.length() == 0) {
      JSONObject ret = new JSONObject();
      JSONObject err = new JSONObject();
      setJSONObject(ret, "status", false);
      setJSONObject(err, "msg", "tags is null");
      moduleContext.error(ret, err, true);
      return;
    }

    // The JSON array is copied into the String[] that the SDK takes. optString turns non-string
    // elements into text, so ["a", 5] becomes {"a", "5"}.
    String[] tagTemp = new String[tags.length()];
    for(int i = 0; i< tags.length(); i++) {
      String tag = tags.optString(i);
      tagTemp[i] = tag;
    }
    PushAgent.getInstance(context()).getTagManager().addTags(new TagManager.TCallBack() {
      @Override
      public void onMessage(boolean isSuccess, ITagManager.Result result) {

        if (isSuccess){
          JSONObject ret = new JSONObject();
          setJSONObject(ret, "status", true);
          moduleContext.success(ret, true);
        } else {
          JSONObject ret = new JSONObject();
          JSONObject err = new JSONObject();
          setJSONObject(ret, "status", false);
          setJSONObject(err, "msg", result.msg);
          moduleContext.error(ret, err, true);
        }

      }
    }, tagTemp);
  }

  public void jsmethod_delTags(UZModuleContext moduleContext) {

    JSONArray tags = moduleContext.optJSONArray("tags");

    if(tags == null || tags.length() == 0) {
      JSONObject ret = new JSONObject();
      JSONObject err = new JSONObject();
      setJSONObject(ret, "status", false);
      setJSONObject(err, "msg", "tags is null");
      moduleContext.error(ret, err, true);
      return;
    }

    // Same copy as in addTags: the element at index i lands at tagTemp[i], and the array length
    // matches the JSON array.
    String[] tagTemp = new String[tags.length()];
    for(int i = 0; i < tags.length(); i++) {
      String tag = tags.optString(i);
      tagTemp[i] = tag;
    }
    PushAgent.getInstance(context()).getTagManager().deleteTags(new TagManager.TCallBack() {
      @Override
      public void onMessage(boolean isSuccess, ITagManager.Result result) {

        if (isSuccess){
          JSONObject ret = new JSONObject();
          setJSONObject(ret, "status", true);
          moduleContext.success(ret, true);
        } else {
          JSONObject ret = new JSONObject();
          JSONObject err = new JSONObject();
          setJSONObject(ret, "status", false);
          setJSONObject(err, "msg", result.msg);
          moduleContext.error(ret, err, true);
        }

      }
    }, tagTemp);
  }

  public void jsmethod_listTag(UZModuleContext moduleContext) {
    PushAgent.getInstance(context()).getTagManager().getTags(new TagManager.TagListCallBack() {
      @Override
      public void onMessage(boolean isSuccess, List<String> result) {
        // A null list from the SDK still counts as success and gives an empty "data" array.
        if (isSuccess) {
          JSONArray data = new JSONArray();
          if (result != null) {
            for (String tagName : result) {
              data.put(tagName);
            }
          }
          JSONObject ret = new JSONObject();
          setJSONObject(ret, "status", true);
          setJSONObject(ret, "data", data);
          moduleContext.success(ret, true);
        }else {
          JSONObject ret = new JSONObject();
          JSONObject err = new JSONObject();
          setJSONObject(ret, "status", false);
          // Unlike the tag operations, the failure message here is a fixed string, because this
          // callback gets no Result to read a message from.
          setJSONObject(err, "msg", "获取所有标签失败");
          moduleContext.error(ret, err, true);
        }
      }
    });
  }


  public void jsmethod_addWeightedTags(UZModuleContext moduleContext) {
    JSONObject tags = moduleContext.optJSONObject("tags");
    // The weighted tags arrive as a JSON object that maps each tag name to its weight, and an
    // empty object is rejected.
    if(tags == null || tags.length() == 0) {
      JSONObject ret = new JSONObject();
      JSONObject err = new JSONObject();
      setJSONObject(ret, "status", false);
      setJSONObject(err, "msg", "tags is null");
      moduleContext.error(ret, err, true);
      return;
    }
    Hashtable<String,Integer> hashtable=new Hashtable<String,Integer>();
    Iterator<String> it=tags.keys();
    while(it.hasNext()){
      String key = it.next();
      // optInt falls back to 0 for values that are not numeric. For example,
      // {"vip":5,"new":"2","x":"a"} gives vip=5, new=2 and x=0.
      int value=tags.optInt(key);
      hashtable.put(key, value);
    }
    PushAgent.getInstance(context()).getTagManager().addWeightedTags(new TagManager.TCallBack() {
      @Override
      public void onMessage(boolean isSuccess, ITagManager.Result result) {

        if (isSuccess){
          JSONObject ret = new JSONObject();
          setJSONObject(ret, "status", true);
          moduleContext.success(ret, true);
        } else {
          JSONObject ret = new JSONObject();
          JSONObject err = new JSONObject();
          setJSONObject(ret, "status", false);
          setJSONObject(err, "msg", result.msg);
          moduleContext.error(ret, err, true);
        }

      }
    }, hashtable);
  }

  public void jsmethod_deleteWeightedTags(UZModuleContext moduleContext) {

    // Deletion takes only tag names as a JSON array, not the name-to-weight object that
    // addWeightedTags expects.
    JSONArray tags = moduleContext.optJSONArray("tags");

    if(tags == null || tags.length() == 0) {
      JSONObject ret = new JSONObject();
      JSONObject err = new JSONObject();
      setJSONObject(ret, "status", false);
      setJSONObject(err, "msg", "tags is null");
      moduleContext.error(ret, err, true);
      return;
    }

    // The array is built as in addTags, one String per JSON element in the same order.
    String[] tagTemp = new String[tags.length()];
    for(int i = 0; i < tags.length(); i++) {
      String tag = tags.optString(i);
      tagTemp[i] = tag;
    }
    PushAgent.getInstance(context()).getTagManager().deleteWeightedTags(new TagManager.TCallBack() {
      @Override
      public void onMessage(boolean isSuccess, ITagManager.Result result) {

        if (isSuccess){
          JSONObject ret = new JSONObject();
          setJSONObject(ret, "status", true);
          moduleContext.success(ret, true);
        } else {
          JSONObject ret = new JSONObject();
          JSONObject err = new JSONObject();
          setJSONObject(ret, "status", false);
          setJSONObject(err, "msg", result.msg);
          moduleContext.error(ret, err, true);
        }

      }
    }, tagTemp);
  }

  public void jsmethod_getWeightedTags(UZModuleContext moduleContext) {
    PushAgent.getInstance(context()).getTagManager().getWeightedTags(new TagManager.WeightedTagListCallBack() {
      @Override
      public void onMessage(boolean isSuccess, Hashtable<String, Integer> result) {
        if (isSuccess) {
          JSONObject data = new JSONObject();
          // Each name and weight from the SDK's table becomes one field of "data", so a table
          // {vip=5} is returned as {"vip":5}; a null table gives an empty object.
          if (result != null) {
            Iterator<String> it = result.keySet().iterator();
            while(it.hasNext()) {
              String key = it.next();
              Integer value = result.get(key);
              setJSONObject(data, key, value);
            }
          }
          JSONObject ret = new JSONObject();
          setJSONObject(ret, "status", true);
          setJSONObject(ret, "data", data);
          moduleContext.success(ret, true);
        }else {
          JSONObject ret = new JSONObject();
          JSONObject err = new JSONObject();
          setJSONObject(ret, "status", false);
          // A fixed failure message again, because this callback has no SDK message to forward.
          setJSONObject(err, "msg", "获取加权标签失败");
          moduleContext.error(ret, err, true);
        }
      }
    });
  }

  public void jsmethod_addAlias(UZModuleContext moduleContext) {
    String alias = moduleContext.optString("alias");
    String aliasType = moduleContext.optString("aliasType");

    // An alias needs both a value and a type; if either one is empty, the call fails without
    // reaching the SDK.
    if(TextUtils.isEmpty(alias) || TextUtils.isEmpty(aliasType)) {
      JSONObject ret = new JSONObject();
      JSONObject err = new JSONObject();
      setJSONObject(ret, "status", false);
      setJSONObject(err, "msg", "alias or aliasType is null");
      moduleContext.error(ret, err, true);
      return;
    }
    // On success, the SDK's message string is returned alongside the status; on failure, that same
    // string becomes the error "msg".
    PushAgent.getInstance(context()).addAlias(alias, aliasType, new UTrack.ICallBack() {
      @Override
      public void onMessage(boolean isSuccess, String message) {
        if (isSuccess) {
          JSONObject ret = new JSONObject();
          setJSONObject(ret, "status", true);
          setJSONObject(ret, "message", message);
          moduleContext.success(ret, true);
        } else {
          JSONObject ret = new JSONObject();
          JSONObject err = new JSONObject();
          setJSONObject(ret, "status", false);
          setJSONObject(err, "msg", message);
          moduleContext.error(ret, err, true);
        }
      }
    });
  }

  public void jsmethod_delAlias(UZModuleContext moduleContext) {
    String alias = moduleContext.optString("alias");
    String aliasType = moduleContext.optString("aliasType");

    if(TextUtils.isEmpty(alias) || TextUtils.isEmpty(aliasType)) {
      JSONObject ret = new JSONObject();
      JSONObject err = new JSONObject();
      setJSONObject(ret, "status", false);
      setJSONObject(err, "msg", "alias or aliasType is null");
      moduleContext.error(ret, err, true);
      return;
    }
    // Same validation and callback shape as addAlias, but the alias is removed.
    PushAgent.getInstance(context()).deleteAlias(alias, aliasType, new UTrack.ICallBack() {
      @Override
      public void onMessage(boolean isSuccess, String message) {
        if (isSuccess) {
          JSONObject ret = new JSONObject();
          setJSONObject(ret, "status", true);
          setJSONObject(ret, "message", message);
          moduleContext.success(ret, true);
        } else {
          JSONObject ret = new JSONObject();
          JSONObject err = new JSONObject();
          setJSONObject(ret, "status", false);
          setJSONObject(err, "msg", message);
          moduleContext.error(ret, err, true);
        }
      }
    });
  }

  public void jsmethod_setAlias(UZModuleContext moduleContext) {
    String alias = moduleContext.optString("alias");
    String aliasType = moduleContext.optString("aliasType");

    if(TextUtils.isEmpty(alias) || TextUtils.isEmpty(aliasType)) {
      JSONObject ret = new JSONObject();
      JSONObject err = new JSONObject();
      setJSONObject(ret, "status", false);
      setJSONObject(err, "msg", "alias or aliasType is null");
      moduleContext.error(ret, err, true);
      return;
    }
    // Same validation and callback shape as addAlias, but it calls the SDK's setAlias.
    PushAgent.getInstance(context()).setAlias(alias, aliasType, new UTrack.ICallBack() {
      @Override
      public void onMessage(boolean isSuccess, String message) {
        if (isSuccess) {
          JSONObject ret = new JSONObject();
          setJSONObject(ret, "status", true);
          setJSONObject(ret, "message", message);
          moduleContext.success(ret, true);
        } else {
          JSONObject ret = new JSONObject();
          JSONObject err = new JSONObject();
          setJSONObject(ret, "status", false);
          setJSONObject(err, "msg", message);
          moduleContext.error(ret, err, true);
        }
      }
    });
  }

  public void jsmethod_showCardMessage(final UZModuleContext moduleContext) {
    String label = moduleContext.optString("label");
    if (TextUtils.isEmpty(label)) {
      JSONObject ret = new JSONObject();
      JSONObject err = new JSONObject();
      setJSONObject(ret, "status", false);
      setJSONObject(err, "msg", "label is null");
      moduleContext.error(ret, err, true);
      return;
    }
    // The card is shown against the host's current activity. The close callback is empty, so
    // closing the card sends nothing to JavaScript.
    InAppMessageManager.getInstance(context()).showCardMessage(activity(), label, new IUmengInAppMsgCloseCallback() {
      @Override
      public void onClose() {

      }
    });
    // Status true is sent right after the request is handed to the SDK, not after the card appears
    // or is closed.
    JSONObject ret = new JSONObject();
    setJSONObject(ret, "status", true);
    moduleContext.success(ret, true);
  }

  /**
   * All JSON writes go through here. A null or empty key is skipped without notice, and a
   * JSONException is printed and swallowed, so the caller still sends the object without that
   * field.
   */
  public void setJSONObject(JSONObject data,String key, Object value) {
    if(!TextUtils.isEmpty(key)) {
      try {
        data.put(key, value);
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }

}
