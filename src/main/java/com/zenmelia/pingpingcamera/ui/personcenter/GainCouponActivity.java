/*
 * Shows server-provided help content in a WebView. getData injects click handling and requests
 * page configuration of type "12" through BaseAsyncTask with code 41. When onSuccess receives that
 * code, it wraps the returned HTML fragment in a full document and loads it into the WebView that
 * findView prepared. The WebView must already be found when the response arrives, since onSuccess
 * writes straight to it.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.PageconfigObj;

import java.lang.reflect.Type;
import java.util.HashMap;

public class GainCouponActivity extends BaseInteractActivity {


    private TextView tv_title;
    private WebView wv_webview;
    private ImageView common_left;
    private PageconfigObj obj;

    public GainCouponActivity() {
        super(R.layout.act2_shoot);
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            // 41 is the code findPageConfigByType hands to BaseAsyncTask, so only that request's
            // response reaches this branch; any other code is ignored.
            case 41:
                obj = (PageconfigObj) res.getData();
                // The fragment gets a UTF-8 charset meta and a viewport starting at half scale,
                // and the base URL lets relative links and images in the content resolve against
                // the server.
                wv_webview.loadDataWithBaseURL("http://www.camera-host.example:8080/", "<!DOCTYPE html><html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'/><meta name='viewport' content='width=device-width, initial-scale=0.5, minimum-scale=0.5, maximum-scale=1.0, user-scalable=yes' /></head><body>" + obj.getContent() + "</body></html>", "text/html", "UTF-8", null);

                break;
        }
    }


    @Override
    protected void getData() {
        ViewUtils.inject(this);

        findPageConfigByType("12");
    }

    private void findPageConfigByType(String type) {
        // The TypeToken keeps the generic type BaseModel<PageconfigObj> at run time so the
        // response can be parsed into that shape.
        Type t = new TypeToken<BaseModel<PageconfigObj>>() {
        }.getType();
        BaseAsyncTask<PageconfigObj> task = new BaseAsyncTask<PageconfigObj>(this, t, 41, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        task.execute(params);
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.common_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("如何获得优惠劵");
        common_left = (ImageView) findViewById(R.id.common_left);
        wv_webview= (WebView) findViewById(R.id.wv_webview);
        wv_webview.getSettings().setJavaScriptEnabled(true);
        wv_webview.getSettings().setUseWideViewPort(true);//设置此属性，可任意比例缩放
        wv_webview.getSettings().setSupportZoom(true);
        wv_webview.getSettings().setBuiltInZoomControls(true);
        wv_webview.getSettings().setLoadWithOverviewMode(true);
        wv_webview.getSettings().setDefaultTextEncodingName("UTF-8");
        wv_webview.setWebChromeClient(new WebChromeClient());
        // Setting a WebViewClient keeps link clicks inside this view instead of handing them to a
        // browser.
        wv_webview.setWebViewClient(new WebViewClient());
        wv_webview.requestFocus();



    }

    @Override
    protected void refreshView() {

    }

    @OnClick({R.id.common_left})
    private void onClick(View v) {
        switch (v.getId()) {

            case R.id.common_left:
                finishActivity(this);
                break;
        }
    }


}
