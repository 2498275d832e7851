/*
 * Shows the detail page for one bookable item, chosen by the intent's activityType: a model (0,
 * with an extra brand 拼拍 offer when flag is "1"), a 景拍 (1) or a photographer (2). getData starts
 * the detail request for the id in the "data" extra and builds the case-list adapter. findView
 * binds the views, attaches that adapter and shows the sections for the type. Each server reply
 * reaches onSuccess, where the info code picks which vo to store and which init method (initModel,
 * initJingpai, initShoot, initService) redraws the page. The tag rows built by setPinpaiTag and
 * setOtherTag write the shared type and tagFlag fields, which the buy branch of onClick later
 * reads to check and pass the chosen pricing mode to the order screen.
 */
package com.zenmelia.pingpingcamera.ui.homepage;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseFragmentActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.ViewHolder;
import com.zenmelia.pingpingcamera.factory.DialogFactory;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.AppraiseLogObj;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.CaseListVo;
import com.zenmelia.pingpingcamera.obj.GoodShootDetail;
import com.zenmelia.pingpingcamera.obj.GoodmodelDetail;
import com.zenmelia.pingpingcamera.obj.GoodsModelVo;
import com.zenmelia.pingpingcamera.obj.GoodsModelVo1;
import com.zenmelia.pingpingcamera.obj.GoodsShootVo;
import com.zenmelia.pingpingcamera.obj.JingPaiDetail;
import com.zenmelia.pingpingcamera.obj.JingpaiVo;
import com.zenmelia.pingpingcamera.obj.ModelCollection;
import com.zenmelia.pingpingcamera.obj.OrganConfig;
import com.zenmelia.pingpingcamera.obj.OrganConfigVo;
import com.zenmelia.pingpingcamera.obj.OrganVo;
import com.zenmelia.pingpingcamera.obj.PinpaiVo;
import com.zenmelia.pingpingcamera.ui.loginandregister.ALoginActivity;
import com.zenmelia.pingpingcamera.ui.order.AAllAssessActivity;
import com.zenmelia.pingpingcamera.ui.order.ASubmitOrderActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.AMyCollectionActivity;
import com.zenmelia.pingpingcamera.ui.photograph.APhotographyOrganizationActivity;
import com.zenmelia.pingpingcamera.util.PreferencesUtil;
import com.zenmelia.pingpingcamera.widget.FlowLayout;
import com.umeng.socialize.utils.Log;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import me.gujun.android.taggroup.TagGroup;

/**
 * 宝贝详情界面
 */
public class ABabyDetailActivity extends BaseFragmentActivity {
    /**
     * Main photo of the item. The pre-draw listener set up in findView sets its layout height to
     * w, and each init method loads its image.
     */
    private ImageView iv_photo;
    private TextView baby_detail_goods_name2;
    private TextView baby_detail_goods_name;
    private TextView baby_detail_goods_price;
    private TextView baby_detail_goods_unit;
    private TextView baby_detail_goods_start;
    private TextView baby_detail_popularity;
    private TextView baby_detail_pp_max;
    private LinearLayout ll_pinpai;
    private LinearLayout ll_pinpaiOther;
    private LinearLayout ll_shot_time;
    private ListView myListView;
    private LinearLayout ll_show_photo;
    private LinearLayout ll_server_detail;
    private TextView tv_show_photo;
    private TextView tv_server_detail;
    /**
     * Style tags for the service-detail tab. initService fills them by splitting the config's
     * jpStyle on commas.
     */
    private TagGroup tagGroup;
    /**
     * Price-mode tag row for 景拍 and photographers. setOtherTag rebuilds it each time initJingpai
     * or initShoot runs.
     */
    private TagFlowLayout otherTagFlowLayout;
    /**
     * Price-mode tag row for models. setPinpaiTag rebuilds it on every initModel call, in brand or
     * plain mode.
     */
    private TagFlowLayout pinpaiTagFlowLayout;

    /**
     * Built in getData over list and attached to myListView in findView. It only redraws when
     * onSuccess calls notifyDataSetChanged.
     */
    private CommonAdapter<CaseListVo> adapter;
    /**
     * Case images of the current item. Each detail response clears it and refills it from the
     * reply.
     */
    private ArrayList<CaseListVo> list = new ArrayList<>();
    /**
     * Reviews of the current item, refilled on each detail response. Its size is the count in the
     * 全部评价 label, and it is handed to AAllAssessActivity when the review row is tapped.
     */
    private ArrayList<AppraiseLogObj> appraiseLog = new ArrayList<>();
    private ArrayList<GoodsModelVo1> goodsModelVo1s;
    private TextView tv_goodshootNote;
    private TextView baby_detail_tv_browse;
    private TextView baby_detail_tv_assess;
    private ImageView baby_detail_iv_collection;
    private RelativeLayout baby_detail_rl_collection;
    private RelativeLayout baby_detail_rl_buy;
    private RelativeLayout baby_detail_rl_consult;
    private ImageView baby_detail_iv_shop;
    private TextView baby_detail_tv_shop_nickname;
    private RatingBar baby_detail_rating;
    private TextView baby_detail_tv_liulang;
    /**
     * Tag container. findView points it at baby_detail_fl_tag, but setPinpaiTag reassigns it to
     * baby_detail_fl. initPhotographerTag writes into whichever one it refers to at that moment.
     */
    private FlowLayout fl;

    //模特品牌对象
    private PinpaiVo pinpaiVo;
    //服务配置对象
    private OrganConfigVo configVo;
    //商品摄影师对象
    private GoodsShootVo goodsShootVo;
    //商品模特对象
    private GoodsModelVo goodsModelVo;
    //商品景拍对象
    private JingpaiVo jingpaiVo;

    //摄影师商家对象
    private OrganVo organVo;
    // 0:首页模特;1.景拍;2摄影师
    private int activityType = 0;
    // 服务详情文字
    private TextView tv_nJiaotuDay;
    /**
     * Delivery, retouch and lead-day texts of the service tab, filled by initService from
     * configVo.
     */
    private TextView tv_nXiutuDay;
    private TextView tv_nBeforeDay;
    //摄影师服务信息
    private TextView baby_detail_tv_pinpai_origin_photo;
    /**
     * Service-detail text views filled by initService. Their ids do not follow the configVo
     * getters they show. For example, the origin-photo view gets getnPrice and the retouch-photo
     * view gets getnStart.
     */
    private TextView baby_detail_tv_pinpai_retouch_photo;
    private TextView baby_detail_tv_retouch_qs;
    private TextView baby_detail_tv_retouch_bs;
    private TextView baby_detail_tv_retouch_cs;
    private TextView baby_detail_tv_retouch_bm;
    private TextView baby_detail_tv_retouch_czxj;
    /**
     * Rows hidden by the init methods or the server-detail tab depending on qqSwitch and the
     * verification status.
     */
    private LinearLayout baby_detail_ll__origin_config2;
    private LinearLayout baby_detail_ll__origin_config3;
    private TextView baby_detail_tv_pinpai_photo_size;
    /**
     * Verification label. initModel and initShoot show it only when the item's qqSwitch is
     * non-null.
     */
    private TextView tv_VirityStatus;

    private String ppid = "";
    private View baby_detail_view_show_detail;
    /**
     * Indicator under the works tab. It and baby_detail_view_show_detail are switched in opposite
     * ways by the two tab clicks.
     */
    private View baby_detail_view_show_photo1;//点击作品的view
    private LinearLayout ll_photographer_detail;
    private LinearLayout ll_jingpai_detail;
    private LinearLayout ll_pinpai_detail;
    // 模特详情
    private TextView baby_detail_tv_model_type;
    private TextView baby_detail_tv_model_style;
    private TextView baby_detail_tv_model_height;
    private TextView baby_detail_tv_model_weight;
    private TextView baby_detail_tv_model_sw;
    private TextView baby_detail_tv_model_ym;
    private TextView baby_detail_tv_model_km;
    private TextView baby_detail_tv_model_xm;
    // 模特收藏
    private RelativeLayout baby_rl_collect;
    /**
     * Cash-back amount text, shown inside list_goods_youhui only when activityButton is 1.
     */
    private TextView list_goods_momey;
    private RelativeLayout list_goods_youhui;

    // 点击的是拼拍,后内景,外景还是按小时
    private String type = "";
    private boolean iscollect = true; // 判断这个景拍是否被收藏了
    /**
     * Index of the tag last selected in either tag row. Both listeners share it. It is restored
     * when the user tries to clear the selection, and in brand mode it decides whether the
     * shot-time row shows.
     */
    private int tagFlag = 0;
    /**
     * "1" marks a brand model. It is read from the intent only for activityType 0, and initView,
     * initModel and the buy click call equals on it. For the other types it keeps its initial "".
     */
    private String flag = "";




    /**
     * Hands the page layout to the base activity, which inflates it.
     */
    public ABabyDetailActivity() {
        super(R.layout.act2_baby_detail);
    }

