/*
 * Provides a script-callable share entry point. It copies title, url, imgUrl, desc and type from
 * the call into fields and hands them, together with a JSON app list, to a newly created
 * ShareFragmentPresenter through throughSdkShareWXFriends. The field initializers only apply until
 * the first call, because every call overwrites the five share fields. The json list is replaced
 * only when the caller passes a non-empty one; otherwise the built-in list, or one kept from an
 * earlier call, is used.
 */
package com.weltetro.LRKJShare;

import android.text.TextUtils;

import com.weltetro.share.presenter.ShareFragmentPresenter;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

public class LRKJShare extends UZModule {


     private String shareTitle="有问题吗？真的有问题吗？";
     private String shareContent="请点击查看答案";
     private String shareImageUrl="http://f.hiphotos.baidu.com/image/pic/item/09fa513d269759ee50f1971ab6fb43166c22dfba.jpg";
     private  String jumpUrl="www.baidu.com";
    private  int shareType=1;
    private  String shareAppId;
    private  String shareAppPackageName;

    /**
     * Built-in app list: a shareApplist array whose entries each give shareAppKey,
     * shareAppPackAge, downLoadUrl and isDefault. A non-empty json parameter in jsmethod_share
     * replaces it.
     */
    private String json= "{\"shareApplist\":[\n" +
            "{\n" +
            "\"shareAppKey\":\"YOUR_WECHAT_APP_ID_1\",\n" +
            "\"shareAppPackAge\":\"com.tencent.android.qqdownloader\",\n" +
            "\"downLoadUrl\":\"http://192.168.80.22:8888/Android/20190516170143-DvDebug-origin_feature_2.5.0_%E8%A7%86%E9%A2%91-3.0.0/app-dv-debug-20190516170143-3.0.0.apk\",\n" +
            "\"isDefault\":0\n" +
            "},\n" +
            "{\n" +
            "\"shareAppKey\":\"YOUR_WECHAT_APP_ID_2\",\n" +
            "\"shareAppPackAge\":\"com.tencent.mobileqq\",\n" +
            "\"downLoadUrl\":\"\",\n" +
            "\"isDefault\":0\n" +
            "},\n" +
            "\n" +
            "{\n" +
            "\"shareAppKey\":\"YOUR_WECHAT_APP_ID_1\",\n" +
            "\"shareAppPackAge\":\"com.tencent.android.qqdownloader\",\n" +
            "\"downLoadUrl\":\"\",\n" +
            "\"isDefault\":0\n" +
            "}\n" +
            "]}";

    private ShareFragmentPresenter mShareFragmentPresenter ;

    public LRKJShare(UZWebView uzWebView) {
        super(uzWebView);
    }


    static final int ACTIVITY_REQUEST_CODE_A = 100;
    public void jsmethod_share(UZModuleContext moduleContext) {
        System.out.print("xxxxxxxx");

        // A new presenter is created on each call and kept in the field until the next call.
        mShareFragmentPresenter=new ShareFragmentPresenter();

        // These assignments run even when a parameter is missing, so whatever optString returns
        // replaces the initial defaults.
        shareTitle=moduleContext.optString("title");
        jumpUrl=moduleContext.optString("url");
        shareImageUrl=moduleContext.optString("imgUrl");
        shareContent=moduleContext.optString("desc");
        shareType=moduleContext.optInt("type");
        // Example: an absent or "" json keeps the current list, while any non-empty string
        // replaces it without a validity check.
        if(!TextUtils.isEmpty(moduleContext.optString("json"))){
            json=moduleContext.optString("json");
        }
        mShareFragmentPresenter.throughSdkShareWXFriends(getContext(),shareTitle,shareContent,shareImageUrl,jumpUrl,shareType,json);



    }





}
