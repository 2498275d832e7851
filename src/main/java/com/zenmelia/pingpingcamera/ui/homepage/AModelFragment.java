/*
 * Model personal-center page that fills a header from the stored user on every onResume and routes
 * taps to other screens. findView caches the header views and tags the blurred backdrop as not yet
 * filled. initHead then sets name, counts, avatar and a blurred copy of the avatar, or shows
 * logged-out placeholders when no user is stored. getData injects the annotated click handler,
 * which sends every tap except customer service to login while no one is logged in. onSuccess
 * handles coupon (9) and member-detail (44) responses. The Handler handles Ok, Fail and EMPTY
 * message codes.
 */
package com.zenmelia.pingpingcamera.ui.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.zenmelia.pingpingcamera.BaseFragment;
import com.zenmelia.pingpingcamera.PingPingCameraApplication;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.obj.AppUserVo;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.CouponParentObj;
import com.zenmelia.pingpingcamera.obj.CouponRelationVo;
import com.zenmelia.pingpingcamera.obj.MemberVo;
import com.zenmelia.pingpingcamera.obj.PersonalDataDetail;
import com.zenmelia.pingpingcamera.ui.AHomeActivity;
import com.zenmelia.pingpingcamera.ui.loginandregister.ALoginActivity;
import com.zenmelia.pingpingcamera.ui.message.AMessageActivity;
import com.zenmelia.pingpingcamera.ui.order.AMyOrderActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.AConsultServerActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.AModelDataActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.AMyCollectionActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.ASettingActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.ModelCardActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.ModelUploadActivity;
import com.zenmelia.pingpingcamera.widget.CustomProgressDialog;
import com.zenmelia.pingpingcamera.widget.RoundImageViewByXfermode;

import java.util.ArrayList;

import jp.wasabeef.blurry.Blurry;

/**
 * 模特中心
 */
public class AModelFragment extends BaseFragment {

    public static final String TAG = "ACenterFragment";

    private LinearLayout ll_info, ll_my;

    //模特信息
    private MemberVo memberVo;
    private RoundImageViewByXfermode iv_head;
    private TextView tv_name,tv_couponSize;
    private ImageView iv_setting, iv_blur;
    private RelativeLayout rl_login;
    /**
     * View.setTag(int, Object) needs a key that is an application resource id, so the backdrop's
     * own view id is reused as the key.
     */
    private static final int REFRESH_FLAG = R.id.my_iv_blur;
    private ImageView iv_back;
    private LinearLayout ll_collection, ll_vollet;
    private TextView tv_mymodel_order;//订单数
    private TextView tv_mymodel_popularity;//人气数
    private ImageView common_left;

    private AHomeActivity AHomeActivity;
    private CustomProgressDialog dialog;
    /**
     * The what codes that the Handler's switch tells apart.
     */
    private final int Ok = 1;
    private final int Fail = -1;
    private final int EMPTY = -2;
    /**
     * Coupons from every code 9 response are appended here, and nothing in this class removes
     * them.
     */
    private ArrayList<CouponRelationVo> couponObjs = new ArrayList<CouponRelationVo>();

    public AModelFragment() {
        super(R.layout.act2_mine_model);
    }

    @Override
    protected void getData() {
        // Binds the @OnClick method viewOnClick to the listed views inside rootView. Without this
        // call no tap reaches viewOnClick.
        ViewUtils.inject(this, rootView);
    }

    @Override
    protected void findView() {

        tv_name = (TextView) findViewById(R.id.mine_tv_name);
        tv_couponSize= (TextView) findViewById(R.id.tv_couponSize);
        iv_head = (RoundImageViewByXfermode) findViewById(R.id.my_iv_head);

        common_left = (ImageView) findViewById(R.id.common_left);
        common_left.setVisibility(View.VISIBLE);
        // The left title button shows the message icon, and viewOnClick opens messages when it is
        // tapped.
        common_left.setImageResource(R.drawable.message_normal);

        iv_setting = (ImageView) findViewById(R.id.common_right);//设置
        iv_setting.setImageResource(R.drawable.icon_setting_default);
        iv_setting.setVisibility(View.VISIBLE);

        tv_mymodel_order = (TextView) findViewById(R.id.tv_mymodel_order);
        tv_mymodel_popularity = (TextView) findViewById(R.id.tv_mymodel_popularity);

        iv_blur = (ImageView) findViewById(R.id.my_iv_blur);
        // False until initHead has put a bitmap, loaded or default, into the backdrop.
        iv_blur.setTag(REFRESH_FLAG, false);
    }

