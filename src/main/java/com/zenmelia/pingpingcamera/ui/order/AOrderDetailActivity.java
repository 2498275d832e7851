/*
 * Shows one order. getOrderDetail sends request 23 with the order id, and onSuccess routes each
 * reply by its interface code, filling the screen on 23 and reacting to the action replies. Cancel
 * (39) and sign (47) request the detail again so the new status shows; delete (42) closes the
 * screen. initData picks the visible action buttons from the numeric order status and from whether
 * the stored user has an organisation, and it hides the whole action bar when no button shows. The
 * order id, read from the intent in getData, is the key every request sends.
 */
package com.zenmelia.pingpingcamera.ui.order;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.MemberVo;
import com.zenmelia.pingpingcamera.obj.OrderDetail;
import com.zenmelia.pingpingcamera.obj.OrderDetailVo;
import com.zenmelia.pingpingcamera.obj.OrganVo;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 订单详情: the order whose id comes in as "data", its organisation and its member, with the
 * actions of the order's state.
 */
public class AOrderDetailActivity extends BaseInteractActivity {

    private TextView tv_title;
    private TextView tv_id, tv_status, tv_name, tv_type, tv_count, tv_amount, tv_shoot_time, tv_time;
    private TextView tv_organ_name, tv_organ_phone, tv_organ_address;
    private TextView tv_member_name, tv_member_consignee, tv_member_phone, tv_member_address;
    private LinearLayout ll_action;
    private TextView tv_cancel, tv_sign, tv_assess, tv_delete;
    /**
     * Starts empty rather than null; getData overwrites it with the intent's "data" extra, which
     * is null when the extra is absent.
     */
    private String orderId = "";

    public AOrderDetailActivity() {
        super(R.layout.act2_order_detail);
    }

