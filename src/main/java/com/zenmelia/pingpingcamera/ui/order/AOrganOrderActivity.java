/*
 * Shows an organization's orders as a list that is fetched one page at a time and filtered by a
 * status tab. getMyOrderList sends the organ ID, the current statusFilter and page to a
 * BaseAsyncTask tagged with interface code 68, and onSuccess folds the returned page into
 * orderListVos, which orderAdapter displays. The tab clicks, onResume and the swipe refresh all
 * reset or advance the shared page and statusFilter fields before calling getMyOrderList. A tapped
 * row opens either a payment screen or a detail screen, depending on its payType.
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

/**
 * 我的订单
 */
public class AOrganOrderActivity extends BaseInteractActivity implements SwipyRefreshLayout.OnRefreshListener {

	/**
	 * Adapter over the AOder rows in list, which getData fills and binds to the list_my_order row
	 * layout.
	 */
	private CommonAdapter<AOder> adapter;
	/**
	 * Adapter that refreshView attaches to listView, backed by orderListVos, which is shared with
	 * onSuccess.
	 */
	private CommonAdapter<OrderListVo> orderAdapter;
	private ListView listView;

	private TextView tv_all, tv_topay, tv_tofinish, tv_finish, tv_title;
	private ImageView iv_notice_all, iv_notice_topay, iv_notice_tofinish, iv_notice_finish;
	private SwipyRefreshLayout mSwipyRefreshLayout;

	/**
	 * Holds every page loaded so far for the current filter, in arrival order.
	 */
	private ArrayList<OrderListVo> orderListVos = new ArrayList<>();
	private ArrayList<AOder> list = new ArrayList<>();

	/**
	 * Sent as orderStatus: "" for the all tab, and "1", "4" or "6" for the other three tabs.
	 */
	private String statusFilter = "";
	/**
	 * Zero-based page number sent as nextPage; pull-up increments it and an empty later page rolls
	 * it back.
	 */
	private int page = 0;