    @Override
    public void onSuccess(BaseModel res) {
        // The info code is the one passed to BaseAsyncTask by the request methods: 20
        // saveCollection, 24 cancelCollection, 27 saveShootCollection, 29 saveJingpaiCollection,
        // 21/26/28 the model, photographer and 景拍 lookups, and 36 findOrganConfigByOrganId.
        switch (res.getInfCode()) {
            case 20:
                // The reply body is not read. The local flag is flipped instead: "0" becomes "1",
                // and any other value (null included) becomes "0". initModel then redraws the
                // collection icon from the new value.
                if ("0".equals(goodsModelVo.getIsCollection())) {
                    goodsModelVo.setIsCollection("1");
                } else {
                    goodsModelVo.setIsCollection("0");
                }
                initModel();
                break;
            case 21:
                GoodmodelDetail modelDetail = (GoodmodelDetail) res.getData();
                // Both lists are emptied before refilling, so a repeated detail response replaces
                // the old cases and reviews instead of appending to them.
                list.clear();
                appraiseLog.clear();
                if (modelDetail != null) {
                    if (modelDetail.getAppraiseLog() != null) {
                        appraiseLog.addAll(modelDetail.getAppraiseLog());
                    }
                    // getCaselist is used here without a null check. The adapter is told about the
                    // change only when the reply carries cases.
                    if (!modelDetail.getCaselist().isEmpty()) {
                        list.addAll(modelDetail.getCaselist());
                        adapter.notifyDataSetChanged();
                    }
                    // Both objects are required because initModel reads organVo without a null
                    // check. If either is missing, the page keeps what it last showed.
                    if (modelDetail.getGoodmodelVo() != null && modelDetail.getOrgan() != null) {
                        goodsModelVo = modelDetail.getGoodmodelVo();
                        organVo = modelDetail.getOrgan();
                        initModel();
                    }
                }
                break;
            case 24:
                // Same local toggle as code 20, but for the cancel request. The result is drawn by
                // initModel.
                if ("0".equals(goodsModelVo.getIsCollection())) {
                    goodsModelVo.setIsCollection("1");
                } else {
                    goodsModelVo.setIsCollection("0");
                }
                initModel();
                break;
            case 26:
                GoodShootDetail shootDetail = (GoodShootDetail) res.getData();
                list.clear();
                appraiseLog.clear();
                if (shootDetail != null) {
                    if (shootDetail.getAppraiseLog() != null) {
                        appraiseLog.addAll(shootDetail.getAppraiseLog());
                    }
                    // Unlike the model and 景拍 branches, a null case list is tolerated here and
                    // simply skipped.
                    if (shootDetail.getCaselist() != null) {
                        list.addAll(shootDetail.getCaselist());
                        adapter.notifyDataSetChanged();
                    }
                    // initShoot reads organVo directly, so the photographer is drawn only when the
                    // organ came with it.
                    if (shootDetail.getGoodsShootVo() != null && shootDetail.getOrgan() != null) {
                        goodsShootVo = shootDetail.getGoodsShootVo();
                        organVo = shootDetail.getOrgan();
                        initShoot();
                    }
                }
                break;
            case 27:
                // Photographer collection reply: the flag is flipped locally the same way ("0" to
                // "1", otherwise "0"), then initShoot refreshes the icon and the rest of the page.
                if ("0".equals(goodsShootVo.getIsCollection())) {
                    goodsShootVo.setIsCollection("1");
                } else {
                    goodsShootVo.setIsCollection("0");
                }
                initShoot();
                break;
            case 28:
                JingPaiDetail jingpaiDetail = (JingPaiDetail) res.getData();
                list.clear();
                appraiseLog.clear();
                if (jingpaiDetail != null) {
                    if (jingpaiDetail.getAppraiseLog() != null) {
                        appraiseLog.addAll(jingpaiDetail.getAppraiseLog());
                    }
                    // getCaselist is called without a null check, as in the model branch.
                    if (!jingpaiDetail.getCaselist().isEmpty()) {
                        list.addAll(jingpaiDetail.getCaselist());
                        adapter.notifyDataSetChanged();
                    }
                    // Stores the 景拍 and its organ together, because initJingpai dereferences
                    // organVo for the shop logo, nickname and rating.
                    if (jingpaiDetail.getJingpaiVo() != null && jingpaiDetail.getOrgan() != null) {
                        jingpaiVo = jingpaiDetail.getJingpaiVo();
                        organVo = jingpaiDetail.getOrgan();
                        initJingpai();
                    }
                }
                break;
            case 29:
                // 景拍 collection reply: the local flag flip is followed by a full initJingpai
                // redraw.
                if ("0".equals(jingpaiVo.getIsCollection())) {
                    jingpaiVo.setIsCollection("1");
                } else {
                    jingpaiVo.setIsCollection("0");
                }
                initJingpai();
                break;
            //服务详情
            case 36:
                // The reply data is used without a null check. A null OrganConfigVo only leaves
                // the tab untouched, since initService checks configVo.
                OrganConfig config = (OrganConfig) res.getData();

                configVo = config.getOrganConfigVo();
                initService();
                break;
            default:
                break;

        }
    }


    @Override
    protected void getData() {
        // Binds the @OnClick-annotated onClick to the listed view ids. It must run before any
        // click is expected.
        ViewUtils.inject(this);

        if (getIntent() != null) {
            // A missing extra leaves activityType at 0, so such an intent opens the model page.
            activityType = getIntent().getIntExtra("activityType", 0);   //判断点击的类型,分为模特景拍和摄影师
        }
        //根据景拍id查找景拍
        if (activityType == 1) {
            // 景拍 path. The reply returns under code 28 and is drawn by initJingpai.
            String id = getIntent().getStringExtra("data");  //获取景拍id
            findJpByJpId(id);
        } else if (activityType == 0) {
            String id = getIntent().getStringExtra("data"); // 模特id
            // Only the model path reads flag. Because equals is called on it below, intents for
            // activityType 0 must carry a "flag" extra.
            flag = getIntent().getStringExtra("flag");   //是否是品牌 1为品牌 0 为不是品牌

            if (flag.equals("1")) {
                //如果是品牌id
                if(getIntent().getSerializableExtra("data1")!=null){
                    // The brand object comes with the intent. The model request below still
                    // supplies goodsModelVo and organVo.
                    pinpaiVo = (PinpaiVo) getIntent().getSerializableExtra("data1");  //获取品牌对象
                }else{
                    // Without a passed brand object, an empty PinpaiVo is created so the later
                    // pinpaiVo calls in setPinpaiTag, initModel and onClick have an object to work
                    // on.
                    pinpaiVo=new PinpaiVo();  //其他数据新建一个对象
                }
            }
            // The model request is sent for brand and plain models alike. Its reply under code 21
            // triggers initModel.
            findModelByModelId(id);
        } else {
            //根据摄影师id查找摄影师
            String id = getIntent().getStringExtra("data");
            // Every activityType other than 0 or 1 lands here, so any unexpected value is handled
            // as a photographer request under code 26.
            goodsShootService(id);
        }
//商品界面里面的作品
        adapter = new CommonAdapter<CaseListVo>(this, list, R.layout.list_baby_detail_item) {
            @Override
            public void convert(final ViewHolder helper, CaseListVo item, int position) {
                ImageView imageView = helper.getView(R.id.list_baby_detail_iv_photo);
                // Each row's image URL is the fixed media prefix followed by the case's path.
                helper.loadImage(imageView, "http://media.example:8080/jingpai/" + item.getPath());
            }
        };

    }