    @Override
    protected void refreshView() {

    }


    private void initHead() {

        // No stored user data is treated as logged out and takes the placeholder branch at the
        // end.
        if (getUserData() != null) {
            // A null or blank model name falls back to the phone number in black text. For example
            // "  " trims to length 0 and shows the phone.
            if (getUserData().getGoodsModelVo().getGmName()!=null&&getUserData().getGoodsModelVo().getGmName().trim().length()>0) {
                tv_name.setText(getUserData().getGoodsModelVo().getGmName());
                tv_name.setTextColor(getResources().getColor(R.color.white));
            } else {
                tv_name.setText(getUserData().getPhone());
                tv_name.setTextColor(getResources().getColor(R.color.black));

            }
            // The picture loads off the main thread and the listener runs on it once the load
            // ends. A failed load passes a null bitmap, which takes the bundled default image below.
            ImageLoader.getInstance().loadImage("http://www.camera-app.example:8080/images/" + getUserData().getMemberVo().getImageUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // Failure is funnelled into onLoadingComplete with a null bitmap, so one code
                    // path sets either outcome.
                    onLoadingComplete(imageUri, view, null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // The picture may arrive after the page has left its activity.
                    if (getActivity() == null) {
                        return;
                    }
                    if (bitmap != null) {
                        iv_head.setImageBitmap(bitmap);
                        iv_blur.setImageBitmap(bitmap);
                        tv_name.setTextColor(getResources().getColor(R.color.white));
                        // Marks the backdrop as filled with the user's picture.
                        iv_blur.setTag(REFRESH_FLAG, true);

                        // Blurry captures what my_iv_blur currently shows, downsamples it by 8,
                        // blurs with radius 10 off the main thread and writes the result back into
                        // the same view. The bitmap therefore has to be set before the capture.
                        Blurry.with(getActivity()).radius(10).sampling(8).async().capture(findViewById(R.id.my_iv_blur)).into((ImageView) findViewById(R.id.my_iv_blur));

                    } else {
                        Bitmap defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.personal_default);
                        iv_head.setImageBitmap(defaultBitmap);
                        iv_blur.setImageBitmap(defaultBitmap);
                        tv_name.setTextColor(getResources().getColor(R.color.white));
                        // The default picture is blurred exactly like a loaded one, so the header
                        // looks the same whether or not the download worked.
                        iv_blur.setTag(REFRESH_FLAG, true);

                        Blurry.with(getActivity()).radius(10).sampling(8).async().capture(findViewById(R.id.my_iv_blur)).into((ImageView) findViewById(R.id.my_iv_blur));
                    }
                }
            });

