/*
 * Builds the organisation's personal-centre page and refreshes it each time it resumes. initHead
 * fills the header from the stored user's OrganVo: rating, name, order and prize counts, and a
 * logo shown both in the round head view and, blurred, as the header background. Clicks bound
 * through xUtils either open the consult screen, send a visitor who is not logged in to the login
 * screen, or route a logged-in user to the order, brand, studio, collection, message, setting or
 * works screens. onSuccess sorts server replies by interface code. The Handler turns result
 * messages into an error toast, or clears the stored user and returns to the home tab.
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
import android.widget.RatingBar;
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
import com.zenmelia.pingpingcamera.obj.OrganVo;
import com.zenmelia.pingpingcamera.obj.PersonalDataDetail;
import com.zenmelia.pingpingcamera.ui.AHomeActivity;
import com.zenmelia.pingpingcamera.ui.loginandregister.ALoginActivity;
import com.zenmelia.pingpingcamera.ui.message.AMessageActivity;
import com.zenmelia.pingpingcamera.ui.order.AOrganOrderActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.AConsultServerActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.AMyCollectionActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.ASettingActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.ModelUploadActivity;
import com.zenmelia.pingpingcamera.ui.photograph.APhotographyOrganizationActivity;
import com.zenmelia.pingpingcamera.ui.pinpai.AOrganPinPaiActivity;
import com.zenmelia.pingpingcamera.widget.CustomProgressDialog;
import com.zenmelia.pingpingcamera.widget.RoundImageViewByXfermode;

import java.util.ArrayList;
import java.util.HashMap;

import jp.wasabeef.blurry.Blurry;

/**
 * 商家个人中心页面
 */
public class AOrganFragment extends BaseFragment {
    public static final String TAG = "ACenterFragment";
    /**
     * tv_couponSize shows, in parentheses, how many coupons the latest code-9 reply held.
     */
    private TextView tv_name, tv_couponSize;
    private RoundImageViewByXfermode iv_head;
    private ImageView iv_back, iv_setting, iv_blur, common_left;
    private LinearLayout ll_vollet, ll_collection, ll_info, ll_my;
    private RelativeLayout rl_login;
    private MemberVo memberVo;
    private TextView tv_mymodel_order, tv_mymodel_popularity;
    /**
     * Filled from OrganVo's prize count on every resume; it is left untouched when that count is
     * not positive.
     */
    private RatingBar my_model_org_rating;
    private OrganVo organVo;
    private AHomeActivity AHomeActivity;

    /**
     * These are the message "what" codes the handler switches on: 1 success, -1 failure carrying a
     * server message, -2 no usable reply.
     */
    private final int Ok = 1;
    private final int Fail = -1;
    private final int EMPTY = -2;
    private CustomProgressDialog dialog;

    /**
     * Coupons from each code-9 reply are appended here and this class never clears them, so two
     * replies of 3 coupons leave 6 entries.
     */
    private ArrayList<CouponRelationVo> couponObjs = new ArrayList<>();

