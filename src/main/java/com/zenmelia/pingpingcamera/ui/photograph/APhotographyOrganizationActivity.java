/*
 * Shows one photography organization's detail screen. It loads the organization record for the id
 * passed in the intent, then fills the header, up to three collapsible image panels and a grid of
 * the organization's offerings. Each network call is a BaseAsyncTask built with an integer code,
 * and every reply comes back through onSuccess, which switches on that code to update the matching
 * list and rebind the grid. The fields activityType and page are the shared state. activityType
 * (0, 1 or 2) picks which of the three lists and adapters the grid shows and which loader a
 * refresh or resume calls, and page is the zero-based page number sent as nextPage. initData only
 * has an effect once organVo is set, which happens in the code-22 reply.
 */
package com.zenmelia.pingpingcamera.ui.photograph;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.SelectedTitleAdapter;
import com.zenmelia.pingpingcamera.adapter.ViewHolder;
import com.zenmelia.pingpingcamera.factory.DialogFactory;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.network.ThreadTask;
import com.zenmelia.pingpingcamera.obj.AGoods;
import com.zenmelia.pingpingcamera.obj.AImageObject;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.CaseListVo;
import com.zenmelia.pingpingcamera.obj.GoodsModelVo;
import com.zenmelia.pingpingcamera.obj.GoodsShootVo;
import com.zenmelia.pingpingcamera.obj.JingpaiVo;
import com.zenmelia.pingpingcamera.obj.Model;
import com.zenmelia.pingpingcamera.obj.ModelCollection;
import com.zenmelia.pingpingcamera.obj.OrganDetail;
import com.zenmelia.pingpingcamera.obj.OrganVo;
import com.zenmelia.pingpingcamera.obj.SelectedObj;
import com.zenmelia.pingpingcamera.ui.homepage.ABabyDetailActivity;
import com.zenmelia.pingpingcamera.ui.loginandregister.ALoginActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.AMyCollectionActivity;
import com.zenmelia.pingpingcamera.util.NetworkUtils;
import com.zenmelia.pingpingcamera.util.PreferencesUtil;
import com.zenmelia.pingpingcamera.widget.FlowLayout;
import com.zenmelia.pingpingcamera.widget.MyGridView;
import com.zenmelia.pingpingcamera.widget.StretchPanel;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 摄影机构
 */
public class APhotographyOrganizationActivity extends BaseInteractActivity implements SwipyRefreshLayout.OnRefreshListener {
    private TextView tv_title;
    private TextView tv_server;
    private RelativeLayout photo_org_rl_server_type;
    private TextView tv_detail;
    private ImageView iv_share;
    private ImageView iv_photo_detail;
    private RelativeLayout relativeLayout;
    private PopupWindow popupWindow;

    private String shopId;
    /**
     * Organization id read from the intent extra "data1". The still-shot and shooter loaders
     * always send it as userId, and the model loader uses it only until organVo is loaded.
     */
    private String id = "";
    /**
     * One entry per string in R.array.collection_type. initData indexes it by activityType, so the
     * array's order has to line up with the activityType values: position 0 for type 0, 1 for type
     * 1 and 2 for type 2.
     */
    private ArrayList<SelectedObj> pop_select_list = new ArrayList<SelectedObj>();
    private SelectedTitleAdapter selectedTitleAdapter;

    private FlowLayout fl;

    private MyGridView myGridView;
    private ScrollView scrollView;
    private ArrayList<AGoods> goodsList = new ArrayList<AGoods>();
    /**
     * Backing lists for the three grid adapters. They are created once in getData and after that
     * only cleared and appended by onSuccess, never reassigned. This matters because each
     * CommonAdapter was handed these exact list references, and notifyDataSetChanged only shows
     * changes made to them.
     */
    private ArrayList<GoodsModelVo> goodsModelVos;
    private ArrayList<JingpaiVo> jingpaiVos;
    private ArrayList<GoodsShootVo> goodsShootVos;
    private CommonAdapter<AGoods> goodsAdapter;
    private CommonAdapter<GoodsModelVo> goodsModelAdapter;
    private CommonAdapter<JingpaiVo> jingpaiAdapter;
    private CommonAdapter<GoodsShootVo> goodsShootAdapter;
    private CommonAdapter<String> adapter;
    private LinearLayout linearLayout;
    private LinearLayout ll_Appraise;

    private ImageView photo_org_iv_collection;
    private RelativeLayout photo_org_rl_collection;

    private RelativeLayout photo_org_rl_consult;
    private RelativeLayout photo_org_calendar;

    private Map<String, Object> map;
    /**
     * Organization record from the code-22 reply. It is null until that reply arrives, and
     * initData does nothing while it is null.
     */
    private OrganVo organVo;
    /**
     * Zero-based page index sent as nextPage. A top swipe, a resume, a type switch or initData
     * resets it to 0, and a bottom swipe raises it by one. onSuccess lowers it again when a later
     * page comes back empty, so a page with no data is requested again on the next swipe.
     */
    private int page = 0;
    /**
     * Selects the grid's content: 0 is the GoodsModelVo list, 1 the JingpaiVo list and 2 the
     * GoodsShootVo list. The grid click handler, onRefresh and onResume all branch on it.
     */
    private int activityType = 0;
    /**
     * Review count from the organization reply. It stays null if the reply lacks it. Null and zero
     * both leave the review label unchanged, and a tap on the review row then only shows a toast.
     */
    private Integer appraiseNum;
    private ArrayList<AImageObject> list = new ArrayList<AImageObject>();
    private SwipyRefreshLayout mSwipyRefreshLayout;

    private StretchPanel panel_aptitude;
    private ImageView aptitudeArrowView;
    private FlowLayout aptitudeFlowLayout;
    private View aptitudeStretchView;
    private View aptitudeContentView;
    /**
     * Message codes for handler. Each is posted after its panel finishes opening, so the handler
     * can size that panel's stretch view to its image flow layout.
     */
    private static final int APTITUDE_FLAG = 101;
    private StretchPanel panel_configure;
    private ImageView configureArrowView;
    private FlowLayout configureFlowLayout;
    private View configureStretchView;
    private View configureContentView;
    private static final int CONFIGURE_FLAG = 102;

