/*
 * Shows the current user's orders in a list with four status tabs, a top pull that reloads and a
 * bottom pull that fetches the next page. getMyOrderList sends the member id, the current status
 * filter and the page index as a request tagged 19. onSuccess then either replaces or extends
 * orderListVos with the returned page and tells orderAdapter to redraw. The fields statusFilter
 * and page are shared state: tab clicks, onResume and onRefresh set them before each request, and
 * onSuccess reads page to choose between replacing and appending. Tapping a row opens one of two
 * screens depending on the order's pay type.
 */
package com.zenmelia.pingpingcamera.ui.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.ViewHolder;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.AOder;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.OrderListVo;
import com.zenmelia.pingpingcamera.obj.OrderParentObj;
import com.zenmelia.pingpingcamera.ui.photograph.OnePayOrderActivity;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class AMyOrderActivity extends BaseInteractActivity implements SwipyRefreshLayout.OnRefreshListener {

    private TextView tv_title;
    private ListView listView;
    private CommonAdapter<AOder> adapter;
    private CommonAdapter<OrderListVo> orderAdapter;
    private ImageView iv_notice_all, iv_notice_topay, iv_notice_tofinish, iv_notice_finish;
    private ArrayList<OrderListVo> orderListVos = new ArrayList<>();
    private ArrayList<AOder> list = new ArrayList<AOder>();
    private TextView tv_all, tv_topay, tv_tofinish, tv_finish;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * Status code sent with every request; "" asks for all orders, and the tabs set "1", "4" or
     * "6".
     */
    private String statusFilter = "";
    /**
     * Zero-based page index sent as nextPage; onSuccess also reads it to decide whether to clear
     * the list first.
     */
    private int page = 0;

    public AMyOrderActivity() {
        super(R.layout.act2_my_order);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void getData() {
        // Binds the @OnClick-annotated onClick method below to the views it names in this
        // activity's layout.
        ViewUtils.inject(this);
        list.add(new AOder("12", "12", "http://img4.imgtn.bdimg.com/it/u=1851283359,3457678391&fm=23&gp=0.jpg", "12", "星座摄影", "#马尾辫#一大波双马尾", "待接单", "外景按件", "30", "件", "2015.11.11", "5000.00元"));
        list.add(new AOder("12", "12", "http://img4.imgtn.bdimg.com/it/u=1851283359,3457678391&fm=23&gp=0.jpg", "12", "星座摄影", "#马尾辫#一大波双马尾", "待接单", "外景按件", "30", "件", "2015.11.11", "5000.00元"));
        list.add(new AOder("12", "12", "http://img4.imgtn.bdimg.com/it/u=1851283359,3457678391&fm=23&gp=0.jpg", "12", "星座摄影", "#马尾辫#一大波双马尾", "待接单", "外景按件", "30", "件", "2015.11.11", "5000.00元"));
        list.add(new AOder("12", "12", "http://img4.imgtn.bdimg.com/it/u=1851283359,3457678391&fm=23&gp=0.jpg", "12", "星座摄影", "#马尾辫#一大波双马尾", "待接单", "外景按件", "30", "件", "2015.11.11", "5000.00元"));
        list.add(new AOder("12", "12", "http://img4.imgtn.bdimg.com/it/u=1851283359,3457678391&fm=23&gp=0.jpg", "12", "星座摄影", "#马尾辫#一大波双马尾", "待接单", "外景按件", "30", "件", "2015.11.11", "5000.00元"));
        list.add(new AOder("12", "12", "http://img4.imgtn.bdimg.com/it/u=1851283359,3457678391&fm=23&gp=0.jpg", "12", "星座摄影", "#马尾辫#一大波双马尾", "待接单", "外景按件", "30", "件", "2015.11.11", "5000.00元"));
        list.add(new AOder("12", "12", "http://img4.imgtn.bdimg.com/it/u=1851283359,3457678391&fm=23&gp=0.jpg", "12", "星座摄影", "#马尾辫#一大波双马尾", "待接单", "外景按件", "30", "件", "2015.11.11", "5000.00元"));
        list.add(new AOder("12", "12", "http://img4.imgtn.bdimg.com/it/u=1851283359,3457678391&fm=23&gp=0.jpg", "12", "星座摄影", "#马尾辫#一大波双马尾", "待接单", "外景按件", "30", "件", "2015.11.11", "5000.00元"));
        list.add(new AOder("12", "12", "http://img4.imgtn.bdimg.com/it/u=1851283359,3457678391&fm=23&gp=0.jpg", "12", "星座摄影", "#马尾辫#一大波双马尾", "待接单", "外景按件", "30", "件", "2015.11.11", "5000.00元"));
        list.add(new AOder("12", "12", "http://img4.imgtn.bdimg.com/it/u=1851283359,3457678391&fm=23&gp=0.jpg", "12", "星座摄影", "#马尾辫#一大波双马尾", "待接单", "外景按件", "30", "件", "2015.11.11", "5000.00元"));
        list.add(new AOder("12", "12", "http://img4.imgtn.bdimg.com/it/u=1851283359,3457678391&fm=23&gp=0.jpg", "12", "星座摄影", "#马尾辫#一大波双马尾", "待接单", "外景按件", "30", "件", "2015.11.11", "5000.00元"));
        adapter = new CommonAdapter<AOder>(this, list, R.layout.list_my_order) {
            @Override
            public void convert(ViewHolder helper, AOder item, int position) {
                helper.setText(R.id.list_my_order_shop_name, item.getUser_nickname());
                helper.setText(R.id.list_my_order_status, item.getOrder_status());
                helper.loadImage(R.id.list_my_order_photo, item.getGoods_images());
                helper.setText(R.id.list_my_order_goods_name, item.getGoods_name());
                helper.setText(R.id.list_my_order_shot_time, item.getOrder_shoottime());
                helper.setText(R.id.list_my_order_count, item.getOrder_num() + item.getProduct_unit());
                helper.setText(R.id.list_my_order_amount, item.getOrder_amount());
                helper.setText(R.id.list_my_order_type, item.getProduct_category());
            }
        };


        // Adapter that refreshView attaches to the list; it renders orderListVos, which onSuccess
        // fills.
        orderAdapter = new CommonAdapter<OrderListVo>(this, orderListVos, R.layout.list_my_order) {
            @Override
            public void convert(ViewHolder helper, OrderListVo item, int position) {
                helper.setText(R.id.list_my_order_shop_name, item.getOrganName());
                // The numeric status is turned into a string so Orderstatus can match it; a code
                // outside 0 to 7 leaves the status text empty.
                helper.setText(R.id.list_my_order_status, Orderstatus(String.valueOf(item.getOrderStatus())));
                // The row image address is the order's imagePath appended to a fixed server base
                // address.
                helper.loadImage(R.id.list_my_order_photo, "http://files.photo-server.example:8080/app/" + item.getImagePath());
                TextView tv_count = helper.getView(R.id.list_my_order_count);
                // Pay type "4" rows have no goods or piece count, so they show the organisation
                // name and finish date instead; getPayType must not return null here.
                if (item.getPayType().equals("4")) {
                    helper.setText(R.id.list_my_order_type, "一键付款");
                    tv_count.setVisibility(View.GONE);
                    // Keeps the first 10 characters of finishTime; a value shorter than 10
                    // characters makes substring throw.
                    helper.setText(R.id.list_my_order_shot_time, item.getFinishTime().substring(0, 10));
                    helper.setText(R.id.list_my_order_amount, String.valueOf(item.getAmount()));
                    helper.setText(R.id.list_my_order_goods_name, item.getOrganName());
                } else {
                    helper.setText(R.id.list_my_order_goods_name, item.getGmName());
                    helper.setText(R.id.list_my_order_shot_time, item.getShootDate());
                    // Both branches set the count's visibility because ListView reuses row views;
                    // without this, a row reused from a pay-type-4 order would keep its count
                    // hidden.
                    tv_count.setVisibility(View.VISIBLE);
                    tv_count.setText(item.getGsOrder() + "件");
                    helper.setText(R.id.list_my_order_amount, String.valueOf(item.getAmount()));
                    // typeName maps the numeric type; an unknown type leaves the label empty.
                    helper.setText(R.id.list_my_order_type, typeName(item.getType()));
                }
            }
        };
    }

    /*
        Maps an order status code ("0" to "7") to its display text; unknown codes give "".
     */
    public static String Orderstatus(String status) {
        String con = "";
        if (status.equals("0")) {
            con = "待商家接单";
        } else if (status.equals("1")) {
            con = "待付款";
        } else if (status.equals("2")) {
            con = "待支付定金";
        } else if (status.equals("3")) {
            con = "待支付尾款";
        } else if (status.equals("4")) {
            con = "待完成";
        } else if (status.equals("5")) {
            con = "待评价";
        } else if (status.equals("6")) {
            con = "已完成";
        } else if (status.equals("7")) {
            con = "订单已取消";
        }
        return con;
    }

    /*
        Maps an order type code (1 to 4) to its display text; unknown codes give "".
     */
    public static String typeName(int type) {
        String con = "";
        if (type == 1) {
            con = "拼拍";
        } else if (type == 2) {
            con = "内景按件";
        } else if (type == 3) {
            con = "外景按件";
        } else if (type == 4) {
            con = "按小时";
        }
        return con;
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.common_title);
        tv_all = (TextView) findViewById(R.id.my_order_tv_all);
        tv_topay = (TextView) findViewById(R.id.my_order_tv_topay);
        tv_tofinish = (TextView) findViewById(R.id.my_order_tv_tofinish);
        tv_finish = (TextView) findViewById(R.id.my_order_tv_finish);
    }

    @Override
    protected void onResume() {
        // Reloads on every return to the screen from the first page, under the selected tab's
        // filter.
        page = 0;
        getMyOrderList(statusFilter);
        super.onResume();
    }

    @Override
    protected void refreshView() {
        tv_title.setText("订单");
        tv_title.setVisibility(View.VISIBLE);
        // The list, the badges and the refresh layout are looked up here rather than in findView,
        // so these fields stay null until refreshView has run.
        listView = (ListView) findViewById(R.id.my_order_lv);
        iv_notice_all = (ImageView) findViewById(R.id.my_order_iv_red_all);
        iv_notice_topay = (ImageView) findViewById(R.id.my_order_iv_red_topay);
        iv_notice_tofinish = (ImageView) findViewById(R.id.my_order_iv_red_tofinish);
        iv_notice_finish = (ImageView) findViewById(R.id.my_order_iv_red_finish);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        // Attaches the adapter built in getData, so getData has to run before this method.
        listView.setAdapter(orderAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Pay-type "4" orders open OnePayOrderActivity with flag "2" and the whole
                // OrderListVo as the "data" extra, which needs OrderListVo to be Serializable or
                // Parcelable. Other orders open AOrderDetailActivity with only the order id. The
                // position indexes orderListVos directly, since no header views are added to the
                // list.
                if (orderListVos.get(position).getPayType().equals("4")) {
                    Intent intent=new Intent(AMyOrderActivity.this,OnePayOrderActivity.class);
                    intent.putExtra("flag","2");
                    intent.putExtra("data",orderListVos.get(position));
                    startActivity(intent);
                } else {
                    Log.i("info", orderListVos.get(position).getOrderId());
                    startActivity(AOrderDetailActivity.class, orderListVos.get(position).getOrderId());
                }

            }
        });

    }



    private void getMyOrderList(String orderStatus) {
        // The anonymous TypeToken subclass keeps the generic type BaseModel<OrderParentObj> at
        // runtime so the response can be parsed into it.
        Type t = new TypeToken<BaseModel<OrderParentObj>>() {
        }.getType();
        // 19 tags the request; onSuccess switches on the same code from getInfCode to recognise
        // this response.
        BaseAsyncTask<OrderParentObj> task = new BaseAsyncTask<OrderParentObj>(this, t, 19);
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", getUserData().getUserId());
        params.put("orderStatus", orderStatus);
        // page is read when the request is built, so callers must set it before calling this
        // method.
        params.put("nextPage", "" + page);
        task.execute(params);
    }


    @OnClick({R.id.my_order_rl_all, R.id.my_order_rl_topay, R.id.my_order_rl_tofinish, R.id.my_order_rl_finish, R.id.common_left})
    private void onClick(View v) {
        // Each tab hides its own red badge and applies its status code; "1", "4" and "6" are codes
        // listed in Orderstatus, and "" asks for every status.
        switch (v.getId()) {
            case R.id.common_left:
                finishActivity(this);
                break;
            case R.id.my_order_rl_all:
                selectTab(tv_all, "");
                iv_notice_all.setVisibility(View.GONE);
                break;
            case R.id.my_order_rl_topay:
                iv_notice_topay.setVisibility(View.GONE);
                selectTab(tv_topay, "1");
                break;
            case R.id.my_order_rl_tofinish:
                iv_notice_tofinish.setVisibility(View.GONE);
                selectTab(tv_tofinish, "4");
                break;
            case R.id.my_order_rl_finish:
                iv_notice_finish.setVisibility(View.GONE);
                selectTab(tv_finish, "6");
                break;
        }
    }

    private void selectTab(TextView textView, String status) {
        // Greys all four tab labels before blackening the chosen one, so only one tab looks
        // selected at a time.
        tv_all.setTextColor(getResources().getColor(R.color.gray_text));
        tv_topay.setTextColor(getResources().getColor(R.color.gray_text));
        tv_tofinish.setTextColor(getResources().getColor(R.color.gray_text));
        tv_finish.setTextColor(getResources().getColor(R.color.gray_text));
        textView.setTextColor(getResources().getColor(R.color.black));
        // Stored so that onResume and later pulls keep using the chosen tab.
        statusFilter = status;
        // a new filter starts again from the first page
        page = 0;
        getMyOrderList(status);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A pull from the top reloads page 0; any other direction asks for the next page. For
        // example, page 1 becomes 2 and onSuccess appends that page's rows.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 0;
            getMyOrderList(statusFilter);
        } else {
            page++;
            getMyOrderList(statusFilter);
        }

        // The spinner is stopped after a fixed 2000 ms, whether or not the response has arrived by
        // then.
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


    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case 19:
                OrderParentObj orderObj = (OrderParentObj) res.getData();
                // A page-0 response replaces the whole list, which covers tab switches, resumes
                // and top pulls.
                if (page == 0) {
                    orderListVos.clear();
                }
                // Non-empty pages are appended. An empty page past the first means there are no
                // more rows, so page steps back: if page 3 comes back empty, page returns to 2 and
                // the next bottom pull asks for 3 again. An empty page 0 leaves the cleared list
                // empty.
                if (!orderObj.getContent().isEmpty() && orderObj.getContent().size() > 0) {
                    orderListVos.addAll(orderObj.getContent());
                } else if (page != 0) {
                    page--;
                }
                // Redraws in every case, including after a clear that brought no new rows.
                orderAdapter.notifyDataSetChanged();
                break;
        }
    }
}
