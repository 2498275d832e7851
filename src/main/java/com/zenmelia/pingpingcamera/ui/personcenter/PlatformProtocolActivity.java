/*
 * Shows the platform service agreement in a web view. getData binds the annotated click handler
 * through xUtils injection and requests page configuration of type "15" under interface code 41.
 * findView sets the title and configures the WebView for JavaScript, a wide viewport and zoom.
 * When a code-41 reply arrives, onSuccess wraps the returned content in an HTML page and loads it.
 * The back button finishes the activity.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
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

/**
 * 平台协议
 */
public class PlatformProtocolActivity extends BaseInteractActivity {
    private PageconfigObj obj;
    private TextView tv_title;
    private WebView wv_webview;

    public PlatformProtocolActivity() {
        super(R.layout.act2_shoot);
    }

    @Override
    protected void getData() {
        // The @OnClick binding of the private onClick method to common_left relies on this
        // injection call.
        ViewUtils.inject(this);
        findPageConfigByType("15");
    }

    protected void findPageConfigByType(final String type) {
        Type t = new TypeToken<BaseModel<PageconfigObj>>() {
        }.getType();
        // The 41 here has to match the case in onSuccess that loads the content.
        BaseAsyncTask<PageconfigObj> task = new BaseAsyncTask<PageconfigObj>(this, t, 41, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        task.execute(params);
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.common_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("精拍网络服务使用协议");
        wv_webview = (WebView) findViewById(R.id.wv_webview);
        // Wide viewport with overview mode lets the page's viewport meta tag and the zoom settings
        // decide how the content first fits the screen.
        wv_webview.getSettings().setJavaScriptEnabled(true);
        wv_webview.getSettings().setUseWideViewPort(true);
        wv_webview.getSettings().setSupportZoom(true);
        wv_webview.getSettings().setBuiltInZoomControls(true);
        wv_webview.getSettings().setLoadWithOverviewMode(true);
        wv_webview.getSettings().setDefaultTextEncodingName("UTF-8");
        wv_webview.setWebChromeClient(new WebChromeClient());
        wv_webview.setWebViewClient(new WebViewClient());
        wv_webview.requestFocus();

    }

    @Override
    protected void refreshView() {

    }

    @OnClick(R.id.common_left)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left:
                finishActivity(this);
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case 41:
                // The response data is cast to PageconfigObj, matching the TypeToken used when the
                // request was built.
                obj = (PageconfigObj) res.getData();
                // The content is placed inside a minimal HTML page that declares UTF-8 and a
                // viewport starting at scale 0.5, zoomable up to 1.0. The base URL lets relative
                // links and images in the content resolve against the server host.
                wv_webview.loadDataWithBaseURL("http://www.camera-platform.example:8080/", "<!DOCTYPE html><html>" +
                                "<head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'/>" +
                                "<meta name='viewport' " +
                                "content='width=device-width, initial-scale=0.5, minimum-scale=0.5, maximum-scale=1.0, user-scalable=yes' /></head><body>" + obj.getContent() + "</body></html>",

                        "text/html", "UTF-8", null);
                break;
            default:
                break;
        }
    }
}
