package com.zenmelia.pingpingcamera.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.pingpingcamera.PingPingCameraApplication;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.MyFragmentPagerAdapter;
import com.zenmelia.pingpingcamera.broadcast.FinishBroadcast;
import com.zenmelia.pingpingcamera.network.ThreadPoolManager;
import com.zenmelia.pingpingcamera.network.ThreadTask;
import com.zenmelia.pingpingcamera.obj.AppUserVo;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.Remark;
import com.zenmelia.pingpingcamera.obj.UserInit;
import com.zenmelia.pingpingcamera.obj.UserObj;
import com.zenmelia.pingpingcamera.ui.homepage.AModelFragment;
import com.zenmelia.pingpingcamera.ui.homepage.AOrganFragment;
import com.zenmelia.pingpingcamera.ui.homepage.AShootFragment;
import com.zenmelia.pingpingcamera.ui.homepage.HomePageFragment;
import com.zenmelia.pingpingcamera.ui.loginandregister.ALoginActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.ACenterFragment;
import com.zenmelia.pingpingcamera.ui.photograph.APhotoOrgListFragment;
import com.zenmelia.pingpingcamera.util.MyViewPage;
import com.zenmelia.pingpingcamera.util.NetworkUtils;
import com.zenmelia.pingpingcamera.util.PreferencesUtil;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class AHomeActivity extends FragmentActivity implements View.OnClickListener {
    private MyViewPage viewPager;
    private TextView tvMessageNormal, tvMessagePress, tvContactsNormal, tvContactsPress,
            tvDiscoveryNormal, tvDiscoveryPress, tvMeNormal, tvMePress, tvMessageTextNormal,
            tvMessageTextPress, tvContactsTextNormal, tvContactsTextPress, tvDiscoveryTextNormal,
            tvDiscoveryTextPress, tvMeTextNormal, tvMeTextPress;
    public ImageView iv_notice;
    private int pageCount = 0;
    private MyFragmentPagerAdapter adapter;
    private ArrayList<Fragment> fragmentList;
    private int selectedIndex = 0;

    public final static int HOME = 1;
    public final static int ORDER = 2;
    public final static int MESSAGE = 3;
    public final static int MINE = 4;
    private final int Ok = 5;
    private final int Notice_Ok = 6;
    private final int Fail = -5;
    private final int EMPTY = -6;

    protected FinishBroadcast broadcast;
    public LinearLayout ll_home;
    public LinearLayout ll_org;
    public LinearLayout ll_message;
    public LinearLayout ll_mine;
    private long exitTime = 0;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseModel res = (BaseModel) msg.obj;
            switch (msg.what) {
                case Ok:
                    if (res.getData() != null) {

                    }
                    break;

                case Notice_Ok:
                    Remark remark = (Remark) res.getData();
                    if (remark != null) {
                        if ("0".equals(remark.getUnread())) {
                            iv_notice.setVisibility(View.GONE);
                        } else {
                            // not read
                            iv_notice.setVisibility(View.VISIBLE);

                        }
                    }
                    break;
                case Fail:
                    if (res != null)
                        Toast.makeText(AHomeActivity.this, res.getMessage(), Toast.LENGTH_SHORT).show();
                    break;
                case EMPTY:
                    Toast.makeText(AHomeActivity.this, "服务器异常，请稍后再试!", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act2_index);
        WindowManager manage = getWindowManager();
        Display display = manage.getDefaultDisplay();
        PingPingCameraApplication.w = display.getWidth();
        PingPingCameraApplication.h = display.getHeight();
        registerBroadcastReceiver(100);
        getData();
        findView();
        refreshView();
        if (getUserData() != null) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshView();
    }

    private void refreshView() {
        if (adapter != null) {
            adapter.setOnReloadListener(new MyFragmentPagerAdapter.OnReloadListener() {

                @Override
                public void onReload() {
                    fragmentList = null;
                    fragmentList = new ArrayList<Fragment>();
                    HomePageFragment homePageFragment = new HomePageFragment();
                    APhotoOrgListFragment photoOrgListFragment = APhotoOrgListFragment.newInstance();
                    fragmentList.add(homePageFragment);
                    fragmentList.add(photoOrgListFragment);

                    if (getUserData() != null) {
                        if (getUserData().getType() == 2) {
                            ACenterFragment centerFragment = new ACenterFragment();
                            fragmentList.add(centerFragment);
                        } else if (getUserData().getType() == 3) {
                            AModelFragment centerFragment = new AModelFragment();
                            fragmentList.add(centerFragment);
                        } else if (getUserData().getType() == 4) {
                            AShootFragment centerFragment = new AShootFragment();
                            fragmentList.add(centerFragment);
                        } else if (getUserData().getType() == 1) {
                            AOrganFragment centerFragment = new AOrganFragment();
                            fragmentList.add(centerFragment);
                        }
                    } else {
                        ACenterFragment centerFragment = new ACenterFragment();
                        fragmentList.add(centerFragment);
                    }

                    adapter.setPagerItems(fragmentList);
                }
            });
            adapter.reLoad();
        }

        switch (type) {
            case HOME:
                initNav(ll_home);
                break;
            case ORDER:
                initNav(ll_org);
                break;
            case MESSAGE:
                initNav(ll_message);
                break;
            case MINE:
                initNav(ll_mine);
                break;
            default:
                initNav(ll_home);
                break;
        }
    }

    public void refreshViewPage() {
    }

    private void findView() {
        tvMessageNormal = (TextView) findViewById(R.id.tv_message_normal);
        tvMessagePress = (TextView) findViewById(R.id.tv_message_press);
        tvContactsNormal = (TextView) findViewById(R.id.tv_contacts_normal);
        tvContactsPress = (TextView) findViewById(R.id.tv_contacts_press);
        tvDiscoveryNormal = (TextView) findViewById(R.id.tv_discovery_normal);
        tvDiscoveryPress = (TextView) findViewById(R.id.tv_discovery_press);
        tvMeNormal = (TextView) findViewById(R.id.tv_me_normal);
        tvMePress = (TextView) findViewById(R.id.tv_me_press);
        tvMessageTextNormal = (TextView) findViewById(R.id.tv_message_text_normal);
        tvMessageTextPress = (TextView) findViewById(R.id.tv_message_text_press);
        tvContactsTextNormal = (TextView) findViewById(R.id.tv_contacts_text_normal);
        tvContactsTextPress = (TextView) findViewById(R.id.tv_contacts_text_press);
        tvDiscoveryTextNormal = (TextView) findViewById(R.id.tv_discovery_text_normal);
        tvDiscoveryTextPress = (TextView) findViewById(R.id.tv_discovery_text_press);
        tvMeTextNormal = (TextView) findViewById(R.id.tv_me_text_normal);
        tvMeTextPress = (TextView) findViewById(R.id.tv_me_text_press);
        iv_notice = (ImageView) findViewById(R.id.iv_notice);
        ll_home = (LinearLayout) findViewById(R.id.ll_homepage);
        ll_org = (LinearLayout) findViewById(R.id.ll_photograph_org);
        ll_message = (LinearLayout) findViewById(R.id.ll_message);
        ll_mine = (LinearLayout) findViewById(R.id.ll_me);
        ll_home.setOnClickListener(this);
        ll_org.setOnClickListener(this);
        ll_mine.setOnClickListener(this);
        ll_message.setOnClickListener(this);
        setTransparency();
        tvMessagePress.getBackground().setAlpha(255);
        tvMessageTextPress.setTextColor(getColor(255, 1));
        viewPager = (MyViewPage) findViewById(R.id.view_pager);
        viewPager.setScanScroll(true);
        HomePageFragment homePageFragment = new HomePageFragment();
        APhotoOrgListFragment photoOrgListFragment = APhotoOrgListFragment.newInstance();
        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(homePageFragment);
        fragmentList.add(photoOrgListFragment);

        if (getUserData() != null) {
            if (getUserData().getType() == 2) {
                ACenterFragment centerFragment = new ACenterFragment();
                fragmentList.add(centerFragment);
            } else if (getUserData().getType() == 3) {
                AModelFragment centerFragment = new AModelFragment();
                fragmentList.add(centerFragment);
            } else if (getUserData().getType() == 4) {
                AShootFragment centerFragment = new AShootFragment();
                fragmentList.add(centerFragment);
            } else if (getUserData().getType() == 1) {
                AOrganFragment centerFragment = new AOrganFragment();
                fragmentList.add(centerFragment);
            }
        } else {
            ACenterFragment centerFragment = new ACenterFragment();
            fragmentList.add(centerFragment);
        }

        adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0);
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                int diaphaneity_one = (int) (255 * positionOffset);
                int diaphaneity_two = (int) (255 * (1 - positionOffset));
                selectedIndex = position;

                switch (position) {
                    case 0:
                        tvMessageNormal.getBackground().setAlpha(diaphaneity_one);
                        tvMessagePress.getBackground().setAlpha(diaphaneity_two);
                        tvContactsNormal.getBackground().setAlpha(diaphaneity_two);
                        tvContactsPress.getBackground().setAlpha(diaphaneity_one);

                        tvMessageTextNormal.setTextColor(getColor(diaphaneity_one, 0));
                        tvMessageTextPress.setTextColor(getColor(diaphaneity_two, 1));
                        tvContactsTextNormal.setTextColor(getColor(diaphaneity_two, 0));
                        tvContactsTextPress.setTextColor(getColor(diaphaneity_one, 1));
                        break;
                    case 1:
                        tvContactsNormal.getBackground().setAlpha(diaphaneity_one);
                        tvContactsPress.getBackground().setAlpha(diaphaneity_two);
                        tvDiscoveryNormal.getBackground().setAlpha(diaphaneity_two);
                        tvDiscoveryPress.getBackground().setAlpha(diaphaneity_one);

                        tvContactsTextNormal.setTextColor(getColor(diaphaneity_one, 0));
                        tvContactsTextPress.setTextColor(getColor(diaphaneity_two, 1));
                        tvDiscoveryTextNormal.setTextColor(getColor(diaphaneity_two, 0));
                        tvDiscoveryTextPress.setTextColor(getColor(diaphaneity_one, 1));

                        tvMePress.getBackground().setAlpha(diaphaneity_one);
                        tvMeNormal.getBackground().setAlpha(diaphaneity_two);
                        tvMeTextNormal.setTextColor(getColor(diaphaneity_two, 0));
                        tvMeTextPress.setTextColor(getColor(diaphaneity_one, 1));

                        break;
                    case 2:
                        tvDiscoveryNormal.getBackground().setAlpha(diaphaneity_one);
                        tvDiscoveryPress.getBackground().setAlpha(diaphaneity_two);
                        tvMeNormal.getBackground().setAlpha(diaphaneity_two);
                        tvMePress.getBackground().setAlpha(diaphaneity_one);
                        tvMeNormal.setTextColor(getColor(diaphaneity_one, 0));
                        tvMePress.setTextColor(getColor(diaphaneity_two, 1));

                        tvMePress.getBackground().setAlpha(diaphaneity_two);
                        tvMeNormal.getBackground().setAlpha(diaphaneity_one);
                        tvMeTextNormal.setTextColor(getColor(diaphaneity_one, 0));
                        tvMeTextPress.setTextColor(getColor(diaphaneity_two, 1));
                        break;
                }
            }

            public void onPageScrollStateChanged(int index) {
            }

            @Override
            public void onPageSelected(int position) {
                type = position + 1;
            }
        });

    }

    private void getData() {
        if (getIntent() != null) {
            type = getIntent().getIntExtra("data", 0);
        }
    }

    private int getColor(int alpha, int color) {
        switch (color) {
            case 0:
                return Color.argb(alpha, 153, 153, 153);
            case 1:
                return Color.argb(alpha, 240, 91, 114);
        }
        return 0;
    }

    /**
     * 广播接收者
     */
    public void registerBroadcastReceiver(int priority) {
        broadcast = new FinishBroadcast(this);
        IntentFilter filter = new IntentFilter();
        filter.setPriority(priority);
        filter.addAction("com.zenmelia.PingPingCamera.finshAllActivity");
        registerReceiver(broadcast, filter);
    }

    private void setTransparency() {
        tvMessageNormal.getBackground().setAlpha(255);
        tvContactsNormal.getBackground().setAlpha(255);
        tvDiscoveryNormal.getBackground().setAlpha(255);
        tvMeNormal.getBackground().setAlpha(255);
        tvMessagePress.getBackground().setAlpha(1);
        tvContactsPress.getBackground().setAlpha(1);
        tvDiscoveryPress.getBackground().setAlpha(1);
        tvMePress.getBackground().setAlpha(1);

        tvMessageTextNormal.setTextColor(Color.argb(255, 153, 153, 153));
        tvContactsTextNormal.setTextColor(Color.argb(255, 153, 153, 153));
        tvDiscoveryTextNormal.setTextColor(Color.argb(255, 153, 153, 153));
        tvMeTextNormal.setTextColor(Color.argb(255, 153, 153, 153));
        tvMessageTextPress.setTextColor(Color.argb(0, 240, 91, 114));
        tvContactsTextPress.setTextColor(Color.argb(0, 240, 91, 114));
        tvDiscoveryTextPress.setTextColor(Color.argb(0, 240, 91, 114));
        tvMeTextPress.setTextColor(Color.argb(0, 240, 91, 114));

    }


    public void onClick(View v) {
        initNav(v);
    }

    public void initNav(View v){
        setTransparency();
        tvDiscoveryNormal.getBackground().setAlpha(255);
        Intent intent = new Intent(AHomeActivity.this, ALoginActivity.class);
        intent.putExtra("tag", "1");
        switch (v.getId()) {
            case R.id.ll_homepage:
                selectedIndex = 0;
                viewPager.setCurrentItem(selectedIndex, false);
                tvMessagePress.getBackground().setAlpha(255);
                tvMessageTextPress.setTextColor(getColor(255, 1));
                break;
            case R.id.ll_photograph_org:
                selectedIndex = 1;
                viewPager.setCurrentItem(selectedIndex, false);
                tvContactsPress.getBackground().setAlpha(255);
                tvContactsTextPress.setTextColor(getColor(255, 1));
                break;
            case R.id.ll_message:
                selectedIndex = 2;
                viewPager.setCurrentItem(selectedIndex, false);
                tvDiscoveryNormal.getBackground().setAlpha(0);
                tvDiscoveryPress.getBackground().setAlpha(255);
                tvDiscoveryTextPress.setTextColor(getColor(255, 1));
                break;
            case R.id.ll_me:
                selectedIndex = 3;
                viewPager.setCurrentItem(selectedIndex, false);
                tvMePress.getBackground().setAlpha(255);
                tvMeTextPress.setTextColor(getColor(255, 1));
                break;

        }
    }

    protected void setUserData(UserObj user) {
        PreferencesUtil.setPreferences(this, "user", user);
    }

    protected AppUserVo getUserData() {
        return (AppUserVo) PreferencesUtil.getPreferences(this, "user");
    }

    private void initUserData() {
        if (NetworkUtils.checkNetwork(this) == 0) {
            Toast.makeText(this, getResources().getString(R.string.err_connect),
                    Toast.LENGTH_SHORT).show();
            return;
        } else {

            String url = "http://api.photo-service.example:8080/jingpai/user/index";
            HashMap<String, String> params = new HashMap<String, String>();
            HashMap<String, String> fileParams = new HashMap<String, String>();
            Type type = new TypeToken<BaseModel<UserInit>>() {
            }.getType();
            ThreadTask task = new ThreadTask(url, params, fileParams, type, handler, Ok, Fail, EMPTY);
            ThreadPoolManager.getInstance().addTask(task);
        }
    }

    private void initMessage() {
        if (NetworkUtils.checkNetwork(this) == 0) {
            Toast.makeText(this, getResources().getString(R.string.err_connect),
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            String url = "http://api.photo-service.example:8080/jingpai/message/dot";
            HashMap<String, String> params = new HashMap<String, String>();
            HashMap<String, String> fileParams = new HashMap<String, String>();
            Type type = new TypeToken<BaseModel<Remark>>() {
            }.getType();
            ThreadTask task = new ThreadTask(url, params, fileParams, type, handler, Notice_Ok, Fail, EMPTY);
            ThreadPoolManager.getInstance().addTask(task);
        }
    }


    @Override
    protected void onDestroy() {
        // 取消广播事件
        unregisterReceiver(broadcast);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = true;
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                showToast(getResources().getString(R.string.pressAgain));
                exitTime = System.currentTimeMillis();
            } else {
                PingPingCameraApplication.is_need_to_refresh = true;
                Intent intent = new Intent();
                intent.setAction("com.zenmelia.PingPingCamera.finshAllActivity");
                sendBroadcast(intent);
            }
        } else
            flag = super.onKeyDown(keyCode, event);
        return flag;
    }

    public void showToast(String msg) {

        try {
            if (!TextUtils.isEmpty(msg)) {

                Toast mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
                mToast.setText(msg);
                mToast.show();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public class MyFragmentPagerAdapter2 extends FragmentPagerAdapter {
        FragmentManager fm;
        private ArrayList<Fragment> list;

        public MyFragmentPagerAdapter2(FragmentManager fm,
                                       ArrayList<Fragment> list) {
            super(fm);
            this.fm = fm;
            this.list = list;
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