    private StretchPanel panel_cooperation;
    private ImageView cooperationArrowView;
    private FlowLayout cooperationFlowLayout;
    private View cooperationStretchView;
    private View cooperationContentView;
    private static final int COOPERATION_FLAG = 103;
    /**
     * Image entries for the three collapsible panels, appended from the code-22 reply. The
     * matching init…Stretch method turns each entry into one ImageView.
     */
    private ArrayList<CaseListVo> organ_ryzz = new ArrayList<CaseListVo>();
    private ArrayList<CaseListVo> organ_cdpz = new ArrayList<CaseListVo>();
    private ArrayList<CaseListVo> organ_hzpp = new ArrayList<CaseListVo>();
    private ArrayList<AImageObject> gridList = new ArrayList<AImageObject>();
    private ArrayList<String> pop_list = new ArrayList<String>();

    private ImageView iv_photo;//标识
    private TextView photo_org_nickname;//昵称
    private TextView photo_org_popularity;//人气
    private TextView photo_org_sales;//销量
    private TextView photo_org_location;//位置
    private TextView photo_org_activity;//活动内容
    private TextView photo_org_level;//机构等级
    private RatingBar list_photo_org_rating;//评分
    private ImageView photo_org_photo;//机构标识
    private TextView photo_org_organ_date;
    private TextView photo_org_user_address;
    private TextView photo_org_organ_desc;
    private LinearLayout photo_org_ll_activity;
    private RelativeLayout organ_rl_collect;
    private View organ_detail_view_show_photo;
    private View organ_detail_view_show_photo2;
    private TextView tv_Appraise;

    private boolean iscollect = true;
    private String type = "";
    /**
     * Makes initServerTag run only once. initData runs again after every collection toggle, and
     * without this flag the three service tags would be added to fl a second time.
     */
    private boolean isFirstServerTag = true;
    /**
     * Message codes handed to ThreadTask for success, failure and empty result.
     */
    final private int Model_Ok = 2;
    final private int Fail = -1;
    final private int EMPTY = -2;

    /**
     * Hands the screen's layout resource to BaseInteractActivity.
     */
    public APhotographyOrganizationActivity() {
        super(R.layout.act2_photography_organization);
    }

    /**
     * Lets onResume skip a reload on the first resume, because the first list load is started by
     * initData once the organization reply arrives.
     */
    private boolean hasResumed = false;

    /**
     * 从服务器获取商家模特列表
     */
    private void getListDataFromServer() {
        // With no network this only stops the refresh spinner and shows the connection error
        // toast; no request is queued.
        if (NetworkUtils.checkNetwork(this) == 0) {
            mSwipyRefreshLayout.setRefreshing(false);
            showToast(getResources().getString(R.string.err_connect));
        } else {
            String url = "http://www.server.example:8080/api/organ/model";
            HashMap<String, String> params = new HashMap<String, String>();
            HashMap<String, String> fileParams = new HashMap<String, String>();
            params.put("shop_id", shopId);
            params.put("page", page + "");
            params.put("page_size", "20");
            // The anonymous TypeToken subclass keeps the full generic type, so Gson can parse the
            // reply into BaseModel<ArrayList<Model>> instead of raw maps.
            Type type = new TypeToken<BaseModel<ArrayList<Model>>>() {
            }.getType();
            // The task reports back through handler, using Model_Ok, Fail or EMPTY as the message
            // code.
            ThreadTask t = new ThreadTask(url, params, fileParams, type, handler, Model_Ok, Fail, EMPTY);
            manager.addTask(t);
        }
    }