            // Concatenating with "" turns the count into a String, so setText shows it as text
            // whatever numeric type the getter returns.
            tv_mymodel_order.setText(getUserData().getGoodsModelVo().getGsOrder() + "");
            tv_mymodel_popularity.setText(getUserData().getGoodsModelVo().getGsPopularity() + "");


        } else {
            iv_blur.setImageResource(R.drawable.selector_default);
            iv_head.setImageResource(R.drawable.ic_launcher);
            tv_name.setText(getResources().getString(R.string.nologin));
            tv_name.setTextColor(getResources().getColor(R.color.black));
            // Raises the application-wide refresh flag whenever the page is shown with no stored
            // user.
            PingPingCameraApplication.is_need_to_refresh = true;
        }
    }

    @OnClick({R.id.mine_ll_vollet, R.id.mine_ll_collection, R.id.mine_rl_login, R.id.mine_ll_deal_record11, R.id.mine_ll_order, R.id.mine_ll_coupon, R.id.common_right, R.id.mine_ll_invite, R.id.common_left, R.id.mine_ll_call_custom})
    private void viewOnClick(View v) {
        // The customer-service entry is the only branch that opens a screen without a login check.
        if (v.getId() == R.id.mine_ll_call_custom) {
            startActivity(new Intent(getActivity(), AConsultServerActivity.class));
        } else {
            // The login intent carries tag "1" and is built before the login check, so it is ready
            // for any tap that needs it.
            Intent i = new Intent(getActivity(), ALoginActivity.class);
            i.putExtra("tag", "1");

            if (!isLogin()) {
                startActivity(i);

            } else {
                switch (v.getId()) {
                    case R.id.common_left:
                        startActivity(AMessageActivity.class);
                        break;
                    case R.id.mine_rl_login:
                        // Tapping the login row and the coupon entry both open AModelDataActivity.
                        startActivity(new Intent(getActivity(), AModelDataActivity.class));

                        break;
                    case R.id.mine_ll_collection:
                        startActivity(new Intent(getActivity(), AMyCollectionActivity.class));
                        break;
                    case R.id.mine_ll_order:
                        startActivity(new Intent(getActivity(), AMyOrderActivity.class));
                        break;
                    case R.id.mine_ll_coupon:
                        startActivity(new Intent(getActivity(), AModelDataActivity.class));
                        break;
                    case R.id.mine_ll_invite:
                        startActivity(new Intent(getActivity(), ModelCardActivity.class));
                        break;
                    case R.id.mine_ll_deal_record11:
                        startActivity(new Intent(getActivity(), ModelUploadActivity.class));
                        break;
                    case R.id.common_right:
                        startActivity(new Intent(getActivity(), ASettingActivity.class));
                        break;
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Rebuilding the header on every resume makes user data changed on other screens appear
        // when the page comes back into view.
        initHead();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress dialog is dismissed first, for every message code.
            dialog.dismiss();
            BaseModel res = (BaseModel) msg.obj;
            switch (msg.what) {

                case Ok:
                    // Ok clears the stored user, moves selection from the mine tab to the home
                    // tab, hides the notice dot if shown and re-runs the home activity's
                    // navigation setup with the home tab.
                    setUserData(null);
                    AHomeActivity.ll_home.setSelected(true);
                    AHomeActivity.ll_mine.setSelected(false);
                    if (AHomeActivity.iv_notice.getVisibility() == View.VISIBLE) {
                        AHomeActivity.iv_notice.setVisibility(View.GONE);
                    }
                    AHomeActivity.initNav(AHomeActivity.ll_home);
                    break;

                case Fail:
                    // A Fail message without a BaseModel object shows no toast.
                    if (res != null) {
                        showToast(res.getMessage());
                    }

                    break;

                case EMPTY:
                    showToast("服务器异常，请稍后再试!");
                    break;
            }
        }
    };

    @Override
    public void onSuccess(BaseModel res) {
        // Only info codes 9 and 44 are handled, and other responses are ignored.
        switch (res.getInfCode()) {
            case 9:
                CouponParentObj objs =(CouponParentObj) res.getData();

                // A null content list leaves both the coupon list and the count text unchanged.
                // The count shows only this response's size, for example "(3)" for three coupons,
                // even though couponObjs keeps entries from earlier responses.
                if (objs.getContent()!=null) {
                    couponObjs.addAll(objs.getContent());
                    tv_couponSize.setText("("+objs.getContent().size()+")");
                }
                break;
            case 44:
                PersonalDataDetail detail = (PersonalDataDetail) res.getData();
                AppUserVo appUserVo = getUserData();
                // The fetched member details replace the stored user's MemberVo. The whole user
                // object is then saved again through setUserData.
                memberVo = detail.getMemberVo();
                appUserVo.setMemberVo(memberVo);
                setUserData(appUserVo);
                break;
        }
    }
}