	/**
	 * Passes the screen layout to the base class, which owns the content view.
	 */
	public AOrganOrderActivity() {
		super(R.layout.act2_my_order);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getData() {
		// xUtils injection wires the @OnClick handler below; without it the back button and tabs
		// do nothing.
		ViewUtils.inject(this);
		// Fills list with eleven identical hard-coded AOder entries that adapter renders.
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

		// Maps AOder fields onto the row views; the count joins number and unit, e.g. "30" + "件"
		// gives "30件".
		adapter = new CommonAdapter<AOder>(this, list, R.layout.list_my_order) {
			@Override
			public void convert(ViewHolder helper, AOder item, int position) {
				helper.setText(R.id.list_my_order_shop_name, item.getUser_nickname());//用户名
				helper.setText(R.id.list_my_order_status, item.getOrder_status());//状态
				helper.loadImage(R.id.list_my_order_photo,item.getGoods_images());
				helper.setText(R.id.list_my_order_goods_name, item.getGoods_name());//商品名称
				helper.setText(R.id.list_my_order_shot_time, item.getOrder_shoottime());//拍摄时间
				helper.setText(R.id.list_my_order_count, item.getOrder_num() + item.getProduct_unit());//商品数量
				helper.setText(R.id.list_my_order_amount, item.getOrder_amount());//商品总价
				helper.setText(R.id.list_my_order_type, item.getProduct_category());//类别
			}
		};
		orderAdapter = new CommonAdapter<OrderListVo>(this, orderListVos, R.layout.list_my_order) {
			@Override
			public void convert(ViewHolder helper, OrderListVo item, int position) {
				helper.setText(R.id.list_my_order_shop_name, item.getOrganName());//机构名
				helper.setText(R.id.list_my_order_status, Orderstatus(String.valueOf(item.getOrderStatus())));//状态
				// The item's image path is relative, so it is appended to a fixed server prefix.
				helper.loadImage(R.id.list_my_order_photo, "http://www.server.example:8080/jingpai/" +item.getImagePath());
				TextView tv_count=helper.getView(R.id.list_my_order_count);
				// payType must be non-null. "4" marks a one-tap payment row, which hides the count
				// and uses the organ name as the goods name.
				if(item.getPayType().equals("4")){
					helper.setText(R.id.list_my_order_type, "一键付款");//类型
					tv_count.setVisibility(View.GONE);
					// Shows the first ten characters of finishTime, so finishTime must be at least
					// ten characters long or substring throws.
					helper.setText(R.id.list_my_order_shot_time, item.getFinishTime().substring(0,10));
					helper.setText(R.id.list_my_order_amount, String.valueOf(item.getAmount()));//商品总价
					helper.setText(R.id.list_my_order_goods_name, item.getOrganName());
				}else {
					helper.setText(R.id.list_my_order_goods_name, item.getGmName());//商品名称
					helper.setText(R.id.list_my_order_shot_time, item.getShootDate());//拍摄时间
					// Visibility is set in both branches, so the count view's state depends only
					// on the current item.
					tv_count.setVisibility(View.VISIBLE);
					tv_count.setText(item.getGsOrder()+"件") ;//商品数量
					helper.setText(R.id.list_my_order_amount, String.valueOf(item.getAmount()));//商品总价
					helper.setText(R.id.list_my_order_type, typeName(item.getType()));//类别
				}
			}
		};
	}

	/**
	 * Maps a status string "0" through "7" to its label, e.g. "5" gives "待评价"; any other value,
	 * including an empty string, gives "".
	 */
	public String Orderstatus(String status) {
		return status.equals("0") ? "待商家接单" :
				status.equals("1") ? "待付款" :
						status.equals("2") ? "待支付定金" :
								status.equals("3") ? "待支付尾款" :
										status.equals("4") ? "待完成" :
												status.equals("5") ? "待评价" :
														status.equals("6") ? "已完成" :
																status.equals("7") ? "订单已取消" :
																		"";
	}

	/**
	 * Maps a goods type from 1 to 4 to its label, e.g. 3 gives "外景按件"; any other value gives "".
	 */
	public String typeName(int type) {
		return type == 1 ? "拼拍" :
				type == 2 ? "内景按件" :
						type == 3 ? "外景按件" :
								type == 4 ? "按小时" : "";
	}

	@Override
	protected void findView() {
		// The title and the four tab labels found here are the views that selectTab and
		// refreshView later recolor or fill.
		tv_title = (TextView) findViewById(R.id.common_title);
		tv_all = (TextView) findViewById(R.id.my_order_tv_all);
		tv_topay = (TextView) findViewById(R.id.my_order_tv_topay);
		tv_tofinish = (TextView) findViewById(R.id.my_order_tv_tofinish);
		tv_finish = (TextView) findViewById(R.id.my_order_tv_finish);
	}

	@Override
	protected void onResume() {
		// Every return to this screen requests the first page again, with the tab last stored in
		// statusFilter.
		page = 0;
		// The request goes out before super.onResume, using whatever tab selectTab stored last.
		getMyOrderList(statusFilter);
		super.onResume();
	}

	@Override
	protected void refreshView() {
		tv_title.setText("订单");
		tv_title.setVisibility(View.VISIBLE);
		listView = (ListView) findViewById(R.id.my_order_lv);

		iv_notice_all = (ImageView) findViewById(R.id.my_order_iv_red_all);
		iv_notice_topay = (ImageView) findViewById(R.id.my_order_iv_red_topay);
		iv_notice_tofinish = (ImageView) findViewById(R.id.my_order_iv_red_tofinish);
		iv_notice_finish = (ImageView) findViewById(R.id.my_order_iv_red_finish);

		mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		mSwipyRefreshLayout.setOnRefreshListener(this);

		// orderAdapter must already exist from getData, or the list is given a null adapter.
		listView.setAdapter(orderAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// payType "4" opens the payment screen with the whole item, which needs
				// OrderListVo to be Serializable for the extra; other orders open the detail screen
				// by order ID.
				if (orderListVos.get(position).getPayType().equals("4")) {
					Intent intent = new Intent(AOrganOrderActivity.this, OnePayOrderActivity.class);
					intent.putExtra("flag", "2");
					intent.putExtra("data", orderListVos.get(position));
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
		// runtime so the task can read the response into it.
		Type t = new TypeToken<BaseModel<OrderParentObj>>() {
		}.getType();
		// Code 68 comes back as res.getInfCode() and is the only case that onSuccess handles.
		BaseAsyncTask<OrderParentObj> task = new BaseAsyncTask<OrderParentObj>(this, t, 68);
		HashMap<String, String> params = new HashMap<>();
		// Assumes a logged-in user with an organ. The page is sent as text, e.g. page 2 becomes
		// "2".
		params.put("organId", getUserData().getOrganVo().getOrganId());
		params.put("orderStatus", orderStatus);
		params.put("nextPage", page + "");
		task.execute(params);
	}

	@OnClick({R.id.common_left, R.id.my_order_rl_all, R.id.my_order_rl_topay, R.id.my_order_rl_tofinish, R.id.my_order_rl_finish})
	private void onClick(View v) {
		// Each tab case hides that tab's red notice dot, then reloads through selectTab.
		switch (v.getId()) {
			case R.id.common_left:
				finishActivity(this);
				break;
			case R.id.my_order_rl_all:
				// An empty status asks for every order regardless of status.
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
			default:
				break;
		}
	}

	/**
	 * Greys all four tab labels, then makes the chosen one black, so exactly one tab looks
	 * selected.
	 */
	private void selectTab(TextView textView, String status) {
		tv_all.setTextColor(getResources().getColor(R.color.gray_text));
		tv_topay.setTextColor(getResources().getColor(R.color.gray_text));
		tv_tofinish.setTextColor(getResources().getColor(R.color.gray_text));
		tv_finish.setTextColor(getResources().getColor(R.color.gray_text));

		textView.setTextColor(getResources().getColor(R.color.black));

		statusFilter = status;
		// a new filter starts again from the first page
		page = 0;
		getMyOrderList(status);
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// Pull-down restarts at page 0; pull-up asks for the next page, both keeping the status
		// filter stored in statusFilter.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			page = 0;
			getMyOrderList(statusFilter);
		} else {
			page++;
			getMyOrderList(statusFilter);
		}
		// The spinner is stopped after a fixed 2000 ms, whether or not onSuccess has arrived by
		// then.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				AOrganOrderActivity.this.runOnUiThread(new Runnable() {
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
		Log.i("info", "-------------------------Success '");
		// Other interface codes fall through to default and are ignored.
		switch (res.getInfCode()) {
			case 68:
				OrderParentObj orderObj = (OrderParentObj) res.getData();
				// A first-page result replaces the list, so a refresh or tab switch drops the rows
				// of the earlier filter.
				if (page == 0) {
					orderListVos.clear();
				}
				// An empty later page undoes the pull-up increment: if page 3 is empty, page goes
				// back to 2, so the next pull-up asks for 3 again. An empty page 0 leaves the list
				// cleared.
				if (!orderObj.getContent().isEmpty() && orderObj.getContent().size() > 0) {
					orderListVos.addAll(orderObj.getContent());
				} else {
					if (page != 0) {
						page--;
					}
				}
				// orderAdapter holds a reference to orderListVos, so the list must be changed in place
				// rather than replaced for this refresh to show it.
				orderAdapter.notifyDataSetChanged();
				break;
			default:
				break;
		}
	}
}
