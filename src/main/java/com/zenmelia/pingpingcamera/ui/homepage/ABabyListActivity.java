/*
 * Shows one of three kinds of bookable listings (model, still-life or photographer) in a grid,
 * chosen by the activityType intent extra, and lets the user filter, sort, refresh and page
 * through them. getData wires click handlers, builds one adapter per listing kind and reads the
 * type. refreshView and each popup choice send a paged request through BaseAsyncTask with the
 * shared page and filter fields (nation, style, type, kwd, sort). onSuccess routes the reply by
 * its request code (6, 7 or 8) into the matching list and binds that list's adapter to the grid.
 * Tab taps open a drop-down of options taken from filter_list, and titleSelect plus the four click
 * flags record which tab is open.
 */
package com.zenmelia.pingpingcamera.ui.homepage;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.SelectedTitleAdapter;
import com.zenmelia.pingpingcamera.adapter.ViewHolder;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.AGoods;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.GoodsModelVo;
import com.zenmelia.pingpingcamera.obj.GoodsShootVo;
import com.zenmelia.pingpingcamera.obj.JingpaiVo;
import com.zenmelia.pingpingcamera.obj.SelectedObj;
import com.zenmelia.pingpingcamera.widget.MyGridView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements OnRefreshListener so a pull at the top reloads page 0 and a pull at the bottom
 * requests the next page, both through refreshView.
 */
