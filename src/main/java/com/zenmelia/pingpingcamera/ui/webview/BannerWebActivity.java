/*
 * Displays a banner article passed in through the intent. When the banner has an action button, a
 * tap on it routes to an organ page, a baby detail page in one of three modes, or a coupon claim.
 * getData reads the banner, and findView binds views, configures the WebView and decides whether
 * the button shows. refreshView writes the author, the date and the HTML body, so both later steps
 * depend on bObj already being set. A coupon claim sends request 49, or opens the login screen for
 * a guest, and onSuccess answers any reply only by toasting its message.
 */
package com.zenmelia.pingpingcamera.ui.webview;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.BannerObj;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.OrderDetail;
import com.zenmelia.pingpingcamera.ui.homepage.ABabyDetailActivity;
import com.zenmelia.pingpingcamera.ui.loginandregister.ALoginActivity;
import com.zenmelia.pingpingcamera.ui.photograph.APhotographyOrganizationActivity;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.HashMap;

public class BannerWebActivity extends BaseInteractActivity implements View.OnClickListener{
    private TextView tv_footer;
    private View v_id;
    private ImageView iv_bannerimg;
    private TextView tv_name;
    private TextView tv_date;
    private TextView tv_showDetatils;
    private ImageView back;
    /**
     * Banner read from the "data" extra. Nearly every method dereferences it, so the screen needs
     * that extra to be present.
     */
    private BannerObj bObj;
    private WebView wv_content;

    public BannerWebActivity() {
        super(R.layout.act2_bannerwebview);
    }

    @Override
    public void onSuccess(BaseModel res) {
        // There is no check on the reply code, so the coupon reply and any other reply are handled
        // the same way.
        showToast(res.getMessage());
    }

    @Override
    protected void getData() {
        bObj = (BannerObj) getIntent().getSerializableExtra("data");
        Log.e("test","-----"+bObj.toString());
    }

    @Override
    protected void findView() {
        // tv_title is inherited rather than declared in this class, and its text is the banner
        // title.
        tv_title = (TextView) findViewById(R.id.selectcity_title);
        tv_title.setTextColor(getResources().getColor(R.color.black));
        tv_title.setText(bObj.getTitle());
        iv_bannerimg = (ImageView) findViewById(R.id.iv_bannerimg2);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_date = (TextView) findViewById(R.id.tv_date2);
        tv_showDetatils = (TextView) findViewById(R.id.tv_showDetatils1);
        tv_showDetatils.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.selectcity_back);
        back.setOnClickListener(this);
        wv_content = (WebView) findViewById(R.id.wv_content);
        WebSettings webSettings = wv_content.getSettings();
        // JavaScript is enabled for the banner HTML that refreshView loads. Wide viewport plus
        // overview mode fit the page to the view width, and pinch zoom with the built-in controls
        // is allowed.
        webSettings.setJavaScriptEnabled(true);//支持JAVSCRIPT
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");//设置字符编码
        wv_content.setWebChromeClient(new WebChromeClient());
        // Because a plain WebViewClient is set, links are loaded inside this WebView instead of
        // being handed to another app.
        wv_content.setWebViewClient(new WebViewClient());
        wv_content.requestFocus();