    /**
     * Hands BaseFragment the page layout; every view id looked up below must exist in it.
     */
    public AOrganFragment() {
        super(R.layout.act2_mine_organ);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The dialog is dismissed before the switch, so it closes for every message, including
            // a "what" code with no case.
            dialog.dismiss();

            // Every message's obj is cast to BaseModel; it may be null, and only the failure case
            // checks for that.
            BaseModel res = (BaseModel) msg.obj;
            switch (msg.what) {
                case EMPTY:
                    showToast("服务器异常，请稍后再试!");
                    break;
                case Fail:
                    if (res != null) {
                        showToast(res.getMessage());
                    }
                    break;
                case Ok:
                    // Success clears the stored user, then moves the host's navigation to the home
                    // tab: home selected, mine deselected, the notice dot hidden if it was
                    // showing.
                    setUserData(null);
                    AHomeActivity.ll_home.setSelected(true);
                    AHomeActivity.ll_mine.setSelected(false);
                    if (AHomeActivity.iv_notice.getVisibility() == View.VISIBLE) {
                        AHomeActivity.iv_notice.setVisibility(View.GONE);
                    }
                    AHomeActivity.initNav(AHomeActivity.ll_home);
                    break;
            }

        }
    };

    @Override
    protected void getData() {
        // Binds the @OnClick method below to the views in rootView; without this call no click on
        // this page reaches viewOnClick.
        ViewUtils.inject(this, rootView);

    }

    @Override
    protected void findView() {

        tv_name = (TextView) findViewById(R.id.mine_tv_name);
        tv_couponSize = (TextView) findViewById(R.id.tv_couponSize);
        iv_head = (RoundImageViewByXfermode) findViewById(R.id.my_iv_head);
        common_left = (ImageView) findViewById(R.id.common_left);
        // The shared title bar's left and right icons become a visible message button and settings
        // button, matched by common_left and common_right in viewOnClick.
        common_left.setVisibility(View.VISIBLE);
        common_left.setImageResource(R.drawable.message_normal);
        iv_setting = (ImageView) findViewById(R.id.common_right);
        iv_setting.setImageResource(R.drawable.icon_setting_default);
        iv_setting.setVisibility(View.VISIBLE);
        tv_mymodel_order = (TextView) findViewById(R.id.tv_mymodel_order);

        tv_mymodel_popularity = (TextView) findViewById(R.id.tv_mymodel_popularity);

        iv_blur = (ImageView) findViewById(R.id.my_iv_blur);
        // The blur view starts flagged false under REFRESH_FLAG; the image listener sets it to
        // true once any picture, loaded or default, is in place.
        iv_blur.setTag(REFRESH_FLAG, false);
        my_model_org_rating = (RatingBar) findViewById(R.id.my_model_org_rating);
    }

    @Override
    protected void refreshView() {

    }

    /**
     * Runs from onResume, so the header is rebuilt whenever the page comes back. With a stored
     * user it requires getOrganVo to be non-null, because every branch below reads from it.
     */
    private void initHead() {
        if (getUserData() != null) {
            // A prize count of 0 or less leaves the rating bar at whatever it showed before; a
            // count of 4 sets 4 stars.
            if (getUserData().getOrganVo().getPrizeNums() > 0) {
                my_model_org_rating.setRating(getUserData().getOrganVo().getPrizeNums());
            }
            // A null, empty or whitespace-only nickname falls back to the phone number in black.
            // Either way, the picture load below turns the name white once a picture is set.
            if (getUserData().getOrganVo().getNickName() != null && getUserData().getOrganVo().getNickName().trim().length() > 0) {
                tv_name.setText(getUserData().getOrganVo().getNickName());
                tv_name.setTextColor(getResources().getColor(R.color.white));
            } else {
                tv_name.setText(getUserData().getPhone());
                tv_name.setTextColor(getResources().getColor(R.color.black));

            }

            // A null logo name is appended as the text "null", and that URL is still requested.
            // The load runs off the main thread and the listener runs on it once the request
            // finishes, with the bitmap or, when the load failed, null.
            String url = "http://images.example:8080/jingpai/" + getUserData().getOrganVo().getServerSlogo();
            ImageLoader.getInstance().loadImage(url, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failed load is passed on as a null bitmap, so the default-picture branch
                    // of onLoadingComplete covers failures too.
                    onLoadingComplete(imageUri, view, null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // The picture may arrive after the page has left its activity.
                    if (getActivity() == null) {
                        return;
                    }
                    if (bitmap != null) {
                        // Head and background get the same bitmap; the background is then blurred
                        // in place, and the name turns white to stand out on it.
                        iv_head.setImageBitmap(bitmap);
                        iv_blur.setImageBitmap(bitmap);
                        tv_name.setTextColor(getResources().getColor(R.color.white));
                        iv_blur.setTag(REFRESH_FLAG, true);
                        // Blurry captures the my_iv_blur view, scales it down by 8, blurs it with
                        // radius 10 off the main thread and writes the result back into the same
                        // view.
                        Blurry.with(getActivity())
                                .radius(10)
                                .sampling(8)
                                .async()
                                .capture(findViewById(R.id.my_iv_blur))
                                .into((ImageView) findViewById(R.id.my_iv_blur));
                    } else {
                        // With no bitmap, the bundled personal_default picture is decoded and
                        // handled exactly like a loaded one.
                        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.personal_default);
                        iv_head.setImageBitmap(bitmap);
                        iv_blur.setImageBitmap(bitmap);
                        tv_name.setTextColor(getResources().getColor(R.color.white));
                        iv_blur.setTag(REFRESH_FLAG, true);
                        Blurry.with(getActivity())
                                .radius(10)
                                .sampling(8)
                                .async()
                                .capture(findViewById(R.id.my_iv_blur))
                                .into((ImageView) findViewById(R.id.my_iv_blur));
                    }
                }
            });

            // Counts are shown as plain text: 12 orders become "12". The popularity text reuses
            // the prize count that drives the rating bar.
            tv_mymodel_order.setText(getUserData().getOrganVo().getOrderNums() + "");
            tv_mymodel_popularity.setText(getUserData().getOrganVo().getPrizeNums() + "");
        } else {
            // With no stored user the header shows placeholder pictures and the not-logged-in
            // text, and the application-wide is_need_to_refresh flag is raised.
            iv_blur.setImageResource(R.drawable.selector_default);
            iv_head.setImageResource(R.drawable.ic_launcher);
            tv_name.setText(getResources().getString(R.string.nologin));
            tv_name.setTextColor(getResources().getColor(R.color.black));
            PingPingCameraApplication.is_need_to_refresh = true;

        }

    }

    /**
     * Key for the blur view's tag; View.setTag(int, Object) accepts only resource ids as keys, and
     * R.id.my_iv_blur is one.
     */
    private static final int REFRESH_FLAG = R.id.my_iv_blur;

    @OnClick({R.id.mine_ll_collection, R.id.mine_organ_orderlist, R.id.mine_organ_pingpai, R.id.mine_organ_shop, R.id.mine_ll_coupon, R.id.common_left, R.id.mine_ll_deal_record11, R.id.common_right,
            R.id.mine_rl_login, R.id.mine_ll_call_custom, R.id.mine_ll_vollet, R.id.mine_ll_order})
    private void viewOnClick(View v) {
        // The consult row bypasses the login check that every other listed id goes through.
        if (v.getId() == R.id.mine_ll_call_custom) {
            // The consult screen opens for the organisation user this page shows, and, as on the
            // other centre pages, for a visitor who is not logged in.
            if (getUserData() == null || getUserData().getOrganVo() != null) {
                startActivity(new Intent(getActivity(), AConsultServerActivity.class));
            }
        } else {
            // The login intent, with extra "tag" set to "1", is built for every other click but
            // started only when isLogin is false.
            Intent intent = new Intent(getActivity(), ALoginActivity.class);
            intent.putExtra("tag", "1");
            if (!isLogin())
                startActivity(intent);
            else
                switch (v.getId()) {
                    case R.id.mine_organ_orderlist://订单列表
                        startActivity(new Intent(getActivity(), AOrganOrderActivity.class));
                        break;
                    case R.id.mine_organ_pingpai:   //品牌停放
                        startActivity(new Intent(getActivity(), AOrganPinPaiActivity.class));
                        break;
                    case R.id.mine_organ_shop: //共享摄影棚
                        // The studio screen gets a HashMap, passed as a Serializable extra under
                        // "data" and holding a fixed shopId, and the organisation id under
                        // "data1".
                        Intent shop = new Intent(getActivity(), APhotographyOrganizationActivity.class);
                        HashMap<String, String> map = new HashMap<>();
                        map.put("shopId", "123456");
                        shop.putExtra("data", map);
                        shop.putExtra("data1", getUserData().getOrganVo().getOrganId());
                        startActivity(shop);
                        break;
                    case R.id.mine_ll_collection://我的收藏
                        startActivity(new Intent(getActivity(), AMyCollectionActivity.class));
                        break;
                    case R.id.common_left://消息
                        // Uses BaseFragment's startActivity overload that takes a class rather
                        // than an Intent.
                        startActivity(AMessageActivity.class);
                        break;
                    case R.id.common_right://设置
                        startActivity(new Intent(getActivity(), ASettingActivity.class));
                        break;
                    case R.id.mine_ll_deal_record11://作品
                        startActivity(new Intent(getActivity(), ModelUploadActivity.class));

                        break;

                }
        }
    }

    @SuppressLint("NewApi")
    @Override
    public void onResume() {
        super.onResume();
        // 选中个人中心页面,要更新页面数据
        initHead();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(BaseModel res) {
        // Replies are told apart by interface code: 9 carries the coupon list, 44 the member
        // profile; other codes are ignored.
        switch (res.getInfCode()) {
            case 9://查询该用户所有优惠券列表
                CouponParentObj objs = (CouponParentObj) res.getData();
                if (objs.getContent() != null) {
                    // The list keeps growing across replies while the label shows only this
                    // reply's count, e.g. "(3)" even when 6 coupons are held.
                    couponObjs.addAll(objs.getContent());
                    tv_couponSize.setText("(" + objs.getContent().size() + ")");
                }

                break;
            case 44://用户资料
                PersonalDataDetail detail = (PersonalDataDetail) res.getData();

                // Code 44 requires a stored user: that user's member is replaced by the reply's
                // MemberVo, and the user is written back through setUserData.
                AppUserVo appUserVo = getUserData();
                memberVo = detail.getMemberVo();
                appUserVo.setMemberVo(memberVo);
                setUserData(appUserVo);
                break;
        }
    }

}
