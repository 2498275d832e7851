/*
 * Lets the user rate and comment on an order whose id arrives as the intent's "data" extra, then
 * submits the review. findView wires the rating bar and the comment box, and the box's watcher
 * shows a remaining-character hint once the text nears 50 characters. Tapping the right-hand title
 * text calls completeOrder, which sends order id, member id, whole-number rating and comment text
 * as request 38 through BaseAsyncTask. onSuccess matches that same code, shows a toast, opens the
 * home screen and finishes this one.
 */
package com.zenmelia.pingpingcamera.ui.order;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.OrderDetailVo;
import com.zenmelia.pingpingcamera.ui.AHomeActivity;
import com.zenmelia.pingpingcamera.widget.ClearEditText;
import com.umeng.socialize.utils.Log;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 我要评价
 */
public class AAssessActivity extends BaseInteractActivity {


    private TextView tv_title, tv_right, tv_tips;
    private ClearEditText clearEditText;
    private RatingBar ratingBar;
    /**
     * Holds the last rating as text, e.g. "3.5"; completeOrder reads the rating bar directly
     * instead of this field.
     */
    private String goodsCX = "";
    private String orderId = "";

    public AAssessActivity() {
        super(R.layout.act2_assess);
    }

    @Override
    protected void getData() {
        ViewUtils.inject(this);
        // The extra must be a String or the cast throws ClassCastException; if it is absent,
        // orderId is null and null is what gets sent as "orderId".
        orderId = (String) getIntent().getSerializableExtra("data");
        Log.e("AAssessActivity", "id:" + orderId);
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.common_title);
        tv_tips = (TextView) findViewById(R.id.assess_tips);
        tv_right = (TextView) findViewById(R.id.common_right_text);
        tv_right.setVisibility(View.VISIBLE);
        tv_right.setText("确认");
        tv_title.setText(getResources().getString(R.string.order_detail));
        tv_title.setVisibility(View.VISIBLE);
        ratingBar = (RatingBar) findViewById(R.id.assess_rating);
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                goodsCX = rating + "";
            }
        });
        clearEditText = (ClearEditText) findViewById(R.id.feedback_cet_content);
        clearEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The hint appears only from 40 characters on and shows 50 minus the length, so 45
                // characters gives "5". Shorter or empty text hides it with INVISIBLE, so the hint
                // keeps its layout space.
                if (!TextUtils.isEmpty(s.toString())) {
                    if (s.length() >= 40) {
                        int count = 50 - s.length();
                        tv_tips.setVisibility(View.VISIBLE);
                        tv_tips.setText("还可输入" + count + "个字");
                    } else {
                        tv_tips.setVisibility(View.INVISIBLE);
                    }
                } else {
                    tv_tips.setVisibility(View.INVISIBLE);
                }
            }
        });

    }
    private void completeOrder(String orderId) {
        Type t = new TypeToken<BaseModel<OrderDetailVo>>() {}.getType();
        // 38 is the interface code that onSuccess switches on; changing one without the other
        // leaves the success branch unreached.
        BaseAsyncTask<OrderDetailVo> task = new BaseAsyncTask<>(this, t, 38, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderId", orderId);
        params.put("memberId", getUserData().getUserId());
        // The float rating is truncated by the int cast, so 3.5 stars is sent as "3".
        params.put("goodsCX", "" + (int) ratingBar.getRating());
        params.put("goodsCt", clearEditText.getText().toString());
        task.execute(params);
    }
    @Override
    protected void refreshView() {

    }

    @OnClick({R.id.common_left, R.id.common_right_text})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left:
                finishActivity(this);
                break;
            case R.id.common_right_text:
                // No break follows, so control falls into default, which only breaks.
                completeOrder(orderId);
            default:
                break;
        }
    }

    @Override
    public void onSuccess(BaseModel res) {
        // Any code other than 38 is ignored. On 38 the home activity is started and then this
        // screen is finished.
        switch (res.getInfCode()) {
            case 38:
                showToast("评价成功!");
                startActivity(AHomeActivity.class);
                finish();
                break;
            default:
                break;
        }
    }
}
