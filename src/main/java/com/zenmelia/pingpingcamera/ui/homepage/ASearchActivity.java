/*
 * Runs a search screen with a stored search history panel and two tabbed result pages,
 * organizations at tab 0 and goods at tab 1. At startup two requests (codes 10 and 8) fill the
 * lists behind organAdapter and goodsModelAdapter, and onSuccess appends their results. A keyword
 * search sends code 32 for tab 0 or code 33 for any other tab. onSuccess then replaces the
 * matching list and switches the pager and history panel visibility. The shared field index
 * decides which request a search sends, and isSearch decides whether changing tabs sends one.
 */
package com.zenmelia.pingpingcamera.ui.homepage;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseFragmentActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.MyPagerAdapter;
import com.zenmelia.pingpingcamera.adapter.SearchAdapter;
import com.zenmelia.pingpingcamera.adapter.ViewHolder;
import com.zenmelia.pingpingcamera.db.SearchHistoryDateBaseOperation;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.AGoods;
import com.zenmelia.pingpingcamera.obj.AOrganization;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.GoodsModelVo;
import com.zenmelia.pingpingcamera.obj.OrganGoodsRelationVo;
import com.zenmelia.pingpingcamera.obj.OrganVo;
import com.zenmelia.pingpingcamera.obj.SearchHistory;
import com.zenmelia.pingpingcamera.widget.ClearEditText;
import com.zenmelia.pingpingcamera.widget.MyLayoutManager;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.litepal.tablemanager.Connector;

public class ASearchActivity extends BaseFragmentActivity {

    private TextView tv_search;
    private ClearEditText cet_detail;
    private RecyclerView rv_search_history;
    private RelativeLayout rl_clear;
    private TabLayout tl_tab;
    private ViewPager vp_pager;
    private LinearLayout ll_search;

    /**
     * organAdapter shows organVos on the first page. goodsModelAdapter starts on the second page,
     * and babyAdapter replaces it there after a non-empty code-33 result.
     */
    private CommonAdapter<OrganVo> organAdapter;
    private CommonAdapter<GoodsModelVo> goodsModelAdapter;
    private CommonAdapter<OrganGoodsRelationVo> babyAdapter;
    /**
     * Second-tab page; onSuccess swaps its adapter, so it keeps a field reference unlike the page
     * list alone.
     */
    private AListFragment goodsFragment;

    /**
     * Values for msg.what; the handler's switch reacts only to Ok.
     */
    private final int Ok = 1;
    private final int Fail = -1;
    private final int EMPTY = -2;

    /**
     * Filled by refreshView in tab order (0 organizations, 1 content); MyPagerAdapter and the tabs
     * pair fragments and titles by position.
     */
    private ArrayList<Fragment> mFragmentList = new ArrayList<>();
    private ArrayList<String> mTitleList = new ArrayList<>();
    /**
     * onSuccess changes babys, organVos and goodsModelVos in place with clear and addAll, then
     * notifies the adapter that initAdapter built on the same list.
     */
    private ArrayList<OrganGoodsRelationVo> babys = new ArrayList<>();
    /**
     * orgList and goodsList receive fixed entries in refreshView and back orgAdapter and
     * goodsAdapter.
     */
    private ArrayList<AOrganization> orgList = new ArrayList<>();
    private ArrayList<AGoods> goodsList = new ArrayList<>();
    private ArrayList<OrganVo> organVos = new ArrayList<>();
    private ArrayList<GoodsModelVo> goodsModelVos = new ArrayList<>();
    /**
     * Null until refreshView loads it from SearchHistoryDateBaseOperation.ArrangeList.
     * SearchAdapter reads it, and the clear button empties it in place.
     */
    private List<SearchHistory> allSearchHistoryList;
    /**
     * Created only when refreshView finds at least one history entry; otherwise it stays null.
     */
    private SearchAdapter adapter;
    private AListFragment orgFragment;
    private CommonAdapter<AOrganization> orgAdapter;
    private CommonAdapter<AGoods> goodsAdapter;
    /**
     * Position of the last selected tab. 0 sends an organization search; any other value sends a
     * goods search.
     */
    private int index = 0;

    /**
     * Set on the first press of the search button and never cleared. From then on, each tab
     * selection reruns searchContent for the new tab.
     */
    private boolean isSearch = false;

