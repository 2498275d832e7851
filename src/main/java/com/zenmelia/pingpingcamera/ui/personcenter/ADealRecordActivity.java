/*
 * Shows the user's transaction records a page at a time, along with a paid total. getData builds
 * an adapter over orderTableVos, and findView attaches it to the list along with the
 * pull-to-refresh listener. refreshView and onRefresh go through findRecord, which sends memberId
 * and the current page under tag 46. onSuccess then replaces or extends orderTableVos, moves page
 * back when a later page comes back empty, and shows the reply's sumAmount. refreshView also
 * appends fixed entries to a separate list after one second.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.ViewHolder;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.ADealRecordDetail;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.OrderTableVo;
import com.zenmelia.pingpingcamera.obj.RecordObj;
import com.zenmelia.pingpingcamera.widget.swipe.MyListView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 交易记录
 */
public class ADealRecordActivity extends BaseInteractActivity implements
        SwipyRefreshLayout.OnRefreshListener {
    private TextView tv_title, deal_record_paid, deal_record_refund;
    private MyListView lv;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * Filled only by refreshView's delayed fixed entries. It is a separate collection from
     * orderTableVos.
     */
    private ArrayList<ADealRecordDetail> list = new ArrayList<ADealRecordDetail>();
    /**
     * Rows the adapter shows. onSuccess clears it for page 0 and appends each page's orders.
     */
    private ArrayList<OrderTableVo> orderTableVos = new ArrayList<OrderTableVo>();
    private CommonAdapter<OrderTableVo> adapter;
    /**
     * Zero-based page index sent as nextPage. A top pull resets it to 0, a bottom pull adds one,
     * and an empty later page takes that one back.
     */
    private int page = 0;

    public ADealRecordActivity() {
        super(R.layout.act2_deal_record);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getData() {
        ViewUtils.inject(this);
        adapter = new CommonAdapter<OrderTableVo>(ADealRecordActivity.this, orderTableVos,
                R.layout.list_deal_record) {
            public void convert(ViewHolder helper, OrderTableVo item, int position) {
                // Each row joins the order id with its status text. For example, id 123 and status
                // "1" give "订单编号：123待付款".
                helper.setText(R.id.list_deal_record_remark, "订单编号：" + item.getOrderId()+Orderstatus(item.getOrderStatus()));
                // Concatenating with "" turns the amount into text for setText.
                helper.setText(R.id.list_deal_record_amount, "" + item.getAmount());
                helper.setText(R.id.list_deal_record_time, item.getFinishTime());
            }
        };
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.common_title);
        deal_record_paid = (TextView) findViewById(R.id.deal_record_paid);
        deal_record_refund = (TextView) findViewById(R.id.deal_record_refund);
        // The refund total is fixed at "0元"; nothing in this class changes it afterwards.
        deal_record_refund.setText("0元");
        tv_title.setText("交易记录");
        tv_title.setVisibility(View.VISIBLE);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        lv = (MyListView) findViewById(R.id.deal_record_lv);
        // The adapter must already exist here, so getData has to run before findView.
        lv.setAdapter(adapter);
    }

    @Override
    protected void refreshView() {

        // Asks for whatever page is current, which is 0 on first entry.
        findRecord();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // The appends and notifyDataSetChanged run through runOnUiThread so they touch
                // views on the UI thread.
                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        list.add(new ADealRecordDetail("", "订单编号：19384756564已付款", "+900.00元", "2016.10.16"));
                        list.add(new ADealRecordDetail("", "订单编号：19384756564已付款", "+900.00元", "2016.10.16"));
                        list.add(new ADealRecordDetail("", "订单编号：19384756564已付款", "+900.00元", "2016.10.16"));
                        list.add(new ADealRecordDetail("", "订单编号：19384756564已付款", "+900.00元", "2016.10.16"));
                        list.add(new ADealRecordDetail("", "订单编号：19384756564已付款", "+900.00元", "2016.10.16"));
                        list.add(new ADealRecordDetail("", "订单编号：19384756564已付款", "+900.00元", "2016.10.16"));
                        list.add(new ADealRecordDetail("", "订单编号：19384756564已付款", "+900.00元", "2016.10.16"));
                        list.add(new ADealRecordDetail("", "订单编号：19384756564已付款", "+900.00元", "2016.10.16"));
                        list.add(new ADealRecordDetail("", "订单编号：19384756564已付款", "+900.00元", "2016.10.16"));
                        list.add(new ADealRecordDetail("", "订单编号：19384756564已付款", "+900.00元", "2016.10.16"));
                        list.add(new ADealRecordDetail("", "订单编号：19384756564已付款", "+900.00元", "2016.10.16"));
                        adapter.notifyDataSetChanged();
                    }
                });
            }
        }, 1000);
    }

    /**
     * Maps status codes "0" through "7" to their Chinese labels; any other value gives "". status
     * must not be null, because it is compared with status.equals.
     */
    public String Orderstatus(String status){
        if (status.equals("0")) {
            return "待商家接单";
        } else if (status.equals("1")) {
            return "待付款";
        } else if (status.equals("2")) {
            return "待支付定金";
        } else if (status.equals("3")) {
            return "待支付尾款";
        } else if (status.equals("4")) {
            return "待完成";
        } else if (status.equals("5")) {
            return "待评价";
        } else if (status.equals("6")) {
            return "已完成";
        } else if (status.equals("7")) {
            return "订单已取消";
        }
        return "";
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull reloads from the first page; any other direction asks for the next one.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 0;
            findRecord();
        } else {
            page++;
            findRecord();
        }
        // The spinner stops after 1000 ms whether or not the reply has arrived.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                mSwipyRefreshLayout.setRefreshing(false);
            }
        }, 1000);
    }

    @OnClick(R.id.common_left)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left:
                finishActivity(this);
                break;
        }
    }

    private void findRecord() {
        Type t = new TypeToken<BaseModel<RecordObj>>() {
        }.getType();
        // Tag 46 links this request to the matching case in onSuccess.
        BaseAsyncTask<RecordObj> task = new BaseAsyncTask<RecordObj>(this, t, 46);
        HashMap<String, String> params = new HashMap<String, String>();
        if (getUserData() != null) {
            // memberId is left out when there is no user data; nextPage is always sent.
            params.put("memberId", getUserData().getUserId());
        }
        // Sent as a decimal string, so page 2 becomes "2".
        params.put("nextPage", page + "");
        task.execute(params);
    }


    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case 46:
                RecordObj recordObj = (RecordObj) res.getData();
                // Clearing first makes a page-0 reply replace the rows instead of appending a
                // duplicate copy.
                if (page == 0) {
                    orderTableVos.clear();
                }
                // An empty later page undoes the increment, so the next bottom pull asks for the
                // same page again. For example, page 3 empty sets page back to 2, and the next
                // pull requests 3 again.
                if (recordObj.getOrder().isEmpty() || recordObj.getOrder().size() <= 0) {
                    if (page != 0) {
                        page--;
                    }
                } else {
                    orderTableVos.addAll(recordObj.getOrder());
                }
                // A null sumAmount shows as "0元"; otherwise the value gets 元 appended.
                if(recordObj.getSumAmount()!=null){
                    deal_record_paid.setText(recordObj.getSumAmount() + "元");
                }else {
                    deal_record_paid.setText( "0元");
                }

                // Refreshes the list after every tag-46 reply, including an empty one that may
                // have cleared the rows.
                adapter.notifyDataSetChanged();
                break;
        }
    }


}
