/*
 * Builds the personal-centre page for a user with a GoodsShootVo and refreshes its header on every
 * resume. The name comes from the GoodsShootVo and the picture from the member's image URL, shown
 * round and, blurred, as the background. Once the view is bound, getData asks the server for the
 * user's coupons. The coupon count arrives in onSuccess under interface code 9, which also handles
 * a member-profile reply under code 44. Clicks open the consult screen directly or, behind a login
 * check, the shoot data, card, upload, order, collection, message and setting screens; the Handler
 * handles result messages as on the organisation page.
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
import com.zenmelia.pingpingcamera.ui.AHomeActivity;
import com.zenmelia.pingpingcamera.ui.loginandregister.ALoginActivity;
import com.zenmelia.pingpingcamera.ui.message.AMessageActivity;
import com.zenmelia.pingpingcamera.ui.order.AMyOrderActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.AConsultServerActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.AMyCollectionActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.ASettingActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.AShootlDataActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.ShootCardActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.ShootUploadActivity;
import com.zenmelia.pingpingcamera.widget.CustomProgressDialog;
import com.zenmelia.pingpingcamera.widget.RoundImageViewByXfermode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import jp.wasabeef.blurry.Blurry;

/**
 * 商家个人中心页面
 */
public class AShootFragment extends BaseFragment {
    public static final String TAG = "ACenterFragment";
    private TextView tv_name, tv_couponSize;
    private RoundImageViewByXfermode iv_head;
    private ImageView iv_back, iv_setting, iv_blur, common_left;
    private LinearLayout ll_vollet, ll_collection, ll_info, ll_my;
    private RelativeLayout rl_login;
    private MemberVo memberVo;
    private AHomeActivity AHomeActivity;

    /**
     * The "what" codes read by the handler: 1 success, -1 failure carrying a server message, -2 no
     * usable reply.
     */
    private final int Ok = 1;
    private final int Fail = -1;
    private final int EMPTY = -2;
    private CustomProgressDialog dialog;

    /**
     * Each code-9 reply is appended to this list, which this class never empties, so repeated
     * replies build up duplicates.
     */
    private ArrayList<CouponRelationVo> couponObjs = new ArrayList<>();

    public AShootFragment() {
        // Passes BaseFragment the shoot layout; findView and the @OnClick ids all look up views in
        // it.
        super(R.layout.act2_mine_shoot);
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message closes the progress dialog first, whatever its code.
            dialog.dismiss();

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
                    // On success the stored user is cleared and the host's navigation returns to
                    // the home tab, with the notice dot hidden if it was showing.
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
        // xUtils binds viewOnClick to the listed ids in rootView; the coupon request below runs
        // only after that binding.
        ViewUtils.inject(this, rootView);
        // The coupon request starts as soon as the view is set up, when a user is stored.
        findCouponList();

    }

    @Override
    protected void findView() {

        tv_name = (TextView) findViewById(R.id.mine_tv_name);
        tv_couponSize = (TextView) findViewById(R.id.tv_couponSize);
        iv_head = (RoundImageViewByXfermode) findViewById(R.id.my_iv_head);
        common_left = (ImageView) findViewById(R.id.common_left);
        // The title bar's left icon becomes the message button and its right icon the settings
        // button, both made visible.
        common_left.setVisibility(View.VISIBLE);
        common_left.setImageResource(R.drawable.message_normal);
        iv_setting = (ImageView) findViewById(R.id.common_right);
        iv_setting.setImageResource(R.drawable.icon_setting_default);
        iv_setting.setVisibility(View.VISIBLE);

        iv_blur = (ImageView) findViewById(R.id.my_iv_blur);
        // The blur view is flagged false until a picture, loaded or default, has been put in it
        // and blurred.
        iv_blur.setTag(REFRESH_FLAG, false);
    }

    @Override
    protected void refreshView() {

    }