    /**
     * Last non-empty keyword from the search box. It starts empty, so a first press with an empty
     * box sends keyWord "".
     */
    private String searchContent = "";

    /**
     * The base class receives the layout for this screen.
     */
    public ASearchActivity() {
        super(R.layout.act2_search);
    }

    /**
     * handleMessage casts msg.obj to BaseModel before it reads msg.what, so every message posted
     * here must carry a BaseModel or the cast throws.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseModel res = (BaseModel) msg.obj;
            switch (msg.what) {
                case Ok: {
                    if (res.getData() != null) {
                    }
                }
                break;
            }
        }
    };

    /**
     * The request code given to each BaseAsyncTask comes back through getInfCode. Startup codes 8
     * and 10 append to the lists, and search codes 32 and 33 clear them and refill them. Each cast
     * matches the TypeToken that the request passed for parsing.
     */
    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case 8: {
                // A null list is skipped, but the adapter is notified either way.
                ArrayList<GoodsModelVo> goodsModels = ((ArrayList<GoodsModelVo>) res.getData());
                if (goodsModels != null) {
                    goodsModelVos.addAll(goodsModels);
                }
                goodsModelAdapter.notifyDataSetChanged();
            }
            break;
            case 10: {
                // This local shadows the field; this.organVos is the adapter's list. A null list
                // here would throw on isEmpty, and an empty one changes nothing.
                ArrayList<OrganVo> organVos = (ArrayList<OrganVo>) res.getData();
                if (!organVos.isEmpty()) {
                    this.organVos.addAll(organVos);
                    organAdapter.notifyDataSetChanged();
                }
            }
            break;
            case 32: {
                ArrayList<OrganVo> organVos = (ArrayList<OrganVo>) res.getData();
                // The list is cleared before the empty check so that an empty result does not
                // leave old rows behind. Example: a previous search showed 5 organizations and
                // this one returns 0. The list is emptied, a toast appears, the pager hides and
                // the adapter is told, while ll_search keeps its current visibility.
                this.organVos.clear();
                if (organVos.isEmpty()) {
                    showToast("没有符合条件的内容哦");
                    vp_pager.setVisibility(View.GONE);
                    organAdapter.notifyDataSetChanged();
                } else {
                    vp_pager.setVisibility(View.VISIBLE);
                    ll_search.setVisibility(View.GONE);
                    this.organVos.addAll(organVos);
                    organAdapter.notifyDataSetChanged();
                }
            }
            break;
            case 33: {
                // Same clear-then-fill pattern as code 32, applied to babys.
                ArrayList<OrganGoodsRelationVo> relations = (ArrayList<OrganGoodsRelationVo>) res.getData();
                babys.clear();
                if (relations.isEmpty()) {
                    showToast("没有符合条件的内容哦");
                    vp_pager.setVisibility(View.GONE);
                    babyAdapter.notifyDataSetChanged();
                } else {
                    vp_pager.setVisibility(View.VISIBLE);
                    ll_search.setVisibility(View.GONE);
                    babys.addAll(relations);
                    // From the first non-empty goods result on, the second page shows babyAdapter.
                    // No path here hands goodsModelAdapter back. An empty result does not swap the
                    // adapter, so the page keeps whichever adapter it had.
                    goodsFragment.setAdapter(babyAdapter);
                    babyAdapter.notifyDataSetChanged();
                }
            }
            break;
        }
    }

    @Override
    protected void getData() {
        // Binds the @OnClick annotation on onclick so the three listed view ids reach it.
        ViewUtils.inject(this);
        // Makes LitePal create or open its database.
        Connector.getDatabase();
        // The adapters must exist before the requests start, since onSuccess notifies them. They
        // must also exist before refreshView hands organAdapter and goodsModelAdapter to the
        // fragments.
        initAdapter();
        // Both startup requests report back through onSuccess with codes 10 and 8 respectively.
        findOrganVoList();
        findModelVoList();
    }

    /**
     * Builds one CommonAdapter per row type on the matching list field; each convert fills a
     * single row from one item.
     */
    private void initAdapter() {
        orgAdapter = new CommonAdapter<AOrganization>(this, orgList, R.layout.list_photo_org) {
            @Override
            public void convert(ViewHolder helper, AOrganization item, int position) {
                helper.setText(R.id.list_photo_org_nickname, item.getUser_nickname());
                helper.setText(R.id.list_photo_org_city, item.getShop_city());
                helper.setText(R.id.list_photo_org_distance, item.getShop_district());
                helper.setText(R.id.list_photo_org_level, item.getOrgan_rank());
                helper.setText(R.id.list_photo_org_popularity, item.getShop_popularity());
                // Float.valueOf parses the rating string and throws NumberFormatException if it is
                // not numeric; "3.5" gives 3.5f.
                helper.setRating(R.id.list_photo_org_rating, Float.valueOf(item.getShop_cgpa()));
                helper.loadImage(R.id.list_photo_org_photo, item.getUser_photo());
            }
        };
        organAdapter = new CommonAdapter<OrganVo>(this, organVos, R.layout.list_photo_org) {
            @Override
            public void convert(ViewHolder helper, OrganVo item, int position) {
                helper.setText(R.id.list_photo_org_nickname, item.getNickName());
                helper.setText(R.id.list_photo_org_city, item.getCity());
                helper.setText(R.id.list_photo_org_distance, item.getArea());

                ImageView iv_activity = (ImageView) helper.getView(R.id.list_photo_org_activity);
                // The activity value is a wrapper type, since it is compared with null. The null
                // check must come first because == 1 unboxes it. Only the value 1 shows the badge.
                if (item.getActivityButton() == null) {
                    iv_activity.setVisibility(View.GONE);
                } else if (item.getActivityButton() == 1) {
                    iv_activity.setVisibility(View.VISIBLE);
                } else {
                    iv_activity.setVisibility(View.GONE);
                }

                // Grade 3 displays as "L3".
                helper.setText(R.id.list_photo_org_level, "L" + item.getGrade());
                helper.setText(R.id.list_photo_org_popularity, String.valueOf(item.getPrizeNums()));
                // The rating bar is driven by getAppraiseNums, parsed through its string form.
                helper.setRating(R.id.list_photo_org_rating, Float.valueOf(item.getAppraiseNums()));
                // The image path from the item is appended to a fixed service base path; "a.png"
                // becomes that base plus "a.png".
                helper.loadImage(R.id.list_photo_org_photo, "http://photo-service.example:8080/jingpai/" + item.getServerSlogo());
            }
        };

        babyAdapter = new CommonAdapter<OrganGoodsRelationVo>(this, babys, R.layout.list_goods_item) {

            @Override
            public void convert(ViewHolder helper, OrganGoodsRelationVo item, int position) {

                // getGoodsType must not be null, or equals throws. Any code other than "1", "2" or
                // "3" takes the last prefix, "5" included.
                if (item.getGoodsType().equals("1")) { //商品类型 1 为模特 2 为摄影师 3 为静拍 4 拼拍
                    helper.setText(R.id.list_goods_name, "模特  " + item.getGoodsName());
                } else if (item.getGoodsType().equals("2")) {
                    helper.setText(R.id.list_goods_name, "摄影师  " + item.getGoodsName());
                } else if (item.getGoodsType().equals("3")) {
                    helper.setText(R.id.list_goods_name, "静拍  " + item.getGoodsName());
                } else {
                    helper.setText(R.id.list_goods_name, "拼拍  " + item.getGoodsName());
                }
                helper.loadImage(R.id.list_goods_images, "http://photo-service.example:8080/jingpai/" + item.getGoodsImg());
            }
        };
        goodsModelAdapter = new CommonAdapter<GoodsModelVo>(this, goodsModelVos, R.layout.list_goods_item) {

            @Override
            public void convert(ViewHolder helper, GoodsModelVo item, int position) {
                helper.loadImage(R.id.list_goods_images, "http://photo-service.example:8080/jingpai/" + item.getImagePath());
                helper.setText(R.id.list_goods_name, item.getGmName());

                TextView tv_model_sigle = (TextView) helper.getView(R.id.tv_model_sigle);
                // The marker shows whenever the QQ switch has any non-null value, whatever that
                // value is.
                if (item.getQqSwitch() == null) {
                    tv_model_sigle.setVisibility(View.GONE);
                } else {
                    tv_model_sigle.setVisibility(View.VISIBLE);
                }

                RelativeLayout rl = (RelativeLayout) helper.getView(R.id.list_goods_youhui1);
                // Same null-then-1 rule as the organization badge. Only the value 1 shows the
                // cashback block; for example, coupon 5 reads "每件返现5元".
                if (item.getActivityButton() == null) {
                    rl.setVisibility(View.GONE);
                } else if (item.getActivityButton() == 1) {
                    rl.setVisibility(View.VISIBLE);
                    helper.setText(R.id.list_goods_momey, "每件返现" + item.getOrganCoupon() + "元");
                } else {
                    rl.setVisibility(View.GONE);
                }

                // Each missing number shows as "0". A start count of 30 reads "30件起拍", and a
                // missing one reads "0件起拍".
                if (item.getGsPopularity() != null) {
                    helper.setText(R.id.list_goods_popularity, String.valueOf(item.getGsPopularity()));
                } else {
                    helper.setText(R.id.list_goods_popularity, "0");
                }
                if (item.getnPrice() != null) {
                    helper.setText(R.id.list_goods_price, item.getnPrice() + "");
                } else {
                    helper.setText(R.id.list_goods_price, "0");
                }
                if (item.getnStart() != null) {
                    helper.setText(R.id.list_goods_start, item.getnStart() + "件起拍");
                } else {
                    helper.setText(R.id.list_goods_start, "0件起拍");
                }
                helper.setText(R.id.list_goods_unit, "/件");
            }
        };
        // Binds AGoods string fields to the row directly, with no null fallback.
        goodsAdapter = new CommonAdapter<AGoods>(this, goodsList, R.layout.list_goods_item) {
            @Override
            public void convert(ViewHolder helper, AGoods item, final int position) {
                helper.setText(R.id.list_goods_name, item.getGoods_name());
                helper.setText(R.id.list_goods_popularity, item.getPopularity());
                helper.setText(R.id.list_goods_price, item.getProduct_price());
                helper.setText(R.id.list_goods_unit, item.getProduct_unit());
                helper.setText(R.id.list_goods_start, item.getProduct_start());
                helper.loadImage(R.id.list_goods_images, item.getGoods_images());
            }
        };
    }


    @Override
    protected void findView() {
        tv_search = (TextView) findViewById(R.id.search_tv_search);
        cet_detail = (ClearEditText) findViewById(R.id.search_cet_detail);
        rv_search_history = (RecyclerView) findViewById(R.id.search_rv_history);
        rl_clear = (RelativeLayout) findViewById(R.id.search_rl_clear);
        tl_tab = (TabLayout) findViewById(R.id.search_tl_tab);
        vp_pager = (ViewPager) findViewById(R.id.search_vp);
        ll_search = (LinearLayout) findViewById(R.id.search_ll_history);
    }


    private void searchOrgan(String word) {
        // The anonymous TypeToken subclass keeps the generic type BaseModel<ArrayList<OrganVo>> so
        // the response can be parsed into that shape.
        Type t = new TypeToken<BaseModel<ArrayList<OrganVo>>>() {
        }.getType();
        // Code 32 routes the result to the organization search branch of onSuccess, which replaces
        // organVos.
        BaseAsyncTask<ArrayList<OrganVo>> task = new BaseAsyncTask<ArrayList<OrganVo>>(this, t, 32, true, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("keyWord", word);
        task.execute(params);
    }

    private void searchGoodVoList(String word) {
        Type t = new TypeToken<BaseModel<ArrayList<OrganGoodsRelationVo>>>() {
        }.getType();
        // Code 33 routes the result to the goods search branch, which fills babys and swaps the
        // second page's adapter.
        BaseAsyncTask<ArrayList<OrganGoodsRelationVo>> task = new BaseAsyncTask<ArrayList<OrganGoodsRelationVo>>(this, t, 33, true, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("keyWord", word);
        task.execute(params);
    }

    private void findOrganVoList() {
        Type t = new TypeToken<BaseModel<ArrayList<OrganVo>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<OrganVo>> task = new BaseAsyncTask<ArrayList<OrganVo>>(this, t, 10, true, true);
        HashMap<String, String> params = new HashMap<>();
        // user_id is sent only when user data exists; otherwise the request goes with no
        // parameters.
        if (getUserData() != null) {
            params.put("user_id", getUserData().getUserId());//		用户id
        }
        task.execute(params);
    }

    private void findModelVoList() {
        Type t = new TypeToken<BaseModel<ArrayList<GoodsModelVo>>>() {
        }.getType();
        // Code 8 appends to goodsModelVos. The parameters ask for page "0" with every filter and
        // the keyword empty.
        BaseAsyncTask<ArrayList<GoodsModelVo>> task = new BaseAsyncTask<ArrayList<GoodsModelVo>>(this, t, 8, true, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("nextPage", "0");
        params.put("selectName", "");
        params.put("modelNation", "");// 元素=空
        params.put("style", "");// 元素=空
        params.put("city", "");// 元素=空
        params.put("kwd", "");
        params.put("sort", "");// 排序规则
        task.execute(params);
    }

    @Override
    protected void refreshView() {
        // Copies the stored history into a new list that the history RecyclerView then shares.
        allSearchHistoryList = new ArrayList<>();
        allSearchHistoryList.addAll(SearchHistoryDateBaseOperation.ArrangeList());
        // With history present, the clear control shows, the pager hides and item clicks are
        // wired. With none, the RecyclerView hides and adapter stays null.
        if (allSearchHistoryList.size() > 0) {
            rl_clear.setVisibility(View.VISIBLE);
            adapter = new SearchAdapter(this, allSearchHistoryList);
            rv_search_history.setLayoutManager(new MyLayoutManager(this));
            rv_search_history.setAdapter(adapter);

            vp_pager.setVisibility(View.GONE);
            initEvent();
        } else {
            rv_search_history.setVisibility(View.GONE);
        }

        // Title order must match the order of mFragmentList below.
        mTitleList.add("摄影机构");
        mTitleList.add("内容");
        orgList.add(new AOrganization("1", "零度摄影工作室", "http://img4q.duitang.com/uploads/item/201501/13/20150113172039_Ea5ry.jpeg", "3.5", "南山区", "1KM", "122", "LV1"
                , "11.24", "55.12"));
        orgList.add(new AOrganization("1", "零度摄影工作室", "http://img4q.duitang.com/uploads/item/201501/13/20150113172039_Ea5ry.jpeg", "3.5", "南山区", "1KM", "122", "LV1"
                , "11.24", "55.12"));
        orgList.add(new AOrganization("1", "零度摄影工作室", "http://img4q.duitang.com/uploads/item/201501/13/20150113172039_Ea5ry.jpeg", "3.5", "南山区", "1KM", "122", "LV1"
                , "11.24", "55.12"));
        orgList.add(new AOrganization("1", "零度摄影工作室", "http://img4q.duitang.com/uploads/item/201501/13/20150113172039_Ea5ry.jpeg", "3.5", "南山区", "1KM", "122", "LV1"
                , "11.24", "55.12"));
        orgList.add(new AOrganization("1", "零度摄影工作室", "http://img4q.duitang.com/uploads/item/201501/13/20150113172039_Ea5ry.jpeg", "3.5", "南山区", "1KM", "122", "LV1"
                , "11.24", "55.12"));
        orgList.add(new AOrganization("1", "零度摄影工作室", "http://img4q.duitang.com/uploads/item/201501/13/20150113172039_Ea5ry.jpeg", "3.5", "南山区", "1KM", "122", "LV1"
                , "11.24", "55.12"));
        orgList.add(new AOrganization("1", "零度摄影工作室", "http://img4q.duitang.com/uploads/item/201501/13/20150113172039_Ea5ry.jpeg", "3.5", "南山区", "1KM", "122", "LV1"
                , "11.24", "55.12"));
        orgList.add(new AOrganization("1", "零度摄影工作室", "http://img4q.duitang.com/uploads/item/201501/13/20150113172039_Ea5ry.jpeg", "3.5", "南山区", "1KM", "122", "LV1"
                , "11.24", "55.12"));
        orgList.add(new AOrganization("1", "零度摄影工作室", "http://img4q.duitang.com/uploads/item/201501/13/20150113172039_Ea5ry.jpeg", "3.5", "南山区", "1KM", "122", "LV1"
                , "11.24", "55.12"));
        orgList.add(new AOrganization("1", "零度摄影工作室", "http://img4q.duitang.com/uploads/item/201501/13/20150113172039_Ea5ry.jpeg", "3.5", "南山区", "1KM", "122", "LV1"
                , "11.24", "55.12"));

        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));

        // orgFragment shows organAdapter. goodsFragment starts with goodsModelAdapter until a
        // goods search swaps it.
        orgFragment = AListFragment.newInstance(1);
        orgFragment.setAdapter(organAdapter);
        goodsFragment = AListFragment.newInstance(2);
        goodsFragment.setAdapter(goodsModelAdapter);


        mFragmentList.add(orgFragment);
        mFragmentList.add(goodsFragment);


        // setTabsFromPagerAdapter further down rebuilds the tabs from pagerAdapter's page titles.
        tl_tab.setTabMode(TabLayout.MODE_FIXED);
        tl_tab.addTab(tl_tab.newTab().setText(mTitleList.get(0)));
        tl_tab.addTab(tl_tab.newTab().setText(mTitleList.get(1)));
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), this, mFragmentList, mTitleList);
        tl_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Records the tab and moves the pager. After the first search, each selection
                // sends the saved keyword to the request for that tab.
                vp_pager.setCurrentItem(tab.getPosition());
                index = tab.getPosition();
                if (isSearch) {
                    if (index == 0) {
                        searchOrgan(searchContent);
                    } else {
                        searchGoodVoList(searchContent);
                    }

                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting only updates index and sends no request.
                index = tab.getPosition();
            }
        });

        tl_tab.setTabsFromPagerAdapter(pagerAdapter);
        // Swiping pages selects the matching tab through this listener, which runs onTabSelected
        // and so can trigger a search.
        vp_pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tl_tab));
        // The pager's adapter is set last, after the tab listener and the page-change listener are
        // in place.
        vp_pager.setAdapter(pagerAdapter);
    }

    /**
     * Called only from refreshView and only when history exists, so adapter is non-null here.
     */
    private void initEvent() {
        adapter.setOnItemClickLitener(new SearchAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                // A history click queries the stored word for the current tab. It leaves
                // searchContent and isSearch untouched, so a later tab switch reruns the last
                // typed keyword, not this one.
                SearchHistory searchHistory = allSearchHistoryList.get(position);
                if (index == 0) {
                    searchOrgan(searchHistory.getItem());
                } else {
                    searchGoodVoList(searchHistory.getItem());
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // Long press shows only a toast with the row position.
                Toast.makeText(ASearchActivity.this, position + " long click", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * 设置click
     *
     * @param v
     */
    @OnClick({R.id.common_left, R.id.search_tv_search, R.id.search_rl_clear})
    private void onclick(View v) {
        // Back closes the screen. The search button always sends a request for the current tab. If
        // the box holds text, that text is saved to history, becomes searchContent and shows the
        // pager. If the box is empty, the previous keyword is sent: typing "abc", searching, then
        // clearing the box and pressing again searches "abc".
        switch (v.getId()) {
            case R.id.common_left:
                finish();
                break;
            case R.id.search_tv_search:
                isSearch = true;
                if (!TextUtils.isEmpty(cet_detail.getText().toString())) {
                    SearchHistoryDateBaseOperation.saveSearchHistory(cet_detail.getText().toString());
                    vp_pager.setVisibility(View.VISIBLE);
                    ll_search.setVisibility(View.GONE);
                    searchContent = cet_detail.getText().toString();
                    if (adapter != null) {
                        // Redraws the history rows from allSearchHistoryList as it stands. The
                        // word just saved goes to the database, not into that list.
                        adapter.notifyDataSetChanged();
                    }
                }
                if (index == 0) {
                    searchOrgan(searchContent);
                } else {
                    searchGoodVoList(searchContent);
                }
                break;
            case R.id.search_rl_clear:
                // Deletes every stored entry, then empties the shared list in place before
                // notifying. This path needs adapter to exist, which requires history at
                // refreshView.
                SearchHistoryDateBaseOperation.deleteAll();
                allSearchHistoryList.clear();
                adapter.notifyDataSetChanged();
                ll_search.setVisibility(View.GONE);
                vp_pager.setVisibility(View.VISIBLE);
                break;
        }
    }


}