        // The button flag is boxed and may be null. Only a value of exactly 1 shows the details
        // button, and onClick repeats the same check before it acts.
        if(bObj.getButton()!=null){
            if(bObj.getButton()==1){
                tv_showDetatils.setVisibility(View.VISIBLE);
            }else{
                tv_showDetatils.setVisibility(View.GONE);
            }
        }else{
            tv_showDetatils.setVisibility(View.GONE);
        }
    }

    @Override
    protected void refreshView() {
        tv_name.setText(bObj.getAuthor());
        // An empty or null publish time leaves the date view with its layout text.
        if(!TextUtils.isEmpty(bObj.getPublishTime())){
            tv_date.setText(bObj.getPublishTime());
        }
        // The page body is the banner content followed by its footer. The fixed 0.5 viewport scale
        // draws it at half size, and the base URL resolves relative image and link paths inside
        // that HTML.
        wv_content.loadDataWithBaseURL("http://app.example:8080/",
                "<!DOCTYPE html><html><head><meta http-equiv='Content-Type' content='text/html; charset=utf-8'/><meta name='viewport' content='width=device-width, " +
                        "initial-scale=0.5, minimum-scale=0.5, maximum-scale=0.5, user-scalable=yes' />" +
                        "</head><body>" + bObj.getContent() + bObj.getFooter() + "</body></html>", "text/html", "UTF-8", null);
    }

    /**
     * Claims the banner's coupon for the current user. The banner's textId is sent as couponId,
     * and the reply comes back to onSuccess under code 49.
     */
    private void createCouponRelation() {
        Type t = new TypeToken<BaseModel<OrderDetail>>() {
        }.getType();
        BaseAsyncTask<OrderDetail> task = new BaseAsyncTask<OrderDetail>(this,
                t, 49);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("memberId", getUserData().getUserId());
        params.put("couponId", bObj.getTextId());
        task.execute(params);
    }

    private void getHtmlData(final String html,final TextView textView) {
        // Html.fromHtml calls the image getter for each img tag, and the getter blocks on a
        // network read. So parsing runs in doInBackground, and only the finished Spanned is set on
        // the TextView in onPostExecute, which runs on the main thread.
        new AsyncTask<String, String, String>() {
            Spanned sp;

            @Override
            protected String doInBackground(String... params) {
                Html.ImageGetter imgGetter = new Html.ImageGetter() {
                    @Override
                    public Drawable getDrawable(String source) {
                        Drawable drawable = null;
                        URL url;
                        try {
                            url = new URL(source);
                            // source is passed to new URL unchanged, so it must be an absolute
                            // URL. A malformed URL or a failed read lands in the catch and yields
                            // no image for that tag.
                            drawable = Drawable.createFromStream(url.openStream(), ""); // 获取网路图片
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                        // Only images wider than w or taller than h are rescaled. The factor w /
                        // width is integer division, so an image wider than w gets factor 0, a
                        // zero product and the fixed 600 by 500 fallback. With w at 1000, an image
                        // 300 wide but too tall gets factor 3 and a bound width of 900; its height
                        // is multiplied by h / width.
                        if (drawable.getIntrinsicWidth()>w||drawable.getIntrinsicHeight()>h){
                            if(drawable.getIntrinsicWidth()*(w/drawable.getIntrinsicWidth())==0){
                                drawable.setBounds(0, 0, 600,
                                        500);
                            }else{
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth()*(w/drawable.getIntrinsicWidth()), drawable.getIntrinsicHeight()*(h/drawable.getIntrinsicWidth()));
                            }

                        }else{
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                    drawable.getIntrinsicHeight());
                        }
                        return drawable;
                    }
                };
                sp = Html.fromHtml(html, imgGetter, null);
                return "success";
            }

            @Override
            protected void onPostExecute(String result) {
                if (result != null) {
                    if (result == "success") {
                        textView.setText(sp);
                    }
                    super.onPostExecute(result);
                }
            }

        }.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.selectcity_back:
                finish();
                break;
            case R.id.tv_showDetatils1:
                if(bObj.getButton()!=null){
                    if(bObj.getButton()==1){
                        // 0 opens the organ page with textId under "data1". 1, 2 and 3 open
                        // ABabyDetailActivity with activityType 0, 2 and 1 and textId under
                        // "data". 4 claims a coupon, and any other content type does nothing.
                        switch (bObj.getContentType()){
                            //机构
                            case 0:
                                Intent intent = new Intent(BannerWebActivity.this,APhotographyOrganizationActivity.class);
                                intent.putExtra("data1", bObj.getTextId());
                                startActivity(intent);
                                break;
                            case 1:
                                Intent modelIntent = new Intent(BannerWebActivity.this, ABabyDetailActivity.class);
                                modelIntent.putExtra("activityType", 0);//来源
                                modelIntent.putExtra("data", bObj.getTextId());
                                // Of the three baby detail routes, only the content type 1 route
                                // adds the "flag" extra.
                                modelIntent.putExtra("flag", "0");
                                startActivity(modelIntent);
                                break;
                            case 2:
                                Intent shootIntent = new Intent(BannerWebActivity.this, ABabyDetailActivity.class);
                                shootIntent.putExtra("activityType", 2);//来源
                                shootIntent.putExtra("data", bObj.getTextId());
                                startActivity(shootIntent);
                                break;
                            case 3:
                                Intent jingpaiIntent = new Intent(BannerWebActivity.this, ABabyDetailActivity.class);
                                jingpaiIntent.putExtra("activityType", 1);//来源
                                jingpaiIntent.putExtra("data", bObj.getTextId());
                                startActivity(jingpaiIntent);
                                break;
                            //优惠券
                            case 4:
                                // A guest is sent to the login screen with tag "1" instead of
                                // claiming the coupon.
                                if (isLogin()) {
                                    createCouponRelation();
                                } else {
                                    startActivity(new Intent(BannerWebActivity.this, ALoginActivity.class).putExtra("tag", "1"));
                                }
                                break;
                        }
                    }
                }
                break;
        }
    }
}
