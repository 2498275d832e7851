/*
 * Displays a page of HTML taken from the server, under a fixed title. getData wires click handling
 * and requests page config type "11". When the response tagged 41 arrives, onSuccess wraps its
 * content in a complete HTML document and loads it into the WebView that findView set up. The back
 * button only finishes the activity.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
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

// 如何申请退款
public class RefundActivity extends BaseInteractActivity {

	// 标题
	private TextView tv_title;
	// 返回
	private ImageView common_left;
	// 接口字段对象
	private PageconfigObj obj;
	// 内容
	private WebView wv_webview;

	public RefundActivity() {
		super(R.layout.act2_shoot);
	}

	/**
	 * Only code 41, the same code handed to the request task, is acted on; any other response is
	 * ignored. obj is stored but read only here.
	 */
	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case 41:
			obj = (PageconfigObj) res.getData();
			// The fragment from getContent goes inside a body that has a UTF-8 meta tag and a
			// viewport starting at scale 0.5. Relative links and image paths in it resolve against
			// the base URL, and the history URL is null.
			wv_webview.loadDataWithBaseURL(
					"http://www.photo-app.example:8080/",
					"<!DOCTYPE html><html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'/><meta name='viewport' content='width=device-width, initial-scale=0.5, minimum-scale=0.5, maximum-scale=1.0, user-scalable=yes' /></head><body>"
							+ obj.getContent() + "</body></html>", "text/html",
					"UTF-8", null);
			break;
		default:
			break;
		}
	}

	@Override
	protected void getData() {
		// Injection binds the @OnClick handler below, so the back button does not respond until
		// this call has run.
		ViewUtils.inject(this);
		// 请求网络
		findPageConfigByType("11");
	}

	// 按类型获取页面配置
	private void findPageConfigByType(String type) {
		Type type2 = new TypeToken<BaseModel<PageconfigObj>>() {
		}.getType();
		BaseAsyncTask<PageconfigObj> task = new BaseAsyncTask<PageconfigObj>(
				RefundActivity.this, type2, 41, false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		task.execute(params);
	}

	@Override
	protected void findView() {
		tv_title = (TextView) findViewById(R.id.common_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("如何申请退款");
		common_left = (ImageView) findViewById(R.id.common_left);
		wv_webview = (WebView) findViewById(R.id.wv_webview);
		WebSettings ws = wv_webview.getSettings();
		ws.setJavaScriptEnabled(true);
		ws.setUseWideViewPort(true);
		ws.setSupportZoom(true);
		ws.setBuiltInZoomControls(true);
		ws.setLoadWithOverviewMode(true);
		ws.setDefaultTextEncodingName("UTF-8");
		// A plain WebViewClient makes followed links load inside this WebView instead of being
		// passed to an outside browser.
		wv_webview.setWebChromeClient(new WebChromeClient());
		wv_webview.setWebViewClient(new WebViewClient());
		wv_webview.requestFocus();
	}

	@Override
	protected void refreshView() {
	}

	@OnClick({ R.id.common_left })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_left:
			finishActivity(this);
			break;
		default:
			break;
		}
	}

}