    /**
     * Called on every resume. With a stored user it requires both getGoodsShootVo and getMemberVo
     * to be non-null, since the name and picture come from them.
     */
    private void initHead() {
        if (getUserData() != null) {
            // A null, empty or whitespace-only shoot name falls back to the phone number in black.
            // The picture load below turns the name white once a picture is set.
            if (getUserData().getGoodsShootVo().getGsName() != null && getUserData().getGoodsShootVo().getGsName().trim().length() > 0) {
                tv_name.setText(getUserData().getGoodsShootVo().getGsName());
                tv_name.setTextColor(getResources().getColor(R.color.white));
            } else {
                tv_name.setText(getUserData().getPhone());
                tv_name.setTextColor(getResources().getColor(R.color.black));

            }

            // Here the picture comes from the member's image URL. A null image name is appended as
            // the text "null" and still requested. It loads off the main thread and the listener
            // runs on it once the load ends; a failed load passes a null bitmap.
            ImageLoader.getInstance().loadImage("http://images.example:8080/jingpai/" + getUserData().getMemberVo().getImageUrl(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // A failure is forwarded as a null bitmap so the default-picture branch
                    // handles it.
                    onLoadingComplete(imageUri, view, null);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                    // The picture may arrive after the page has left its activity.
                    if (getActivity() == null) {
                        return;
                    }
                    if (bitmap != null) {
                        // A loaded bitmap fills both views, and the background copy is then
                        // blurred in place.
                        iv_head.setImageBitmap(bitmap);
                        iv_blur.setImageBitmap(bitmap);
                        tv_name.setTextColor(getResources().getColor(R.color.white));
                        iv_blur.setTag(REFRESH_FLAG, true);
                        // The blur is captured from my_iv_blur, downsampled by 8, blurred with
                        // radius 10 off the main thread and written back into the same view.
                        Blurry.with(getActivity())
                                .radius(10)
                                .sampling(8)
                                .async()
                                .capture(findViewById(R.id.my_iv_blur))
                                .into((ImageView) findViewById(R.id.my_iv_blur));
                    } else {
                        // A null bitmap is replaced by the bundled personal_default picture, so
                        // the header never stays without one after a finished load.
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
        } else {
            // The logged-out header shows placeholder pictures and the not-logged-in text, and
            // sets the application-wide is_need_to_refresh flag.
            iv_blur.setImageResource(R.drawable.selector_default);
            iv_head.setImageResource(R.drawable.ic_launcher);
            tv_name.setText(getResources().getString(R.string.nologin));
            tv_name.setTextColor(getResources().getColor(R.color.black));
            PingPingCameraApplication.is_need_to_refresh = true;

        }

    }

    /**
     * A resource id is required as a View tag key, and the blur view's own id serves as that key.
     */
    private static final int REFRESH_FLAG = R.id.my_iv_blur;

    /**
     * Asks for the member profile of the stored user, passing its user id as "memberId". The code
     * 44 given to the task is the one the profile case in onSuccess handles. This method requires
     * a stored user.
     */
    private void findMemberById() {
        // The anonymous TypeToken keeps the generic type BaseModel<PersonalDataDetail> at run
        // time, so the reply can be parsed into that shape.
        Type t = new TypeToken<BaseModel<PersonalDataDetail>>() {
        }.getType();
        BaseAsyncTask<PersonalDataDetail> task = new BaseAsyncTask<>(this, t, 44, false);
        HashMap<String, String> param = new HashMap<>();
        param.put("memberId", getUserData().getUserId());
        task.execute(param);

    }

    /**
     * 查询用户的所有优惠券列表
     */
    private void findCouponList() {
        Type t = new TypeToken<BaseModel<CouponParentObj>>() {
        }.getType();
        // Code 9 matches the coupon case in onSuccess.
        BaseAsyncTask<CouponParentObj> task = new BaseAsyncTask<>(this, t, 9);
        HashMap<String, String> param = new HashMap<>();
        // The parameter map is built before the user check, but the task runs only when a stored
        // user supplies the userId.
        if (getUserData() != null) {
            param.put("userId", getUserData().getUserId());
        } else {
            // Without a stored user there are no coupons to ask for.
            return;
        }
        task.execute(param);

    }

    @OnClick({R.id.common_left,R.id.mine_ll_deal_record, R.id.mine_ll_collection, R.id.mine_ll_order, R.id.mine_ll_coupon,
            R.id.mine_ll_invite, R.id.mine_ll_call_custom, R.id.common_right,R.id.mine_rl_login})
    private void viewOnClick(View v) {
        // The consult screen opens for anyone, logged in or not.
        if (v.getId() == R.id.mine_ll_call_custom) {
            startActivity(new Intent(getActivity(), AConsultServerActivity.class));
          }else {
            // For all other ids a visitor who is not logged in is sent to login with extra "tag"
            // set to "1"; otherwise the switch picks the screen.
            Intent intent = new Intent(getActivity(), ALoginActivity.class);
            intent.putExtra("tag", "1");
            if (!isLogin())
                startActivity(intent);
            else
                switch (v.getId()) {
                    // The login row and the coupon row both open the shoot data screen.
                    case R.id.mine_rl_login:
                        startActivity(new Intent(getActivity(), AShootlDataActivity.class));
                        break;
                    case R.id.mine_ll_collection:
                        startActivity(new Intent(getActivity(), AMyCollectionActivity.class));
                        break;
                    case R.id.mine_ll_order:
                        startActivity(new Intent(getActivity(), AMyOrderActivity.class));
                        break;
                    case R.id.mine_ll_coupon:
                        startActivity(new Intent(getActivity(), AShootlDataActivity.class));
                        break;
                    case R.id.mine_ll_invite:
                        startActivity(new Intent(getActivity(), ShootCardActivity.class));

                        break;
                    case R.id.common_left:
                        // This uses BaseFragment's overload that starts an activity from its
                        // class.
                        startActivity(AMessageActivity.class);
                        break;
                    case R.id.common_right:
                        startActivity(new Intent(getActivity(), ASettingActivity.class));
                        break;
                    case R.id.mine_ll_deal_record:
                        startActivity(new Intent(getActivity(), ShootUploadActivity.class));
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
        // Each reply is handled by its interface code; codes other than 9 and 44 are ignored.
        switch (res.getInfCode()) {
            case 9://查询该用户所有优惠券列表
                CouponParentObj objs = (CouponParentObj) res.getData();
                if (objs.getContent() != null) {
                    // The label shows this reply's count only: a reply of 2 coupons shows "(2)"
                    // even if earlier replies are still in the list.
                    couponObjs.addAll(objs.getContent());
                    tv_couponSize.setText("(" + objs.getContent().size() + ")");
                }

                break;
            case 44://用户资料
                PersonalDataDetail detail = (PersonalDataDetail) res.getData();

                // A stored user is required here: its member is swapped for the one in the reply
                // and the user is saved back with setUserData.
                AppUserVo appUserVo = getUserData();
                memberVo = detail.getMemberVo();
                appUserVo.setMemberVo(memberVo);
                setUserData(appUserVo);
                break;
        }
    }
}