    /**
     * Creates the three adapters that findView and onSuccess use, so it must run before findView:
     * findView binds goodsModelAdapter to the grid right away.
     */
    @Override
    protected void getData() {
        // xUtils injection binds the annotated onClick method to every view id listed in its
        // @OnClick annotation.
        ViewUtils.inject(this);
        goodsModelVos = new ArrayList<GoodsModelVo>();
        jingpaiVos = new ArrayList<JingpaiVo>();
        goodsShootVos = new ArrayList<GoodsShootVo>();
        // Starts the asynchronous organization load. If the intent has no "data1" extra,
        // getStringExtra returns null and null is sent as organId.
        if (getIntent() != null) {
            id = getIntent().getStringExtra("data1");
            findOrganByOrganId(id);
        }
        list.add(new AImageObject("http://img4.imgtn.bdimg.com/it/u=4061899143,993125789&fm=11&gp=0.jpg"));
        list.add(new AImageObject("http://img0.imgtn.bdimg.com/it/u=2446522662,2720908348&fm=11&gp=0.jpg"));
        list.add(new AImageObject("http://img3.imgtn.bdimg.com/it/u=1428213934,2388006821&fm=11&gp=0.jpg"));
        list.add(new AImageObject("http://pic44.nipic.com/20140630/9219767_104107108970_2.jpg"));
        list.add(new AImageObject("http://img3.imgtn.bdimg.com/it/u=869608891,2736603446&fm=11&gp=0.jpg"));
        list.add(new AImageObject("http://img3.imgtn.bdimg.com/it/u=869608891,2736603446&fm=11&gp=0.jpg"));
        list.add(new AImageObject("http://pic51.nipic.com/file/20141017/7048413_160951014000_2.jpg"));
        list.add(new AImageObject("http://img0.imgtn.bdimg.com/it/u=2033429201,1099291321&fm=21&gp=0.jpg"));
        list.add(new AImageObject("http://www.hdsxz.com/uploadfile/2014/0909/20140909021830856.jpg"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        goodsList.add(new AGoods("1", "http://f.hiphotos.baidu.com/zhidao/pic/item/7acb0a46f21fbe099e0abc4a6d600c338744ad1c.jpg", "宝贝", "1234", "30起拍", "60", "/件"));
        // Binds AGoods rows and makes each image a square half the usable width: height = (w - 2 ×
        // paddingLeft) / 2, width = height. For example, w = 1080 and paddingLeft = 20 give (1080
        // - 40) / 2 = 520 px each way.
        goodsAdapter = new CommonAdapter<AGoods>(this, goodsList, R.layout.list_goods_item) {
            @Override
            public void convert(ViewHolder helper, AGoods item, int position) {
                helper.setText(R.id.list_goods_name, item.getGoods_name());
                helper.setText(R.id.list_goods_popularity, item.getPopularity());
                helper.setText(R.id.list_goods_price, item.getProduct_price());
                helper.setText(R.id.list_goods_unit, item.getProduct_unit());
                helper.setText(R.id.list_goods_start, item.getProduct_start());
                helper.loadImage(R.id.list_goods_images, item.getGoods_images());
                RelativeLayout relativeLayout = helper.getView(R.id.list_goods_rl);
                ImageView imageView = helper.loadImage(R.id.list_goods_images, item.getGoods_images());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
                params.height = (int) ((w - relativeLayout.getPaddingLeft() * 2) / 2.0F);
                params.width = params.height;
                imageView.setLayoutParams(params);
            }
        };
        gridList.add(new AImageObject("http://img4.imgtn.bdimg.com/it/u=1904669610,2294994550&fm=21&gp=0.jpg"));
        gridList.add(new AImageObject("http://img3.imgtn.bdimg.com/it/u=3450813708,2918462011&fm=21&gp=0.jpg"));
        gridList.add(new AImageObject("http://img3.imgtn.bdimg.com/it/u=2156898595,3780571944&fm=21&gp=0.jpg"));
        gridList.add(new AImageObject("http://img2.cnxz.cn/photo_upload/kindeditor/201503/23/20150323045543161.jpg"));
        // Every category starts unselected. The popup marks one as selected when the user picks
        // it.
        for (String item : getResources().getStringArray(R.array.collection_type)) {
            pop_select_list.add(new SelectedObj(item, false));
        }
        selectedTitleAdapter = new SelectedTitleAdapter(this, pop_select_list);

        adapter = new CommonAdapter<String>(this, pop_list, R.layout.list_pop_item) {

            @Override
            public void convert(ViewHolder helper, String item, int position) {
                TextView textView = helper.getView(R.id.pop_baby_list_tv);
                textView.setText(item);
            }
        };

        // Image paths from the server are relative, so the API base is put in front. A null
        // popularity, price or start count is shown as "0" instead of the text "null", and the
        // start count gets the "件起拍" suffix with a fixed "/件" unit.
        goodsModelAdapter = new CommonAdapter<GoodsModelVo>(this, goodsModelVos, R.layout.list_goods_item) {
            @Override
            public void convert(ViewHolder helper, GoodsModelVo item, int position) {
                helper.setText(R.id.list_goods_name, item.getGmName());
                helper.loadImage(R.id.list_goods_images, "http://www.server.example:8080/api/" + item.getImagePath());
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

        // Same binding as the model adapter, but for JingpaiVo fields with per-hour wording: the
        // suffix "小时起拍" and the unit "/小时".
        jingpaiAdapter = new CommonAdapter<JingpaiVo>(this, jingpaiVos, R.layout.list_goods_item) {

            @Override
            public void convert(ViewHolder helper, JingpaiVo item, int position) {
                helper.setText(R.id.list_goods_name, item.getJpName() + "");
                helper.loadImage(R.id.list_goods_images, "http://www.server.example:8080/api/" + item.getImagePath());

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
                    helper.setText(R.id.list_goods_start, item.getnStart() + "小时起拍");
                } else {
                    helper.setText(R.id.list_goods_start, "0小时起拍");
                }
                helper.setText(R.id.list_goods_unit, "/小时");
            }
        };
        // Shooter rows take their price from gethPrice instead of getnPrice and always use the
        // "/小时" unit. No start-count text is set for these rows.
        goodsShootAdapter = new CommonAdapter<GoodsShootVo>(this, goodsShootVos, R.layout.list_goods_item) {

            @Override
            public void convert(ViewHolder helper, GoodsShootVo item, int position) {
                helper.setText(R.id.list_goods_name, item.getGsName() + "");
                helper.loadImage(R.id.list_goods_images, "http://www.server.example:8080/api/" + item.getImagePath());
                if (item.getGsPopularity() != null) {
                    helper.setText(R.id.list_goods_popularity, String.valueOf(item.getGsPopularity()));
                } else {
                    helper.setText(R.id.list_goods_popularity, "0");
                }
                if (item.gethPrice() != null) {
                    helper.setText(R.id.list_goods_price, item.gethPrice() + "");
                } else {
                    helper.setText(R.id.list_goods_price, "0");
                }

                helper.setText(R.id.list_goods_unit, "/小时");
            }
        };
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.common_title);
        tv_server = (TextView) findViewById(R.id.photo_org_tv_server_type);
        photo_org_rl_server_type = (RelativeLayout) findViewById(R.id.photo_org_rl_server_type);
        tv_detail = (TextView) findViewById(R.id.photo_org_tv_org_detail);
        iv_share = (ImageView) findViewById(R.id.common_right);
        iv_photo_detail = (ImageView) findViewById(R.id.iv_photo_detail);
        relativeLayout = (RelativeLayout) findViewById(R.id.photo_org_rl_content);

        photo_org_rl_consult = (RelativeLayout) findViewById(R.id.photo_org_rl_consult);
        photo_org_organ_date = (TextView) findViewById(R.id.photo_org_organ_date);
        photo_org_user_address = (TextView) findViewById(R.id.photo_org_user_address);
        photo_org_organ_desc = (TextView) findViewById(R.id.photo_org_organ_desc);
        photo_org_calendar = (RelativeLayout) findViewById(R.id.photo_org_calendar);
        organ_rl_collect = (RelativeLayout) findViewById(R.id.organ_rl_collect);
        organ_detail_view_show_photo = findViewById(R.id.organ_detail_view_show_photo);
        organ_detail_view_show_photo2 = findViewById(R.id.organ_detail_view_show_photo2);

        scrollView = (ScrollView) findViewById(R.id.photo_org_sv);
        myGridView = (MyGridView) findViewById(R.id.photo_org_lv_server);
        // The grid starts on the model adapter. onSuccess rebinds it to whichever adapter matches
        // each list reply.
        myGridView.setAdapter(goodsModelAdapter);

        // Reads the tapped row from the list that activityType names, so the position is only
        // meaningful while the grid's adapter is bound to that same list. Only type 0 adds the
        // extra "flag" value "0".
        myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(APhotographyOrganizationActivity.this, ABabyDetailActivity.class);
                intent.putExtra("activityType", activityType);
                if (activityType == 1) {
                    intent.putExtra("data", jingpaiVos.get(position).getJpId());
                } else if (activityType == 0) {
                    intent.putExtra("data", goodsModelVos.get(position).getGmId());
                    intent.putExtra("flag", "0");
                } else {
                    intent.putExtra("data", goodsShootVos.get(position).getGsId());
                }
                startActivity(intent);
            }
        });

        photo_org_nickname = (TextView) findViewById(R.id.photo_org_nickname);
        photo_org_popularity = (TextView) findViewById(R.id.photo_org_popularity);
        photo_org_sales = (TextView) findViewById(R.id.photo_org_sales);
        photo_org_location = (TextView) findViewById(R.id.photo_org_location);
        photo_org_activity = (TextView) findViewById(R.id.photo_org_activity);
        photo_org_iv_collection = (ImageView) findViewById(R.id.photo_org_iv_collection);