    @Override
    protected void getData() {
        // Binds the @OnClick handler below to its views; without this call the buttons do nothing.
        ViewUtils.inject(this);
        // The caller passes the order id as a Serializable String under "data"; the cast fails for
        // any other type.
        orderId = (String) getIntent().getSerializableExtra("data");
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.common_title);
        tv_id = (TextView) findViewById(R.id.order_detail_tv_id);
        tv_status = (TextView) findViewById(R.id.order_detail_tv_status);
        tv_name = (TextView) findViewById(R.id.order_detail_tv_name);
        tv_type = (TextView) findViewById(R.id.order_detail_tv_type);
        tv_count = (TextView) findViewById(R.id.order_detail_tv_count);
        tv_amount = (TextView) findViewById(R.id.order_detail_tv_amount);
        tv_shoot_time = (TextView) findViewById(R.id.order_detail_tv_shoot_time);
        tv_time = (TextView) findViewById(R.id.order_detail_tv_time);
        tv_organ_name = (TextView) findViewById(R.id.order_detail_tv_organ_name);
        tv_organ_phone = (TextView) findViewById(R.id.order_detail_tv_organ_phone);
        tv_organ_address = (TextView) findViewById(R.id.order_detail_tv_organ_address);
        tv_member_name = (TextView) findViewById(R.id.order_detail_tv_member_name);
        tv_member_consignee = (TextView) findViewById(R.id.order_detail_tv_member_consignee);
        tv_member_phone = (TextView) findViewById(R.id.order_detail_tv_member_phone);
        tv_member_address = (TextView) findViewById(R.id.order_detail_tv_member_address);
        ll_action = (LinearLayout) findViewById(R.id.order_detail_ll_action);
        tv_cancel = (TextView) findViewById(R.id.order_detail_tv_cancel);
        tv_sign = (TextView) findViewById(R.id.order_detail_tv_sign);
        tv_assess = (TextView) findViewById(R.id.order_detail_tv_assess);
        tv_delete = (TextView) findViewById(R.id.order_detail_tv_delete);
    }

    @Override
    protected void refreshView() {
        tv_title.setText(getResources().getString(R.string.order_detail));
        tv_title.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        // Loads again on every return, so the state an action (or the appraisal) left shows.
        getOrderDetail();
        super.onResume();
    }

    /**
     * 订单详情 (23)
     */
    private void getOrderDetail() {
        // The TypeToken keeps the generic BaseModel<OrderDetail> type, so the reply's data is
        // parsed into an OrderDetail.
        Type t = new TypeToken<BaseModel<OrderDetail>>() {
        }.getType();
        // 23 is the interface code, and onSuccess switches on the same number, so the two must
        // match.
        BaseAsyncTask<OrderDetail> task = new BaseAsyncTask<OrderDetail>(this, t, 23);
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        task.execute(params);
    }

    /**
     * 取消订单 (39), 删除订单 (42), 签收 (47): the reply carries nothing that is read.
     */
    private void operateOrder(int infCode) {
        // Object is used as the payload type, so any data in the reply is parsed but never read.
        Type t = new TypeToken<BaseModel<Object>>() {
        }.getType();
        // infCode is passed through, so onSuccess can tell which of the three actions replied.
        BaseAsyncTask<Object> task = new BaseAsyncTask<Object>(this, t, infCode);
        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", orderId);
        // getUserData() is dereferenced without a null check, both here and in initData, so a
        // stored user is required.
        params.put("memberId", getUserData().getUserId());
        task.execute(params);
    }

    private void initData(OrderDetail detail) {
        OrderDetailVo vo = detail.getOrderDetailVo();
        // Status is compared as a string. For example, orderStatus 4 becomes "4", which for a
        // member enables only the sign button.
        String status = String.valueOf(vo.getOrderStatus());
        tv_id.setText(vo.getOrderId());
        // The status and type labels come from AMyOrderActivity's helpers, so both screens use the
        // same wording.
        tv_status.setText(AMyOrderActivity.Orderstatus(status));
        tv_name.setText(vo.getGmName());
        tv_type.setText(AMyOrderActivity.typeName(vo.getType()));
        // Values are appended to their unit suffixes without any number formatting.
        tv_count.setText(vo.getGsOrder() + "件");
        tv_amount.setText(vo.getAmount() + "元");
        tv_shoot_time.setText(vo.getShootDate() + " " + vo.getShootTime());
        tv_time.setText(vo.getFinishTime());

        // Organ and member are dereferenced without checks, so the reply must carry both.
        OrganVo organ = detail.getOrgan();
        tv_organ_name.setText(organ.getNickName());
        tv_organ_phone.setText(organ.getPhone());
        tv_organ_address.setText(organ.getAddress());

        MemberVo member = detail.getMember();
        tv_member_name.setText(member.getNickName());
        tv_member_consignee.setText(member.getConsignee());
        tv_member_phone.setText(member.getGetphone());
        tv_member_address.setText(member.getAddress());

        // The actions are the member's: an organisation looking at an order it received gets none.
        boolean isMember = getUserData().getOrganVo() == null;
        // 待商家接单, 待付款 and 待支付定金 can still be cancelled.
        tv_cancel.setVisibility(isMember && (status.equals("0") || status.equals("1") || status.equals("2")) ? View.VISIBLE : View.GONE);
        // 待完成: the member signs for the shoot.
        tv_sign.setVisibility(isMember && status.equals("4") ? View.VISIBLE : View.GONE);
        // Status 5 offers the appraisal, which opens another screen instead of sending a request
        // from here.
        tv_assess.setVisibility(isMember && status.equals("5") ? View.VISIBLE : View.GONE);
        // Only finished or cancelled orders can be deleted.
        tv_delete.setVisibility(isMember && (status.equals("6") || status.equals("7")) ? View.VISIBLE : View.GONE);
        // The bar shows when at least one button does. Status 3, or any user with an organisation,
        // leaves all four buttons gone and hides the bar.
        ll_action.setVisibility(tv_cancel.getVisibility() == View.VISIBLE || tv_sign.getVisibility() == View.VISIBLE
                || tv_assess.getVisibility() == View.VISIBLE || tv_delete.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * The listed ids are wired by ViewUtils.inject; a view id missing from this list never reaches
     * the switch.
     */
    @OnClick({R.id.common_left, R.id.order_detail_tv_cancel, R.id.order_detail_tv_sign, R.id.order_detail_tv_assess,
            R.id.order_detail_tv_delete})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left:
                finishActivity(this);
                break;
            case R.id.order_detail_tv_cancel:
                // Each action sends its code and waits for onSuccess; the screen is not updated
                // until the reply arrives.
                operateOrder(39);
                break;
            case R.id.order_detail_tv_sign:
                operateOrder(47);
                break;
            case R.id.order_detail_tv_assess:
                // AAssessActivity sends the appraisal (38) for this order id.
                startActivity(AAssessActivity.class, orderId);
                break;
            case R.id.order_detail_tv_delete:
                operateOrder(42);
                break;
        }
    }

    @Override
    public void onSuccess(BaseModel res) {
        // Only these four codes are handled; any other reply is ignored.
        switch (res.getInfCode()) {
            case 23:
                initData((OrderDetail) res.getData());
                break;
            case 39:
                showToast("订单已取消");
                // Requests the order again instead of editing the screen locally, so status,
                // buttons and times come from the server.
                getOrderDetail();
                break;
            case 47:
                showToast("签收成功");
                getOrderDetail();
                break;
            case 42:
                showToast("订单已删除");
                // A deleted order is not reloaded; the screen closes instead.
                finish();
                break;
        }
    }
}
