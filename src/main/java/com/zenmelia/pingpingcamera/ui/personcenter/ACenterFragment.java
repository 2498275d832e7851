/*
 * Member centre that adapts to login state. getData asks for coupons (9) and member data (44) only
 * when a user is stored, and onResume redraws the header from the stored user. onSuccess keeps the
 * coupon list and count, and writes the fresh member data back into the stored user before
 * redrawing. The header shows the nickname or the phone number and loads the head picture
 * asynchronously, drawing it sharp in the round view and blurred behind. Every click except
 * customer service requires login; a logged-in user gets the matching screen, and the coupon
 * screen receives the cached coupon list.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenmelia.pingpingcamera.BaseFragment;
import com.zenmelia.pingpingcamera.PingPingCameraApplication;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.AppUserVo;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.CouponParentObj;
import com.zenmelia.pingpingcamera.obj.CouponRelationVo;
import com.zenmelia.pingpingcamera.obj.MemberVo;
import com.zenmelia.pingpingcamera.obj.PersonalDataDetail;
import com.zenmelia.pingpingcamera.ui.loginandregister.ALoginActivity;
import com.zenmelia.pingpingcamera.ui.message.AMessageActivity;
import com.zenmelia.pingpingcamera.ui.order.AMyOrderActivity;
import com.zenmelia.pingpingcamera.widget.RoundImageViewByXfermode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import jp.wasabeef.blurry.Blurry;

/**
 * 个人中心: the member's centre (user type 2), and the page a logged-out visitor sees.
 */
public class ACenterFragment extends BaseFragment {
    public static final String TAG = "ACenterFragment";
    private TextView tv_name, tv_couponSize;
    private RoundImageViewByXfermode iv_head;
    private ImageView iv_setting, iv_blur, common_left;
    /**
     * Member data from the last code 44 reply; the same object is also written into the stored
     * user.
     */
    private MemberVo memberVo;

    /**
     * The coupons of the last code 9 reply; the coupon screen shows them as its "data".
     */
    private ArrayList<CouponRelationVo> couponObjs = new ArrayList<>();

    public ACenterFragment() {
        super(R.layout.act2_mine);
    }

    @Override
    protected void getData() {
        // Injects the @OnClick handlers against rootView, the fragment's inflated view.
        ViewUtils.inject(this, rootView);
        // A visitor has no coupons or member data to ask for.
        if (getUserData() != null) {
            findCouponList();
            findMemberById();
        }
    }

    @Override
    protected void findView() {
        tv_name = (TextView) findViewById(R.id.mine_tv_name);
        tv_couponSize = (TextView) findViewById(R.id.tv_couponSize);
        iv_head = (RoundImageViewByXfermode) findViewById(R.id.my_iv_head);
        common_left = (ImageView) findViewById(R.id.common_left);
        // The left title slot shows the message icon here, and clicking it opens messages.
        common_left.setVisibility(View.VISIBLE);
        common_left.setImageResource(R.drawable.message_normal);
        iv_setting = (ImageView) findViewById(R.id.common_right);//设置
        iv_setting.setImageResource(R.drawable.icon_setting_default);
        iv_setting.setVisibility(View.VISIBLE);
        iv_blur = (ImageView) findViewById(R.id.my_iv_blur);
    }

    @Override
    protected void refreshView() {

    }