    /**
     * Looks up every view by id, installs the drag and sizing listeners, then attaches the adapter
     * and calls initView. It depends on getData having already set activityType, flag and adapter.
     */
    @Override
    protected void findView() {
        //图片
        iv_photo = (ImageView) findViewById(R.id.baby_detail_iv);
        //正常模特，品牌大片，
        ll_pinpai = (LinearLayout) findViewById(R.id.baby_detail_ll_pinpai);
        //景拍，摄影师
        ll_pinpaiOther = (LinearLayout) findViewById(R.id.baby_detail_ll_pinpai_other);
        //拍摄时间
        ll_shot_time = (LinearLayout) findViewById(R.id.baby_detail_ll_shot_time);
        //显示作品图片
        ll_show_photo = (LinearLayout) findViewById(R.id.baby_detail_ll_show_photo);
        // 服务详情
        ll_server_detail = (LinearLayout) findViewById(R.id.baby_detail_ll_server_detail);
        // 景拍详情
        ll_jingpai_detail = (LinearLayout) findViewById(R.id.baby_detail_ll_jingpai_detail);
        //品牌地址
        ll_pinpai_detail = (LinearLayout) findViewById(R.id.baby_detail_ll_pinpai_detail);
        //摄影师
        ll_photographer_detail = (LinearLayout) findViewById(R.id.baby_detail_ll_photographer_detail);
        //名字
        baby_detail_goods_name2 = (TextView) findViewById(R.id.baby_detail_goods_name2);
        //商品类别
        baby_detail_goods_name = (TextView) findViewById(R.id.baby_detail_goods_name);
        //金额
        baby_detail_goods_price = (TextView) findViewById(R.id.baby_detail_goods_price);
        //单位
        baby_detail_goods_unit = (TextView) findViewById(R.id.baby_detail_goods_unit);
        //几件起拍
        baby_detail_goods_start = (TextView) findViewById(R.id.baby_detail_goods_start);
        //热度
        baby_detail_popularity = (TextView) findViewById(R.id.baby_detail_popularity);
        //备注
        tv_goodshootNote = (TextView) findViewById(R.id.tv_goodshootNote);
        //已购买,评价
        baby_detail_tv_browse = (TextView) findViewById(R.id.baby_detail_tv_browse);
        baby_detail_tv_assess = (TextView) findViewById(R.id.baby_detail_tv_assess);
        //收藏
        baby_rl_collect = (RelativeLayout) findViewById(R.id.baby_rl_collect);

        //返现
        list_goods_youhui = (RelativeLayout) findViewById(R.id.list_goods_youhui);
        //返现金额
        list_goods_momey= (TextView) findViewById(R.id.list_goods_momey);
        //模特详情
        baby_detail_tv_model_type = (TextView) findViewById(R.id.baby_detail_tv_model_type);
        baby_detail_tv_model_style = (TextView) findViewById(R.id.baby_detail_tv_model_style);
        baby_detail_tv_model_height = (TextView) findViewById(R.id.baby_detail_tv_model_height);
        baby_detail_tv_model_weight = (TextView) findViewById(R.id.baby_detail_tv_model_weight);
        baby_detail_tv_model_sw = (TextView) findViewById(R.id.baby_detail_tv_model_sw);
        baby_detail_tv_model_ym = (TextView) findViewById(R.id.baby_detail_tv_model_ym);
        baby_detail_tv_model_km = (TextView) findViewById(R.id.baby_detail_tv_model_km);
        baby_detail_tv_model_xm = (TextView) findViewById(R.id.baby_detail_tv_model_xm);

        //切换标签的指示条
        baby_detail_view_show_detail = findViewById(R.id.baby_detail_view_show_detail);
        baby_detail_view_show_photo1 = findViewById(R.id.baby_detail_view_show_photo1);
        //摄影师信息
        baby_detail_ll__origin_config2 = (LinearLayout) findViewById(R.id.baby_detail_ll__origin_config2);
        baby_detail_ll__origin_config3 = (LinearLayout) findViewById(R.id.baby_detail_ll__origin_config3);
        // Buy button. initModel and initShoot hide it when qqSwitch is non-null.
        baby_detail_rl_buy = (RelativeLayout) findViewById(R.id.baby_detail_rl_buy);


        tv_nJiaotuDay = (TextView) findViewById(R.id.tv_nJiaotuDay);
        tv_nXiutuDay = (TextView) findViewById(R.id.tv_nXiutuDay);
        tv_nBeforeDay = (TextView) findViewById(R.id.tv_nBeforeDay);

        // 咨询
        baby_detail_rl_consult = (RelativeLayout) findViewById(R.id.baby_detail_rl_consult);
        // 浏览次数
        baby_detail_tv_liulang = (TextView) findViewById(R.id.baby_detail_tv_liulang);
        baby_detail_tv_pinpai_origin_photo = (TextView) findViewById(R.id.baby_detail_tv_pinpai_origin_photo);
        baby_detail_tv_pinpai_retouch_photo = (TextView) findViewById(R.id.baby_detail_tv_pinpai_retouch_photo);
        baby_detail_tv_retouch_qs = (TextView) findViewById(R.id.baby_detail_tv_retouch_qs);
        baby_detail_tv_retouch_bs = (TextView) findViewById(R.id.baby_detail_tv_retouch_bs);
        baby_detail_tv_retouch_cs = (TextView) findViewById(R.id.baby_detail_tv_retouch_cs);
        baby_detail_tv_retouch_bm = (TextView) findViewById(R.id.baby_detail_tv_retouch_bm);
        baby_detail_tv_retouch_czxj = (TextView) findViewById(R.id.baby_detail_tv_retouch_czxj);
        baby_detail_tv_pinpai_photo_size = (TextView) findViewById(R.id.baby_detail_tv_pinpai_photo_size);
        tv_VirityStatus = (TextView) findViewById(R.id.tv_VirityStatus);
        //剩余件数
        baby_detail_pp_max = (TextView) findViewById(R.id.baby_detail_pp_max);
        baby_detail_iv_collection = (ImageView) findViewById(R.id.baby_detail_iv_collection);
        baby_detail_rl_collection = (RelativeLayout) findViewById(R.id.baby_detail_rl_collection);
        baby_detail_iv_shop = (ImageView) findViewById(R.id.baby_detail_iv_shop);
        baby_detail_tv_shop_nickname = (TextView) findViewById(R.id.baby_detail_tv_shop_nickname);
        baby_detail_rating = (RatingBar) findViewById(R.id.baby_detail_rating);
        //展示图片
        myListView = (ListView) findViewById(R.id.baby_detail_lv_photo);
        //其他切换
        tv_show_photo = (TextView) findViewById(R.id.baby_detail_tv_show_photo);
        tv_server_detail = (TextView) findViewById(R.id.baby_detail_tv_server_detail);
        tagGroup = (TagGroup) findViewById(R.id.tag_group);
        // Initial target of fl. setPinpaiTag may later point fl at a different container.
        fl = (FlowLayout) findViewById(R.id.baby_detail_fl_tag);

        // Lets the user drag the floating collection button around. The button also has a click
        // handler in onClick.
        baby_rl_collect.setOnTouchListener(new View.OnTouchListener() {
            //移动布局
            int lastX;
            // Last raw pointer position, kept across events so each MOVE only applies the change
            // since the previous event.
            int lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                Log.i("TAG", "Touch:" + action);
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen coordinates are used because the view itself moves, and
                        // coordinates relative to the view would shift with it.
                        lastX = (int) event.getRawX();//获取触摸事件触摸位置的原始X坐标
                        lastY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        // Example: DOWN at raw x 300, then MOVE to raw x 340, gives dx = 40. All
                        // four edges shift right by 40.
                        int dx = (int) event.getRawX() - lastX;
                        int dy = (int) event.getRawY() - lastY;

                        int l = v.getLeft() + dx;
                        int b = v.getBottom() + dy;
                        int r = v.getRight() + dx;
                        int t = v.getTop() + dy;
                        // Edge clamping. For a view at left 20, width 80, a drag of dx -50 gives l
                        // = -30. That is reset to l = 0 and r = 80, so the width is preserved.
                        if (l < 0) {
                            l = 0;
                            r = l + v.getWidth();
                        }
                        if (t < 0) {
                            t = 0;
                            b = t + v.getHeight();
                        }

                        // The right and bottom edges are limited by w and h in the same way, with
                        // the opposite edge recomputed from the view's own width or height.
                        if (r > w) {
                            r = w;
                            l = r - v.getWidth();
                        }
                        if (b > h) {
                            b = h;
                            t = b - v.getHeight();
                        }
                        // layout() repositions the view directly without changing its layout
                        // params. The new place holds only until the parent next lays out its
                        // children.
                        v.layout(l, t, r, b);
                        // The reference point is updated after every move, so the next MOVE
                        // computes an increment rather than the total since DOWN.
                        lastX = (int) event.getRawX();
                        lastY = (int) event.getRawY();

                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the view's normal touch and
                // click handling still runs after the drag logic.
                return false;
            }
        });
        ViewTreeObserver vto = iv_photo.getViewTreeObserver();
        // Forces the main photo's height to w before each draw. Returning true lets the pass
        // continue with the new params; returning false would cancel that frame's drawing. The
        // params are set only when the height differs: each setLayoutParams requests a new layout
        // and so another pre-draw.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                //观察者,获取布局view的内存布局
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) iv_photo.getLayoutParams();
                if (params.height != w) {
                    params.height = w;
                    iv_photo.setLayoutParams(params);
                }
                //返回true,让布局作用在View
                return true;
            }
        });
        // The adapter must already exist here; getData creates it.
        myListView.setAdapter(adapter);
        // Shows only the sections that belong to activityType before any data arrives.
        initView();
    }

    /**
     * Fills the service-detail tab from the config fetched under code 36. It does nothing while
     * configVo is null. When configVo is present, getJpStyle must be non-null: for example, "A,B"
     * becomes the two tags A and B.
     */
    public void initService() {
        if (configVo != null) {
            baby_detail_tv_pinpai_origin_photo.setText(configVo.getnPrice());
            baby_detail_tv_pinpai_retouch_photo.setText(configVo.getnStart());
            baby_detail_tv_retouch_qs.setText(configVo.gethPrice());
            baby_detail_tv_retouch_bs.setText(configVo.gethStart());
            baby_detail_tv_retouch_cs.setText(configVo.getJpName());
            baby_detail_tv_retouch_bm.setText(configVo.getBeimian());
            baby_detail_tv_retouch_czxj.setText(configVo.getXijie());
            baby_detail_tv_pinpai_photo_size.setText(configVo.getServeType());

            tv_nJiaotuDay.setText(configVo.getnJiaotuDay());
            tv_nXiutuDay.setText(configVo.getnXiutuDay());
            tv_nBeforeDay.setText(configVo.getnBeforeDay());
            tagGroup.setTags(configVo.getJpStyle().split(","));


        }
    }

    @Override
    public void onCancel(BaseModel res) {
        // Every cancelled request gets the same detail-lookup message before the base class
        // handles it, whatever text it had.
        res.setMessage("查找详情出错了");
        super.onCancel(res);
    }

    @Override
    public void onFail(BaseModel res) {
        // Failures are relabelled with the same message, the collection requests included, before
        // the base class handles them.
        res.setMessage("查找详情出错了");
        super.onFail(res);
    }

    /**
     * 收藏摄影师
     */
    private void saveShootCollection(String type) {
        // The anonymous TypeToken subclass keeps the generic type BaseModel<String> at runtime for
        // parsing the reply. Code 27 routes the reply to the photographer toggle in onSuccess.
        // type is "1" or "0" as chosen by the collection click.
        Type t = new TypeToken<BaseModel<String>>() {
        }.getType();
        BaseAsyncTask<String> task = new BaseAsyncTask<>(this, t, 27, true, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("gsId", goodsShootVo.getGsId());
        params.put("type", type);
        params.put("memberId", String.valueOf(getUserData().getUserId()));
        task.execute(params);
    }

    /**
     * 收藏 景拍
     */
    private void saveJingpaiCollection(String type) {
        // 景拍 collection request. Its reply comes back under code 29, which flips jingpaiVo's flag
        // and redraws. getUserData is dereferenced, which onClick only reaches after its login
        // check.
        Type t = new TypeToken<BaseModel<String>>() {
        }.getType();
        BaseAsyncTask<String> task = new BaseAsyncTask<>(this, t, 29, true, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("jpId", jingpaiVo.getJpId());
        params.put("type", type);
        params.put("memberId", String.valueOf(getUserData().getUserId()));
        task.execute(params);
    }

    /**
     * 收藏模特
     */
    private void saveCollection(String type) {
        // Model collection request, answered under code 20. It is keyed by the model's gmId and
        // the logged-in member's id.
        Type t = new TypeToken<BaseModel<String>>() {
        }.getType();
        BaseAsyncTask<String> task = new BaseAsyncTask<>(this, t, 20, true, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("modelId", goodsModelVo.getGmId());
        params.put("type", type);
        params.put("memberId", String.valueOf(getUserData().getUserId()));
        task.execute(params);
    }

    /**
     * 取消收藏
     */
    private void cancelCollection() {
        // Sends no type parameter. Its reply under code 24 flips the model's collection flag
        // exactly as code 20 does.
        Type t = new TypeToken<BaseModel<ModelCollection>>() {
        }.getType();
        BaseAsyncTask<ModelCollection> task = new BaseAsyncTask<>(this, t, 24, true, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("modelId", goodsModelVo.getGmId());
        params.put("memberId", String.valueOf(getUserData().getUserId()));
        task.execute(params);
    }

    /**
     * 根据景拍id查找景拍详情
     */
    private void findJpByJpId(String id) {
        // Looks up a 景拍 by id. The reply is parsed as JingPaiDetail and routed to onSuccess under
        // code 28.
        Type t = new TypeToken<BaseModel<JingPaiDetail>>() {
        }.getType();
        BaseAsyncTask<JingPaiDetail> task = new BaseAsyncTask<>(this, t, 28, true, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("jpId", id);
        // 未登录时使用默认用户id
        if (getUserData() != null) {
            params.put("userId", getUserData().getUserId());
        } else {
            params.put("userId", "10000475");
        }
        task.execute(params);
    }

    /**
     * 根据摄影师id查找摄影师详情
     */
    private void goodsShootService(String id) {
        // Looks up a photographer by id. The reply is parsed as GoodShootDetail and handled under
        // code 26, which calls initShoot.
        Type t = new TypeToken<BaseModel<GoodShootDetail>>() {
        }.getType();
        BaseAsyncTask<GoodShootDetail> task = new BaseAsyncTask<>(this, t, 26, true, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("gsId", id);
        // 未登录时使用默认用户id
        if (getUserData() != null) {
            params.put("userId", getUserData().getUserId());
        } else {
            params.put("userId", "10000475");
        }
        task.execute(params);
    }

    private void findOrganConfigByOrganId(String id) {
        // Fetches the organ's service configuration for the server-detail tab. The reply under
        // code 36 is stored in configVo and drawn by initService.
        Type t = new TypeToken<BaseModel<OrganConfig>>() {
        }.getType();
        BaseAsyncTask<OrganConfig> task = new BaseAsyncTask<>(this, t, 36, true, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("organId", id);
        // 未登录时使用默认用户id
        if (getUserData() != null) {
            params.put("userId", getUserData().getUserId());
        } else {
            params.put("userId", "10000475");
        }
        task.execute(params);
    }

    /**
     * 根据模特id查找模特详情
     */
    private void findModelByModelId(String id) {
        // Looks up a model by id. The reply is parsed as GoodmodelDetail and handled under code
        // 21, which stores the model and organ and calls initModel.
        Type t = new TypeToken<BaseModel<GoodmodelDetail>>() {
        }.getType();
        BaseAsyncTask<GoodmodelDetail> task = new BaseAsyncTask<>(this, t, 21, true, true);
        HashMap<String, String> params = new HashMap<>();
        params.put("modelId", id);
        // 未登录时使用默认用户id
        if (getUserData() != null) {
            params.put("userId", getUserData().getUserId());
        } else {
            params.put("userId", "10000475");
        }
        task.execute(params);
    }

    /**
     * 设置拼拍
     */
    private void setPinpaiTag(final boolean hasPinpai) {
        // Builds the model's price-mode tags: brand mode (hasPinpai) can add 拼拍 before the
        // per-piece and hourly tags. It preselects the first tag, stores it in type, and installs
        // a listener that rewrites the price, minimum and unit texts on each selection.
        final LayoutInflater mInflater = LayoutInflater.from(this);
        // A brand opened without its 拼拍 (an empty PinpaiVo) has no schedule to label.
        if (hasPinpai && pinpaiVo.getPpSchedule() != null) {

            // This reassigns the shared fl field to the brand schedule container.
            fl = (FlowLayout) findViewById(R.id.baby_detail_fl);
            // The container is emptied first, so each initModel call (for example after a
            // collection toggle) rebuilds the two labels instead of adding more.
            fl.removeAllViews();
            // ppSchedule must be at least 10 characters long, or substring throws. Only the first
            // ten characters are shown after the "可拼拍日期" label.
            String mVals[] = new String[]{"可拼拍日期",pinpaiVo.getPpSchedule().substring(0,10)};

            // Adds one label for the caption and one for the date part of the schedule.
            for (int i = 0; i < mVals.length; i++) {
                TextView tv = (TextView) mInflater.inflate(
                        R.layout.tv_server_item, fl, false);
                tv.setText(mVals[i]);
                fl.addView(tv);
            }
        }
        pinpaiTagFlowLayout = (TagFlowLayout) findViewById(R.id.baby_detail_tfl_pinpai);
        String[] priceTags;
        String tag = "";
        // Example: brand mode with ppPrice, nPrice and hPrice set but wPrice null builds
        // "拼拍,内景按件,按小时,". The split drops the trailing empty piece, leaving three tags. With no
        // price at all, the string stays "" and split returns a single empty tag.
        if (hasPinpai) {
            if (pinpaiVo.getPpPrice() != null) {
                tag += "拼拍,";
            }
            if (goodsModelVo.getnPrice() != null) {
                tag += "内景按件,";
            }
            if (goodsModelVo.getwPrice() != null) {
                tag += "外景按件,";
            }
            if (goodsModelVo.gethPrice() != null) {
                tag += "按小时,";
            }
            priceTags = tag.split(",");
        } else {
            // With qqSwitch non-null, the per-piece price appears as a single 按件 tag instead of
            // separate indoor and outdoor tags.
            if (goodsModelVo.getQqSwitch() != null) {
                if (goodsModelVo.getnPrice() != null) {
                    tag += "按件,";
                }
                if (goodsModelVo.gethPrice() != null) {
                    tag += "按小时,";
                }
            } else {
                if (goodsModelVo.getnPrice() != null) {
                    tag += "内景按件,";
                }
                if (goodsModelVo.getwPrice() != null) {
                    tag += "外景按件,";
                }
                if (goodsModelVo.gethPrice() != null) {
                    tag += "按小时,";
                }
            }
            priceTags = tag.split(",");
        }
        if (hasPinpai) {
            getResources().getStringArray(R.array.pinpai_tag_flowlayout);
        } else {
            getResources().getStringArray(R.array.no_pinpai_tag_flowlayout);
        }

        // Each tag is inflated fresh from tv_pinpai_tag and labelled with its text.
        final TagAdapter pinpaiTagAdapter = new TagAdapter<String>(priceTags) {
            @Override
            public View getView(com.zhy.view.flowlayout.FlowLayout parent, int position, String s) {
                final TextView tv = (TextView) mInflater.inflate(R.layout.tv_pinpai_tag, pinpaiTagFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        pinpaiTagFlowLayout.setAdapter(pinpaiTagAdapter);
        // Index 0 is preselected, and type is set to match it on the next line, so type always
        // names a tag even if the user never taps.
        pinpaiTagAdapter.setSelectedList(0);

        type = priceTags[0];
        pinpaiTagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // The first element of the selection set becomes the current index. On an empty
                // set, tagFlag keeps its previous value, which the next branch restores.
                if (selectPosSet.iterator().hasNext()) {
                    tagFlag = selectPosSet.iterator().next();
                }
                // An empty set means the user tapped the selected tag off. The previous selection
                // is reapplied, so one tag always stays selected.
                if (selectPosSet.size() == 0) {
                    // 不允许取消选中,恢复上一次的选择
                    HashSet<Integer> hashSet = new HashSet<>();
                    hashSet.add(tagFlag);
                    pinpaiTagAdapter.setSelectedList(hashSet);
                } else {
                    // priceTags is the array the adapter was built from, so tagFlag always
                    // indexes a valid entry here.
                    type = priceTags[tagFlag];
                    if (activityType == 0) {
                        // The unit defaults to per piece. Only the hourly branch below changes it
                        // to /小时.
                        baby_detail_goods_unit.setText("/件");
                        if (type.equals("拼拍")) {
                            if (pinpaiVo.getPpPrice() != null) {
                                baby_detail_goods_price.setText("￥" + pinpaiVo.getPpPrice());
                            } else {
                                baby_detail_goods_price.setText("￥0");
                            }
                            if (pinpaiVo.getPpStart() != null) {
                                baby_detail_goods_start.setText(pinpaiVo.getPpStart() + "件起拍");
                            } else {
                                baby_detail_goods_start.setText("0件起拍");
                            }
                        } else if (type.contains("内景按件") || type.equals("按件")) {
                            if (goodsModelVo.getnPrice() != null) {
                                baby_detail_goods_price.setText("￥" + goodsModelVo.getnPrice());
                            } else {
                                baby_detail_goods_price.setText("￥0");
                            }
                            if (goodsModelVo.getnStart() != null) {
                                baby_detail_goods_start.setText(goodsModelVo.getnStart() + "件起拍");
                            } else {
                                baby_detail_goods_start.setText("0件起拍");
                            }
                        } else if (type.equals("外景按件")) {
                            if (goodsModelVo.getwPrice() != null) {
                                baby_detail_goods_price.setText("￥" + goodsModelVo.getwPrice());
                            } else {
                                baby_detail_goods_price.setText("￥0");
                            }
                            if (goodsModelVo.getwStart() != null) {
                                baby_detail_goods_start.setText(goodsModelVo.getwStart() + "件起拍");
                            } else {
                                baby_detail_goods_start.setText("0件起拍");
                            }
                        } else {
                            // Every other value, including 按小时 and an empty tag, shows the hourly
                            // price and hour-based minimum.
                            if (goodsModelVo.gethPrice() != null) {
                                baby_detail_goods_price.setText("￥" + goodsModelVo.gethPrice());
                            } else {
                                baby_detail_goods_price.setText("￥0");
                            }
                            if (goodsModelVo.gethStart() != null) {
                                baby_detail_goods_start.setText(goodsModelVo.gethStart() + "小时起拍");
                            } else {
                                baby_detail_goods_start.setText("0小时起拍");
                            }
                            baby_detail_goods_unit.setText("/小时");
                        }
                    }
                    // In brand mode, position 0 is taken as the 拼拍 tag, which it is whenever
                    // ppPrice is set, because 拼拍 is added first. Only then are the shot time and
                    // remaining count shown.
                    if(hasPinpai){
                        if (tagFlag == 0) {

                            ll_shot_time.setVisibility(View.VISIBLE);
                            baby_detail_pp_max.setVisibility(View.VISIBLE);

                        } else {

                            ll_shot_time.setVisibility(View.GONE);
                            baby_detail_pp_max.setVisibility(View.GONE);
                        }

                    }


                }

            }
        });
    }

    /**
     * 设置其他标签
     */
    private void setOtherTag() {
        // Builds the 按件/按小时 tag row for 景拍, models and photographers, preselects the first tag
        // into type, and installs a listener that rewrites price, minimum and unit. It shares
        // tagFlag with setPinpaiTag.
        final LayoutInflater mInflater = LayoutInflater.from(this);


        otherTagFlowLayout = (TagFlowLayout) findViewById(R.id.baby_detail_tfl_other);
        String[] priceTags;
        String tag = "";
        // Tags are added only for prices that are present. As in setPinpaiTag, with none present
        // the split yields a single empty tag.
        if (activityType == 1) {
            if (jingpaiVo.getnPrice() != null) {
                tag += "按件,";
            }
            if (jingpaiVo.gethPrice() != null) {
                tag += "按小时,";
            }
            priceTags = tag.split(",");
        } else if (activityType == 0) {
            if (goodsModelVo.getnPrice() != null) {
                tag += "按件,";
            }
            if (goodsModelVo.gethPrice() != null) {
                tag += "按小时,";
            }
            priceTags = tag.split(",");


        } else {
            // A photographer with qqSwitch set gets only the hourly tag, even when a per-piece
            // price exists.
            if (goodsShootVo.getQqSwitch() != null) {

                if (goodsShootVo.gethPrice() != null) {
                    tag += "按小时,";
                }

            } else {

                if (goodsShootVo.getnPrice() != null) {
                    tag += "按件,";
                }

                if (goodsShootVo.gethPrice() != null) {
                    tag += "按小时,";
                }
            }

            priceTags = tag.split(",");


        }
        final String[] otherTag = getResources().getStringArray(R.array.other_tag_flowlayout);

        final TagAdapter otherTagAdapter = new TagAdapter<String>(priceTags) {
            @Override
            public View getView(com.zhy.view.flowlayout.FlowLayout parent, int position, String s) {
                final TextView tv = (TextView) mInflater.inflate(R.layout.tv_other_tag, otherTagFlowLayout, false);
                tv.setText(s);
                return tv;
            }
        };
        otherTagFlowLayout.setAdapter(otherTagAdapter);
        // Preselects the first tag, as setPinpaiTag does.
        otherTagAdapter.setSelectedList(0);
        //保存产品类型
        // Same default as in setPinpaiTag: the first tag is selected and type mirrors it until the
        // user picks another one.
        type = priceTags[0];
        otherTagFlowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {

            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                // Same selection handling as the brand row: an empty set restores the last index
                // held in tagFlag.
                if (selectPosSet.iterator().hasNext()) {
                    tagFlag = selectPosSet.iterator().next();
                }
                if (selectPosSet.size() == 0) {
                    // 不允许取消选中,恢复上一次的选择
                    HashSet<Integer> hashSet = new HashSet<>();
                    hashSet.add(tagFlag);
                    otherTagAdapter.setSelectedList(hashSet);
                } else {
                    type = priceTags[tagFlag];

                    // 景拍 prices are shown as "￥" plus the value. The photographer and model
                    // branches below use the value plus "元".
                    if (activityType == 1) {
                        // contains is used, and this row only offers 按件 or 按小时, so any value
                        // without 按件 (an empty tag too) takes the hourly branch.
                        if (type.contains("按件")) {
                            if (jingpaiVo.getnPrice() != null) {
                                baby_detail_goods_price.setText("￥" + jingpaiVo.getnPrice());
                            } else {
                                baby_detail_goods_price.setText("￥0");
                            }
                            if (jingpaiVo.getnStart() != null) {
                                baby_detail_goods_start.setText(jingpaiVo.getnStart() + "件起拍");
                            } else {
                                baby_detail_goods_start.setText("0件起拍");
                            }
                            baby_detail_goods_unit.setText("/件");
                        } else {
                            if (jingpaiVo.gethPrice() != null) {
                                baby_detail_goods_price.setText("￥" + jingpaiVo.gethPrice());
                            } else {
                                baby_detail_goods_price.setText("￥0");
                            }
                            if (jingpaiVo.gethStart() != null) {
                                baby_detail_goods_start.setText(jingpaiVo.gethStart() + "小时起拍");
                            } else {
                                baby_detail_goods_start.setText("0小时起拍");
                            }
                            baby_detail_goods_unit.setText("/小时");
                        }

                    } else if (activityType == 2) {

                        // Photographer per-piece selection: shows nPrice and nStart with the /件
                        // unit. The hourly branch shows hPrice with /小时.
                        if (type.contains("按件")) {
                            if (goodsShootVo.getnPrice() != null) {
                                baby_detail_goods_price.setText(goodsShootVo.getnPrice() + "元");
                            } else {
                                baby_detail_goods_price.setText("0元");
                            }
                            if (goodsShootVo.getnStart() != null) {
                                baby_detail_goods_start.setText(goodsShootVo.getnStart() + "件起拍");
                            } else {
                                baby_detail_goods_start.setText("0件起拍");
                            }
                            baby_detail_goods_unit.setText("/件");
                        } else {
                            if (goodsShootVo.gethPrice() != null) {
                                baby_detail_goods_price.setText(goodsShootVo.gethPrice() + "元");
                            } else {
                                baby_detail_goods_price.setText("0元");
                            }
                            if (goodsShootVo.gethStart() != null) {
                                baby_detail_goods_start.setText(goodsShootVo.gethStart() + "件起拍");
                            } else {
                                baby_detail_goods_start.setText("0件起拍");
                            }
                            baby_detail_goods_unit.setText("/小时");
                        }
                    } else {

                        // Model branch of this row. It reads goodsModelVo with the same 按件/hourly
                        // split and 元 formatting.
                        if (type.contains("按件")) {
                            if (goodsModelVo.getnPrice() != null) {
                                baby_detail_goods_price.setText(goodsModelVo.getnPrice() + "元");
                            } else {
                                baby_detail_goods_price.setText("0元");
                            }
                            if (goodsModelVo.getnStart() != null) {
                                baby_detail_goods_start.setText(goodsModelVo.getnStart() + "件起拍");
                            } else {
                                baby_detail_goods_start.setText("0件起拍");
                            }
                            baby_detail_goods_unit.setText("/件");
                        } else {
                            if (goodsModelVo.gethPrice() != null) {
                                baby_detail_goods_price.setText(goodsModelVo.gethPrice() + "元");
                            } else {
                                baby_detail_goods_price.setText("0元");
                            }
                            if (goodsModelVo.gethStart() != null) {
                                baby_detail_goods_start.setText(goodsModelVo.gethStart() + "件起拍");
                            } else {
                                baby_detail_goods_start.setText("0件起拍");
                            }
                            baby_detail_goods_unit.setText("/小时");
                        }
                    }
                }
            }
        });
    }

    /**
     * Switches on the per-type sections and sets the category label. Only the sections shown here
     * become visible; the others keep the visibility set in the layout.
     */
    private void initView() {
        switch (activityType) {
            case 0:
                ll_pinpai.setVisibility(View.VISIBLE);

                //如果是品牌,显示拍摄时间
                if (flag.equals("1")) {
                    // The shot-time row is visible only for brand models. setPinpaiTag later
                    // toggles it as tags change.
                    ll_shot_time.setVisibility(View.VISIBLE);
                } else {
                    ll_shot_time.setVisibility(View.GONE);
                }
                ll_pinpai_detail.setVisibility(View.VISIBLE);

                baby_detail_goods_name.setText("模特");
                break;
            case 1:

                ll_pinpaiOther.setVisibility(View.VISIBLE);
                ll_jingpai_detail.setVisibility(View.VISIBLE);
                // The remaining-count text is a brand 拼拍 feature, so it is hidden for 景拍 and
                // photographers.
                baby_detail_pp_max.setVisibility(View.GONE);
                baby_detail_goods_name.setText("静物");


                break;
            case 2:
                ll_pinpaiOther.setVisibility(View.VISIBLE);
                ll_photographer_detail.setVisibility(View.VISIBLE);
                baby_detail_pp_max.setVisibility(View.GONE);
                baby_detail_goods_name.setText("摄影师 —");
                break;
            default:
                break;
        }


    }

    /**
     * 初始化景拍
     */
    public void initJingpai() {
        // Draws a 景拍 from jingpaiVo and organVo. It runs on the detail reply (28) and after each
        // collection toggle (29), and relies on organVo having been stored together with
        // jingpaiVo.
        if (jingpaiVo != null) {
            // The tag row is built first, so type holds the default tag before the prices below
            // are written.
            setOtherTag();
            displayImage(iv_photo, "http://media.example:8080/jingpai/" + jingpaiVo.getImagePath());
            baby_detail_goods_name2.setText(jingpaiVo.getJpName());
            // The purchase-count text set in both branches here is rewritten by the getGsOrder
            // check below, which alone decides it.
            if (jingpaiVo.getGsPopularity() != null) {

                baby_detail_popularity.setText(""+jingpaiVo.getGsPopularity());
                baby_detail_tv_liulang.setText(jingpaiVo.getGsPopularity() + "次浏览");
                baby_detail_tv_browse.setText(jingpaiVo.getGsOrder() + "次购买,");
            } else {
                baby_detail_popularity.setText("0");
                baby_detail_tv_liulang.setText("0次浏览");
                baby_detail_tv_browse.setText("0次购买,");
            }
            if (jingpaiVo.getGsOrder() != null) {
                baby_detail_tv_browse.setText(jingpaiVo.getGsOrder() + "次购买,");
            } else {
                baby_detail_tv_browse.setText("0次购买,");
            }
            if (jingpaiVo.getnPrice() != null) {
                // The initial price is per piece with the /件 unit. When nPrice is set, this
                // matches the preselected 按件 tag.
                baby_detail_goods_price.setText("￥" + jingpaiVo.getnPrice());
            } else {
                baby_detail_goods_price.setText("￥0");
            }
            baby_detail_goods_unit.setText("/件");
            if (jingpaiVo.getnStart() != null) {
                baby_detail_goods_start.setText(jingpaiVo.getnStart() + "件起拍");
            } else {
                baby_detail_goods_start.setText("0件起拍");
            }

            // Fixed remaining-count text. initView has already hidden this view for 景拍.
            baby_detail_pp_max.setText("剩余100件");
            displayImage(baby_detail_iv_shop, "http://media.example:8080/jingpai/" + organVo.getServerSlogo());
            baby_detail_tv_shop_nickname.setText(organVo.getNickName());
            if (organVo.getAppraiseNums() != null) {
                // The rating is parsed from the organ's appraiseNums: "4.5" shows 4.5 stars, a
                // non-numeric value throws NumberFormatException, and null falls back to 1.
                baby_detail_rating.setRating(Float.parseFloat(organVo.getAppraiseNums()));
            } else {
                baby_detail_rating.setRating(Float.parseFloat("1"));
            }
            // A null collection flag leaves the icon's selected state as it was.
            if (jingpaiVo.getIsCollection() != null) {
                if (jingpaiVo.getIsCollection().equals("1")) {
                    baby_detail_iv_collection.setSelected(true);
                } else {
                    baby_detail_iv_collection.setSelected(false);
                }
            }
        }
    }

    /**
     * 初始化摄影师
     */
    public void initShoot() {
        // Draws a photographer from goodsShootVo and organVo. It rebuilds the tag row and style
        // labels, then the status, counts, price, shop and collection icon.
        if (goodsShootVo != null) {
            setOtherTag();
            initPhotographerTag();
            // A non-null qqSwitch hides the buy button and shows the verification label.
            // getVirityStatus must then be non-null, because intValue is called on it.
            if (goodsShootVo.getQqSwitch() != null) {
                baby_detail_rl_buy.setVisibility(View.GONE);

                tv_VirityStatus.setVisibility(View.VISIBLE);
                // Status 0 reads 未认证 and also hides origin_config2; 1 reads 已认证; every other value
                // reads 待认证.
                if (goodsShootVo.getVirityStatus().intValue() == 0) {
                    // 未认证
                    tv_VirityStatus.setText("未认证");
                    baby_detail_ll__origin_config2.setVisibility(View.GONE);
                } else if (goodsShootVo.getVirityStatus().intValue() == 1) {
                    // 已认证
                    tv_VirityStatus.setText("已认证");
                } else {
                    // 待认证
                    tv_VirityStatus.setText("待认证");
                }

            } else {

                baby_detail_ll__origin_config2.setVisibility(View.GONE);

            }

            displayImage(iv_photo, "http://media.example:8080/jingpai/" + goodsShootVo.getImagePath());
            baby_detail_goods_name2.setText(goodsShootVo.getGsName());
            if (goodsShootVo.getGsPopularity() != null) {
                baby_detail_tv_liulang.setText(goodsShootVo.getGsPopularity() + "次浏览");
                baby_detail_popularity.setText(""+goodsShootVo.getGsPopularity());
            } else {
                baby_detail_popularity.setText("0");
                baby_detail_tv_liulang.setText("0次浏览");

            }
            if (goodsShootVo.getGsOrder() != null) {
                baby_detail_tv_browse.setText(goodsShootVo.getGsOrder() + "次购买,");
            } else {
                baby_detail_tv_browse.setText("0次购买,");
            }

            // The page opens on the hourly price and /小时 unit, whichever tag setOtherTag
            // preselected.
            if (goodsShootVo.gethPrice() != null) {
                baby_detail_goods_price.setText(goodsShootVo.gethPrice() + "元");
            } else {
                baby_detail_goods_price.setText("0元");
            }
            if (goodsShootVo.gethStart() != null) {
                baby_detail_goods_start.setText(goodsShootVo.gethStart() + "件起拍");
            } else {
                baby_detail_goods_start.setText("0件起拍");
            }
            baby_detail_goods_unit.setText("/小时");

            // Fixed remaining-count text. initView hides this view for photographers.
            baby_detail_pp_max.setText("剩余100件");
            displayImage(baby_detail_iv_shop, "http://media.example:8080/jingpai/" + organVo.getServerSlogo());
            baby_detail_tv_shop_nickname.setText(organVo.getNickName());

            if (organVo.getAppraiseNums() != null) {
                baby_detail_rating.setRating(Float.parseFloat(organVo.getAppraiseNums()));
            } else {
                baby_detail_rating.setRating(Float.parseFloat("1"));
            }
            if (goodsShootVo.getGsRecommend() != null) {
                // The note is written only when present, so a null recommendation keeps the
                // previous text.
                tv_goodshootNote.setText(goodsShootVo.getGsRecommend());

            }
            if (goodsShootVo.getIsCollection() != null) {
                if (goodsShootVo.getIsCollection().equals("1")) {
                    baby_detail_iv_collection.setSelected(true);
                } else {
                    baby_detail_iv_collection.setSelected(false);
                }
            }
        }

    }

    /**
     * 初始化模特
     */
    public void initModel() {

        // Draws a model from goodsModelVo, organVo, appraiseLog and (for brands) pinpaiVo. It runs
        // on codes 21, 20 and 24, so every collection toggle also rebuilds the tag row and resets
        // the selection to the first tag.
        if (goodsModelVo != null) {
            // Same qqSwitch and verification handling as initShoot: buy hidden, label shown, and
            // status 0 also hides origin_config2.
            if (goodsModelVo.getQqSwitch() != null) {
                baby_detail_rl_buy.setVisibility(View.GONE);
                tv_VirityStatus.setVisibility(View.VISIBLE);
                if (goodsModelVo.getVirityStatus().intValue() == 0) {
                    // 未认证
                    tv_VirityStatus.setText("未认证");
                    baby_detail_ll__origin_config2.setVisibility(View.GONE);
                } else if (goodsModelVo.getVirityStatus().intValue() == 1) {
                    // 已认证
                    tv_VirityStatus.setText("已认证");
                } else {
                    // 待认证
                    tv_VirityStatus.setText("待认证");
                }
            } else {
                baby_detail_ll__origin_config2.setVisibility(View.GONE);
            }
            if(goodsModelVo.getActivityButton()==null){
                list_goods_youhui.setVisibility(View.GONE);
            }else{
                // Only activityButton 1 shows the cash-back row. For example, organCoupon 5 reads
                // "每件返现5元". Null or any other value hides it.
                if( goodsModelVo.getActivityButton()==1){
                    list_goods_youhui.setVisibility(View.VISIBLE);
                    list_goods_momey.setText("每件返现"+goodsModelVo.getOrganCoupon()+"元");
                }else{
                    list_goods_youhui.setVisibility(View.GONE);
                }
            }
            Log.e("test", "图片路径:"+goodsModelVo.toString());
            displayImage(iv_photo, "http://media.example:8080/jingpai/" + goodsModelVo.getImagePath());
            baby_detail_goods_name2.setText(goodsModelVo.getGmName());
            if (goodsModelVo.getGsPopularity() != null) {
                baby_detail_popularity.setText(""+goodsModelVo.getGsPopularity());
                baby_detail_tv_liulang.setText(goodsModelVo.getGsPopularity() + "次浏览");
            } else {
                baby_detail_popularity.setText("0");
                baby_detail_tv_liulang.setText("0次浏览");
            }
            if (goodsModelVo.getGsOrder() != null) {
                baby_detail_tv_browse.setText(goodsModelVo.getGsOrder() + "次购买,");
            } else {
                baby_detail_tv_browse.setText("0次购买,");
            }


            // appraiseLog is refilled in onSuccess before initModel is called, so the count
            // matches the latest reply. An empty log shows (0).
            if (appraiseLog.size() > 0) {
                baby_detail_tv_assess.setText("全部评价(" + appraiseLog.size() + ")");
            } else {
                baby_detail_tv_assess.setText("全部评价(" + 0 + ")");
            }

            if(flag.equals("1")){
                // setPinpaiTag has already preselected the first tag. The brand price and start
                // written next replace whatever the tag row last wrote.
                setPinpaiTag(true);

                if (pinpaiVo.getPpPrice() != null) {
                    baby_detail_goods_price.setText("￥" + pinpaiVo.getPpPrice());
                } else {
                    baby_detail_goods_price.setText("￥0");
                }
                if (pinpaiVo.getPpStart() != null) {
                    baby_detail_goods_start.setText(pinpaiVo.getPpStart() + "件起拍");
                } else {
                    baby_detail_goods_start.setText("0件起拍");
                }
            }else{
                // A plain model opens on its per-piece price (nPrice, nStart) under the /件 unit
                // set below.
                setPinpaiTag(false);
                if (goodsModelVo.getnPrice() != null) {
                    baby_detail_goods_price.setText("￥" + goodsModelVo.getnPrice());
                } else {
                    baby_detail_goods_price.setText("￥0");
                }
                if (goodsModelVo.getnStart() != null) {
                    baby_detail_goods_start.setText(goodsModelVo.getnStart() + "件起拍");
                } else {
                    baby_detail_goods_start.setText("0件起拍");
                }

            }

            baby_detail_goods_unit.setText("/件");
            if (flag.equals("1")) {
                if (pinpaiVo.getPpMax() != null) {
                    // Both strings must parse as integers. For example, ppMax "50" and gsOrder
                    // "12" give "剩余38件". A null ppMax leaves the text unchanged.
                    int remaining = Integer.parseInt(pinpaiVo.getPpMax()) - Integer.parseInt(pinpaiVo.getGsOrder());
                    baby_detail_pp_max.setText("剩余" + remaining + "件");
                }
            }else{
                // The remaining count applies only to brands, so plain models hide it.
                baby_detail_pp_max.setVisibility(View.GONE);
            }

            displayImage(baby_detail_iv_shop, "http://media.example:8080/jingpai/" + organVo.getServerSlogo());
            baby_detail_tv_shop_nickname.setText(organVo.getNickName());
            if (organVo.getAppraiseNums() != null) {
                baby_detail_rating.setRating(Float.parseFloat(organVo.getAppraiseNums()));
            } else {
                baby_detail_rating.setRating(Float.parseFloat("1"));
            }
            if (goodsModelVo.getIsCollection() != null) {
                if (goodsModelVo.getIsCollection().equals("1")) {
                    baby_detail_iv_collection.setSelected(true);
                } else {
                    baby_detail_iv_collection.setSelected(false);
                }
            }
            // Model measurements. The three body sizes are joined with dashes, so 84, 60 and 88
            // read "84-60-88".
            baby_detail_tv_model_type.setText(goodsModelVo.getGmType());
            baby_detail_tv_model_style.setText(goodsModelVo.getGmStyle());
            baby_detail_tv_model_height.setText(goodsModelVo.getGmSg());
            baby_detail_tv_model_weight.setText(goodsModelVo.getGmTz());
            baby_detail_tv_model_sw.setText(goodsModelVo.getGmXw() + "-" + goodsModelVo.getGmYw() + "-" + goodsModelVo.getGmTw());
            baby_detail_tv_model_ym.setText(goodsModelVo.getGmYm());
            baby_detail_tv_model_km.setText(goodsModelVo.getGmKm());
            baby_detail_tv_model_xm.setText(goodsModelVo.getGmXm());

        }
    }

    /**
     * 设置摄影师标签
     */
    private void initPhotographerTag() {
        // Fills fl with the photographer's styles, one label per comma-separated entry.
        String mVals[];
        if (goodsShootVo.getGsStyle() != null) {
            mVals = goodsShootVo.getGsStyle().split(",");
        } else {
            // Used when the photographer has no style string.
            mVals = new String[]{"人物摄影师", "静物摄影师"};
        }
        LayoutInflater mInflater = LayoutInflater.from(this);
        // Each call (again after a collection toggle) replaces the labels in fl.
        fl.removeAllViews();
        for (int i = 0; i < mVals.length; i++) {
            TextView tv = (TextView) mInflater.inflate(
                    R.layout.tv, fl, false);
            tv.setText(mVals[i]);
            fl.addView(tv);
        }
    }

    @Override
    protected void refreshView() {

    }


    //联系方式选择
    private void showContactDialog(String msg) {
        // Builds a bottom contact sheet. Its rows are the organ phone, the platform phone, a
        // service line, and the item's QQ, WeChat and phone when their switches allow. The msg
        // argument is not read.
        final AlertDialog contactDialog;
        contactDialog = new AlertDialog.Builder(this).create();
        // The dialog is shown before its content is replaced. An AlertDialog installs its own
        // content the first time it is shown, so a layout set earlier would be overwritten.
        contactDialog.show();
        contactDialog.setCanceledOnTouchOutside(true);
        Window window = contactDialog.getWindow();
        // Anchors the sheet to the bottom at full screen width.
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);// 设置窗口的大小
        window.setContentView(R.layout.multipurposedialog);
        View view = window.getDecorView();
        TextView tv_title = (TextView) view.findViewById(R.id.multipurposedialog_title);
        TextView tv_one = (TextView) view.findViewById(R.id.multipurposedialog_one);
        TextView tv_two = (TextView) view.findViewById(R.id.multipurposedialog_two);
        TextView tv_three = (TextView) view.findViewById(R.id.multipurposedialog_three);

        TextView tv_four = (TextView) view.findViewById(R.id.multipurposedialog_four);
        TextView tv_five = (TextView) view.findViewById(R.id.multipurposedialog_five);
        TextView tv_six = (TextView) view.findViewById(R.id.multipurposedialog_six);


        LinearLayout l4 = (LinearLayout) view.findViewById(R.id.multipurposedialog_four_ll);
        LinearLayout l5 = (LinearLayout) view.findViewById(R.id.multipurposedialog_five_ll);
        LinearLayout l6 = (LinearLayout) view.findViewById(R.id.multipurposedialog_six_ll);

        // A contact row is made visible only when its switch is 1. Otherwise it keeps the
        // visibility defined by the dialog layout.
        if (activityType == 2) {
            //如果摄影师的联系开关打开
            if (goodsShootVo.getQqSwitch() != null) {
                // Photographer switches are compared with == 1, while the model branch below
                // compares its switches with the string "1".
                if (goodsShootVo.getQqSwitch() == 1) {
                    l6.setVisibility(View.VISIBLE);
                    tv_six.setText("QQ号:" + goodsShootVo.getQq());

                }
            }

            if (goodsShootVo.getWeixinSwitch() != null) {
                if (goodsShootVo.getWeixinSwitch() == 1) {
                    l5.setVisibility(View.VISIBLE);
                    tv_five.setText("微信号:" + goodsShootVo.getWeixin());
                }
            }
            if (goodsShootVo.getPhoneSwitch() != null) {
                if (goodsShootVo.getPhoneSwitch() == 1) {
                    l4.setVisibility(View.VISIBLE);
                    tv_four.setText("手机号:" + goodsShootVo.getPhone());

                }
            }
        } else if (activityType == 0) {
            //如果商品联系开关打开

            if (goodsModelVo.getQqSwitch() != null) {
                // Model contact switches are strings, so only the exact value "1" reveals each
                // row.
                if (goodsModelVo.getQqSwitch().equals("1")) {
                    l6.setVisibility(View.VISIBLE);
                    tv_six.setText("QQ号:" + goodsModelVo.getQq());

                }
            }

            if (goodsModelVo.getWeixinSwitch() != null) {
                if (goodsModelVo.getWeixinSwitch().equals("1")) {
                    l5.setVisibility(View.VISIBLE);
                    tv_five.setText("微信号:" + goodsModelVo.getWeixin());

                }
            }
            if (goodsModelVo.getPhoneSwitch() != null) {
                if (goodsModelVo.getPhoneSwitch().equals("1")) {
                    l4.setVisibility(View.VISIBLE);
                    tv_four.setText("手机号:" + goodsModelVo.getPhone());
                }
            }
        }



        TextView cancel = (TextView) view.findViewById(R.id.multipurposedialog_cancel);
        // The title is hidden, and the service line in tv_two is always shown.
        tv_title.setVisibility(View.GONE);
        tv_two.setVisibility(View.VISIBLE);
        //拨打服务商家电话得配置开关
        boolean isOpen = PreferencesUtil.getBooleanPreferences(this, "getConfig", true);

        // The merchant-call row depends on the "getConfig" preference. A missing preference counts
        // as true, so the row shows.
        if (isOpen) {
            tv_one.setVisibility(View.VISIBLE);
        } else {
            tv_one.setVisibility(View.GONE);
        }
        tv_one.setText("拨打商家电话");
        tv_one.setTextColor(getResources().getColor(R.color.pink2));
        tv_three.setTextColor(getResources().getColor(R.color.pink2));
        tv_three.setText("拨打4000000000（工作日9:00-18:00）");
        tv_two.setText("24小时精拍客服微信：CS-SERVICE");

        // The dialog closes before the call intent is built. If CALL_PHONE is not granted, no call
        // starts.
        tv_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactDialog.dismiss();
                // ACTION_CALL dials the organ's phone directly instead of opening the dialer.
                Intent phoneIntent = new Intent(
                        "android.intent.action.CALL", Uri.parse("tel:"
                        + organVo.getPhone()));
//启动
                if (ActivityCompat.checkSelfPermission(ABabyDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(phoneIntent);
                }
                return;

            }
        });
        // Calls the platform number from the string resource, under the same CALL_PHONE check as
        // the merchant call.
        tv_three.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contactDialog.dismiss();
                Intent phoneIntent = new Intent(
                        "android.intent.action.CALL", Uri.parse("tel:"
                        + getResources().getString(R.string.platform_phone)));
//启动
                if (ActivityCompat.checkSelfPermission(ABabyDetailActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(phoneIntent);
                }
                return;

            }
        });
        //取消
        cancel.setOnClickListener(new View.OnClickListener() {
            // Cancel only closes the sheet.
            @Override
            public void onClick(View v) {

                contactDialog.dismiss();
            }
        });

    }


    /**
     * xUtils routes clicks on each listed id here once ViewUtils.inject has run in getData.
     */
    @OnClick({R.id.common_left, R.id.baby_detail_rl_collection,
            R.id.baby_detail_rl_share, R.id.baby_detail_rl_org,
            R.id.baby_detail_rl_buy, R.id.baby_detail_tv_server_detail,
            R.id.baby_detail_rl_consult, R.id.baby_detail_tv_show_photo,
              R.id.baby_detail_rl_assess, R.id.baby_rl_collect
    })
    private void onClick(View v) {
        // Logged-out users are sent to login on every listed id, including the back button, so
        // nothing below runs for them.
        Intent loginIntent = new Intent(this, ALoginActivity.class);
        loginIntent.putExtra("tag", "1");
        if (!isLogin()) {
            startActivity(loginIntent);
        } else {
            switch (v.getId()) {
                case R.id.common_left:
                    finish();
                    break;
                case R.id.baby_detail_rl_assess:
                    // With no reviews a toast is shown. Otherwise the review list is passed to
                    // AAllAssessActivity.
                    if (appraiseLog.size() > 0) {
                        startActivity(AAllAssessActivity.class, appraiseLog);
                    } else {
                        showToast("还没有评价哦");
                    }
                    break;
                case R.id.baby_detail_rl_org:// 服务商家
                    // For photographers and models, a non-null qqSwitch blocks opening the organ
                    // page. 景拍 always open it.
                    if (activityType == 2) {
                        if (goodsShootVo.getQqSwitch() != null) {
                            return;
                        }
                    } else if (activityType == 0) {
                        if (goodsModelVo.getQqSwitch() != null) {
                            return;
                        }
                    }
                    Intent organIntent = new Intent(this, APhotographyOrganizationActivity.class);
                    HashMap<String, String> map = new HashMap<>();
                    // The map always carries the same fixed shopId. The organ id travels
                    // separately as "data1".
                    map.put("shopId", "123456");
                    organIntent.putExtra("data", map);
                    organIntent.putExtra("data1", organVo.getOrganId());
                    startActivity(organIntent);
                    break;
                case R.id.baby_detail_tv_show_photo:
                    // Works tab: shows the photo list and its indicator, and hides the service
                    // panel.
                    ll_show_photo.setVisibility(View.VISIBLE);
                    baby_detail_view_show_detail.setVisibility(View.GONE);
                    baby_detail_view_show_photo1.setVisibility(View.VISIBLE);
                    ll_server_detail.setVisibility(View.GONE);
                    tv_show_photo.setTextColor(getResources().getColor(R.color.pink2));
                    tv_server_detail.setTextColor(getResources().getColor(R.color.gray_text));
                    break;
                case R.id.baby_detail_tv_server_detail:
                    // Service tab: requests the organ config under code 36, which initService
                    // draws. For qqSwitch models and photographers no request is made and the
                    // config rows are hidden.
                    if (activityType == 1) {
                        findOrganConfigByOrganId(jingpaiVo.getOrganId());

                    } else if (activityType == 0) {

                        if (goodsModelVo.getQqSwitch() != null) {
                            baby_detail_ll__origin_config2.setVisibility(View.GONE);
                            baby_detail_ll__origin_config3.setVisibility(View.GONE);
                        } else {
                            findOrganConfigByOrganId(goodsModelVo.getOrganId());
                            baby_detail_ll__origin_config2.setVisibility(View.VISIBLE);
                            baby_detail_ll__origin_config3.setVisibility(View.VISIBLE);
                        }

                    } else {
                        if (goodsShootVo.getQqSwitch() != null) {
                            baby_detail_ll__origin_config3.setVisibility(View.GONE);
                        } else {
                            findOrganConfigByOrganId(goodsShootVo.getOrganId());
                            baby_detail_ll__origin_config3.setVisibility(View.VISIBLE);
                        }

                    }
                    baby_detail_view_show_detail.setVisibility(View.VISIBLE);
                    baby_detail_view_show_photo1.setVisibility(View.GONE);
                    ll_show_photo.setVisibility(View.GONE);
                    ll_server_detail.setVisibility(View.VISIBLE);
                    tv_show_photo.setTextColor(getResources().getColor(R.color.gray_text));
                    tv_server_detail.setTextColor(getResources().getColor(R.color.pink2));
                    break;
                case R.id.baby_detail_rl_collection:
                    if (activityType == 1) {
                        // A collection click does nothing until the item is loaded with a
                        // non-empty flag. It sends "1" to collect when the flag is "0" and "0"
                        // otherwise, and onSuccess flips the local flag on reply.
                        if (jingpaiVo != null && !TextUtils.isEmpty(jingpaiVo.getIsCollection())) {
                            if ("0".equals(jingpaiVo.getIsCollection())) {

                                saveJingpaiCollection("1");
                            } else {

                                saveJingpaiCollection("0");
                            }
                        }
                    } else if (activityType == 0) {
                        if (goodsModelVo != null && !TextUtils.isEmpty(goodsModelVo.getIsCollection())) {
                            if ("0".equals(goodsModelVo.getIsCollection())) {
                                saveCollection("1");
                            } else {
                                saveCollection("0");
                            }
                        }
                    } else {
                        if (goodsShootVo != null && !TextUtils.isEmpty(goodsShootVo.getIsCollection())) {
                            if ("0".equals(goodsShootVo.getIsCollection())) {
                                saveShootCollection("1");
                            } else {
                                saveShootCollection("0");
                            }
                        }
                    }
                    break;
                case R.id.baby_detail_rl_share:
                    //分享
                    DialogFactory.createShareDialog(this);
                    break;
                case R.id.baby_detail_rl_consult:
                    showContactDialog("");
                    break;
                case R.id.baby_detail_rl_buy:
                    // Accounts that carry an organ cannot place orders.
                    if (getUserData().getOrganVo() != null) {
                        showToast("机构不能购买");
                    } else {
                        Intent orderIntent = new Intent(this, ASubmitOrderActivity.class);
                        // The order screen gets the activityType, the organ when loaded, the item
                        // and the selected type. The price checks below return before
                        // startActivity when the chosen mode has no price.
                        orderIntent.putExtra("activityType", activityType);

                        if (organVo != null) {
                            orderIntent.putExtra("data2", organVo);
                        }

                        if (activityType == 1) {

                            orderIntent.putExtra("data", jingpaiVo);

                            orderIntent.putExtra("type", type);
                            // 按件 needs nPrice. Every other type, an empty one included, is checked
                            // against hPrice.
                            if (type.equals("按件")) {
                                if (jingpaiVo.getnPrice() == null) {
                                    showToast("没有价格是不能下单的哦");
                                    return;
                                }
                            } else {
                                if (jingpaiVo.gethPrice() == null) {
                                    showToast("没有价格是不能下单的哦");
                                    return;
                                }
                            }
                        } else if (activityType == 0) {
                            orderIntent.putExtra("data", goodsModelVo);
                            // Brand models also pass the PinpaiVo so the order can use the 拼拍
                            // terms.
                            if(flag.equals("1")){
                                orderIntent.putExtra("pinpai", pinpaiVo);

                            }

                            orderIntent.putExtra("type", type);
                            // 拼拍 needs the brand price, and 内景按件, 外景按件 and 按小时 each need their own
                            // model price.
                            if ( type.equals("拼拍")) {
                                if (pinpaiVo.getPpPrice() == null) {
                                    showToast("没有价格是不能下单的哦");
                                    return;
                                }
                            }  else{
                                if (type.equals("内景按件")){
                                    if (goodsModelVo.getnPrice() == null) {
                                        showToast("没有价格是不能下单的哦");
                                        return;
                                    }
                                }else if(type.equals("外景按件")){
                                    if (goodsModelVo.getwPrice() == null) {
                                        showToast("没有价格是不能下单的哦");
                                        return;
                                    }

                                }else{
                                    // Type values outside these, such as the plain 按件 tag or an
                                    // empty tag, reach the order screen without a price check.
                                    if(type.equals("按小时")){
                                        if (goodsModelVo.gethPrice() == null) {
                                            showToast("没有价格是不能下单的哦");
                                            return;
                                        }

                                    }
                                }
                            }
                        } else {
                            orderIntent.putExtra("data", goodsShootVo);
                            orderIntent.putExtra("type", type);
                            // Photographer orders follow the same rule as 景拍: 按件 needs nPrice, and
                            // anything else needs hPrice.
                            if (type.equals("按件")) {
                                if (goodsShootVo.getnPrice() == null) {
                                    showToast("没有价格是不能下单的哦");
                                    return;
                                }
                            } else {
                                if (goodsShootVo.gethPrice() == null) {
                                    showToast("没有价格是不能下单的哦");
                                    return;
                                }
                            }
                        }
                        startActivity(orderIntent);
                    }
                    break;
                case R.id.baby_rl_collect:
                    // The draggable collect button opens the user's collection list.
                    startActivity(AMyCollectionActivity.class);
                    break;
                default:
                    break;
            }
        }
    }
}
