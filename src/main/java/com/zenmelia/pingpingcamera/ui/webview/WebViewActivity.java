/*
 * Shows one message. getData reads id, title and flag from a HashMap extra, and only when flag is
 * "messageobj" does it request the message by id under code 63. The reply arrives in onSuccess,
 * which fills the image, the plain-text body and, when the show status is "1", an HTML footer that
 * getHtmlData renders off the main thread. findView only binds views and sets the title that
 * getData stored, so getData must run first. refreshView is empty, so all content appears only
 * when the reply does.
 */
package com.zenmelia.pingpingcamera.ui.webview;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.MsgObj;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.HashMap;

public class WebViewActivity extends BaseInteractActivity {
    private TextView tv_content;
    private TextView tv_footer;
    private View v_id;
    private ImageView iv_bannerimg;
    /**
     * id, title and flag come from the "data" map. With any flag other than "messageobj", no
     * request is sent and the screen gets no content.
     */
    private String id;
    private String flag;
    private MsgObj msgObj;
    private String title;
    public WebViewActivity() {
        super(R.layout.act2_webview);
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case 63:
                // The image is loaded from a fixed server prefix plus the message's relative path;
                // an empty or null path hides the image view.
                msgObj = (MsgObj) res.getData();
                if(!TextUtils.isEmpty(msgObj.getImageUrl())){
                    iv_bannerimg.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage("http://app.example:8080/jingpai/"+msgObj.getImageUrl(),iv_bannerimg);
                }else{
                    iv_bannerimg.setVisibility(View.GONE);
                }
                // The body is set as plain text; only the footer goes through HTML parsing.
                tv_content.setText(msgObj.getContent());
                // "1".equals is null-safe, so a missing show status simply hides the footer block
                // v_id.
                if("1".equals(msgObj.getShowStatus())){
                    getHtmlData(msgObj.getFooter());
                    v_id.setVisibility(View.VISIBLE);
                }else{
                    v_id.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void getData() {
        HashMap<String, String> map = (HashMap<String, String>) getIntent().getSerializableExtra("data");
        id = map.get("id");
        title = map.get("title");
        flag = map.get("flag");
        // This assumes the map holds a "flag" entry.
        if(flag.equals("messageobj")){
            findMessageById(id);
        }
    }

    @Override
    protected void findView() {
        tv_title.setText(title);
        iv_bannerimg = (ImageView) findViewById(R.id.iv_bannerimg);
        tv_content = (TextView) findViewById(R.id.tv_content);
        v_id = findViewById(R.id.v_id);
        tv_footer = (TextView) findViewById(R.id.tv_footer);
    }

    private void findMessageById(String id) {
        Type t = new TypeToken<BaseModel<MsgObj>>() {
        }.getType();
        BaseAsyncTask<MsgObj> task = new BaseAsyncTask<MsgObj>(this, t, 63);
        HashMap<String, String> params = new HashMap<String, String>();
        // userId comes from the logged-in user's data, and msgId is the id taken from the intent
        // map.
        params.put("userId",getUserData().getUserId());
        params.put("msgId", id);
        task.execute(params);

    }

    @Override
    protected void refreshView() {

    }

    /**
     * Parsing runs in doInBackground because the image getter blocks on a network read for every
     * img tag. onPostExecute then sets the Spanned on tv_footer on the main thread.
     */
    private void getHtmlData(final String html) {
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
                            // source is treated as a server-relative path and joined to the fixed
                            // host prefix. A null decode result or any exception gives no image
                            // for that tag.
                            url = new URL("http://app.example:8080/" + source);
                            drawable = Drawable.createFromStream(url.openStream(), ""); // 获取网路图片
                            if (drawable == null) {
                                return null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                        // Images wider than w or taller than h are scaled on both sides by the
                        // integer factor w / width, which keeps their shape. An image wider than w
                        // gets factor 0 and the fixed 400 by 300 fallback. With w at 1000, an
                        // image 300 by 2000 gets factor 3 and bounds of 900 by 6000.
                        if (drawable.getIntrinsicWidth()>w||drawable.getIntrinsicHeight()>h){
                            if(drawable.getIntrinsicWidth()*(w/drawable.getIntrinsicWidth())==0){
                                drawable.setBounds(0, 0, 400,
                                        300);
                            }else{
                                drawable.setBounds(0, 0, drawable.getIntrinsicWidth()*(w/drawable.getIntrinsicWidth()), drawable.getIntrinsicHeight()*(w/drawable.getIntrinsicWidth()));
                            }

                        }else{
                            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                                    drawable.getIntrinsicHeight());
                        }
                        return drawable;
                    }
                };
                sp = Html.fromHtml(html, imgGetter, null);
                return "succee";
            }

            @Override
            protected void onPostExecute(String result) {
                if (result != null) {
                    if (result == "succee") {
                        tv_footer.setText(sp);
                    }
                    super.onPostExecute(result);
                }
            }

        }.execute();
    }
}
