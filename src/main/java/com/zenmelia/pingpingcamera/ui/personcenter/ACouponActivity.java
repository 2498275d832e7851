/*
 * Shows the coupons handed in through the launching Intent's "data" extra, styling each row as
 * available or unavailable. getData builds two adapters on the same row layout. The first,
 * adapter, sits over a local ACoupon list. The second, couponAdapter, sits over the Intent's
 * CouponRelationVo list, and findView puts it on the list view. The code needs getData to run
 * before findView. refreshView sets the title and sends a coupon request tagged 9, and onSuccess
 * picks up the reply under that tag. The back and invite buttons are routed through the
 * xUtils-bound onClick.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.ViewHolder;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.ACoupon;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.CouponParentObj;
import com.zenmelia.pingpingcamera.obj.CouponRelationVo;
import com.zenmelia.pingpingcamera.widget.swipe.MyListView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 优惠券界面
 */
public class ACouponActivity extends BaseInteractActivity implements
        SwipyRefreshLayout.OnRefreshListener {
    private TextView tv_title, tv_inviteFriend;
    private MyListView lv;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * Backing list for adapter; findView appends fixed entries to it, and nothing else in this
     * class fills it.
     */
    private ArrayList<ACoupon> list = new ArrayList<ACoupon>();
    /**
     * Rows behind couponAdapter, which is the adapter the list view shows; getData swaps in the
     * Intent's list in place of this empty one.
     */
    private ArrayList<CouponRelationVo> couponObjs = new ArrayList<CouponRelationVo>();
    private CommonAdapter<ACoupon> adapter;
    private CommonAdapter<CouponRelationVo> couponAdapter;

    public ACouponActivity() {
        // Hands the coupon screen's layout id to the base activity.
        super(R.layout.act2_coupon);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getData() {
        // Binds the @OnClick method below to its views; without it the back and invite buttons
        // trigger nothing.
        ViewUtils.inject(this);
        // This replaces the empty initial list. couponAdapter below wraps this exact reference, so the
        // assignment has to stay ahead of it.
        couponObjs = (ArrayList<CouponRelationVo>) getIntent().getSerializableExtra("data");
        // Adapter over the local ACoupon list, keyed on its available flag.
        adapter = new CommonAdapter<ACoupon>(ACouponActivity.this, list,
                R.layout.list_coupon_item) {
            public void convert(ViewHolder helper, ACoupon item, int position) {
                TextView tvAvailable, tvUnavailable, tvAmount, tvDate, tvDescription, tvLevelLimit;
                tvAvailable = helper.getView(R.id.list_coupon_tv_available);
                tvUnavailable = helper.getView(R.id.list_coupon_tv_unavailable);
                tvAmount = helper.getView(R.id.list_coupon_tv_amount);
                tvDate = helper.getView(R.id.list_coupon_tv_date);
                tvDescription = helper.getView(R.id.list_coupon_tv_description);
                tvLevelLimit = helper.getView(R.id.list_coupon_tv_level_limit);
                LinearLayout layout_coupon = helper.getView(R.id.layout_coupon);
                Log.e("test", "-----------》"+item.getAvailable());
                // An empty or null flag skips this block, leaving visibility, background and
                // colours as they were. "1" gives the available badge, the coupon_bg1 background
                // and black text. Any other value gives the unavailable badge, coupon_bg2 and grey
                // text.
                if (!TextUtils.isEmpty(item.getAvailable())) {
                    if (item.getAvailable().equals("1")) {
                        tvAvailable.setVisibility(View.VISIBLE);
                        tvUnavailable.setVisibility(View.GONE);
                        layout_coupon.setBackgroundResource(R.drawable.coupon_bg1);
                        tvAmount.setTextColor(getResources().getColor(R.color.black));
                        tvDate.setTextColor(getResources().getColor(R.color.black));
                        tvDescription.setTextColor(getResources().getColor(R.color.black));
                        tvLevelLimit.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        tvAvailable.setVisibility(View.GONE);
                        tvUnavailable.setVisibility(View.VISIBLE);
                        layout_coupon.setBackgroundResource(R.drawable.coupon_bg2);
                        tvAmount.setTextColor(getResources().getColor(R.color.gray_text));
                        tvDate.setTextColor(getResources().getColor(R.color.gray_text));
                        tvDescription.setTextColor(getResources().getColor(R.color.gray_text));
                        tvLevelLimit.setTextColor(getResources().getColor(R.color.gray_text));
                    }
                }
                // The four texts are set whatever the flag is, straight from the item's fields
                // with no formatting.
                tvAmount.setText(item.getAmount() );
                tvDate.setText(item.getAvailable_date());
                tvDescription.setText(item.getDescription());
                tvLevelLimit.setText(item.getLevel_limit());
            }
        };

        couponAdapter = new CommonAdapter<CouponRelationVo>(ACouponActivity.this, couponObjs,
                R.layout.list_coupon_item) {
            // Builds the rows the list shows. findView sets couponAdapter on lv, so it must exist
            // before findView runs.
            public void convert(ViewHolder helper, CouponRelationVo item, int position) {
                TextView tvAvailable, tvUnavailable, tvAmount, tvDate, tvDescription, tvLevelLimit;
                tvAvailable = helper.getView(R.id.list_coupon_tv_available);
                tvUnavailable = helper.getView(R.id.list_coupon_tv_unavailable);
                tvAmount = helper.getView(R.id.list_coupon_tv_amount);
                tvDate = helper.getView(R.id.list_coupon_tv_date);
                tvDescription = helper.getView(R.id.list_coupon_tv_description);
                tvLevelLimit = helper.getView(R.id.list_coupon_tv_level_limit);
                LinearLayout layout_coupon = helper.getView(R.id.layout_coupon);
                // Same styling rule as the ACoupon rows, but keyed on expireStatus: only "1"
                // counts as available. An empty or null status leaves the styling untouched.
                if (!TextUtils.isEmpty(item.getExpireStatus())) {
                    if (item.getExpireStatus().equals("1")) {
                        tvAvailable.setVisibility(View.VISIBLE);
                        tvUnavailable.setVisibility(View.GONE);
                        layout_coupon.setBackgroundResource(R.drawable.coupon_bg1);
                        tvAmount.setTextColor(getResources().getColor(R.color.black));
                        tvDate.setTextColor(getResources().getColor(R.color.black));
                        tvDescription.setTextColor(getResources().getColor(R.color.black));
                        tvLevelLimit.setTextColor(getResources().getColor(R.color.black));
                    } else {
                        tvAvailable.setVisibility(View.GONE);
                        tvUnavailable.setVisibility(View.VISIBLE);
                        layout_coupon.setBackgroundResource(R.drawable.coupon_bg2);
                        tvAmount.setTextColor(getResources().getColor(R.color.gray_text));
                        tvDate.setTextColor(getResources().getColor(R.color.gray_text));
                        tvDescription.setTextColor(getResources().getColor(R.color.gray_text));
                        tvLevelLimit.setTextColor(getResources().getColor(R.color.gray_text));
                    }
                }
                // Formats the server values into display text. For example, couponValue 100 and
                // useLimit 2000 give "￥100" and "本券满2000元可用,请尽快下单哦". The date line joins
                // publishTime and endTime with 至 and ends with 有效.
                tvAmount.setText("￥"+item.getCouponValue());
                tvDate.setText(item.getPublishTime()+"至"+item.getEndTime()+"有效" );
                tvDescription.setText(item.getContent());
                tvLevelLimit.setText("本券满"+item.getUseLimit()+"元可用,请尽快下单哦");
            }
        };
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.common_title);
        tv_inviteFriend = (TextView) findViewById(R.id.tv_inviteFriend);
        lv = (MyListView) findViewById(R.id.coupon_lv);

        // Seven fixed entries that differ only in the fourth argument: "1" for the first four and
        // "0" for the last three.
        list.add(new ACoupon("123", "￥100元", "2000", "1", "2016/1/10至2016/2/10有效", "本券满2000元可用，15天后过期，请尽快下单哦", ""));
        list.add(new ACoupon("123", "￥100元", "2000", "1", "2016/1/10至2016/2/10有效", "本券满2000元可用，15天后过期，请尽快下单哦", ""));
        list.add(new ACoupon("123", "￥100元", "2000", "1", "2016/1/10至2016/2/10有效", "本券满2000元可用，15天后过期，请尽快下单哦", ""));
        list.add(new ACoupon("123", "￥100元", "2000", "1", "2016/1/10至2016/2/10有效", "本券满2000元可用，15天后过期，请尽快下单哦", ""));
        list.add(new ACoupon("123", "￥100元", "2000", "0", "2016/1/10至2016/2/10有效", "本券满2000元可用，15天后过期，请尽快下单哦", ""));
        list.add(new ACoupon("123", "￥100元", "2000", "0", "2016/1/10至2016/2/10有效", "本券满2000元可用，15天后过期，请尽快下单哦", ""));
        list.add(new ACoupon("123", "￥100元", "2000", "0", "2016/1/10至2016/2/10有效", "本券满2000元可用，15天后过期，请尽快下单哦", ""));

        // The list view shows couponAdapter, so the rows on screen come from the Intent's
        // CouponRelationVo list.
        lv.setAdapter(couponAdapter);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        // Pull-to-refresh is wired here, after the layout lookup, so onRefresh can rely on
        // mSwipyRefreshLayout being set.
        mSwipyRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void refreshView() {
        tv_title.setText("优惠券");
        tv_title.setVisibility(View.VISIBLE);
        com.umeng.socialize.utils.Log.e("test", "----进了");

        // Every refreshView call sends a fresh coupon request.
        findCouponList();
    }


    private void findCouponList() {
        // The reply's data is {content:[…]}, as the personal centre reads it.
        Type t = new TypeToken<BaseModel<CouponParentObj>>() {
        }.getType();
        // Tag 9 is what onSuccess switches on to recognise this reply.
        BaseAsyncTask<CouponParentObj> task = new BaseAsyncTask<CouponParentObj>(this, t,
                9);
        HashMap<String, String> params = new HashMap<String, String>();
        // Without user data the request still goes out, just with no userId parameter.
        if (getUserData() != null) {
            params.put("userId", getUserData().getUserId());
        }
        task.execute(params);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Does not reload anything and ignores the direction. It only stops the spinner 1000 ms
        // after the pull.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mSwipyRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    @OnClick({R.id.common_left, R.id.tv_inviteFriend})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left:
                // Closes this screen through the base activity's helper.
                finishActivity(this);
                break;
            case R.id.tv_inviteFriend:
                // The invite link opens AInviteActivity on top of this screen.
                startActivity(new Intent(this, AInviteActivity.class));
                break;
        }
    }

    @Override
    public void onSuccess(BaseModel res) {
        // Replies are told apart by the tag given to BaseAsyncTask. Any tag other than 9 is
        // ignored here.
        switch (res.getInfCode()) {
            case 9:
                CouponParentObj objs = (CouponParentObj) res.getData();
                // The reply's content list is read only to log its count. couponObjs and the rows
                // stay as the Intent supplied them.
                com.umeng.socialize.utils.Log.e("test","数据大小"+objs.getContent().size());
                break;
        }
    }


}