public class ABabyListActivity extends BaseInteractActivity implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * The four tab labels; sortTab writes their text and restoreText resets their colour through
     * tvArray.
     */
    private TextView tv_tab1, tv_tab2, tv_tab3, tv_tab4;
    // 弹出框数据源
    private ArrayList<String> pop_list = new ArrayList<String>();
    // 弹出框数据源2(多个)
    private ArrayList<ArrayList<SelectedObj>> pop_select_lists = new ArrayList<ArrayList<SelectedObj>>();

    /**
     * Scratch reference used while setPopListData builds each option list; afterwards it only
     * points at the last list built.
     */
    private ArrayList<SelectedObj> pop_select_list = new ArrayList<SelectedObj>();
    /**
     * One String[] of option labels per tab, appended by sortTab in tab order, so index i lines up
     * with titleSelect i and with pop_select_lists i.
     */
    private List<String[]> filter_list = new ArrayList<String[]>();

    /**
     * Filled with nine identical sample entries in initAdapter and shown through goodsAdapter.
     */
    private ArrayList<AGoods> goodsList = new ArrayList<AGoods>();
    /**
     * Model results; the same instance is handed to goodsModelAdapter, so onSuccess changes it in
     * place with clear and addAll instead of replacing it.
     */
    private ArrayList<GoodsModelVo> goodsModelVos;
    /**
     * Tab labels indexed 0 to 3 in tab order; sortTab writes tabStrings[i] into tvArray[i].
     */
    private TextView[] tvArray;
    /**
     * Null whenever no popup is open: dismissPop and the dismiss listener both reset it, and
     * getPopupWindow uses null to choose between building a popup and closing the current one.
     */
    private PopupWindow popupWindow;
    /**
     * Renders model results into the grid; each entry has its own list and adapter so switching
     * kinds only means rebinding gv.
     */
    private CommonAdapter<GoodsModelVo> goodsModelAdapter;
    private CommonAdapter<String> adapter;
    private SelectedTitleAdapter selectedTitleAdapter;
    /**
     * Adapter over the fixed sample goodsList.
     */
    private CommonAdapter<AGoods> goodsAdapter;
    /**
     * The result grid; onSuccess sets its adapter to the list that was just loaded.
     */
    private MyGridView gv;

    /**
     * Intent extra key read in getData and passed on to the detail screen with the same value.
     */
    public static final String ACTIVITY_TYPE = "activityType";
    /**
     * Default kind, used when the extra is missing; sortTab builds four filter tabs for it.
     */
    public static final int ACTIVITY_TYPE_MODEL = 0;
    /**
     * Still-life kind: three filter tabs, with the fourth tab hidden.
     */
    public static final int ACTIVITY_TYPE_STATIC = 1;
    /**
     * Photographer kind: also three filter tabs with the fourth hidden.
     */
    public static final int ACTIVITY_TYPE_PHOTOGRAPHY = 2;
    /**
     * 当前的活动类型
     */
    private int activityType = ACTIVITY_TYPE_MODEL;
    /**
     * Tab containers; containers 1 to 4 each set their own titleSelect in onClick, while container
     * 5 is registered for clicks but has no case, so tapping it opens the popup for whatever
     * titleSelect already holds.
     */
    private RelativeLayout baby_list_rl_1, baby_list_rl_2, baby_list_rl_3, baby_list_rl_4, baby_list_rl_5;
    /**
     * Arrow indicators under the tabs; onClick shows only the tapped tab's arrow among the first
     * four.
     */
    private ImageView baby_list_im_1, baby_list_im_2, baby_list_im_3, baby_list_im_4, baby_list_im_5;

    // 标记判断是哪个textview被点击
    private boolean is_tv1_click_flag = false, is_tv2_click_flag = false, is_tv3_click_flag = false, is_tv4_click_flag = false;

    //标记判断是哪个条件被选中
    private int titleSelect = 0;

    /**
     * Still-life results, updated in place by onSuccess case 6 and indexed by position in the grid
     * click handler.
     */
    private ArrayList<JingpaiVo> jingpaiVos;
    private CommonAdapter<JingpaiVo> jingpaiAdapter;
    /**
     * Pull-to-refresh container; its spinner is stopped by onSuccess, onFail, onCancel and by a
     * 2000 ms timer in onRefresh.
     */
    private SwipyRefreshLayout mSwipyRefreshLayout;
    // 拍摄
    private CommonAdapter<GoodsShootVo> goodsShootAdapter;
    /**
     * Photographer results, updated in place by onSuccess case 7.
     */
    private ArrayList<GoodsShootVo> goodsShootVos;
    /**
     * Zero-based page index sent as nextPage; reset to 0 by a top pull or a filter choice, raised
     * by a bottom pull, and stepped back by onSuccess when a later page comes back empty.
     */
    private int page = 0;

    /**
     * Current filter values; an empty string means no filter, and every request sends all of the
     * fields that apply to its kind.
     */
    private String nation = "", style = "", type = "", kwd = "", sort = "";


    /**
     * Hands the layout id to the base activity, which is expected to inflate it.
     */
    public ABabyListActivity() {
        super(R.layout.act2_ababy_list);
    }

    /**
     * Runs the one-time setup that needs no views: click injection, adapters and the listing kind.
     */
    @Override
    protected void getData() {
        // Binds the @OnClick onClick method below to the view ids listed in its annotation.
        ViewUtils.inject(this);
        // Adapters are built before the kind is known because all four are created regardless of
        // kind and only one is later attached to gv.
        initAdapter();
        if (null != getIntent()) {
            // A missing extra falls back to the model kind; any value outside 0 to 2 leaves
            // tabStrings null in sortTab, and the loop there then fails.
            activityType = getIntent().getIntExtra(ACTIVITY_TYPE, ACTIVITY_TYPE_MODEL);
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // These lists are created once here and shared with their adapters; replacing them later
        // would leave the adapters showing the old lists.
        goodsModelVos = new ArrayList<GoodsModelVo>();
        jingpaiVos = new ArrayList<JingpaiVo>();
        goodsShootVos = new ArrayList<GoodsShootVo>();
        // Renders each pop_list label into list_pop_item; pop_list is refilled by setPopListData.
        adapter = new CommonAdapter<String>(ABabyListActivity.this, pop_list, R.layout.list_pop_item) {
            @Override
            public void convert(ViewHolder helper, String item, int position) {
                TextView textView = (TextView) helper.getView(R.id.pop_baby_list_tv);
                textView.setText(item);
            }

        };

        // Nine identical sample entries built with fixed values.
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));

        // Binds the fixed AGoods fields straight to the text and image views, with no null
        // defaults.
        goodsAdapter = new CommonAdapter<AGoods>(ABabyListActivity.this, goodsList, R.layout.list_goods_item) {
            @Override
            public void convert(ViewHolder helper, AGoods item, int position) {
                helper.setText(R.id.list_goods_name, item.getGoods_name());
                helper.setText(R.id.list_goods_popularity, item.getPopularity());
                helper.setText(R.id.list_goods_price, item.getProduct_price());
                helper.setText(R.id.list_goods_unit, item.getProduct_unit());
                helper.setText(R.id.list_goods_start, item.getProduct_start());
                helper.loadImage(R.id.list_goods_images, item.getGoods_images());
            }
        };

        // Model cell: missing numeric fields are shown as 0 instead of the text null.
        goodsModelAdapter = new CommonAdapter<GoodsModelVo>(ABabyListActivity.this, goodsModelVos, R.layout.list_goods_item) {

            @Override
            public void convert(ViewHolder helper, GoodsModelVo item, int position) {
                // The image path from the server is appended to a fixed base address and loaded
                // through loadImage1.
                helper.setText(R.id.list_goods_name, item.getGmName());

                //图片
                helper.loadImage1(R.id.list_goods_images, "http://www.photostudio.example:8080/jingpai/" + item.getImagePath());
                //QQ
                TextView tv_model_sigle = (TextView) helper.getView(R.id.tv_model_sigle);
                // Any non-null qqSwitch shows the tag, whatever its value; only null hides it.
                if (item.getQqSwitch() == null) {
                    tv_model_sigle.setVisibility(View.GONE);
                } else {
                    tv_model_sigle.setVisibility(View.VISIBLE);
                }
                //优惠活动
                RelativeLayout rl = (RelativeLayout) helper.getView(R.id.list_goods_youhui1);
                // The cashback row shows only when activityButton is exactly 1; null or any other
                // value hides it. With organCoupon 5 the text reads 每件返现5元.
                if (item.getActivityButton() == null) {
                    rl.setVisibility(View.GONE);
                } else if (item.getActivityButton() == 1) {
                    rl.setVisibility(View.VISIBLE);
                    helper.setText(R.id.list_goods_momey, "每件返现" + item.getOrganCoupon() + "元");
                } else {
                    rl.setVisibility(View.GONE);
                }

                //审览
                if (item.getGsPopularity() != null) {
                    // A null popularity is shown as 0.
                    helper.setText(R.id.list_goods_popularity, String.valueOf(item.getGsPopularity()));
                } else {
                    helper.setText(R.id.list_goods_popularity, "0");
                }
                //价格
                if (item.getnPrice() != null) {
                    // A null normal price is shown as 0.
                    helper.setText(R.id.list_goods_price, item.getnPrice() + "");
                } else {
                    helper.setText(R.id.list_goods_price, "0");
                }
                if (item.getnStart() != null) {
                    // The start quantity gets the per-piece suffix; with nStart 30 the text is
                    // 30件起拍, and a null value shows 0件起拍.
                    helper.setText(R.id.list_goods_start, item.getnStart() + "件起拍");
                } else {
                    helper.setText(R.id.list_goods_start, "0件起拍");
                }

                // The unit is always per piece for models, whatever the data holds.
                helper.setText(R.id.list_goods_unit, "/件");
            }
        };
        // Still-life cell: same layout as models but priced per hour, with no QQ tag or cashback
        // row.
        jingpaiAdapter = new CommonAdapter<JingpaiVo>(ABabyListActivity.this, jingpaiVos, R.layout.list_goods_item) {

            @Override
            public void convert(ViewHolder helper, JingpaiVo item, int position) {
                // String concatenation turns a null name into the text null instead of throwing.
                helper.setText(R.id.list_goods_name, item.getJpName() + "");
                //图片
                helper.loadImage1(R.id.list_goods_images, "http://www.photostudio.example:8080/jingpai/" + item.getImagePath());
                //审览
                if (item.getGsPopularity() != null) {
                    // A null popularity is shown as 0.
                    helper.setText(R.id.list_goods_popularity, String.valueOf(item.getGsPopularity()));
                } else {
                    helper.setText(R.id.list_goods_popularity, "0");
                }
                //价格
                if (item.getnPrice() != null) {
                    // A null normal price is shown as 0.
                    helper.setText(R.id.list_goods_price, item.getnPrice() + "");
                } else {
                    helper.setText(R.id.list_goods_price, "0");
                }
                if (item.getnStart() != null) {
                    // The start value counts hours here; with nStart 2 the text is 2小时起拍, and a
                    // null value shows 0小时起拍.
                    helper.setText(R.id.list_goods_start, item.getnStart() + "小时起拍");
                } else {
                    helper.setText(R.id.list_goods_start, "0小时起拍");
                }

                // The unit is always per hour for still-life listings.
                helper.setText(R.id.list_goods_unit, "/小时");
            }
        };
        // Photographer cell: the price source depends on qqSwitch, and no start quantity is
        // written.
        goodsShootAdapter = new CommonAdapter<GoodsShootVo>(ABabyListActivity.this, goodsShootVos, R.layout.list_goods_item) {

            @Override
            public void convert(ViewHolder helper, GoodsShootVo item, int position) {
                // A null name prints as the text null.
                helper.setText(R.id.list_goods_name, item.getGsName() + "");
                //图片
                helper.loadImage1(R.id.list_goods_images, "http://www.photostudio.example:8080/jingpai/" + item.getImagePath());
                //QQ
                TextView tv_model_sigle = (TextView) helper.getView(R.id.tv_model_sigle);
                // Same rule as the model cell: any non-null qqSwitch shows the tag.
                if (item.getQqSwitch() == null) {
                    tv_model_sigle.setVisibility(View.GONE);
                } else {
                    tv_model_sigle.setVisibility(View.VISIBLE);
                }
                //审览
                if (item.getGsPopularity() != null) {
                    // A null popularity is shown as 0.
                    helper.setText(R.id.list_goods_popularity, String.valueOf(item.getGsPopularity()));
                } else {
                    helper.setText(R.id.list_goods_popularity, "0");
                }
                //价格
                if (item.getQqSwitch() != null) {
                    //QQ价
                    helper.setText(R.id.list_goods_price, item.gethPrice() + "");
                } else {
                    // Reached only when qqSwitch is null; with qqSwitch set, the price shown is
                    // hPrice, concatenated without the 0 default.
                    if (item.getnPrice() != null) {
                        helper.setText(R.id.list_goods_price, item.getnPrice() + "");
                    } else {
                        helper.setText(R.id.list_goods_price, "0");
                    }
                }
                // The unit is always per hour for photographers.
                helper.setText(R.id.list_goods_unit, "/小时");
            }
        };
    }

    @Override
    protected void findView() {
        // tv_title is declared in the base activity; refreshView sets its text for the current
        // kind.
        tv_title = (TextView) findViewById(R.id.common_title);

        tv_tab1 = (TextView) findViewById(R.id.baby_list_tv_1);
        tv_tab2 = (TextView) findViewById(R.id.baby_list_tv_2);
        tv_tab3 = (TextView) findViewById(R.id.baby_list_tv_3);
        tv_tab4 = (TextView) findViewById(R.id.baby_list_tv_4);

        baby_list_rl_5 = (RelativeLayout) findViewById(R.id.baby_list_rl_5);
        baby_list_rl_4 = (RelativeLayout) findViewById(R.id.baby_list_rl_4);
        baby_list_rl_3 = (RelativeLayout) findViewById(R.id.baby_list_rl_3);
        baby_list_rl_2 = (RelativeLayout) findViewById(R.id.baby_list_rl_2);
        baby_list_rl_1 = (RelativeLayout) findViewById(R.id.baby_list_rl_1);

        baby_list_im_1 = (ImageView) findViewById(R.id.baby_list_im_1);
        baby_list_im_2 = (ImageView) findViewById(R.id.baby_list_im_2);
        baby_list_im_3 = (ImageView) findViewById(R.id.baby_list_im_3);
        baby_list_im_4 = (ImageView) findViewById(R.id.baby_list_im_4);
        baby_list_im_5 = (ImageView) findViewById(R.id.baby_list_im_5);
        // Array order fixes the mapping from tabStrings index to tab, which sortTab relies on.
        tvArray = new TextView[]{tv_tab1, tv_tab2, tv_tab3, tv_tab4,};

        gv = (MyGridView) findViewById(R.id.fragment_gv);
        // position indexes the list for the current activityType, so this relies on gv showing
        // that same list, which onSuccess ensures by rebinding gv on every reply.
        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(ABabyListActivity.this, ABabyDetailActivity.class);
                // The detail screen gets the same kind so it can read the id for it.
                intent.putExtra(ACTIVITY_TYPE, activityType);
                //静物
                if (activityType == ACTIVITY_TYPE_STATIC) {
                    // Still-life passes jpId as the data extra.
                    intent.putExtra("data", jingpaiVos.get(position).getJpId());
                } else if (activityType == ACTIVITY_TYPE_MODEL) {
                    //模特
                    intent.putExtra("data", goodsModelVos.get(position).getGmId());
                    // Only the model branch adds the flag extra, always as the string 0.
                    intent.putExtra("flag", "0");
                } else {
                    //摄影
                    intent.putExtra("data", goodsShootVos.get(position).getGsId());
                }
                // Each tap starts a new detail screen on top of the list.
                startActivity(intent);
            }
        });


        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        // The activity itself handles both pull directions in onRefresh.
        mSwipyRefreshLayout.setOnRefreshListener(this);

    }

    /**
     * 静物  加载数据
     */
    private void findJingpaiVoList(String style, String type, String kwd, String sort) {
        // The anonymous TypeToken subclass keeps the generic type, so the reply can be parsed as
        // BaseModel of a JingpaiVo list.
        Type types = new TypeToken<BaseModel<ArrayList<JingpaiVo>>>() {
        }.getType();
        // Request code 6 comes back as res.getInfCode() and selects case 6 in onSuccess.
        BaseAsyncTask<ArrayList<JingpaiVo>> task = new BaseAsyncTask<ArrayList<JingpaiVo>>(ABabyListActivity.this, types,
                6);
        HashMap<String, String> params = new HashMap<String, String>();
        // Page index from the shared field with a fixed page size of 10, so page 2 asks for items
        // 21 to 30.
        params.put("nextPage", page + "");
        params.put("pageSize", "10");
        params.put("jpStyle", style);
        // Still-life sends its type filter under the gsType key, the same key the photographer
        // request uses.
        params.put("gsType", type);
        params.put("kwd", kwd);
        params.put("sort", sort);
        task.execute(params);
    }

    /**
     * 摄影  加载数据
     */
    private void findGoodsShootVoList(String style, String type, String kwd, String sort) {
        // Parses the reply as BaseModel of a GoodsShootVo list.
        Type types = new TypeToken<BaseModel<ArrayList<GoodsShootVo>>>() {
        }.getType();
        // Request code 7, routed to case 7 in onSuccess.
        BaseAsyncTask<ArrayList<GoodsShootVo>> task = new BaseAsyncTask<ArrayList<GoodsShootVo>>(ABabyListActivity.this, types,
                7);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nextPage", page + "");
        params.put("pageSize", "10");
        // The style field goes out as gsStyle here, but as jpStyle for still-life and style for
        // models.
        params.put("gsStyle", style);
        params.put("gsType", type);
        params.put("kwd", kwd);
        params.put("sort", sort);
        task.execute(params);
    }

    /**
     * 模特  加载数据
     */
    private void findModelVoList(String nation, String type, String style, String kwd, String sort) {
        // Parses the reply as BaseModel of a GoodsModelVo list.
        Type types = new TypeToken<BaseModel<ArrayList<GoodsModelVo>>>() {
        }.getType();
        // Request code 8, routed to case 8 in onSuccess; the extra false argument is passed only
        // for this kind.
        BaseAsyncTask<ArrayList<GoodsModelVo>> task = new BaseAsyncTask<ArrayList<GoodsModelVo>>(ABabyListActivity.this, types,
                8, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("nextPage", page + "");
        params.put("pageSize", "10");
        // selectName and city are always sent empty; only the four filter fields and the page
        // vary.
        params.put("selectName", "");
        params.put("modelNation", nation);
        params.put("type", type);
        params.put("style", style);
        params.put("city", "");
        params.put("kwd", kwd);
        params.put("sort", sort);
        task.execute(params);
    }

    @Override
    protected void onResume() {
        // No work on resume; loading happens through refreshView, onRefresh and filter choices.
        super.onResume();

    }

    /**
     * 整体判断处理
     */
    @Override
    protected void refreshView() {
        // Sends the request for the current kind with the shared page and filter values, so a
        // refresh keeps the active filters.
        if (activityType == ACTIVITY_TYPE_STATIC) {
            findJingpaiVoList(style, type, kwd, sort);
            tv_title.setText("静物");
        } else if (activityType == ACTIVITY_TYPE_MODEL) {
            tv_title.setText("模特");
            findModelVoList(nation, type, style, kwd, sort);
        } else {
            tv_title.setText("摄影师");
            findGoodsShootVoList(style, type, kwd, sort);
        }
        // The title starts hidden in the layout or base class and is shown once its text is set.
        tv_title.setVisibility(View.VISIBLE);
        // sortTab appends that kind's filter arrays to filter_list on every call, then relabels
        // the tabs.
        sortTab();
    }

    /**
     * 下拉加载
     *
     * @param direction
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull starts again at page 0 so onSuccess clears the list; any other direction asks
        // for the next page, which onSuccess appends.
        if (direction == SwipyRefreshLayoutDirection.TOP) { //刷新
            page = 0;
            refreshView();
        } else { //加载
            page++;
            refreshView();

        }
        // Stops the spinner after 2000 ms even if no reply has arrived; the reply callbacks also
        // stop it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Posts the spinner update to the UI thread before touching the view.
                ABabyListActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }, 2000);
    }

    /**
     * 选项
     */
    private void sortTab() {
        // Stays null if activityType matches no case.
        String[] tabStrings = null;
        switch (activityType) {
            case ACTIVITY_TYPE_MODEL:
                // Model tabs are nation, type, style and sort, in the order the popup handler
                // reads titleSelect 0 to 3.
                tabStrings = getResources().getStringArray(R.array.model_filter);
                //国籍
                filter_list.add(getResources().getStringArray(R.array.country_type));
                //类型
                filter_list.add(getResources().getStringArray(R.array.model_type));
                //风格
                filter_list.add(getResources().getStringArray(R.array.model_style));
                //排序
                filter_list.add(getResources().getStringArray(R.array.sort_type));

                break;
            case ACTIVITY_TYPE_STATIC:
                // Still-life tabs are style, type and sort, matching titleSelect 0 to 2 in the
                // popup handler; the fourth tab and its container are hidden.
                tabStrings = getResources().getStringArray(R.array.static_filter);
                //风格 jingpai_type
                filter_list.add(getResources().getStringArray(R.array.jingpai_type));
                // The second option array is shared by still-life and photographer.
                filter_list.add(getResources().getStringArray(R.array.accounting_type));
                //排序
                filter_list.add(getResources().getStringArray(R.array.sort_type));
                tv_tab4.setVisibility(View.GONE);
                baby_list_rl_4.setVisibility(View.GONE);
                break;
            case ACTIVITY_TYPE_PHOTOGRAPHY:
                // Photographers reuse the still-life tab labels, with their own options for the
                // first tab.
                tabStrings = getResources().getStringArray(R.array.static_filter);
                //技能
                filter_list.add(getResources().getStringArray(R.array.photography_skilled));
                // Type options, read as titleSelect 1 in the popup handler.
                filter_list.add(getResources().getStringArray(R.array.accounting_type));

                //排序
                filter_list.add(getResources().getStringArray(R.array.sort_type));
                tv_tab4.setVisibility(View.GONE);
                baby_list_rl_4.setVisibility(View.GONE);
                break;
        }

        // Writes as many labels as the resource array holds, so the array must have at most four
        // entries to fit tvArray.
        for (int i = 0; i < tabStrings.length; i++) {
            tvArray[i].setText(tabStrings[i]);
        }
    }

    @OnClick({R.id.common_left, R.id.baby_list_rl_1, R.id.baby_list_rl_2, R.id.baby_list_rl_3, R.id.baby_list_rl_4, R.id.baby_list_rl_5})
    private void onClick(View v) {

        // Each tab case turns its label pink, shows only its own arrow, and sets titleSelect and
        // its click flag before the popup is built.
        switch (v.getId()) {
            case R.id.common_left:
                // The back button closes this screen and opens no popup.
                finishActivity(ABabyListActivity.this);
                break;
            case R.id.baby_list_rl_1:
                tv_tab1.setTextColor(getResources().getColor(R.color.text_pink));
                baby_list_im_1.setVisibility(View.VISIBLE);

                baby_list_im_2.setVisibility(View.GONE);
                baby_list_im_3.setVisibility(View.GONE);
                baby_list_im_4.setVisibility(View.GONE);
                // titleSelect indexes pop_select_lists and filter_list, so tab 1 maps to index 0.
                titleSelect = 0;
                // setPopListData reads this flag to choose which filter_list entry fills pop_list.
                is_tv1_click_flag = true;
                break;
            case R.id.baby_list_rl_2:
                baby_list_im_1.setVisibility(View.GONE);
                baby_list_im_2.setVisibility(View.VISIBLE);
                baby_list_im_3.setVisibility(View.GONE);
                baby_list_im_4.setVisibility(View.GONE);
                titleSelect = 1;
                tv_tab2.setTextColor(getResources().getColor(R.color.text_pink));
                is_tv2_click_flag = true;
                break;
            case R.id.baby_list_rl_3:
                baby_list_im_1.setVisibility(View.GONE);
                baby_list_im_2.setVisibility(View.GONE);
                baby_list_im_3.setVisibility(View.VISIBLE);
                baby_list_im_4.setVisibility(View.GONE);
                titleSelect = 2;
                tv_tab3.setTextColor(getResources().getColor(R.color.text_pink));
                is_tv3_click_flag = true;
                break;
            case R.id.baby_list_rl_4:
                baby_list_im_1.setVisibility(View.GONE);
                baby_list_im_2.setVisibility(View.GONE);
                baby_list_im_3.setVisibility(View.GONE);
                baby_list_im_4.setVisibility(View.VISIBLE);
                titleSelect = 3;
                tv_tab4.setTextColor(getResources().getColor(R.color.text_pink));
                is_tv4_click_flag = true;
                break;
        }
        // Every id except back opens the popup under the tapped container.
        if (v.getId() != R.id.common_left) {
            // Closes a popup that is still open, or builds a new one with the options for
            // titleSelect.
            getPopupWindow();
            popupWindow.showAsDropDown(v);
        }
    }

    /**
     * Builds the popup for the current titleSelect; it is built again on each open because a
     * dismissed popup's field is set back to null.
     */
    protected void initPopWindow() {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.pop_baby_list, null, false);
        ListView listView = (ListView) popupWindow_view.findViewById(R.id.pop_baby_list_lv);
        // Must run before setAdapter because setPopListData creates selectedTitleAdapter.
        setPopListData();
        listView.setAdapter(selectedTitleAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any filter choice restarts at page 0, so onSuccess replaces the shown list
                // instead of appending.
                page = 0;
                if (activityType == ACTIVITY_TYPE_STATIC) {
                    //静物
                    switch (titleSelect) {
                        case 0:
                            // For still-life, both 其他 and 全部 clear the style, so jpStyle goes out
                            // empty.
                            if (pop_select_lists.get(titleSelect).get(position).getSelectName().equals("其他") ||
                                    pop_select_lists.get(titleSelect).get(position).getSelectName().equals("全部")) {
                                style = "";
                            } else {
                                style = pop_select_lists.get(titleSelect).get(position).getSelectName();
                            }
                            break;
                        case 1:
                            // 不限 clears the type filter; any other label is sent as it is.
                            if (pop_select_lists.get(titleSelect).get(position).getSelectName().equals("不限")) {
                                type = "";
                            } else {
                                type = pop_select_lists.get(titleSelect).get(position).getSelectName();
                            }
                            break;
                        case 2:
                            // A label containing 默认 clears sort and leaves kwd as it was.
                            if (pop_select_lists.get(titleSelect).get(position).getSelectName().contains("默认")) {
                                sort = "";
                            } else {
                                // Labels with a two-character keyword need at least six
                                // characters. For 人气从高到低, substring(2, 6) gives 从高到低, so sort
                                // becomes DESC and kwd becomes 人气.
                                if (pop_select_lists.get(titleSelect).get(position).getSelectName().contains("人气") ||
                                        pop_select_lists.get(titleSelect).get(position).getSelectName().contains("价格")) {
                                    sort = pop_select_lists.get(titleSelect).get(position).getSelectName().substring(2, 6);
                                    if (sort.equals("从高到低")) {
                                        sort = "DESC";
                                    } else {
                                        sort = "ASC";
                                    }
                                    kwd = pop_select_lists.get(titleSelect).get(position).getSelectName().substring(0, 2);
                                } else {
                                    // Other sort labels are read with a three-character keyword,
                                    // so they need at least seven characters; any four characters
                                    // other than 从高到低 give ASC.
                                    sort = pop_select_lists.get(titleSelect).get(position).getSelectName().substring(3, 7);
                                    if (sort.equals("从高到低")) {
                                        sort = "DESC";
                                    } else {
                                        sort = "ASC";
                                    }
                                    kwd = pop_select_lists.get(titleSelect).get(position).getSelectName().substring(0, 3);
                                }
                            }
                            break;
                    }
                    // Each filter choice sends a new request carrying all current filter values,
                    // from page 0.
                    findJingpaiVoList(style, type, kwd, sort);
                } else if (activityType == ACTIVITY_TYPE_MODEL) {
                    //模特
                    switch (titleSelect) {
                        // For models, titleSelect 0 is nation, and 不限 clears it.
                        case 0:
                            if (pop_select_lists.get(titleSelect).get(position).getSelectName().equals("不限")) {
                                nation = "";
                            } else {
                                nation = pop_select_lists.get(titleSelect).get(position).getSelectName();
                            }
                            break;
                        case 1:
                            // 不限 clears the model type filter.
                            if (pop_select_lists.get(titleSelect).get(position).getSelectName().equals("不限")) {
                                type = "";
                            } else {
                                type = pop_select_lists.get(titleSelect).get(position).getSelectName();
                            }
                            break;
                        case 2:
                            // For models only 其他 clears the style; 全部 would be sent as a literal
                            // style.
                            if (pop_select_lists.get(titleSelect).get(position).getSelectName().equals("其他")) {
                                style = "";
                            } else {
                                style = pop_select_lists.get(titleSelect).get(position).getSelectName();
                            }
                            break;
                        case 3:
                            // Model sort uses the same label parsing as still-life, but at
                            // titleSelect 3 because models have four tabs.
                            if (pop_select_lists.get(titleSelect).get(position).getSelectName().contains("默认")) {
                                sort = "";
                            } else {
                                if (pop_select_lists.get(titleSelect).get(position).getSelectName().contains("人气") ||
                                        pop_select_lists.get(titleSelect).get(position).getSelectName().contains("价格")) {
                                    // Two-character keyword: the four characters after it decide
                                    // DESC or ASC, and the first two become kwd.
                                    sort = pop_select_lists.get(titleSelect).get(position).getSelectName().substring(2, 6);
                                    if (sort.equals("从高到低")) {
                                        sort = "DESC";
                                    } else {
                                        sort = "ASC";
                                    }
                                    kwd = pop_select_lists.get(titleSelect).get(position).getSelectName().substring(0, 2);
                                } else {
                                    // Three-character keyword: characters 3 to 6 decide the order,
                                    // and the first three become kwd.
                                    sort = pop_select_lists.get(titleSelect).get(position).getSelectName().substring(3, 7);
                                    if (sort.equals("从高到低")) {
                                        sort = "DESC";
                                    } else {
                                        sort = "ASC";
                                    }
                                    kwd = pop_select_lists.get(titleSelect).get(position).getSelectName().substring(0, 3);
                                }
                            }
                            break;
                    }

                    // Sends nation, type, style, kwd and sort from page 0.
                    findModelVoList(nation, type, style, kwd, sort);
                } else {
                    //摄影
                    switch (titleSelect) {
                        case 0:
                            // For photographers, titleSelect 0 is the style, and 不限 clears it.
                            if (pop_select_lists.get(titleSelect).get(position).getSelectName().equals("不限")) {
                                style = "";
                            } else {
                                style = pop_select_lists.get(titleSelect).get(position).getSelectName();
                            }
                            break;
                        case 1:
                            // 不限 clears the photographer type filter.
                            if (pop_select_lists.get(titleSelect).get(position).getSelectName().equals("不限")) {
                                type = "";
                            } else {
                                type = pop_select_lists.get(titleSelect).get(position).getSelectName();
                            }
                            break;
                        case 2:
                            // Photographer sort sits at titleSelect 2 and uses the same label
                            // parsing as the other kinds.
                            if (pop_select_lists.get(titleSelect).get(position).getSelectName().contains("默认")) {
                                sort = "";
                            } else {
                                if (pop_select_lists.get(titleSelect).get(position).getSelectName().contains("人气") ||
                                        pop_select_lists.get(titleSelect).get(position).getSelectName().contains("价格")) {
                                    // Two-character keyword: for 价格从低到高, sort becomes ASC and kwd
                                    // becomes 价格.
                                    sort = pop_select_lists.get(titleSelect).get(position).getSelectName().substring(2, 6);
                                    if (sort.equals("从高到低")) {
                                        sort = "DESC";
                                    } else {
                                        sort = "ASC";
                                    }
                                    kwd = pop_select_lists.get(titleSelect).get(position).getSelectName().substring(0, 2);
                                } else {
                                    // Three-character keyword: characters 3 to 6 give the order,
                                    // and the first three become kwd.
                                    sort = pop_select_lists.get(titleSelect).get(position).getSelectName().substring(3, 7);
                                    if (sort.equals("从高到低")) {
                                        sort = "DESC";
                                    } else {
                                        sort = "ASC";
                                    }
                                    kwd = pop_select_lists.get(titleSelect).get(position).getSelectName().substring(0, 3);
                                }
                            }
                            break;
                    }
                    // Sends the photographer request with every current filter from page 0.
                    findGoodsShootVoList(style, type, kwd, sort);
                }
                // Marks only the chosen option in this tab's list; the list is kept between opens,
                // so the mark shows the next time this tab is opened.
                for (int i = 0; i < pop_select_lists.get(titleSelect).size(); i++) {
                    if (i == position)
                        pop_select_lists.get(titleSelect).get(position).setIsSelected(true);
                    else
                        pop_select_lists.get(titleSelect).get(i).setIsSelected(false);
                }
                selectedTitleAdapter.notifyDataSetChanged();
                // Closing here also resets tab colours and flags through restoreText.
                dismissPop();
            }
        });
        // The popup spans the screen width, is as tall as its list, and is focusable so it takes
        // key and touch input first.
        popupWindow = new PopupWindow(popupWindow_view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.setFocusable(true);
        // A non-null background together with focus lets a touch outside the popup close it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Touches that reach the popup's root view, such as its empty area, close it; returning
        // false leaves the event unconsumed.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPop();
                return false;
            }
        });
        // However the popup closes, the tabs go back to grey and the field is cleared, so the next
        // tab tap builds a fresh popup.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                restoreText();
                popupWindow = null;
            }
        });
    }

    /**
     * Closes only a popup that is showing; a popup that exists but is not showing is left as it
     * is.
     */
    private void dismissPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            restoreText();
            if (popupWindow != null) {
                // dismiss runs the dismiss listener, which sets popupWindow to null, so each later
                // step checks for null again before using it.
                popupWindow.dismiss();
            }
            if (popupWindow != null) {
                popupWindow.setFocusable(false);
            }
            if (popupWindow != null) {
                popupWindow.setBackgroundDrawable(null);
            }
            // Clears the field even when the dismiss listener has already done so.
            popupWindow = null;
        }
    }

    /**
     * Rebuilds pop_list for the clicked tab and creates the adapter the popup list uses.
     */
    private void setPopListData() {
        pop_list.clear();
        // The option lists are built from filter_list only once, so later opens keep each option's
        // selected state.
        if (pop_select_lists.isEmpty()) {
            for (int i = 0; i < filter_list.size(); i++) {
                // Each filter array gets its own list, so marking an option in one tab does not
                // touch another tab.
                pop_select_list = new ArrayList<SelectedObj>();
                String[] strs = filter_list.get(i);
                for (int k = 0; k < strs.length; k++) {
                    pop_select_list.add(new SelectedObj(strs[k], false));
                }
                pop_select_lists.add(pop_select_list);
            }
        }

        // pop_select_lists is filled only when it is empty, with one SelectedObj list per filter_list
        // entry, so selection marks survive between opens. titleSelect picks which list the popup
        // shows.
        selectedTitleAdapter = new SelectedTitleAdapter(this, pop_select_lists.get(titleSelect));
        // Takes the first set flag in tab order; with no flag set it falls back to tab 0.
        int tab = 0;
        if (is_tv1_click_flag) {
            tab = 0;
        } else if (is_tv2_click_flag) {
            tab = 1;
        } else if (is_tv3_click_flag) {
            tab = 2;
        } else if (is_tv4_click_flag) {
            tab = 3;
        }
        // pop_list holds the plain labels for the chosen tab.
        for (String item : filter_list.get(tab)) {
            pop_list.add(item);
        }
    }

    /**
     * Closes a popup that is still open, otherwise builds a new one.
     */
    private void getPopupWindow() {
        if (null != popupWindow) {
            dismissPop();
        } else {
            initPopWindow();
        }
    }

    /**
     * Clears all four tab flags and turns every label grey; it runs on every close.
     */
    private void restoreText() {
        is_tv1_click_flag = false;
        is_tv2_click_flag = false;
        is_tv3_click_flag = false;
        is_tv4_click_flag = false;
        for (TextView tv : tvArray) {
            tv.setTextColor(getResources().getColor(R.color.gray_text));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on a key-down first closes an open popup and consumes the event, so only a second
        // press reaches the base activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            if (popupWindow != null && popupWindow.isShowing()) {
                dismissPop();
                return true;
            }
        }
        // With no popup showing, the key goes to the base activity.
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onFail(BaseModel res) {
        super.onFail(res);
        // Stops the spinner after a failed request; the base class handles the rest of the
        // failure.
        mSwipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onCancel(BaseModel res) {
        super.onCancel(res);
        // Stops the spinner after a cancelled request.
        mSwipyRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onSuccess(BaseModel res) {
        // Stops the spinner before the data is read, whichever request code came back.
        mSwipyRefreshLayout.setRefreshing(false);
        // The request code set in each find method selects which list to update; any other code
        // changes nothing.
        switch (res.getInfCode()) {
            case 6: //静物
                ArrayList<JingpaiVo> jingpais = (ArrayList<JingpaiVo>) res.getData();

                // Page 0 means a refresh or a new filter, so the old results are cleared before
                // the new ones are added.
                if (page == 0) {
                    jingpaiVos.clear();
                }
                if (!jingpais.isEmpty() && jingpais.size() > 0) {
                    jingpaiVos.addAll(jingpais);
                } else {
                    // An empty later page steps page back so the next bottom pull asks for the
                    // same page again; for example an empty page 2 sets page to 1, and the next
                    // pull raises it back to 2.
                    if (page != 0) {
                        page--;
                    }
                }

                // Rebinding on every reply keeps gv on this kind's list, which the grid click
                // handler depends on.
                gv.setAdapter(jingpaiAdapter);

                break;
            case 7: //摄影
                ArrayList<GoodsShootVo> goodsShoots = (ArrayList<GoodsShootVo>) res.getData();
                // Page 0 replaces the photographer list instead of extending it.
                if (page == 0) {
                    goodsShootVos.clear();
                }
                // An empty later page steps page back, the same as for still-life.
                if (!goodsShoots.isEmpty()) {
                    goodsShootVos.addAll(goodsShoots);
                } else {
                    if (page != 0) {
                        page--;
                    }
                }
                // Binds the photographer list and refreshes the grid.
                gv.setAdapter(goodsShootAdapter);
                goodsShootAdapter.notifyDataSetChanged();

                break;
            case 8://模特
                ArrayList<GoodsModelVo> goodsModels = (ArrayList<GoodsModelVo>) res.getData();
                for (int i = 0; i < goodsModels.size(); i++) {
                    // Logs each model's name and image path.
                    Log.e("test", "名称:" + goodsModels.get(i).getGmName() + "  图片:" + goodsModels.get(i).getImagePath());
                }
                // Page 0 replaces the model list.
                if (page == 0) {
                    goodsModelVos.clear();
                }
                // An empty later page steps page back so the same page is asked for again.
                if (!goodsModels.isEmpty() && goodsModels.size() > 0) {
                    goodsModelVos.addAll(goodsModels);
                } else {
                    if (page != 0) {
                        page--;
                    }
                }
                // Binds the model adapter to the grid and redraws it with the updated list.
                gv.setAdapter(goodsModelAdapter);
                goodsModelAdapter.notifyDataSetChanged();
                break;
        }
    }
}
