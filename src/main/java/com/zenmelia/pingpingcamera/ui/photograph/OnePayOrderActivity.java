/*
 * Shows one order's organisation, id, amount, finish time and status text. getData fills five
 * strings from the extras, and refreshView copies them into the views. Both branches fill the same
 * fields, so refreshView does not depend on which kind of order arrived.
 */
package com.zenmelia.pingpingcamera.ui.photograph;

import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.obj.OrderListVo;
import com.zenmelia.pingpingcamera.obj.OrderTableVo;
import com.zenmelia.pingpingcamera.obj.OrganVo;
import com.zenmelia.pingpingcamera.ui.order.AMyOrderActivity;

/**
 * 一键付款订单: flag "1" right after OnePayActivity created the order ("data" OrderTableVo,
 * "data2" OrganVo); flag "2" from the order lists ("data" OrderListVo).
 */
public class OnePayOrderActivity extends BaseActivity {

	private TextView tv_title;
	private TextView tv_organ, tv_order_id, tv_amount, tv_time, tv_status;
	private String flag;
	private String organName, orderId, amount, time, status;

	public OnePayOrderActivity() {
		super(R.layout.act2_onepay_order);
	}

	@Override
	protected void getData() {
		ViewUtils.inject(this);
		// The flag picks which object types the extras are read as.
		flag = getIntent().getStringExtra("flag");
		// Calling equals on the literal works when flag is missing; any value other than "1", null
		// included, takes the order-list branch.
		if ("1".equals(flag)) {
			OrderTableVo tableVo = (OrderTableVo) getIntent().getSerializableExtra("data");
			OrganVo organVo = (OrganVo) getIntent().getSerializableExtra("data2");
			organName = organVo.getNickName();
			orderId = tableVo.getOrderId();
			// The amount becomes text here, and refreshView appends 元.
			amount = String.valueOf(tableVo.getAmount());
			time = tableVo.getFinishTime();
			// The numeric status is turned into a string and then into its display text by
			// AMyOrderActivity.Orderstatus; the other branch does the same.
			status = AMyOrderActivity.Orderstatus(String.valueOf(tableVo.getOrderStatus()));
		} else {
			OrderListVo listVo = (OrderListVo) getIntent().getSerializableExtra("data");
			// An order from the lists carries the organisation's name itself, so no OrganVo is
			// needed.
			organName = listVo.getOrganName();
			orderId = listVo.getOrderId();
			amount = String.valueOf(listVo.getAmount());
			time = listVo.getFinishTime();
			status = AMyOrderActivity.Orderstatus(String.valueOf(listVo.getOrderStatus()));
		}
	}

	@Override
	protected void findView() {
		tv_title = (TextView) findViewById(R.id.common_title);
		tv_organ = (TextView) findViewById(R.id.onepay_order_tv_organ);
		tv_order_id = (TextView) findViewById(R.id.onepay_order_tv_id);
		tv_amount = (TextView) findViewById(R.id.onepay_order_tv_amount);
		tv_time = (TextView) findViewById(R.id.onepay_order_tv_time);
		tv_status = (TextView) findViewById(R.id.onepay_order_tv_status);
	}

	@Override
	protected void refreshView() {
		tv_title.setText("一键付款");
		tv_title.setVisibility(View.VISIBLE);
		tv_organ.setText(organName);
		tv_order_id.setText(orderId);
		tv_amount.setText(amount + "元");
		tv_time.setText(time);
		tv_status.setText(status);
	}

	@OnClick({ R.id.common_left })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_left:
			finishActivity(this);
			break;
		}
	}
}
