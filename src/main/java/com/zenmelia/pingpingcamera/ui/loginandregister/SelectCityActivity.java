/*
 * Shows a city picker that loads hot and all cities from a server, sorts all cities by the first
 * letter of their pinyin, and hands the chosen city name and code back to the caller through
 * setResult. getCityList queues a ThreadTask whose reply reaches handler. On success the handler
 * fills a hot-city grid in a list header and the sorted list, then starts Baidu location, whose
 * listener writes the current city into that header. The side bar jumps the list to a letter's
 * first entry. Picks from the grid, the list or the located city each end the activity with
 * RESULT_OK.
 */
package com.zenmelia.pingpingcamera.ui.loginandregister;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.gson.reflect.TypeToken;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.GridAdapter;
import com.zenmelia.pingpingcamera.adapter.SelectCityAdapter;
import com.zenmelia.pingpingcamera.adapter.SortAdapter;
import com.zenmelia.pingpingcamera.network.ThreadTask;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.City;
import com.zenmelia.pingpingcamera.obj.CityItem;
import com.zenmelia.pingpingcamera.obj.CityList;
import com.zenmelia.pingpingcamera.obj.SortModel;
import com.zenmelia.pingpingcamera.obj.TypeValueObj;
import com.zenmelia.pingpingcamera.util.CharacterParser;
import com.zenmelia.pingpingcamera.util.NetworkUtils;
import com.zenmelia.pingpingcamera.util.PinyinComparator;
import com.zenmelia.pingpingcamera.widget.CustomToast;
import com.zenmelia.pingpingcamera.widget.MyGridView;
import com.zenmelia.pingpingcamera.widget.SideBar;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class SelectCityActivity extends BaseInteractActivity implements
        View.OnClickListener {
    /**
     * 选择城市
     */

    private static final int EMPTY = -2;
    /**
     * Codes handed to ThreadTask with the handler; handleMessage switches on msg.what against
     * them.
     */
    private static final int City_Ok = 1;
    private static final int City_Fail = -1;
    private ImageView back, pb;
    private TextView title, city, dialog;
    private View view;
    private ListView sortListView;
    private SideBar sideBar;
    private SortAdapter adapter;
    private MyGridView gridView;
    private GridAdapter gridAdapter;
    /**
     * Shared by gridAdapter and SortAdapter and filled in place by the handler, so both adapters
     * see the cities once notified.
     */
    private ArrayList<City> hotList;
    private ArrayList<CityItem> allList;
    private CharacterParser characterParser;
    /**
     * Flattened, pinyin-sorted entries backing SortAdapter; only ever appended to, on a successful
     * load.
     */
    private ArrayList<SortModel> SourceDateList;
    private SelectCityAdapter adapter2;
    private ArrayList<TypeValueObj> list;
    private String tag;

    // 百度定位
    private LocationClient mLocationClient = null;
    private MyLocationListenner myListener;

    /**
     * 根据拼音来排列ListView里面的数据类
     */
    private PinyinComparator pinyinComparator;

    public SelectCityActivity() {
        super(R.layout.act_selectcity);
    }

    @Override
    protected void getData() {
        // The tag comes from a HashMap passed as the "data" extra; initViews reads it for the
        // title, so this must run before findView.
        tag = (String) ((HashMap) getIntent().getSerializableExtra("data"))
                .get("tag");
    }

    @Override
    protected void findView() {
        // Views must exist first, because the request's reply touches pb, sideBar and the list.
        initViews();
        getCityList();
    }

    @Override
    protected void refreshView() {

    }

    /**
     * 初始化
     */
    private void initViews() {
        back = (ImageView) findViewById(R.id.selectcity_back);
        back.setOnClickListener(this);
        title = (TextView) findViewById(R.id.selectcity_title);
        // "home" gives the current-city title; any other non-empty tag gives the registration
        // title; an empty tag keeps the layout's title.
        if (!TextUtils.isEmpty(tag)) {
            if ("home".equals(tag)) {
                title.setText("选择所在城市");
            } else {
                title.setText("选择注册城市");
            }
        }
        // 實例化获取汉字拼音的类
        characterParser = CharacterParser.getInstance();
        // 列表排序类
        pinyinComparator = new PinyinComparator();
        sideBar = (SideBar) findViewById(R.id.sidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // 設置右側觸摸監聽
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // getPositionForSection gives -1 when no city starts with the letter; otherwise
                // the header row shifts every index, e.g. adapter index 3 becomes list row 4 with
                // one header.
                if (position != -1) {
                    sortListView.setSelection(position + sortListView.getHeaderViewsCount());
                }
            }
        });

        // The header is inflated now but only added to the list once the city data has arrived.
        view = View.inflate(this, R.layout.act_selectcity_listheader, null);
        gridView = (MyGridView) view.findViewById(R.id.gv);
        city = (TextView) view.findViewById(R.id.selectcity_header_city);
        city.setOnClickListener(this);
        hotList = new ArrayList<City>();
        allList = new ArrayList<CityItem>();
        // The grid is built over hotList, which stays empty until the load fills it and notifies.
        gridAdapter = new GridAdapter(SelectCityActivity.this, hotList, 1,
                null);
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The grid has no header, so position indexes hotList directly.
                Intent intent = new Intent();
                intent.putExtra("cityName", hotList.get(position).getName());
                intent.putExtra("cityCode", hotList.get(position).getCode());
                setResult(RESULT_OK, intent);
                finish();
            }
        });

        // 进度条
        pb = (ImageView) findViewById(R.id.selectcity_pb);
        // The cast needs pb's background to be an AnimationDrawable.
        AnimationDrawable anim = (AnimationDrawable) pb.getBackground();
        anim.start();

        sortListView = (ListView) findViewById(R.id.country_lvcountry);
        sortListView
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // position 0 is the header view
                        Intent intent = new Intent();
                        // With one header, list row 5 reads adapter item 4.
                        intent.putExtra(
                                "cityName",
                                ((SortModel) adapter.getItem(position - 1))
                                        .getName());
                        intent.putExtra(
                                "cityCode",
                                ((SortModel) adapter.getItem(position - 1))
                                        .getCode());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
        SourceDateList = new ArrayList<SortModel>();
    }

    /**
     * 获取城市列表
     */
    private void getCityList() {
        // With no network nothing is queued, so the handler never runs and neither the list nor
        // location is set up.
        if (NetworkUtils.checkNetwork(this) == 0) {
            showToast(getResources().getString(R.string.err_connect));
            return;
        }
        pb.setVisibility(View.VISIBLE);
        String url = "http://api.example:8080/jingpai/region/cityList";
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> fileParams = new HashMap<String, String>();
        // The reply is parsed as BaseModel<CityList>; the handler casts getData back to CityList.
        Type type = new TypeToken<BaseModel<CityList>>() {
        }.getType();
        ThreadTask task = new ThreadTask(url, params, fileParams, type,
                handler, City_Ok, City_Fail, EMPTY);
        manager.addTask(task);
    }

    /**
     * 为ListView获取数据
     */
    private List<SortModel> filledData(ArrayList<CityItem> allList) {
        // Flattens every group's items into one SortModel each; the sort letter is the first
        // pinyin character uppercased, e.g. "beijing" gives "B", and anything outside A-Z gives
        // "#".
        List<SortModel> mSortList = new ArrayList<SortModel>();
        for (int i = 0; i < allList.size(); i++) {
            for (int j = 0; j < allList.get(i).getItem().size(); j++) {
                SortModel sortModel = new SortModel();
                sortModel.setName(allList.get(i).getItem().get(j).getName());
                sortModel.setCode(allList.get(i).getItem().get(j).getCode());
                // 汉字转换成拼音
                String pinyin = characterParser.getSelling(allList.get(i)
                        .getItem().get(j).getName());
                String sortString = pinyin.substring(0, 1).toUpperCase();
                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }
                mSortList.add(sortModel);
            }
        }
        return mSortList;
    }

    @Override
    public void onClick(View v) {
        if (v == back) {
            finish();
        } else if (v == city) {
            // Taps are ignored while the header still holds the locating text; the code is empty
            // because location yields only a name.
            if (!"正在定位当前城市...".equals(city.getText().toString())) {
                Intent intent = new Intent();
                intent.putExtra("cityName", city.getText().toString());
                intent.putExtra("cityCode", "");
                setResult(RESULT_OK, intent);
                finish();
            }

        }
    }

    /**
     * 设置定位选项
     */
    private void setLocationOption() {
        if (NetworkUtils.checkNetwork(this) == 0) {
            showToast("网络异常！无法定位当前城市");
            return;
        }
        // 600000 ms makes the client repeat a fix every ten minutes; the address is requested so
        // getCity has a value.
        mLocationClient = new LocationClient(this);
        LocationClientOption option = new LocationClientOption();
        option.setScanSpan(600000);
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("gcj02");
        option.setIsNeedAddress(true);
        mLocationClient.setLocOption(option);

        myListener = new MyLocationListenner();
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
    }

    // --------------------------------------百度定位监听
    private class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // Runs on each fix, overwriting whatever the header showed before.
            city.setText(location.getCity());
        }
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case 5:
                ArrayList<TypeValueObj> obj = (ArrayList<TypeValueObj>) res.getData();
                if (obj.size() > 0) {
                }
                list.clear();
                if (obj != null) {
                    list.addAll(obj);
                }
                adapter2.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Receives ThreadTask's reply with msg.what set to City_Ok, City_Fail or EMPTY and msg.obj
     * holding the BaseModel.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The progress image is hidden for every outcome, before the switch.
            pb.setVisibility(View.GONE);
            BaseModel res = (BaseModel) msg.obj;
            switch (msg.what) {
                case City_Ok:
                    CityList city = (CityList) res.getData();
                    ArrayList<City> hotCity = city.getHot_city();
                    ArrayList<CityItem> allCity = city.getAll_city();
                    // Hot cities are appended, so the grid and the SortAdapter both read them
                    // through the shared list.
                    hotList.addAll(hotCity);
                    SourceDateList.addAll(filledData(allCity));
                    // 根据a-z进行排序源数据
                    Collections.sort(SourceDateList, pinyinComparator);
                    sideBar.setVisibility(View.VISIBLE);
                    adapter = new SortAdapter(SelectCityActivity.this,
                            SourceDateList, hotList);
                    // The header must be added before setAdapter, because older Android versions
                    // throw if a header is added after the adapter. It is no list item, so taps on
                    // it outside the city and the grid pick nothing.
                    sortListView.addHeaderView(view, null, false);
                    sortListView.setAdapter(adapter);
                    gridAdapter.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                    // Location starts only after the list has loaded, so a failed load, or one that
                    // arrives after the screen was left, never starts the location client.
                    if (!isFinishing()) {
                        setLocationOption();
                    }
                    break;
                case City_Fail:
                    // A failure may arrive without a model, in which case no message is shown.
                    if (res != null) {
                        showToast(res.getMessage());
                    }

                    break;
                case EMPTY:
                    showToast(getResources().getString(R.string.err_server));
                    break;
            }
        }
    };

    // --------------------------------------apps生命周期
    private GoogleApiClient client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here so onStart and onStop can connect and disconnect the same client.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Paired with AppIndexApi.end and disconnect in onStop, using an identical view action.
        client.connect();
        Action viewAction = Action.newAction(Action.TYPE_VIEW,
                "SelectCity Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.zenmelia.pingpingcamera.ui.loginandregister/http/host/path"));
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();

        Action viewAction = Action.newAction(Action.TYPE_VIEW,
                "SelectCity Page",
                Uri.parse("http://host/path"),
                Uri.parse("android-app://com.zenmelia.pingpingcamera.ui.loginandregister/http/host/path"));
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }

    @Override
    protected void onDestroy() {
        CustomToast.cancelToast();
        // The client is null when location never started, e.g. no network or a failed load;
        // stopping it ends the ten-minute fixes.
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        mLocationClient = null;
        super.onDestroy();
    }
}
