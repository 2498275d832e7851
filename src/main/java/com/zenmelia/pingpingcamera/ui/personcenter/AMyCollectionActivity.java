/*
 * Shows the signed-in user's favorites on two pager tabs: a goods list, whose kind is picked from
 * a popup, and a list of photography organizations. getData binds the xUtils click handler and
 * builds all seven CommonAdapters, findView looks up the views, and refreshView needs both before
 * it sends the first requests and wires the tabs to the pager. Each request method sends the user
 * id with its own interface code and a Gson type for the reply. onSuccess switches on that code,
 * refills the matching backing list and, for goods, swaps that list's adapter into goodsFragment.
 * Because one fragment serves three goods adapters, the goods tab shows whichever goods reply
 * arrived last.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.graphics.drawable.BitmapDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseFragmentActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.MyPagerAdapter;
import com.zenmelia.pingpingcamera.adapter.ViewHolder;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.AGoods;
import com.zenmelia.pingpingcamera.obj.AOrganization;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.GoodsModelVo;
import com.zenmelia.pingpingcamera.obj.GoodsShootVo;
import com.zenmelia.pingpingcamera.obj.JingpaiVo;
import com.zenmelia.pingpingcamera.obj.OrganVo;
import com.zenmelia.pingpingcamera.ui.homepage.AListFragment;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Class name：我的收藏
 */
public class AMyCollectionActivity extends BaseFragmentActivity {

    private TextView tv_title;
    private TextView tv_organ;
    private TextView tv_model;

    private TabLayout tl_tab;
    private ViewPager vp_pager;
    /**
     * orgFragment keeps organVoAdapter for its whole life, while goodsFragment has its adapter
     * replaced by onSuccess each time a goods reply (code 16, 30 or 31) arrives.
     */
    private AListFragment orgFragment;
    private AListFragment goodsFragment;
    /**
     * These two lists are handed together to MyPagerAdapter and are filled in matching order, so
     * fragment i sits beside title i: index 0 is goodsFragment with "模特", index 1 is orgFragment
     * with "摄影机构".
     */
    private List<Fragment> mFragmentList = new ArrayList<>();
    private List<String> mTitleList = new ArrayList<>();
    private ArrayList<AOrganization> orgList = new ArrayList<>();
    private ArrayList<AGoods> goodsList = new ArrayList<>();
    /**
     * Each of these lists is the instance its adapter was constructed with. onSuccess clears and
     * refills them in place and never reassigns them.
     */
    private ArrayList<OrganVo> organVos = new ArrayList<>();
    private ArrayList<GoodsModelVo> goodsModelVos = new ArrayList<>();
    /**
     * pop_list holds the entries of R.array.collection_type. The popup click handler compares them
     * with literal labels, so the resource strings decide which request a pick sends.
     */
    private ArrayList<String> pop_list = new ArrayList<>();
    private CommonAdapter<String> adapter;
    /**
     * Null whenever no popup is live: dismissPop and the dismiss listener both clear it, and
     * getPopupWindow tests it to choose between building and dismissing.
     */
    private PopupWindow popupWindow;
    private CommonAdapter<AOrganization> orgAdapter;
    private CommonAdapter<OrganVo> organVoAdapter;
    private CommonAdapter<AGoods> goodsAdapter;
    private CommonAdapter<GoodsModelVo> modelAdapter;
    private CommonAdapter<GoodsShootVo> shootAdapter;
    private CommonAdapter<JingpaiVo> jingpaiAdapter;
    private ArrayList<JingpaiVo> jingpaiVos = new ArrayList<>();
    private ArrayList<GoodsShootVo> goodsShootVos = new ArrayList<>();

    public AMyCollectionActivity() {
        super(R.layout.act2_my_collection);
    }

