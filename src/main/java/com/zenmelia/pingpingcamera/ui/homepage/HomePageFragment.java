/*
 * Drives the home screen: it shows the current city, an auto-scrolling banner and a list of
 * group-shoot items, and sends taps on to other screens. Data arrives asynchronously:
 * BaseAsyncTask requests tagged with integer codes (80 config, 34 items, 4 banners, 55 version)
 * come back through onSuccess, which switches on that code to refill lists and notify adapters.
 * The city-code lookup instead uses a ThreadTask that posts to the handler field. onResume and
 * refreshView fire the config, banner and item requests each time, while getData builds the lists
 * and adapters and, until an update URL is known, checks storage permission and the app version.
 * tv_location and gv_pinpai are looked up in getData, so getData must run before onResume and
 * findView use them.
 */
package com.zenmelia.pingpingcamera.ui.homepage;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseFragment;
import com.zenmelia.pingpingcamera.PingPingCameraApplication;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.BannerAdapter;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.ViewHolder;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.network.ThreadTask;
import com.zenmelia.pingpingcamera.obj.AHotPinpai;
import com.zenmelia.pingpingcamera.obj.BannerObj;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.City;
import com.zenmelia.pingpingcamera.obj.CityObj;
import com.zenmelia.pingpingcamera.obj.ConfigVo;
import com.zenmelia.pingpingcamera.obj.GoodsModelVo;
import com.zenmelia.pingpingcamera.obj.PinpaiVo;
import com.zenmelia.pingpingcamera.obj.VersionObj;
import com.zenmelia.pingpingcamera.service.DownloadService;
import com.zenmelia.pingpingcamera.ui.loginandregister.SelectCityActivity2;
import com.zenmelia.pingpingcamera.ui.webview.BannerWebActivity;
import com.zenmelia.pingpingcamera.util.NetworkUtils;
import com.zenmelia.pingpingcamera.util.PreferencesUtil;
import com.zenmelia.pingpingcamera.widget.BannerPager;
import com.zenmelia.pingpingcamera.widget.library.Animations.DescriptionAnimation;
import com.zenmelia.pingpingcamera.widget.library.Indicators.PagerIndicator;
import com.zenmelia.pingpingcamera.widget.library.SliderLayout;
import com.zenmelia.pingpingcamera.widget.library.SliderTypes.BaseSliderView;
import com.zenmelia.pingpingcamera.widget.library.SliderTypes.TextSliderView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomePageFragment extends BaseFragment {
    /**
     * Request code passed to requestPermissions in getData and matched again in
     * onRequestPermissionsResult.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    @SuppressWarnings("unused")
    public static final String TAG = "HomePageFragment";

    /**
     * Request code for the city picker started from onClick; onActivityResult matches results
     * against it.
     */
    public final static int SELECTCITY = 10;
    private LinearLayout ll_location, ll_photography, ll_jingpai, ll_mopai,
            ll_pinpai;
    private ImageView iv_search;
    private ScrollView sv_all;
    private BannerPager bp_homebanner;
    private LinearLayout ll_dots;
    private SliderLayout mDemoSlider;
    private LocationClient mLocationClient = null;
    private MyLocationListener myListener;
    /**
     * Shared with BannerAdapter and the single-tap listener, so onSuccess refills this same
     * instance with clear and addAll rather than replacing it.
     */
    private ArrayList<BannerObj> bannerList;
    private ArrayList<GoodsModelVo> goodsModelVos;
    /**
     * Backs pinpaiAdapter, and the list's item-click handler indexes into it by position, so
     * adapter rows and list indexes stay aligned.
     */
    private ArrayList<PinpaiVo> pinpaiVos;
    private CommonAdapter<PinpaiVo> pinpaiAdapter;
    private CommonAdapter<GoodsModelVo> goodsModelAdapter;
    private BannerAdapter bannerAdapter;
    private TextView tv_location;
    private ListView gv_pinpai;
    private LinearLayout home_ll_hot_pinpai;

    private ArrayList<AHotPinpai> aHotPinpais;
    private CommonAdapter<AHotPinpai> aHotPinpaiCommonAdapter;

    /**
     * The "what" codes handed to ThreadTask in submitDataToServer for success, failure and empty
     * replies; the handler switches on these values.
     */
    private final int Ok = 1;
    private final int Fail = -1;
    private final int EMPTY = -2;
    private String version;
    /**
     * Update download URL from the last version response; while it is null, getData repeats the
     * permission and version check.
     */
    private String uri;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {

        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            BaseModel res = (BaseModel) msg.obj;
            switch (msg.what) {
                case EMPTY:
                    // An empty reply shows a fixed server-error toast without reading msg.obj.
                    showToast("服务器异常，请稍后再试!");
                    break;
                case Fail:
                    if (res != null)
                        showToast(res.getMessage());
                    break;

                case Ok:
                    // Label and both preferences are written from the same City, so the stored
                    // name and code stay paired; stopping a running location client keeps later
                    // fixes from overwriting the chosen name in tv_location.
                    if (res.getData() != null) {
                        tv_location.setText(((City) res.getData()).getName());
                        PreferencesUtil.setPreferences(getActivity(), "cityName",
                                ((City) res.getData()).getName());
                        PreferencesUtil.setPreferences(getActivity(), "cityCode",
                                ((City) res.getData()).getCode());
                        if (mLocationClient != null) {
                            mLocationClient.stop();
                        }
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * Hands the home layout resource to BaseFragment.
     */
    public HomePageFragment() {
        super(R.layout.act2_home);
    }

    @Override
    public void onResume() {
        // With no city stored, a default CityObj whose name and value are both 深圳 is saved through
        // setCity, so later reads find a city and skip this branch.
        if (getCity() == null) {
            CityObj cityObj = new CityObj();
            cityObj.setCityName("深圳");
            cityObj.setCityVlue("深圳");
            setCity(cityObj);
            tv_location.setText(cityObj.getCityName());
        } else {
            tv_location.setText(getCity().getCityName());
        }
        // The three requests run on every resume and finish in any order; each result is told
        // apart by its own code in onSuccess.
        getConfig();
        findAdvertList();
        findPinpaiVoList();
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getData() {
        // The permission prompt and version check run only until a version reply has set uri.
        if (uri == null) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // If the user already declined once, a dialog offers this app's system details
                // page; otherwise the system permission prompt is shown. Neither branch waits for
                // the outcome, so getVersionName runs straight after either way.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showMessageOKCancel("你需要允许访问sd卡",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.fromParts("package", getActivity().getPackageName(), null));
                                    startActivity(intent);
                                }
                            });
                } else {
                    ActivityCompat.requestPermissions(getActivity(),
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE
                    );
                }
            }
            // getPackageInfo can throw NameNotFoundException; catching it here lets the list and
            // adapter setup below still run.
            try {
                getVersionName();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Lists are created fresh on each call and the adapters below wrap these exact instances,
        // which is why onSuccess only clears and refills them.
        bannerList = new ArrayList<BannerObj>();
        tv_location = (TextView) findViewById(R.id.homepage_tv_location);
        gv_pinpai = (ListView) findViewById(R.id.homepage_gv_pinpai);
        aHotPinpais = new ArrayList<>();
        goodsModelVos = new ArrayList<GoodsModelVo>();
        pinpaiVos = new ArrayList<PinpaiVo>();
        // 模拟热门拼拍数据
        aHotPinpais.add(new AHotPinpai("http://img2.imgtn.bdimg.com/it/u=2597670344,4190686438&fm=23&gp=0.jpg", "女装室内实景", "12", "1", "30", "100"));
        aHotPinpais.add(new AHotPinpai("http://img2.imgtn.bdimg.com/it/u=2597670344,4190686438&fm=23&gp=0.jpg", "女装室内实景", "12", "1", "40", "20"));
        aHotPinpais.add(new AHotPinpai("http://img2.imgtn.bdimg.com/it/u=2597670344,4190686438&fm=23&gp=0.jpg", "女装室内实景", "12", "1", "60", "10"));
        aHotPinpais.add(new AHotPinpai("http://img2.imgtn.bdimg.com/it/u=2597670344,4190686438&fm=23&gp=0.jpg", "女装室内实景", "12", "1", "80", "1020"));
        aHotPinpais.add(new AHotPinpai("http://img2.imgtn.bdimg.com/it/u=2597670344,4190686438&fm=23&gp=0.jpg", "女装室内实景", "12", "1", "10", "300"));
        aHotPinpais.add(new AHotPinpai("http://img2.imgtn.bdimg.com/it/u=2597670344,4190686438&fm=23&gp=0.jpg", "女装室内实景", "12", "1", "90", "200"));
        aHotPinpais.add(new AHotPinpai("http://img2.imgtn.bdimg.com/it/u=2597670344,4190686438&fm=23&gp=0.jpg", "女装室内实景", "12", "1", "20", "600"));
        aHotPinpais.add(new AHotPinpai("http://img2.imgtn.bdimg.com/it/u=2597670344,4190686438&fm=23&gp=0.jpg", "女装室内实景", "12", "1", "11", "300"));
        aHotPinpais.add(new AHotPinpai("http://img2.imgtn.bdimg.com/it/u=2597670344,4190686438&fm=23&gp=0.jpg", "女装室内实景", "12", "1", "98", "700"));
        pinpaiAdapter = new CommonAdapter<PinpaiVo>(getActivity(), pinpaiVos,
                R.layout.list_pinpai) {
            @SuppressLint("DefaultLocale")
            @Override
            public void convert(ViewHolder helper, PinpaiVo item, int position) {
                // Fills one row per PinpaiVo; name and image path come from the nested goods
                // model.
                helper.setText(R.id.list_pinpai_tv_name, item.getGoodsModel().getGmName());
                if (item.getPpMax() != null) {
                    // Remaining count is ppMax minus gsOrder, e.g. "30" and "12" give 剩余18件. Both
                    // go through parseInt, so they must be decimal integer strings; a null ppMax
                    // shows 剩余0件 instead.
                    int max = Integer.parseInt(item.getPpMax());
                    int order = Integer.parseInt(item.getGsOrder());
                    helper.setText(R.id.list_pinpai_tv_ppmax, "剩余" + (max - order)
                            + "件");
                } else {
                    helper.setText(R.id.list_pinpai_tv_ppmax, "剩余0件");
                }
                // The image path is appended to the fixed server prefix, and ppStart is passed to
                // the progress bar as a string.
                helper.loadImage(R.id.list_pinpai_iv, "http://api.example:8080/jingpai/" + item.getGoodsModel().getPingpaiimagePath());
                helper.setPercentage(R.id.list_pinpai_pb, item.getPpStart() + "");
            }
        };
        goodsModelAdapter = new CommonAdapter<GoodsModelVo>(getActivity(), goodsModelVos,
                R.layout.list_pinpai) {
            @Override
            public void convert(ViewHolder helper, GoodsModelVo item, int position) {
                helper.setText(R.id.list_pinpai_tv_name, item.getGmName());
                if (item.getnStart() != null) {
                    helper.setText(R.id.list_pinpai_tv_ppmax, "剩余"
                            + item.getnStart() + "件");
                } else {
                    helper.setText(R.id.list_pinpai_tv_ppmax, "剩余0件");
                }
                helper.loadImage(R.id.list_pinpai_iv, "http://api.example:8080/jingpai/" + item.getPingpaiimagePath());
                helper.setPercentage(R.id.list_pinpai_pb, item.getnStart() + "");
            }
        };

        aHotPinpaiCommonAdapter = new CommonAdapter<AHotPinpai>(getActivity(), aHotPinpais, R.layout.list_pinpai) {
            @Override
            public void convert(ViewHolder helper, AHotPinpai item, int position) {
                helper.setText(R.id.list_pinpai_tv_name, item.getGoods_name());
                helper.setText(R.id.list_pinpai_tv_ppmax, "剩余" + item.getPp_max() + "件");
                helper.setPercentage(R.id.list_pinpai_pb, item.getPercentage());
            }
        };

        // gv_pinpai is bound only to pinpaiAdapter, so onSuccess case 34 is what refreshes the
        // visible list.
        gv_pinpai.setAdapter(pinpaiAdapter);
    }

    /**
     * Reads the installed package's versionName and sends it to the server; PackageManager
     * exceptions propagate to the catch in getData.
     */
    private void getVersionName() throws Exception {
        PackageManager packageManager = getActivity().getPackageManager();
        PackageInfo packInfo;
        packInfo = packageManager.getPackageInfo(getActivity().getPackageName(), 0);
        version = packInfo.versionName;
        checkVersion(version);
    }

    private void checkVersion(String version) {
        // The anonymous TypeToken captures the full generic type so BaseAsyncTask can parse
        // BaseModel<VersionObj>; 55 routes the reply to the matching case in onSuccess.
        Type t = new TypeToken<BaseModel<VersionObj>>() {
        }.getType();
        BaseAsyncTask<VersionObj> task = new BaseAsyncTask<VersionObj>(this, t,
                55);
        HashMap<String, String> params = new HashMap<String, String>();
        // The versionCode parameter carries the versionName string read above.
        params.put("versionCode", version);
        params.put("versionType", "2");
        task.execute(new HashMap[]{params});
    }

    @Override
    protected void findView() {
        // Binds the @OnClick method onClick to its view ids; without this injection none of the
        // home entries respond to taps.
        ViewUtils.inject(this, rootView);
        ll_location = (LinearLayout) findViewById(R.id.homepage_ll_location);
        ll_photography = (LinearLayout) findViewById(R.id.homepage_ll_photography);
        ll_mopai = (LinearLayout) findViewById(R.id.homepage_ll_mopai);
        ll_pinpai = (LinearLayout) findViewById(R.id.homepage_ll_pinpai);
        ll_jingpai = (LinearLayout) findViewById(R.id.homepage_ll_jingpai);
        iv_search = (ImageView) findViewById(R.id.homepage_iv_search);
        sv_all = (ScrollView) findViewById(R.id.homepage_sv);
        bp_homebanner = (BannerPager) findViewById(R.id.bp_homebanner);
        ll_dots = (LinearLayout) findViewById(R.id.ll_dots);
        home_ll_hot_pinpai = (LinearLayout) findViewById(R.id.home_ll_hot_pinpai);

        // gv_pinpai is assigned in getData, not here, so this listener needs getData to have run
        // first.
        gv_pinpai.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Intent intent = new Intent(getActivity(),
                        ABabyDetailActivity.class);
                intent.putExtra("activityType", 0);
                // The item's gmId goes under "data" and the whole PinpaiVo under "data1", which
                // putExtra accepts only as a Serializable or Parcelable.
                intent.putExtra("data", pinpaiVos.get(position).getGmId());
                intent.putExtra("data1", pinpaiVos.get(position));
                intent.putExtra("flag", "1");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void refreshView() {
        getConfig();
        findAdvertList();
        findPinpaiVoList();
    }

    /**
     * Asks for the first 9 items with an empty ppSchedule under code 34; onSuccess then replaces
     * the contents of pinpaiVos.
     */
    private void findPinpaiVoList() {
        Type t = new TypeToken<BaseModel<ArrayList<PinpaiVo>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<PinpaiVo>> task = new BaseAsyncTask<ArrayList<PinpaiVo>>(
                this, t, 34);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ppSchedule", "");
        params.put("pageSize", "9");
        task.execute(new HashMap[]{params});
    }

    @SuppressWarnings("unused")
    private void findModelVoList() {
        Type t = new TypeToken<BaseModel<ArrayList<GoodsModelVo>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<GoodsModelVo>> task = new BaseAsyncTask<ArrayList<GoodsModelVo>>(
                this, t, 37, true);
        HashMap<String, String> params = new HashMap<String, String>();

        params.put("page", "0");
        params.put("pageSize", "9");
        params.put("selectName", "");
        params.put("modelNation", "");
        params.put("style", "");
        params.put("city", "");
        params.put("kwd", "");
        params.put("sort", "");
        task.execute(new HashMap[]{params});
    }

    /**
     * Banner request under code 4, sent with the logged-in user's id or, with no user data, a
     * fixed fallback id.
     */
    private void findAdvertList() {
        Type t = new TypeToken<BaseModel<ArrayList<BannerObj>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<BannerObj>> task = new BaseAsyncTask<ArrayList<BannerObj>>(
                this, t, 4);
        HashMap<String, String> params = new HashMap<String, String>();
        if (getUserData() != null) {
            params.put("userId", getUserData().getUserId());
        } else {
            params.put("userId", "10000364");
        }
        task.execute(new HashMap[]{params});
    }

    /**
     * Builds a new adapter over bannerList on each call. A single tap maps the pager position back
     * to a list index with a modulo, so pager positions can run past the list size: with 3 banners
     * and the start page 100 set below, 100 % 3 = 1 picks the second banner.
     */
    private void initBanner() {
        bannerAdapter = new BannerAdapter(bannerList, getActivity());
        bp_homebanner.setAdapter(bannerAdapter);
        bp_homebanner.setOnSingleTouchListener(new BannerPager.OnSingleTouchListener() {

            @Override
            public void onSingleTouch(int position) {
                startActivity(BannerWebActivity.class,
                        bannerList.get(position % bannerList.size()));
            }
        });
        bp_homebanner.setCanScroll(true);
        bp_homebanner.startScroll(getActivity());
        bp_homebanner.setFocusable(true);
        bp_homebanner.setFocusableInTouchMode(true);
        bp_homebanner.requestFocus();
        // Creates one dot per banner in ll_dots using the selector drawable.
        bp_homebanner.setOvalLayout(getActivity(), ll_dots, bannerList.size(),
                R.drawable.sl_dot_homebanner);
        bannerAdapter.notifyDataSetChanged();
        bp_homebanner.setCurrentItem(100);
    }

    @SuppressLint("NewApi")
    private void initAd(List<String> imageUrls) {
        for (int i = 0, count = imageUrls.size(); i < count; i++) {
            TextSliderView textSliderView = new TextSliderView(getActivity());
            textSliderView.image(imageUrls.get(i)).setScaleType(BaseSliderView.ScaleType.Fit)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            showToast(((Integer) slider.getBundle().get("extra")).intValue() + "");
                        }
                    });
            textSliderView.getBundle().putInt("extra", i);
            mDemoSlider.addSlider(textSliderView);
        }
        mDemoSlider.setBannerType(2);
        mDemoSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        mDemoSlider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
        mDemoSlider.setIndicatorVisibility(PagerIndicator.IndicatorVisibility.Invisible);
        mDemoSlider.setCustomAnimation(new DescriptionAnimation());
        mDemoSlider.setDuration(4000);
        mDemoSlider.recoverCycle();
    }

    @OnClick({R.id.homepage_iv_search, R.id.homepage_ll_photography, R.id.homepage_ll_location, R.id.home_ll_hot_pinpai, R.id.homepage_ll_jingpai, R.id.homepage_ll_pinpai, R.id.homepage_ll_more, R.id.homepage_ll_mopai,
            R.id.homepage_iv_message})
    private void onClick(View v) {
        HashMap<String, String> map = new HashMap<String, String>();
        // Three entries share ABabyListActivity and differ only by activityType: 0, 1 or 2.
        Intent intent = new Intent(getActivity(), ABabyListActivity.class);
        switch (v.getId()) {
            case R.id.homepage_ll_location:
                map.put("tag", "home");
                // The picked city comes back through onActivityResult under SELECTCITY.
                startActivityForResult(SelectCityActivity2.class, map, SELECTCITY);
                break;
            case R.id.homepage_iv_search:
                startActivity(new Intent(getActivity(), ASearchActivity.class));
                break;
            case R.id.homepage_ll_pinpai:
                map.put("tag", "pinpai");
                startActivity(APinpaiActivity.class, map);
                break;
            case R.id.homepage_ll_mopai:
                intent.putExtra("activityType", 0);
                startActivity(intent);
                break;
            case R.id.homepage_ll_jingpai:
                intent.putExtra("activityType", 1);
                startActivity(intent);
                break;
            case R.id.homepage_ll_photography:
                intent.putExtra("activityType", 2);
                startActivity(intent);
                break;
            case R.id.home_ll_hot_pinpai:
                map.put("tag", "pinpai");
                startActivity(APinpaiActivity.class, map);
                break;
            default:
                break;
        }
    }

    /**
     * When checkNetwork returns 0, only the connection error toast is shown. Otherwise a
     * ThreadTask sends the city name, parses a BaseModel<City> and reports to handler with Ok,
     * Fail or EMPTY; it is queued on the inherited manager.
     */
    private void submitDataToServer(String city) {
        if (NetworkUtils.checkNetwork(getActivity()) == 0) {
            showToast(R.string.err_connect);
        } else {
            String url = "http://api.example:8080/jingpai/region/getCode";
            HashMap<String, String> params = new HashMap<String, String>();
            HashMap<String, String> fileParams = new HashMap<String, String>();
            params.put("name", city);
            Type type = new TypeToken<BaseModel<City>>() {
            }.getType();
            ThreadTask task = new ThreadTask(url, params, fileParams, type, handler,
                    Ok, Fail, EMPTY);
            manager.addTask(task);
        }
    }

    /**
     * Config request under code 80 with type "0"; onSuccess reads the displayShopNumber entry from
     * the reply.
     */
    private void getConfig() {
        Type t = new TypeToken<BaseModel<ArrayList<ConfigVo>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<ConfigVo>> task = new BaseAsyncTask<ArrayList<ConfigVo>>(
                this, t, 80, true);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "0");
        task.execute(new HashMap[]{params});
    }

    private void setLocationOption() {
        if (NetworkUtils.checkNetwork(getActivity()) == 0) {
            showToast("网络异常！无法定位当前城市");
        } else {
            mLocationClient = new LocationClient(getActivity());
            LocationClientOption option = new LocationClientOption();
            option.setScanSpan(600000);
            option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); // 设置定位模式为高精度
            option.setCoorType("gcj02");// 设置返回经纬度坐标类型为国测局坐标
            option.setIsNeedAddress(true);
            mLocationClient.setLocOption(option);
            myListener = new MyLocationListener();
            mLocationClient.registerLocationListener(myListener); // 注册监听函数
            mLocationClient.start();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results count, so a cancelled picker leaves the city unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case SELECTCITY:
                    if (data != null) {
                        String cityName = data.getStringExtra("cityName");
                        String cityCode = data.getStringExtra("cityCode");
                        // The picker can return a name without a code; in that case the code is
                        // fetched from the server, and the handler stores name and code only if
                        // the lookup succeeds. With a code present, both are stored at once.
                        if (TextUtils.isEmpty(cityCode)) {
                            submitDataToServer(cityName);
                        } else {
                            tv_location.setText(cityName);
                            PreferencesUtil.setPreferences(getActivity(), "cityName",
                                    cityName);
                            PreferencesUtil.setPreferences(getActivity(), "cityCode",
                                    cityCode);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case 80:
                ArrayList<ConfigVo> configVos = (ArrayList<ConfigVo>) res.getData();
                for (int i = 0; configVos != null && i < configVos.size(); i++) {
                    ConfigVo configVo = configVos.get(i);
                    // Stores a boolean "getConfig" that is true only when displayShopNumber has
                    // the value "1"; "0" or any other value stores false. Entries with other names
                    // are ignored, and with no such entry the preference is left as it was.
                    if (configVo.getName().equals("displayShopNumber")) {
                        if (configVo.getValue().equals("1")) {
                            PreferencesUtil.setPreferences(getActivity(), "getConfig", true);

                        } else {
                            PreferencesUtil.setPreferences(getActivity(), "getConfig", false);
                        }
                    }
                }

                break;
            case 34:
                ArrayList<PinpaiVo> pinpais = (ArrayList<PinpaiVo>) res.getData();
                // Clearing before the null check means a reply without data empties the list.
                pinpaiVos.clear();
                if (pinpais != null) {
                    pinpaiVos.addAll(pinpais);
                }
                pinpaiAdapter.notifyDataSetChanged();
                break;
            case 37:
                ArrayList<GoodsModelVo> goodsModels = ((ArrayList<GoodsModelVo>) res
                        .getData());
                goodsModelVos.clear();
                if (goodsModels != null) {
                    goodsModelVos.addAll(goodsModels);
                }
                goodsModelAdapter.notifyDataSetChanged();

                break;
            case 4:
                ArrayList<BannerObj> banners = (ArrayList<BannerObj>) res.getData();
                bannerList.clear();
                // A non-empty reply is saved through setBannerList, and bannerList is then rebuilt
                // from getBannerList, so an empty reply reuses the banners saved earlier.
                // initBanner runs only when a saved list exists.
                if (banners != null && banners.size() > 0) {
                    setBannerList(banners);
                }
                if (getBannerList() != null) {
                    bannerList.addAll(getBannerList());
                    initBanner();
                }
                break;
            case 55:
                VersionObj versionObj = (VersionObj) res.getData();
                if (versionObj == null) {
                    break;
                }
                // uri is stored even when no update is offered; a non-null value stops getData
                // from checking again.
                uri = versionObj.getUpdateUrl();
                // Acts only when the server reports a new version and the application flag is set:
                // a forced update starts DownloadService at once with the URL as received,
                // otherwise the user is asked first.
                if (versionObj.isNewVersion() && PingPingCameraApplication.is_need_to_data) {
                    if (versionObj.isForced()) {
                        Intent intent = new Intent(getActivity(), DownloadService.class);
                        intent.putExtra("url", uri);
                        intent.putExtra("name", "jingpai");
                        getActivity().startService(intent);
                    } else {
                        showDialogVer();
                    }
                }
                break;
        }
    }

    /**
     * Asks whether to update; confirming starts DownloadService with uri, and cancelling only
     * closes the dialog.
     */
    public void showDialogVer() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("发现新版本")
                .setMessage("是否选择更新？")
                .setPositiveButton(
                        "确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                if (!TextUtils.isEmpty(uri)) {
                                    if (!uri.startsWith("http://")) {
                                        uri = "http://" + uri;
                                    }
                                    Intent intent = new Intent(getActivity(), DownloadService.class);
                                    intent.putExtra("url", uri);
                                    intent.putExtra("name", "jingpai");
                                    getActivity().startService(intent);
                                }
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
        builder.create().show();
        // The flag is cleared as soon as the dialog shows, so later version replies do not prompt
        // again until it is set back to true.
        PingPingCameraApplication.is_need_to_data = false;
    }

    /**
     * 实现定位回调监听
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            tv_location.setText(location.getCity());

        }
    }

    @Override
    public void onDestroy() {
        // 退出时销毁定位
        if (mLocationClient != null) {
            // Stopping before nulling ends location callbacks, which would otherwise keep writing
            // to tv_location after the fragment is destroyed.
            mLocationClient.stop();
        }
        mLocationClient = null;
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**
     * The "设置" button runs the given listener; "取消" has a null listener and only closes the
     * dialog.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(getActivity())
                .setMessage(message)
                .setPositiveButton("设置", okListener)
                .setNegativeButton("取消", null)
                .create()
                .show();
    }

}