        photo_org_photo = (ImageView) findViewById(R.id.photo_org_photo);
        photo_org_level = (TextView) findViewById(R.id.photo_org_level);
        list_photo_org_rating = (RatingBar) findViewById(R.id.list_photo_org_rating);
        photo_org_rl_collection = (RelativeLayout) findViewById(R.id.photo_org_rl_collection);
        linearLayout = (LinearLayout) findViewById(R.id.photo_org_ll_detail);
        photo_org_ll_activity = (LinearLayout) findViewById(R.id.photo_org_ll_activity);
        // The title bar's right icon becomes the share button. onClick handles it under
        // R.id.common_right.
        iv_share.setVisibility(View.VISIBLE);
        iv_share.setImageResource(R.drawable.icon_share_default);

        fl = (FlowLayout) findViewById(R.id.photo_org_fl);
        panel_aptitude = (StretchPanel) findViewById(R.id.photo_org_sp_aptitude);
        panel_configure = (StretchPanel) findViewById(R.id.photo_org_sp_configure);
        panel_cooperation = (StretchPanel) findViewById(R.id.photo_org_sp_cooperation);

        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        // Both swipe directions arrive in onRefresh. The direction decides between reloading page
        // 0 and loading the next page.
        mSwipyRefreshLayout.setOnRefreshListener(this);
        tv_Appraise = (TextView) findViewById(R.id.tv_Appraise);
        ll_Appraise = (LinearLayout) findViewById(R.id.ll_Appraise);
    }

    /**
     * Fills the screen from organVo and picks the first category with items. A non-zero model
     * count gives type 0, otherwise a non-zero shoot count gives type 2, otherwise type 1 is used
     * without checking its count. For example, modelSize 0 and shootSize 3 give activityType 2,
     * start the shooter load from page 0, and label the selector with pop_select_list[2]. It runs
     * after the organization reply and again after every collection toggle, so each toggle also
     * reloads the chosen list from page 0.
     */
    public void initData() {
        if (organVo != null) {
            Log.e("test", "大小：" + organVo.getModelSize());
            page = 0;
            if (organVo.getModelSize() != 0) {
                activityType = 0;
                findModelVoList();
            } else if (organVo.getShootSize() != 0) {
                activityType = 2;
                findGoodsShootVoList();
            } else {
                activityType = 1;
                getJingpaiByOrganId();
            }
            // Indexes the selector entries by activityType, which relies on
            // R.array.collection_type listing its categories in activityType order.
            tv_server.setText(pop_select_list.get(activityType).getSelectName());
            if (isFirstServerTag) {
                initServerTag();
                isFirstServerTag = false;
            }
            // A button value of 1 shows the activity row with the coupon text, and 2 or null hides
            // it. Any other value leaves the row's visibility as it was.
            if (organVo.getActivityButton() != null) {
                if (organVo.getActivityButton() == 1) {
                    //有活动
                    photo_org_ll_activity.setVisibility(View.VISIBLE);
                    photo_org_activity.setText("每件优惠" + organVo.getOrganCoupon() + "元 （仅限模特）");
                } else if (organVo.getActivityButton() == 2) {
                    //没有活动
                    photo_org_ll_activity.setVisibility(View.GONE);
                }
            } else {
                photo_org_ll_activity.setVisibility(View.GONE);
            }
            if (organVo.getServerSlogo() != null) {
                displayImage(photo_org_photo, "http://www.server.example:8080/api/" + organVo.getServerSlogo());
            }
            // The collection icon's selected state follows isCollection: only "1" selects it, and
            // any other value, including null, clears it.
            if ("1".equals(organVo.getIsCollection())) {
                photo_org_iv_collection.setSelected(true);
            } else {
                photo_org_iv_collection.setSelected(false);
            }
            // The rating is only set when a grade exists. Float.parseFloat throws on a null or
            // non-numeric appraise string, so the reply needs a numeric value here whenever grade
            // is present.
            if (organVo.getGrade() != null) {
                //机构等级
                photo_org_level.setText("LV" + organVo.getGrade());
                //评价人数
                list_photo_org_rating.setRating(Float.parseFloat(organVo.getAppraiseNums()));
            }
            //设置人气
            if (organVo.getPrizeNums() != null) {
                photo_org_popularity.setText(String.valueOf(organVo.getPrizeNums()));
            }
            //设置昵称
            if (organVo.getNickName() != null) {
                photo_org_nickname.setText(organVo.getNickName());
            }
            if (organVo.getOrderNums() != null) {
                photo_org_sales.setText(String.valueOf(organVo.getOrderNums()));
            }
            if (organVo.getCity() != null) {
                // Joins city and area with "-", for example "CityA-AreaB". Because this is string
                // concatenation, a null area is printed as "null".
                photo_org_location.setText(organVo.getCity() + "-" + organVo.getArea());
            }

            if (organVo.getJgContent() != null) {
                photo_org_organ_desc.setText(organVo.getJgContent());
            }
            if (organVo.getAddress() != null) {
                photo_org_user_address.setText(organVo.getAddress());
            }
            if (organVo.getOrganDate() != null) {
                photo_org_organ_date.setText(organVo.getOrganDate());
            }
            // A negative count would also pass this check. Null or zero leaves the label with its
            // layout text.
            if (appraiseNum != null && appraiseNum != 0) {
                tv_Appraise.setText("全部评价(" + Integer.toString(appraiseNum) + ")");
            }
        }
    }

    /**
     * Sets the fixed title text and makes the title visible.
     */
    @Override
    protected void refreshView() {
        tv_title.setText("机构详情");
        tv_title.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the first collapsible panel: a header from strech_top with its tag text set, and a
     * body from stretch_list_bottom whose FlowLayout gets one ImageView per organ_ryzz entry, each
     * loaded from the API base plus the entry's relative URL. onSuccess calls it only when that
     * list is non-empty. Tapping the header toggles the panel. When opening finishes, a message is
     * posted so the handler can size the body to the measured flow layout.
     */
    private void initAptitudeStretch() {
        aptitudeContentView = View.inflate(this, R.layout.strech_top, null);
        ((TextView) aptitudeContentView.findViewById(R.id.stretch_top_tag)).setText("荣誉资质");
        aptitudeStretchView = View.inflate(this, R.layout.stretch_list_bottom, null);
        aptitudeArrowView = (ImageView) aptitudeContentView.findViewById(R.id.stretch_top_arrow);
        aptitudeFlowLayout = (FlowLayout) aptitudeStretchView.findViewById(R.id.stretch_lv);
        LayoutInflater mInflater = LayoutInflater.from(this);
        for (int i = 0; i < organ_ryzz.size(); i++) {
            ImageView imageView = (ImageView) mInflater.inflate(R.layout.iv,
                    aptitudeFlowLayout, false);
            ImageLoader.getInstance().displayImage("http://www.server.example:8080/api/" + organ_ryzz.get(i).getImageUrl(), imageView);
            aptitudeFlowLayout.addView(imageView);
        }

        aptitudeContentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (panel_aptitude.isStretchViewOpened()) {
                    panel_aptitude.closeStretchView();
                } else {
                    panel_aptitude.openStretchView();
                }
            }
        });
        panel_aptitude.setStretchView(aptitudeStretchView);
        panel_aptitude.setContentView(aptitudeContentView);

        panel_aptitude.setOnStretchListener(new StretchPanel.OnStretchListener() {

            @Override
            public void onStretchFinished(boolean isOpened) {

                // The same rotation animation is used in both directions; only the arrow drawable
                // swapped in beforehand tells open from closed.
                Animation animation = AnimationUtils.loadAnimation(APhotographyOrganizationActivity.this, R.anim.arrowrote);
                if (isOpened) {
                    // The resize is queued on handler instead of being done inline, so it runs on
                    // a later pass of the main loop and reads the flow layout's height at that
                    // point.
                    handler.sendEmptyMessage(APTITUDE_FLAG);
                    aptitudeArrowView.setImageResource(R.drawable.order_bottom2);
                    aptitudeArrowView.startAnimation(animation);
                } else {
                    aptitudeArrowView.setImageResource(R.drawable.order_top2);
                    aptitudeArrowView.startAnimation(animation);
                }
            }
        });
    }

    /**
     * Created as a field while the activity is built, so it handles messages on the main thread
     * and may touch views. Each flag sets its stretch view to full width and to its flow layout's
     * current height, then scrolls the panel to the top: the panel's offset inside relativeLayout
     * plus relativeLayout's own offset. For example, a panel top of 300 and a container top of 800
     * scroll to y = 1100. A flag must only be sent after its init method has run; before that, the
     * referenced views are null.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case APTITUDE_FLAG:
                    ViewGroup.LayoutParams aptitudeLayoutParams = aptitudeStretchView.getLayoutParams();
                    aptitudeLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    aptitudeLayoutParams.height = aptitudeFlowLayout.getHeight();
                    aptitudeStretchView.setLayoutParams(aptitudeLayoutParams);
                    scrollView.smoothScrollTo(0, panel_aptitude.getTop() + relativeLayout.getTop());
                    break;
                case CONFIGURE_FLAG:
                    ViewGroup.LayoutParams configureLayoutParams = configureStretchView.getLayoutParams();
                    configureLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    configureLayoutParams.height = configureFlowLayout.getHeight();
                    configureStretchView.setLayoutParams(configureLayoutParams);
                    scrollView.smoothScrollTo(0, panel_configure.getTop() + relativeLayout.getTop());

                    break;
                case COOPERATION_FLAG:
                    ViewGroup.LayoutParams cooperationLayoutParams = cooperationStretchView.getLayoutParams();
                    cooperationLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    cooperationLayoutParams.height = cooperationFlowLayout.getHeight();
                    cooperationStretchView.setLayoutParams(cooperationLayoutParams);
                    scrollView.smoothScrollTo(0, panel_cooperation.getTop() + relativeLayout.getTop());
                    break;
            }
        }
    };

    /**
     * Code 22 sends the reply to onSuccess case 22. When nobody is logged in, a fixed user id
     * string is sent in place of the user's id.
     */
    private void findOrganByOrganId(String id) {
        Type t = new TypeToken<BaseModel<OrganDetail>>() {
        }.getType();
        BaseAsyncTask<OrganDetail> task = new BaseAsyncTask<OrganDetail>(this, t, 22);
        HashMap<String, String> params = new HashMap<>();
        params.put("organId", id);
        if (getUserData() != null) {
            params.put("userId", getUserData().getUserId());
        } else {
            params.put("userId", "10000475");
        }
        task.execute(params);
    }

    /**
     * 收藏或取消收藏机构
     */
    private void saveCollection(String type) {
        Type t = new TypeToken<BaseModel<String>>() {
        }.getType();
        BaseAsyncTask<String> task = new BaseAsyncTask<>(this, t, 15, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("organId", organVo.getOrganId());
        params.put("type", type);
        params.put("memberId", String.valueOf(getUserData().getUserId()));
        task.execute(params);
    }

    /**
     * 取消收藏
     */
    private void cancelCollection() {
        Type t = new TypeToken<BaseModel<ModelCollection>>() {
        }.getType();
        BaseAsyncTask<ModelCollection> task = new BaseAsyncTask<>(this, t, 25, true, true);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("modelId", organVo.getOrganId());
        params.put("status", "3");
        task.execute(params);
    }

    /**
     * Code 12 sends the page to onSuccess case 12. The organization id comes from organVo once it
     * is loaded and from the intent id before that.
     */
    private void findModelVoList() {
        Type t = new TypeToken<BaseModel<ArrayList<GoodsModelVo>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<GoodsModelVo>> task = new BaseAsyncTask<>(this, t, 12, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("nextPage", page + "");
        if (organVo != null) {
            params.put("userId", organVo.getOrganId());
        } else {
            params.put("userId", id);
        }
        task.execute(params);
    }

    /**
     * Code 14 sends the page to onSuccess case 14 and always uses the id from the intent.
     */
    private void getJingpaiByOrganId() {
        Type t = new TypeToken<BaseModel<ArrayList<JingpaiVo>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<JingpaiVo>> task = new BaseAsyncTask<>(this, t, 14, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("nextPage", page + "");
        params.put("userId", id);
        task.execute(params);
    }

    /**
     * Code 13 sends the page to onSuccess case 13. Unlike the other two list loaders, this task is
     * built without the extra boolean argument.
     */
    private void findGoodsShootVoList() {
        Type t = new TypeToken<BaseModel<ArrayList<GoodsShootVo>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<GoodsShootVo>> task = new BaseAsyncTask<>(this, t, 13);
        HashMap<String, String> params = new HashMap<>();
        params.put("nextPage", page + "");
        params.put("userId", id);
        task.execute(params);
    }


    @Override
    protected void onResume() {
        // Reloads the current list from page 0 on every resume after the first.
        if (hasResumed) {
            page = 0;
            if (activityType == 0) {
                findModelVoList();
            } else if (activityType == 1) {
                getJingpaiByOrganId();
            } else {
                findGoodsShootVoList();
            }
        }
        // Set after the check, so the first resume only records that it happened and starts no
        // load.
        hasResumed = true;
        super.onResume();
    }

    /**
     * A top swipe reloads page 0, which onSuccess treats as a replacement. Any other direction
     * asks for the next page, which onSuccess appends. Either way, the loader is chosen by
     * activityType.
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 0;
            if (activityType == 0) {
                findModelVoList();
            } else if (activityType == 1) {
                getJingpaiByOrganId();
            } else {
                findGoodsShootVoList();
            }
        } else {
            // The page is raised before the reply arrives. If that page comes back empty,
            // onSuccess lowers it again. For example, page 2 becomes 3 on a bottom swipe, an empty
            // reply sets it back to 2, and the next swipe asks for 3 again.
            page++;
            if (activityType == 0) {
                findModelVoList();
            } else if (activityType == 1) {
                getJingpaiByOrganId();
            } else {
                findGoodsShootVoList();
            }
        }
        // The spinner stops after a fixed two seconds, whether the reply has arrived, failed or is
        // still pending.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }, 2000);
    }

    /**
     * Builds the second panel the same way as the aptitude panel, from organ_cdpz. No tag text is
     * set, so the header keeps whatever strech_top defines. onSuccess calls it only when
     * organ_cdpz is non-empty.
     */
    private void initConfigureStretch() {
        configureContentView = View.inflate(this, R.layout.strech_top, null);
        configureStretchView = View.inflate(this, R.layout.stretch_list_bottom, null);
        configureArrowView = (ImageView) configureContentView.findViewById(R.id.stretch_top_arrow);
        configureFlowLayout = (FlowLayout) configureStretchView.findViewById(R.id.stretch_lv);
        LayoutInflater mInflater = LayoutInflater.from(this);
        for (int i = 0; i < organ_cdpz.size(); i++) {
            ImageView imageView = (ImageView) mInflater.inflate(R.layout.iv,
                    configureFlowLayout, false);
            ImageLoader.getInstance().displayImage("http://www.server.example:8080/api/" + organ_cdpz.get(i).getImageUrl(), imageView);
            configureFlowLayout.addView(imageView);
        }
        configureContentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (panel_configure.isStretchViewOpened()) {
                    panel_configure.closeStretchView();
                } else {
                    panel_configure.openStretchView();
                }
            }
        });
        panel_configure.setStretchView(configureStretchView);
        panel_configure.setContentView(configureContentView);

        panel_configure.setOnStretchListener(new StretchPanel.OnStretchListener() {

            @Override
            public void onStretchFinished(boolean isOpened) {

                Animation animation = AnimationUtils.loadAnimation(APhotographyOrganizationActivity.this, R.anim.arrowrote);
                if (isOpened) {
                    handler.sendEmptyMessage(CONFIGURE_FLAG);
                    configureArrowView.setImageResource(R.drawable.order_bottom2);
                    configureArrowView.startAnimation(animation);
                } else {
                    configureArrowView.setImageResource(R.drawable.order_top2);
                    configureArrowView.startAnimation(animation);

                }
            }
        });
    }

    /**
     * Builds the third panel from organ_hzpp with its own tag text. Each image is inflated from
     * iv_cooperation instead of iv. onSuccess calls it only when organ_hzpp is non-empty.
     */
    private void initCooperationStretch() {
        cooperationContentView = View.inflate(this, R.layout.strech_top, null);
        ((TextView) cooperationContentView.findViewById(R.id.stretch_top_tag)).setText("合作商家");
        cooperationStretchView = View.inflate(this, R.layout.stretch_list_bottom, null);
        cooperationArrowView = (ImageView) cooperationContentView.findViewById(R.id.stretch_top_arrow);
        cooperationFlowLayout = (FlowLayout) cooperationStretchView.findViewById(R.id.stretch_lv);
        LayoutInflater mInflater = LayoutInflater.from(this);
        for (int i = 0; i < organ_hzpp.size(); i++) {
            ImageView imageView = (ImageView) mInflater.inflate(R.layout.iv_cooperation,
                    cooperationFlowLayout, false);
            ImageLoader.getInstance().displayImage("http://www.server.example:8080/api/" + organ_hzpp.get(i).getImageUrl(), imageView);
            cooperationFlowLayout.addView(imageView);
        }
        cooperationContentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (panel_cooperation.isStretchViewOpened()) {
                    panel_cooperation.closeStretchView();
                } else {
                    panel_cooperation.openStretchView();
                }
            }
        });
        panel_cooperation.setStretchView(cooperationStretchView);
        panel_cooperation.setContentView(cooperationContentView);

        panel_cooperation.setOnStretchListener(new StretchPanel.OnStretchListener() {

            @Override
            public void onStretchFinished(boolean isOpened) {

                Animation animation = AnimationUtils.loadAnimation(APhotographyOrganizationActivity.this, R.anim.arrowrote);
                if (isOpened) {
                    handler.sendEmptyMessage(COOPERATION_FLAG);
                    cooperationArrowView.setImageResource(R.drawable.order_bottom2);
                    cooperationArrowView.startAnimation(animation);
                } else {
                    cooperationArrowView.setImageResource(R.drawable.order_top2);
                    cooperationArrowView.startAnimation(animation);

                }
            }
        });
    }


    /**
     * Adds one tag TextView to fl for each of the three service project fields, in A, B, C order.
     * Every field gets a view, whatever its value. Inflating with fl as parent but attachToRoot
     * false gives each view fl's layout params before addView attaches it.
     */
    private void initServerTag() {
        String[] mVals = new String[]{organVo.getServerProjectA(), organVo.getServerProjectB(), organVo.getServerProjectC()};
        LayoutInflater mInflater = LayoutInflater.from(this);
        for (int i = 0; i < mVals.length; i++) {
            TextView tv = (TextView) mInflater.inflate(R.layout.tv_server_item,
                    fl, false);
            tv.setText(mVals[i]);
            fl.addView(tv);
        }
    }

    /**
     * Opens a full-width dialog at the bottom of the screen. show() comes before the window
     * content is set, so the custom layout replaces the dialog's default content instead of being
     * replaced by it.
     */
    private void showContactDialog(String msg) {
        final AlertDialog contactDialog = new AlertDialog.Builder(this).create();
        contactDialog.show();
        contactDialog.setCanceledOnTouchOutside(true);
        Window window = contactDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setContentView(R.layout.multipurposedialog);
        View view = window.getDecorView();
        TextView tv_title = (TextView) view.findViewById(R.id.multipurposedialog_title);
        TextView tv_one = (TextView) view.findViewById(R.id.multipurposedialog_one);
        TextView tv_two = (TextView) view.findViewById(R.id.multipurposedialog_two);
        TextView tv_three = (TextView) view.findViewById(R.id.multipurposedialog_three);
        TextView cancel = (TextView) view.findViewById(R.id.multipurposedialog_cancel);
        tv_title.setVisibility(View.GONE);
        tv_two.setVisibility(View.VISIBLE);
        // The "getConfig" preference, true by default, decides whether the row that calls the
        // organization's own number is shown.
        boolean isOpen = PreferencesUtil.getBooleanPreferences(this, "getConfig", true);
        if (isOpen) {
            tv_one.setVisibility(View.VISIBLE);
        } else {
            tv_one.setVisibility(View.GONE);
        }
        tv_one.setText("拨打商家电话");
        tv_one.setTextColor(getResources().getColor(R.color.pink2));
        tv_two.setTextColor(getResources().getColor(R.color.pink2));
        tv_two.setText("拨打4000000000（工作日9:00-18:00）");
        tv_three.setText("24小时精拍客服微信：SERVICE-ID");
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactDialog.dismiss();
                // The call starts only when CALL_PHONE is already granted. Without that permission
                // the tap just closes the dialog and nothing is requested.
                Intent phoneIntent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + organVo.getPhone()));
                if (ActivityCompat.checkSelfPermission(APhotographyOrganizationActivity.this, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    startActivity(phoneIntent);
                }
            }
        });
        tv_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactDialog.dismiss();
                Intent phoneIntent = new Intent("android.intent.action.CALL",
                        Uri.parse("tel:" + getResources().getString(R.string.platform_phone)));
                if (ActivityCompat.checkSelfPermission(APhotographyOrganizationActivity.this, Manifest.permission.CALL_PHONE)
                        == PackageManager.PERMISSION_GRANTED) {
                    startActivity(phoneIntent);
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactDialog.dismiss();
            }
        });
    }

    /**
     * Every listed view, including the back button, first requires login. A user who is not logged
     * in is sent to the login screen with tag "1", and the tapped action is not carried out.
     */
    @OnClick({R.id.common_left, R.id.photo_org_calendar, R.id.photo_org_rl_server_type, R.id.photo_org_tv_org_detail, R.id.photo_org_rl_collection, R.id.photo_org_rl_consult, R.id.organ_rl_collect, R.id.common_right,R.id.iv_onepay_organ,R.id.ll_Appraise})
    private void onClick(View v) {
        Intent loginIntent = new Intent(this, ALoginActivity.class);
        loginIntent.putExtra("tag", "1");
        if (!isLogin()) {
            startActivity(loginIntent);
        } else {
            switch (v.getId()) {
                case R.id.iv_onepay_organ:
                    startActivity(OnePayActivity.class,organVo);
                    break;
                case R.id.ll_Appraise:
                    // Opens the review list only for a count above zero; null or zero shows a
                    // toast.
                    if(appraiseNum != null && appraiseNum>0){
                        Intent appraiseIntent=new Intent(this,AOrganAllAppraiseActivity.class);
                        appraiseIntent.putExtra("organId",organVo.getOrganId());
                        startActivity(appraiseIntent);
                    }else{
                        showToast("还没有评价");
                    }
                    break;
                case R.id.common_left:
                    finishActivity(this);
                    break;
                case R.id.photo_org_rl_server_type:
                    // While the grid tab is showing, the selector button toggles the category
                    // popup. When the detail tab is showing, the button switches back to the grid
                    // tab, restoring the grid, its underline and the highlighted label colors.
                    if (myGridView.getVisibility() == View.VISIBLE) {
                        getPopupWindow();
                        popupWindow.showAsDropDown(v);
                    } else {
                        organ_detail_view_show_photo.setVisibility(View.VISIBLE);
                        organ_detail_view_show_photo2.setVisibility(View.GONE);
                        myGridView.setVisibility(View.VISIBLE);
                        linearLayout.setVisibility(View.GONE);
                        tv_server.setTextColor(getResources().getColor(R.color.pink2));
                        iv_photo_detail.setVisibility(View.VISIBLE);
                        tv_detail.setTextColor(getResources().getColor(R.color.gray_text));
                    }
                    break;
                case R.id.photo_org_tv_org_detail:
                    // Switches to the detail tab: the grid is hidden, the detail section is shown,
                    // and the highlight colors and underline move to the detail label.
                    organ_detail_view_show_photo.setVisibility(View.GONE);
                    organ_detail_view_show_photo2.setVisibility(View.VISIBLE);
                    myGridView.setVisibility(View.GONE);
                    linearLayout.setVisibility(View.VISIBLE);
                    tv_server.setTextColor(getResources().getColor(R.color.gray_text));
                    iv_photo_detail.setVisibility(View.GONE);
                    tv_detail.setTextColor(getResources().getColor(R.color.pink2));
                    break;
                case R.id.photo_org_rl_collection:
                    // Ignored until organVo has loaded with a non-empty isCollection. "0" sends a
                    // collect request, and any other value sends a removal.
                    if (organVo != null && !TextUtils.isEmpty(organVo.getIsCollection())) {
                        if ("0".equals(organVo.getIsCollection())) {
                            //应该执行收藏操作
                            saveCollection("1");
                        } else {
                            saveCollection("0");
                        }
                    }
                    break;
                case R.id.photo_org_rl_consult:
                    showContactDialog("");
                    break;
                case R.id.photo_org_calendar:
                    showToast("暂未开放");
                    break;
                case R.id.organ_rl_collect://跳到收藏的页面
                    startActivity(AMyCollectionActivity.class);
                    break;
                case R.id.common_right:
                    DialogFactory.createShareDialog(this);
                    break;
            }
        }
    }


    /**
     * Builds the category popup from pop_select_list. Picking an entry resets page to 0, maps the
     * entry's label to activityType by comparing it with the three fixed label strings, and starts
     * that category's load. A label matching none of them changes the text but leaves activityType
     * alone and loads nothing. The selection flags are then rewritten so that only the picked
     * entry is marked.
     */
    protected void initPopWindow() {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.pop_baby_list, null, false);
        ListView listView = (ListView) popupWindow_view.findViewById(R.id.pop_baby_list_lv);
        popupWindow_view.findViewById(R.id.pop_view).setVisibility(View.GONE);
        listView.setAdapter(selectedTitleAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                tv_server.setText(pop_select_list.get(position).getSelectName());
                pop_select_list.get(position).setIsSelected(true);
                String name = pop_select_list.get(position).getSelectName();

                page = 0;
                if (name.equals("模特")) {
                    activityType = 0;
                    findModelVoList();
                } else if (name.equals("静拍")) {
                    activityType = 1;
                    getJingpaiByOrganId();
                } else if (name.equals("摄影师")) {
                    activityType = 2;
                    findGoodsShootVoList();
                }
                for (int i = 0; i < pop_select_list.size(); i++) {
                    if (i == position) {
                        pop_select_list.get(position).setIsSelected(true);
                    } else {
                        pop_select_list.get(i).setIsSelected(false);
                    }
                }
                selectedTitleAdapter.notifyDataSetChanged();
                dismissPop();
            }
        });
        // The popup is half as wide as w and as tall as its list. The final true makes it
        // focusable, so it takes key events such as back.
        popupWindow = new PopupWindow(popupWindow_view, w / 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        popupWindow.setFocusable(true);
        // A non-null background drawable lets touches outside the popup and the back key dismiss
        // it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch anywhere on the popup's own content view closes it. Returning false lets
                // the touch carry on to the list.
                dismissPop();
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Clearing the field after any dismissal means the next selector tap builds a
                // fresh popup.
                popupWindow = null;
            }
        });
    }

    /**
     * Toggles between the two states: an existing popup is dismissed and dropped, and if there is
     * none, a new one is built.
     */
    private void getPopupWindow() {
        if (popupWindow != null) {
            dismissPop();
        } else {
            initPopWindow();
        }
    }

    /**
     * Acts only on a popup that is currently showing, and drops the reference afterwards. A popup
     * that exists but is not showing is left as it is.
     */
    private void dismissPop() {
        if (popupWindow != null && popupWindow.isShowing()) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            if (popupWindow != null) {
                popupWindow.setFocusable(false);
            }
            if (popupWindow != null) {
                popupWindow.setBackgroundDrawable(null);
            }
            popupWindow = null;
        }
    }

    /**
     * Routes each reply by the code its task was built with. Codes 12, 13 and 14 fill the three
     * grid lists, 15 flips the collection flag, and 22 loads the organization.
     */
    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case 12://模特
                ArrayList<GoodsModelVo> models = (ArrayList<GoodsModelVo>) res.getData();
                // A reply for page 0 replaces the list instead of being appended to it, so top
                // swipes, resumes and category switches never show duplicate rows.
                if (page == 0) {
                    goodsModelVos.clear();
                }
                if (!models.isEmpty() && models.size() > 0) {
                    goodsModelVos.addAll(models);
                } else {
                    // An empty later page lowers page again, so the next bottom swipe asks for the
                    // same page. An empty page 0 just leaves the list cleared.
                    if (page != 0) {
                        page--;
                    }
                }
                // The grid is rebound on every model reply, which switches the grid back to models
                // if another category was showing.
                myGridView.setAdapter(goodsModelAdapter);
                goodsModelAdapter.notifyDataSetChanged();
                break;
            case 13://摄影
                ArrayList<GoodsShootVo> shoots = (ArrayList<GoodsShootVo>) res.getData();
                if (page == 0) {
                    goodsShootVos.clear();
                }
                if (!shoots.isEmpty() && shoots.size() > 0) {
                    goodsShootVos.addAll(shoots);
                } else {
                    if (page != 0) {
                        page--;
                    }
                }
                // Same rules as the model case, applied to the shooter list and adapter.
                myGridView.setAdapter(goodsShootAdapter);
                goodsShootAdapter.notifyDataSetChanged();
                break;
            case 14://静拍
                ArrayList<JingpaiVo> jingpais = (ArrayList<JingpaiVo>) res.getData();
                if (page == 0) {
                    jingpaiVos.clear();
                }
                if (!jingpais.isEmpty() && jingpais.size() > 0) {
                    jingpaiVos.addAll(jingpais);
                } else {
                    if (page != 0) {
                        page--;
                    }
                }
                // Same rules as the model case, applied to the JingpaiVo list and adapter.
                myGridView.setAdapter(jingpaiAdapter);
                jingpaiAdapter.notifyDataSetChanged();
                break;
            case 15://收藏
                // The reply data is not read; the local flag is simply flipped. initData then
                // updates the icon, re-applies the header and reloads the current category from
                // page 0.
                if ("0".equals(organVo.getIsCollection())) {
                    organVo.setIsCollection("1");
                } else {
                    organVo.setIsCollection("0");
                }
                initData();
                break;
            case 22://查找机构
                OrganDetail org = (OrganDetail) res.getData();
                if (org != null) {
                    // Every non-empty image group is appended to its list before its panel is
                    // built, because the init method reads that list. appraiseNum is only replaced
                    // when the reply carries a value. initData comes last, since it needs organVo
                    // set.
                    organVo = org.getGoodmodelVo();
                    if (!org.getOrgan_ryzz().isEmpty() && org.getOrgan_ryzz().size() > 0) {
                        organ_ryzz.addAll(org.getOrgan_ryzz());
                        initAptitudeStretch();
                    }
                    if (!org.getOrgan_cdpz().isEmpty() && org.getOrgan_cdpz().size() > 0) {
                        organ_cdpz.addAll(org.getOrgan_cdpz());
                        initConfigureStretch();
                    }
                    if (!org.getOrgan_hzpp().isEmpty() && org.getOrgan_hzpp().size() > 0) {
                        organ_hzpp.addAll(org.getOrgan_hzpp());
                        initCooperationStretch();
                    }
                    if (org.getAppraiseNum() != null) {
                        appraiseNum = org.getAppraiseNum();
                    }
                    initData();
                }
                break;
            case 72:
                Map<String, Object> appraiseCounts = (Map<String, Object>) res.getData();
                Log.i("info", "-------------------count" + appraiseCounts.size());
                if (appraiseCounts != null) {
                    map.putAll(appraiseCounts);
                }
                break;
        }
    }

    @Override
    public void onFail(BaseModel res) {

    }

    @Override
    public void onCancel(BaseModel res) {

    }

    /**
     * 获取机构评价数目
     */
    private void getAppraiseCount() {
        Type t = new TypeToken<BaseModel<Map<String, Object>>>() {
        }.getType();
        BaseAsyncTask<Map<String, Object>> task = new BaseAsyncTask<>(this, t, 72);
        HashMap<String, String> params = new HashMap<>();
        params.put("organId", getUserData().getOrganVo().getOrganId());
        task.execute(params);
    }
}