    private void initHead() {
        // The logged-in branch and the visitor branch both set the name text and colour, so a
        // change of login state fully overwrites the header.
        if (getUserData() != null) {
            MemberVo member = getUserData().getMemberVo();
            // Without a nickname the phone number is shown, in black like the logged-out label.
            if (member != null && member.getNickName() != null && member.getNickName().trim().length() > 0) {
                tv_name.setText(member.getNickName());
                tv_name.setTextColor(getResources().getColor(R.color.white));
            } else {
                tv_name.setText(getUserData().getPhone());
                tv_name.setTextColor(getResources().getColor(R.color.black));
            }
            // The member's relative image path is appended to a fixed server prefix.
            String url = "http://images.example:8080/jingpai/" + (member == null ? null : member.getImageUrl());
            // Loads without a target view; the listener receives the bitmap, and showHead applies
            // it to both image views.
            ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    showHead(loadedImage);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // No picture on the server: the bundled default fills head and background.
                    showHead(BitmapFactory.decodeResource(getResources(), R.drawable.personal_default));
                }
            });
        } else {
            // Visitor header: default pictures and the not-logged-in label.
            iv_blur.setImageResource(R.drawable.selector_default);
            iv_head.setImageResource(R.drawable.ic_launcher);
            tv_name.setText(getResources().getString(R.string.nologin));
            tv_name.setTextColor(getResources().getColor(R.color.black));
            PingPingCameraApplication.is_need_to_refresh = true;
        }
    }

    /**
     * Head picture, and the same picture blurred behind the header.
     */
    private void showHead(Bitmap bitmap) {
        // The picture may arrive after the page has been replaced.
        if (getActivity() == null) {
            return;
        }
        iv_head.setImageBitmap(bitmap);
        // The name turns white over the picture even where initHead chose black for a phone
        // number, because this runs after the asynchronous load.
        tv_name.setTextColor(getResources().getColor(R.color.white));
        // Radius 10 sets the blur strength; sampling 8 shrinks the bitmap eightfold before
        // blurring, which keeps the work small.
        Blurry.with(getActivity())
                .radius(10)
                .sampling(8)
                .from(bitmap)
                .into(iv_blur);
    }

    /**
     * 查询用户的所有优惠券列表
     */
    private void findCouponList() {
        Type t = new TypeToken<BaseModel<CouponParentObj>>() {
        }.getType();
        // Code 9 must match its case in onSuccess.
        BaseAsyncTask<CouponParentObj> task = new BaseAsyncTask<>(this, t, 9, false);
        HashMap<String, String> param = new HashMap<>();
        // Sent as userId; the member request below sends the same id as memberId.
        param.put("userId", getUserData().getUserId());
        task.execute(param);
    }

    /**
     * 用户资料: the reply replaces the member part of the stored user.
     */
    private void findMemberById() {
        Type t = new TypeToken<BaseModel<PersonalDataDetail>>() {
        }.getType();
        // Code 44 must match its case in onSuccess.
        BaseAsyncTask<PersonalDataDetail> task = new BaseAsyncTask<>(this, t, 44, false);
        HashMap<String, String> param = new HashMap<>();
        param.put("memberId", getUserData().getUserId());
        task.execute(param);
    }

    @OnClick({R.id.common_left, R.id.common_right, R.id.mine_rl_login, R.id.mine_ll_coupon, R.id.mine_ll_collection,
            R.id.mine_ll_order, R.id.mine_ll_deal_record, R.id.mine_ll_invite, R.id.mine_ll_call_custom})
    private void viewOnClick(View v) {
        if (v.getId() == R.id.mine_ll_call_custom) {
            // 客服 needs no login.
            startActivity(new Intent(getActivity(), AConsultServerActivity.class));
        } else {
            // The login intent is built for every other click but started only when the user is
            // not logged in; tag "1" travels to the login screen.
            Intent intent = new Intent(getActivity(), ALoginActivity.class);
            intent.putExtra("tag", "1");
            // isLogin gates every item below, so a visitor tapping any of them lands on the login
            // screen instead.
            if (!isLogin())
                startActivity(intent);
            else
                switch (v.getId()) {
                    case R.id.common_left://消息
                        startActivity(AMessageActivity.class);
                        break;
                    case R.id.common_right://设置
                        startActivity(new Intent(getActivity(), ASettingActivity.class));
                        break;
                    case R.id.mine_rl_login://个人资料
                        startActivity(new Intent(getActivity(), APersonalDataActivity.class));
                        break;
                    case R.id.mine_ll_coupon://优惠券
                        // Passes the cached list from the last code 9 reply; before any reply it
                        // is empty, not null.
                        startActivity(ACouponActivity.class, couponObjs);
                        break;
                    case R.id.mine_ll_collection://我的收藏
                        startActivity(new Intent(getActivity(), AMyCollectionActivity.class));
                        break;
                    case R.id.mine_ll_order://订单
                        startActivity(new Intent(getActivity(), AMyOrderActivity.class));
                        break;
                    case R.id.mine_ll_deal_record://交易记录
                        startActivity(new Intent(getActivity(), ADealRecordActivity.class));
                        break;
                    case R.id.mine_ll_invite://邀请好友
                        startActivity(new Intent(getActivity(), AInviteActivity.class));
                        break;
                }
        }
    }

    @Override
    public void onResume() {
        // super runs first, then the header is redrawn from whatever user is stored at that
        // moment.
        super.onResume();
        // 选中个人中心页面,要更新页面数据
        initHead();
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case 9://查询该用户所有优惠券列表
                // A null content leaves the previous list and count as they were.
                CouponParentObj objs = (CouponParentObj) res.getData();
                if (objs.getContent() != null) {
                    couponObjs.clear();
                    couponObjs.addAll(objs.getContent());
                    // For example, three coupons show as "(3)".
                    tv_couponSize.setText("(" + couponObjs.size() + ")");
                }
                break;
            case 44://用户资料
                PersonalDataDetail detail = (PersonalDataDetail) res.getData();
                // Saves the user with its new member part before initHead reads it back through
                // getUserData.
                AppUserVo appUserVo = getUserData();
                memberVo = detail.getMemberVo();
                appUserVo.setMemberVo(memberVo);
                setUserData(appUserVo);
                initHead();
                break;
        }
    }
}