    /**
     * Dispatches on the interface code each request method gave its BaseAsyncTask: 16 for
     * GoodsModelVo, 30 for JingpaiVo, 31 for GoodsShootVo and 17 for OrganVo. The unchecked casts
     * rely on the TypeToken sent with that code, so a code and its element type must change
     * together. Codes not listed are ignored.
     */
    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case 16:
                // The list is cleared before the null check, so a null data list leaves the tab
                // empty rather than showing rows from the earlier reply.
                ArrayList<GoodsModelVo> goodsModels = (ArrayList<GoodsModelVo>) res.getData();
                goodsModelVos.clear();
                if (goodsModels != null) {
                    goodsModelVos.addAll(goodsModels);
                }
                // Setting the adapter before notifying makes the shared goods fragment switch to
                // models, whatever kind it showed before.
                goodsFragment.setAdapter(modelAdapter);
                modelAdapter.notifyDataSetChanged();
                break;
            case 30:
                ArrayList<JingpaiVo> jingpais = (ArrayList<JingpaiVo>) res.getData();
                jingpaiVos.clear();
                if (jingpais != null) {
                    jingpaiVos.addAll(jingpais);
                }
                // Same pattern as case 16: each goods reply takes over goodsFragment, so the last
                // reply to arrive decides what the goods tab lists.
                goodsFragment.setAdapter(jingpaiAdapter);
                jingpaiAdapter.notifyDataSetChanged();
                break;
            case 31:
                ArrayList<GoodsShootVo> goodsShoots = (ArrayList<GoodsShootVo>) res.getData();
                goodsShootVos.clear();
                if (goodsShoots != null) {
                    goodsShootVos.addAll(goodsShoots);
                }
                goodsFragment.setAdapter(shootAdapter);
                shootAdapter.notifyDataSetChanged();
                break;
            case 17:
                // Organization replies never touch goodsFragment. orgFragment keeps the
                // organVoAdapter it got in refreshView, and the notify call runs only when rows
                // arrive.
                ArrayList<OrganVo> vos = (ArrayList<OrganVo>) res.getData();
                organVos.clear();
                if (vos != null && !vos.isEmpty()) {
                    organVos.addAll(vos);
                    organVoAdapter.notifyDataSetChanged();
                }
                break;
        }

    }

    @Override
    protected void getData() {
        // ViewUtils.inject scans this activity for xUtils annotations, and that is what binds
        // viewOnClick to its views.
        ViewUtils.inject(this);
        initAdapter();
    }

    /**
     * Builds all seven adapters over the field lists and loads the popup labels. It only appends
     * to pop_list, so running it twice would list every label twice.
     */
    private void initAdapter() {
        jingpaiAdapter = new CommonAdapter<JingpaiVo>(this, jingpaiVos, R.layout.list_goods_item) {
            @Override
            public void convert(ViewHolder helper, JingpaiVo item, int position) {
                // Concatenating with "" turns any value, null included, into a String for setText.
                // Only popularity gets a "0" fallback in this adapter.
                helper.setText(R.id.list_goods_name, item.getJpName() + "");
                helper.setText(R.id.list_goods_popularity, item.getGsPopularity() != null ? String.valueOf(item.getGsPopularity()) : "0");
                helper.setText(R.id.list_goods_price, item.getnPrice() + "");
                // This kind is shown per hour, so unit and start text are fixed here: an nStart of
                // 2 renders as "2小时起拍".
                helper.setText(R.id.list_goods_unit, "/小时");
                helper.setText(R.id.list_goods_start, item.getnStart() + "小时起拍");
                // The server's image path is appended to a fixed prefix; a null path ends the URL
                // with the text "null".
                helper.loadImage(R.id.list_goods_images, "http://www.photo-service.example:8080/jingpai/" + item.getImagePath());
            }
        };
        shootAdapter = new CommonAdapter<GoodsShootVo>(this, goodsShootVos, R.layout.list_goods_item) {
            @Override
            public void convert(ViewHolder helper, GoodsShootVo item, int position) {
                helper.setText(R.id.list_goods_name, item.getGsName() + "");
                if (item.getGsPopularity() != null) {
                    helper.setText(R.id.list_goods_popularity, String.valueOf(item.getGsPopularity()));

                } else {
                    helper.setText(R.id.list_goods_popularity, "0");

                }
                helper.setText(R.id.list_goods_price, item.getnPrice() + "");
                helper.setText(R.id.list_goods_unit, "/小时");
                ((TextView) helper.getView(R.id.list_goods_start)).setVisibility(View.GONE);
                helper.loadImage(R.id.list_goods_images, "http://www.photo-service.example:8080/jingpai/" + item.getImagePath());
            }
        };
        orgAdapter = new CommonAdapter<AOrganization>(this, orgList, R.layout.list_photo_org) {
            @Override
            public void convert(ViewHolder helper, AOrganization item, int position) {
                helper.setText(R.id.list_photo_org_nickname, item.getUser_nickname());
                helper.setText(R.id.list_photo_org_city, item.getShop_city());
                helper.setText(R.id.list_photo_org_distance, item.getShop_district());
                helper.setText(R.id.list_photo_org_level, item.getOrgan_rank());
                helper.setText(R.id.list_photo_org_popularity, item.getShop_popularity());
                helper.setRating(R.id.list_photo_org_rating, Float.valueOf(item.getShop_cgpa()));
                helper.loadImage(R.id.list_photo_org_photo, item.getUser_photo());
            }
        };

        goodsAdapter = new CommonAdapter<AGoods>(this, goodsList, R.layout.list_goods_item) {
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
        // Copying the resource array into pop_list gives the popup adapter and the item click
        // handler one shared list, indexed by the clicked position.
        String[] array = getResources().getStringArray(R.array.collection_type);
        for (String s : array) {
            pop_list.add(s);
        }
        adapter = new CommonAdapter<String>(this, pop_list, R.layout.list_pop_item) {
            @Override
            public void convert(ViewHolder helper, String item, int position) {
                TextView textView = helper.getView(R.id.pop_baby_list_tv);
                textView.setText(item);
            }
        };

        organVoAdapter = new CommonAdapter<OrganVo>(this, organVos, R.layout.list_photo_org) {
            @Override
            public void convert(ViewHolder helper, OrganVo item, int position) {
                helper.setText(R.id.list_photo_org_nickname, item.getNickName());
                helper.loadImage(R.id.list_photo_org_photo, "http://www.photo-service.example:8080/jingpai/" + item.getServerSlogo());
                helper.setText(R.id.list_photo_org_city, item.getCity());
                helper.setText(R.id.list_photo_org_distance, item.getArea());
                ImageView iv_activity = helper.getView(R.id.list_photo_org_activity);
                // The activity badge shows only when activityButton equals 1. Null and every other
                // value hide it.
                if (item.getActivityButton() == null) {
                    iv_activity.setVisibility(View.GONE);

                } else {
                    if (item.getActivityButton() == 1)
                        iv_activity.setVisibility(View.VISIBLE);
                    else
                        iv_activity.setVisibility(View.GONE);
                }
                // parseInt normalises the grade string before the prefix, so "03" shows as "LV3".
                // A null or non-numeric grade throws NumberFormatException while the row is bound.
                helper.setText(R.id.list_photo_org_level, "LV" + Integer.parseInt(item.getGrade()));
                helper.setText(R.id.list_photo_org_popularity, String.valueOf(item.getPrizeNums()));
                helper.setText(R.id.list_photo_org_sales, String.valueOf(item.getOrderNums()));
                helper.setRating(R.id.list_photo_org_rating, Float.valueOf(item.getAppraiseNums()));
            }
        };
        modelAdapter = new CommonAdapter<GoodsModelVo>(this, goodsModelVos, R.layout.list_goods_item) {
            @Override
            public void convert(ViewHolder helper, GoodsModelVo item, int position) {
                helper.loadImage(R.id.list_goods_images, "http://www.photo-service.example:8080/jingpai/" + item.getImagePath());
                helper.setText(R.id.list_goods_name, item.getGmName());
                TextView tv_model_sigle = helper.getView(R.id.tv_model_sigle);
                // tv_model_sigle shows whenever qqSwitch is non-null, whatever its value.
                if (item.getQqSwitch() == null) {
                    tv_model_sigle.setVisibility(View.GONE);
                } else {
                    tv_model_sigle.setVisibility(View.VISIBLE);
                }
                RelativeLayout rl = helper.getView(R.id.list_goods_youhui1);
                if (item.getActivityButton() == null) {
                    rl.setVisibility(View.GONE);

                } else {
                    // Only activityButton equal to 1 shows the rebate row. Its text comes from
                    // organCoupon, so a coupon of 5 reads "每件返现5元".
                    if (item.getActivityButton() == 1) {
                        rl.setVisibility(View.VISIBLE);
                        helper.setText(R.id.list_goods_momey, "每件返现" + item.getOrganCoupon() + "元");
                    } else {
                        rl.setVisibility(View.GONE);
                    }
                }
                if (item.getGsPopularity() != null) {
                    helper.setText(R.id.list_goods_popularity, String.valueOf(item.getGsPopularity()));
                } else {
                    helper.setText(R.id.list_goods_popularity, "0");
                }
                // Price and start fall back to "0" when null. This kind is counted per piece, so
                // an nStart of 3 reads "3件起拍" beside the unit "/件".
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
    }


    /**
     * xUtils binds this handler to the back button, tv_model and tv_organ when ViewUtils.inject
     * runs in getData.
     */
    @OnClick({R.id.common_left, R.id.tv_model, R.id.tv_organ})
    private void viewOnClick(View v) {
        switch (v.getId()) {
            case R.id.common_left:
                finish();
                break;
            case R.id.tv_model:
                // getPopupWindow builds popupWindow when none exists, and the window is then
                // anchored below the tapped tv_model.
                getPopupWindow();
                // 使用showAsDropDown方法让popupWindow在view的左下角显示
                popupWindow.showAsDropDown(v);
                break;
            case R.id.tv_organ:
                break;
        }
    }


    @Override
    protected void findView() {
        // refreshView later reads tl_tab and vp_pager, so these lookups must run before it.
        tv_title = (TextView) findViewById(R.id.common_title);
        tv_title.setText(getResources().getString(R.string.my_collection));
        tv_title.setVisibility(View.VISIBLE);
        tv_organ = (TextView) findViewById(R.id.tv_organ);
        tv_model = (TextView) findViewById(R.id.tv_model);
        tl_tab = (TabLayout) findViewById(R.id.my_collection_tl_tab);
        vp_pager = (ViewPager) findViewById(R.id.my_collection_vp);
    }

    @Override
    protected void refreshView() {
        // Titles are added in the same order as the fragments below: goods first, organizations
        // second.
        mTitleList.add("模特");
        mTitleList.add("摄影机构");
        // Both first requests go out before goodsFragment exists. onSuccess dereferences
        // goodsFragment for code 16, so that reply has to arrive after this method has assigned
        // it.
        getAttentionListByUserId();
        getAttentionListByUserId2();
        orgList.add(new AOrganization("1", "零度摄影工作室", "http://img4q.duitang.com/uploads/item/201501/13/20150113172039_Ea5ry.jpeg", "3.5", "南山区", "1KM", "122", "LV1", "11.24", "55.12"));
        orgList.add(new AOrganization("1", "零度摄影工作室", "http://img4q.duitang.com/uploads/item/201501/13/20150113172039_Ea5ry.jpeg", "3.5", "南山区", "1KM", "122", "LV1", "11.24", "55.12"));
        orgList.add(new AOrganization("1", "零度摄影工作室", "http://img4q.duitang.com/uploads/item/201501/13/20150113172039_Ea5ry.jpeg", "3.5", "南山区", "1KM", "122", "LV1", "11.24", "55.12"));
        orgList.add(new AOrganization("1", "零度摄影工作室", "http://img4q.duitang.com/uploads/item/201501/13/20150113172039_Ea5ry.jpeg", "3.5", "南山区", "1KM", "122", "LV1", "11.24", "55.12"));
        orgList.add(new AOrganization("1", "零度摄影工作室", "http://img4q.duitang.com/uploads/item/201501/13/20150113172039_Ea5ry.jpeg", "3.5", "南山区", "1KM", "122", "LV1", "11.24", "55.12"));
        orgList.add(new AOrganization("1", "零度摄影工作室", "http://img4q.duitang.com/uploads/item/201501/13/20150113172039_Ea5ry.jpeg", "3.5", "南山区", "1KM", "122", "LV1", "11.24", "55.12"));
        orgList.add(new AOrganization("1", "零度摄影工作室", "http://img4q.duitang.com/uploads/item/201501/13/20150113172039_Ea5ry.jpeg", "3.5", "南山区", "1KM", "122", "LV1", "11.24", "55.12"));
        orgList.add(new AOrganization("1", "零度摄影工作室", "http://img4q.duitang.com/uploads/item/201501/13/20150113172039_Ea5ry.jpeg", "3.5", "南山区", "1KM", "122", "LV1", "11.24", "55.12"));
        orgList.add(new AOrganization("1", "零度摄影工作室", "http://img4q.duitang.com/uploads/item/201501/13/20150113172039_Ea5ry.jpeg", "3.5", "南山区", "1KM", "122", "LV1", "11.24", "55.12"));
        orgList.add(new AOrganization("1", "零度摄影工作室", "http://img4q.duitang.com/uploads/item/201501/13/20150113172039_Ea5ry.jpeg", "3.5", "南山区", "1KM", "122", "LV1", "11.24", "55.12"));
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
        // organVoAdapter and modelAdapter must already exist, so initAdapter (called from getData) has
        // to run before this method.
        orgFragment = AListFragment.newInstance(1);
        orgFragment.setAdapter(organVoAdapter);
        // goodsFragment starts with modelAdapter, which matches the "模特" title and the code 16
        // request sent above.
        goodsFragment = AListFragment.newInstance(2);
        goodsFragment.setAdapter(modelAdapter);
        // This order fixes the tab positions: onTabReselected tests position 0 for the goods tab,
        // and mTitleList follows the same order.
        mFragmentList.add(goodsFragment);
        mFragmentList.add(orgFragment);
        tl_tab.setTabMode(TabLayout.MODE_FIXED);
        MyPagerAdapter pagerAdapter = new MyPagerAdapter(getSupportFragmentManager(), this, mFragmentList, mTitleList);
        // Two tabs, one per fragment, each with a custom view from MyPagerAdapter. The popup click
        // handler later casts tab 0's custom view to TextView to rename it.
        for (int i = 0; i < 2; i++) {
            tl_tab.addTab(tl_tab.newTab().setCustomView(pagerAdapter.getTabView(i)));
        }
        // Tab clicks move the pager here, and the page listener added below moves the tab on
        // swipes, keeping both in step.
        tl_tab.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {//tab被选中时调用
                vp_pager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {//tab从选中到未选中时调用
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {//tab被再次选中时调用
                // Reselecting the goods tab toggles the kind picker, anchored under the whole tab
                // bar. The organization tab has no picker.
                if (tab.getPosition() == 0) {
                    getPopupWindow();
                    // 使用showAsDropDown方法让popupWindow在view的左下角显示
                    popupWindow.showAsDropDown(tl_tab);
                }
            }
        });
        TabLayout.TabLayoutOnPageChangeListener listener = new TabLayout.TabLayoutOnPageChangeListener(tl_tab);
        vp_pager.addOnPageChangeListener(listener);
        vp_pager.setAdapter(pagerAdapter);//设置适配器
    }

    /**
     * Builds the kind picker: a list over pop_list whose picks rename the goods tab, send the
     * matching request and close the popup. Every call inflates a fresh view and replaces
     * popupWindow.
     */
    protected void initPopWindow() {
        View popupWindow_view = getLayoutInflater().inflate(R.layout.pop_baby_list, null,
                false);

        ListView listView = (ListView) popupWindow_view.findViewById(R.id.pop_baby_list_lv);

        // pop_view is hidden here, leaving only the list in the popup.
        popupWindow_view.findViewById(R.id.pop_view).setVisibility(View.GONE);
        adapter.notifyDataSetChanged();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) tl_tab.getTabAt(0).getCustomView()).setText(pop_list.get(position));
                // Picks are matched by exact label text, so a collection_type entry spelled unlike
                // these three only renames the tab and sends no request. The reply then swaps the
                // goods fragment's adapter in onSuccess.
                if (pop_list.get(position).equals("模特")) {
                    getAttentionListByUserId();
                } else if (pop_list.get(position).equals("静拍")) {
                    getAttentionListByUserId_Jingpai();
                } else if (pop_list.get(position).equals("摄影师")) {
                    getAttentionListByUserId_shoot();
                }
                // The popup closes only after the request is sent, so the next tap on tv_model or
                // the goods tab builds a new window.
                dismissPop();
            }

        });
        // 创建PopupWindow对象，指定宽度和高度
        popupWindow = new PopupWindow(popupWindow_view, w / 2,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        // 使其聚集

        popupWindow.setFocusable(true);
        // 设置允许在外点击消失

        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        // Any touch on the popup content closes it. Returning false leaves the event unconsumed
        // for the views below.
        popupWindow_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismissPop();
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                // However the popup closes, the field is cleared, so the next getPopupWindow call
                // builds a new window instead of reusing a dismissed one.
                popupWindow = null;
            }
        });
    }

    /**
     * Acts as a toggle: an existing window goes through dismissPop and nothing is built, and only
     * a null popupWindow leads initPopWindow to assign a new one.
     */
    private void getPopupWindow() {
        if (popupWindow != null) {
            dismissPop();
            return;
        } else {
            initPopWindow();
        }
    }

    private void dismissPop() {
        // Only a showing popup is torn down. The listener set in initPopWindow can null
        // popupWindow on dismiss, so the field is checked again before each later step.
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
            // Clearing the field here, even if the listener already did, leaves getPopupWindow to
            // build fresh next time.
            popupWindow = null;
        }
    }

    /**
     * 通过用户查询用户收藏的商品 方法
     */
    private void getAttentionListByUserId() {
        // The TypeToken captures BaseModel<ArrayList<GoodsModelVo>> at runtime so the reply can be
        // parsed into that generic type. onSuccess casts getData() to the same list type.
        Type t = new TypeToken<BaseModel<ArrayList<GoodsModelVo>>>() {
        }.getType();
        // 16 is the code that onSuccess switches on. All four request methods pass the same two
        // boolean flags.
        BaseAsyncTask<ArrayList<GoodsModelVo>> task = new BaseAsyncTask<ArrayList<GoodsModelVo>>(
                AMyCollectionActivity.this, t, 16, true, true);
        HashMap<String, String> params = new HashMap<String, String>();
        // The only parameter is the current user's id from getUserData().
        params.put("userId", getUserData().getUserId());
        task.execute(params);
    }

    /**
     * Same request shape as getAttentionListByUserId, but with code 31 and GoodsShootVo elements,
     * sent for the "摄影师" pick.
     */
    private void getAttentionListByUserId_shoot() {
        Type t = new TypeToken<BaseModel<ArrayList<GoodsShootVo>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<GoodsShootVo>> task = new BaseAsyncTask<ArrayList<GoodsShootVo>>(
                AMyCollectionActivity.this, t, 31, true, true);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserData().getUserId());
        task.execute(params);
    }

    /**
     * Code 30 with JingpaiVo elements, sent for the "静拍" pick.
     */
    private void getAttentionListByUserId_Jingpai() {
        Type t = new TypeToken<BaseModel<ArrayList<JingpaiVo>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<JingpaiVo>> task = new BaseAsyncTask<ArrayList<JingpaiVo>>(
                AMyCollectionActivity.this, t, 30, true, true);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserData().getUserId());
        task.execute(params);
    }

    /**
     * 通过用户查询用户收藏的摄影机构 方法
     */
    private void getAttentionListByUserId2() {
        // Organization favorites (code 17). The result fills organVos, which backs orgFragment
        // through organVoAdapter.
        Type t = new TypeToken<BaseModel<ArrayList<OrganVo>>>() {
        }.getType();
        // Sent once from refreshView; no popup pick requests organizations again.
        BaseAsyncTask<ArrayList<OrganVo>> task = new BaseAsyncTask<ArrayList<OrganVo>>(
                AMyCollectionActivity.this, t, 17, true, true);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserData().getUserId());
        task.execute(params);
    }

}
