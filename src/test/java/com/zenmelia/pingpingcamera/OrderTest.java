/*
 * Exercises ordering end to end: submitting from an item detail, price and count rules on the
 * submit screen, the detail's actions for each state, signing and appraising, and the member's and
 * organisation's order lists. Screens are driven under Robolectric, and their results are
 * cross-checked against server state through direct HTTP calls whose JSON replies Gson parses. The
 * API helpers at the end create orders, fetch an order's detail, read lists and assert refusals.
 * count, total and setCount read and edit the submit screen. organisationSeesOrdersItReceived
 * switches to the organisation's account partway through to read the same order from the receiving
 * side.
 */
package com.zenmelia.pingpingcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zenmelia.pingpingcamera.obj.AppUserVo;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.GoodmodelDetail;
import com.zenmelia.pingpingcamera.obj.OrderListVo;
import com.zenmelia.pingpingcamera.obj.PinpaiVo;
import com.zenmelia.pingpingcamera.ui.AHomeActivity;
import com.zenmelia.pingpingcamera.ui.homepage.ABabyDetailActivity;
import com.zenmelia.pingpingcamera.ui.order.AAllAssessActivity;
import com.zenmelia.pingpingcamera.ui.order.AAssessActivity;
import com.zenmelia.pingpingcamera.ui.order.AMyOrderActivity;
import com.zenmelia.pingpingcamera.ui.order.AOrderDetailActivity;
import com.zenmelia.pingpingcamera.ui.order.AOrganOrderActivity;
import com.zenmelia.pingpingcamera.ui.order.ASubmitOrderActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.AMyAddress;
import com.zenmelia.pingpingcamera.ui.photograph.OnePayOrderActivity;
import com.zenmelia.pingpingcamera.util.PreferencesUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Orders: submit, the detail and its actions, the member's and the organisation's lists, appraisals. */
public class OrderTest extends AppTestBase {

    /**
     * The API helpers below send memberId 10000102 on their own, while the screens act for
     * whichever account login used.
     */
    private static final String MEMBER = "13800000002";

    // ---- ASubmitOrderActivity ----

    @Test
    public void buyFromDetailCreatesOrderAndOpensIt() {
        login(MEMBER, "222222");
        ABabyDetailActivity detail = detail(0, "300001");
        ViewGroup tags = detail.findViewById(R.id.baby_detail_tfl_pinpai);
        tags.getChildAt(1).performClick(); // 外景按件
        click(detail, R.id.baby_detail_rl_buy);
        // The submit screen must be the next activity started. It opens with the piece price 50
        // and the start count 10, so the total is 10 × 50 = 500.
        ASubmitOrderActivity submit = (ASubmitOrderActivity) startNext();
        String shown = text(submit);
        assertTrue(shown, shown.contains("林小雨") && shown.contains("￥50/件") && shown.contains("王小美"));
        assertEquals("10", count(submit));
        assertEquals("500", total(submit));

        // Each add raises the count by one and the total by one price: 11 × 50 = 550.
        click(submit, R.id.submit_add);
        assertEquals("11", count(submit));
        assertEquals("550", total(submit));
        click(submit, R.id.submit_descend);
        click(submit, R.id.submit_descend); // not below the start count
        assertEquals("10", count(submit));

        click(submit, R.id.submit_order_rl_date);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so month 4 shows as 5, as in 2030.5.6, with no leading
        // zeros; the time likewise shows as 9:30.
        date.updateDate(2030, 4, 6);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        click(submit, R.id.submit_order_rl_time);
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        time.updateTime(9, 30);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("2030.5.6", ((TextView) submit.findViewById(R.id.submit_order_tv_date)).getText().toString());
        assertEquals("9:30", ((TextView) submit.findViewById(R.id.submit_order_tv_time)).getText().toString());

        // address: AMyAddress opens; coming back after it stored a changed member, the screen shows it
        click(submit, R.id.submit_order_my_address);
        // Picking an address is simulated. The stored user's memberVo gets a new consignee and a
        // RESULT_OK reply is delivered, after which the screen must show the stored value rather
        // than the one it opened with.
        Intent address = nextStarted();
        assertEquals(AMyAddress.class.getName(), address.getComponent().getClassName());
        JsonObject user = new Gson().toJsonTree(PreferencesUtil.getPreferences(submit, "user")).getAsJsonObject();
        user.getAsJsonObject("memberVo").addProperty("consignee", "李收货");
        PreferencesUtil.setPreferences(submit, "user", new Gson().fromJson(user, AppUserVo.class));
        shadowOf(submit).receiveResult(address, Activity.RESULT_OK, new Intent());
        assertTrue(text(submit).contains("李收货"));

        click(submit, R.id.submit_order_tv_submit);
        // Creating the order is a server call, so the detail intent arrives later. Its "data"
        // extra is the new order id, used here to read the stored order back.
        Intent opened = waitStarted();
        assertEquals(AOrderDetailActivity.class.getName(), opened.getComponent().getClassName());
        JsonObject vo = order((String) opened.getSerializableExtra("data"));
        assertEquals("0", vo.get("orderStatus").getAsString());
        assertEquals(3, vo.get("type").getAsInt()); // 外景按件
        // The amount is the count times the piece price, 10 × 50 = 500, and shootDate keeps the
        // date's display form.
        assertEquals(500, vo.get("amount").getAsInt());
        assertEquals("2030.5.6", vo.get("shootDate").getAsString());
        // The detail is opened with the same intent, and a new order shows the
        // waiting-for-organisation state text.
        AOrderDetailActivity shown2 = start(AOrderDetailActivity.class, opened);
        waitUntil(() -> text(shown2).contains("待商家接单"));
        assertTrue(text(shown2).contains("外景按件"));
    }

    @Test
    public void perPiecePricesOfShootAndModel() {
        login(MEMBER, "222222");
        // a photographer's 按件 (the tag the detail offers) uses its own price and start count
        ABabyDetailActivity detail = detail(2, "400003");
        // No tag is tapped before buying. The screen shows 42 per piece with a start count of 20,
        // and 20 × 42 = 840 is both shown and stored as the amount.
        click(detail, R.id.baby_detail_rl_buy);
        ASubmitOrderActivity submit = (ASubmitOrderActivity) startNext();
        assertTrue(text(submit).contains("￥42/件"));
        assertEquals("20", count(submit));
        assertEquals("840", total(submit));
        click(submit, R.id.submit_order_tv_submit);
        JsonObject vo = order((String) waitStarted().getSerializableExtra("data"));
        assertEquals(2, vo.get("type").getAsInt());
        assertEquals(840, vo.get("amount").getAsInt());

        // a model's 按件 sends the per-piece price, not the hourly one
        GoodmodelDetail model = this.<GoodmodelDetail>data("/m/goodsmodel/findModelByModelId", "modelId=300101",
                new TypeToken<BaseModel<GoodmodelDetail>>() {
                });
        // The model comes from the API instead of a detail screen. The intent sets activityType 0
        // and type 按件 itself, so the submit screen prices by nPrice and starts at nStart.
        Intent intent = new Intent().putExtra("activityType", 0).putExtra("data", model.getGoodmodelVo()).putExtra("type", "按件");
        submit = start(ASubmitOrderActivity.class, intent);
        assertTrue(text(submit).contains("￥" + model.getGoodmodelVo().getnPrice() + "/件"));
        assertEquals(model.getGoodmodelVo().getnStart(), count(submit));
        click(submit, R.id.submit_order_tv_submit);
        vo = order((String) waitStarted().getSerializableExtra("data"));
        // onePrice in the stored order must equal nPrice, compared as a string.
        assertEquals(model.getGoodmodelVo().getnPrice(), vo.get("onePrice").getAsString());

        // a price with cents opens the screen and its totals keep the cents
        model.getGoodmodelVo().setnPrice("12.5");
        // At 12.5 per piece with a start count of 3 the total is 37.5. One more piece gives 4 ×
        // 12.5 = 50, shown without a fraction, and typing 5 gives 62.5.
        model.getGoodmodelVo().setnStart("3");
        submit = start(ASubmitOrderActivity.class, intent.putExtra("data", model.getGoodmodelVo()));
        assertEquals("37.5", total(submit));
        click(submit, R.id.submit_add);
        assertEquals("50", total(submit));
        setCount(submit, "5");
        assertEquals("62.5", total(submit));
    }

    @Test
    public void pinpaiCountStaysBetweenStartAndMax() {
        login(MEMBER, "222222");
        // Scans organisation 200001's list for the entry with ppId 600001, keeping the last match.
        PinpaiVo pinpai = null;
        for (PinpaiVo p : this.<ArrayList<PinpaiVo>>data("/m/pinpai/findPinpaiVoListByOrganId", "organId=200001",
                new TypeToken<BaseModel<ArrayList<PinpaiVo>>>() {
                })) {
            if ("600001".equals(p.getPpId())) {
                pinpai = p;
            }
        }
        // The entry is passed with its goods model and type 拼拍. The screen opens at start count 5
        // with total 125, so 25 each, and hides the time row.
        Intent intent = new Intent().putExtra("activityType", 0).putExtra("data", pinpai.getGoodsModel())
                .putExtra("pinpai", pinpai).putExtra("type", "拼拍");
        ASubmitOrderActivity submit = start(ASubmitOrderActivity.class, intent);
        assertEquals("5", count(submit));
        assertEquals("125", total(submit));
        assertEquals(View.GONE, submit.findViewById(R.id.submit_order_rl_time).getVisibility());

        setCount(submit, "3"); // below the start count: put back with a hint
        assertEquals("5", count(submit));
        assertEquals("125", total(submit));
        // This toast has no count in it, unlike the check made at submit further down.
        assertEquals("输入数量不能小于起拍数哦！", ShadowToast.getTextOfLatestToast());

        // 49 × 25 = 1225. The first add reaches 50, giving 1250, and the second is held at the
        // limit.
        setCount(submit, "49");
        assertEquals("1225", total(submit));
        click(submit, R.id.submit_add);
        click(submit, R.id.submit_add); // the 拼拍's ppMax (50) is the limit
        assertEquals("50", count(submit));
        assertEquals("1250", total(submit));

        setCount(submit, "51"); // more than is left: no total, and the server refuses
        assertEquals("0", total(submit));
        click(submit, R.id.submit_order_tv_submit);
        // The refusal comes back as a toast starting with 拼拍剩余数量不足, and no detail is started.
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("拼拍剩余数量不足"));
        assertNull(nextStarted());

        setCount(submit, ""); // a cleared count is below the start count
        click(submit, R.id.submit_order_tv_submit);
        // The hint at submit names the start count, 5. A step down from an empty field starts
        // nothing either.
        assertEquals("输入数量不能小于起拍数(5)哦！", ShadowToast.getTextOfLatestToast());
        click(submit, R.id.submit_descend);
        assertNull(nextStarted());

        // 6 × 25 = 150, stored as type 1 with the entry's ppId.
        setCount(submit, "6");
        click(submit, R.id.submit_order_tv_submit);
        JsonObject vo = order((String) waitStarted().getSerializableExtra("data"));
        assertEquals(1, vo.get("type").getAsInt());
        assertEquals("600001", vo.get("ppId").getAsString());
        assertEquals(150, vo.get("amount").getAsInt());
    }

    // ---- AOrderDetailActivity ----

    @Test
    public void detailOffersOnlyTheActionsOfTheState() {
        login(MEMBER, "222222");
        // A fresh order from newOrder starts in the state where cancel is the only action shown.
        String id = newOrder();
        AOrderDetailActivity detail = openDetail(id, "待商家接单");
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_detail_tv_cancel).getVisibility());
        for (int gone : new int[] { R.id.order_detail_tv_sign, R.id.order_detail_tv_assess, R.id.order_detail_tv_delete }) {
            assertEquals(View.GONE, detail.findViewById(gone).getVisibility());
        }
        // refused by the server: sign, appraise or delete a new order
        assertRefused("/m/orderTable/signIn", id);
        // assertRefused posts as member 10000102 and expects code 0. completeOrder also takes
        // goodsCX, which is appended after the id.
        assertRefused("/m/orderTable/completeOrder", id + "&goodsCX=5");
        assertRefused("/m/orderTable/deleteOrder", id);

        // After cancelling, delete is the action shown, and a second cancel is refused by the
        // server.
        click(detail, R.id.order_detail_tv_cancel);
        waitUntil(() -> text(detail).contains("订单已取消 |"));
        assertEquals(View.GONE, detail.findViewById(R.id.order_detail_tv_cancel).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.order_detail_tv_delete).getVisibility());
        assertRefused("/m/orderTable/cancleOrder", id);

        // Deleting closes the detail, and the server then answers with 订单不存在 for that id.
        click(detail, R.id.order_detail_tv_delete);
        waitUntil(detail::isFinishing);
        assertTrue(post("/jingpai//m/orderTable/getOrderDetailVo?", "orderId=" + id).contains("订单不存在"));
    }

    @Test
    public void signThenAppraiseShowsWithTheItemAndOrganisation() {
        login(MEMBER, "222222");
        JsonObject toSign = null;
        // Reads the member's page 0 of status-4 orders through the API and keeps the last row. It
        // supplies the id, the organisation and the item used below.
        for (JsonElement e : list("/m/orderTable/getMyOrderList", "memberId=10000102&orderStatus=4&nextPage=0")) {
            toSign = e.getAsJsonObject();
        }
        String id = toSign.get("orderId").getAsString();
        AOrderDetailActivity detail = openDetail(id, "待完成");
        // Signing moves the order to 待评价 and shows the appraise button, which opens
        // AAssessActivity.
        click(detail, R.id.order_detail_tv_sign);
        waitUntil(() -> text(detail).contains("待评价"));
        click(detail, R.id.order_detail_tv_assess);
        AAssessActivity assess = (AAssessActivity) startNext();

        EditText content = assess.findViewById(R.id.feedback_cet_content);
        TextView tips = assess.findViewById(R.id.assess_tips);
        content.setText("拍得很好");
        // A short text leaves the hint invisible.
        assertEquals(View.INVISIBLE, tips.getVisibility());
        String text = "很满意" + id + "，修图及时，沟通顺畅，服务周到，值得推荐给朋友们的一家店铺哦好好好好非常好";
        // The field holds at most 50 characters, so the extra tail is cut off.
        content.setText(text + "多出来的字会被截掉的");
        assertEquals(50, content.length());
        // 45 of 50 characters leave 5, which the hint states.
        content.setText(text.substring(0, 45));
        assertEquals("还可输入5个字", tips.getText().toString());
        ((RatingBar) assess.findViewById(R.id.assess_rating)).setRating(4);
        // The right title text submits the appraisal with rating 4. Success closes the screen,
        // shows a toast, opens AHomeActivity and moves the order to status 6, after which
        // completing it again is refused.
        click(assess, R.id.common_right_text);
        waitUntil(assess::isFinishing);
        assertEquals("评价成功!", ShadowToast.getTextOfLatestToast());
        assertEquals(AHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("6", order(id).get("orderStatus").getAsString());
        assertRefused("/m/orderTable/completeOrder", id + "&goodsCX=5");

        // The 45-character text is what was saved, so it must appear both in the organisation's
        // appraisals and in the item's full appraisal list.
        String saved = text.substring(0, 45);
        String organ = toSign.get("organId").getAsString();
        assertTrue(list("/m/organ/findAppraiseByOrganId", "organId=" + organ).toString().contains(saved));
        // the item's detail hands its appraisals to AAllAssessActivity
        String gt = toSign.get("goodsType").getAsString();
        // goodsType maps to the detail's activityType: 1 to 0, 3 to 1, and anything else to 2.
        ABabyDetailActivity item = detail("1".equals(gt) ? 0 : "3".equals(gt) ? 1 : 2, toSign.get("goodsId").getAsString());
        click(item, R.id.baby_detail_rl_assess);
        AAllAssessActivity all = (AAllAssessActivity) startNext();
        assertTrue(text(all).contains(saved));
    }

    // ---- AMyOrderActivity / AOrganOrderActivity ----

    @Test
    public void myOrdersTabsPagesAndRows() {
        login(MEMBER, "222222");
        newOrder();
        // The controller is kept so the screen can be paused and resumed below.
        ActivityController<AMyOrderActivity> screen = Robolectric.buildActivity(AMyOrderActivity.class).setup();
        AMyOrderActivity my = screen.get();
        waitUntil(() -> rows(my).size() == 10);
        my.onRefresh(SwipyRefreshLayoutDirection.BOTTOM); // next page appended
        waitUntil(() -> rows(my).size() > 10);
        // TOP reloads from page 0, back to the 10-row first page.
        my.onRefresh(SwipyRefreshLayoutDirection.TOP);
        waitUntil(() -> rows(my).size() == 10);

        // Each tab click must leave only rows of that tab's status: 1, 4 and 6.
        assertTab(my, R.id.my_order_rl_topay, 1);
        assertTab(my, R.id.my_order_rl_tofinish, 4);
        assertTab(my, R.id.my_order_rl_finish, 6);
        int finished = rows(my).size();
        screen.pause().resume(); // the tab stays, rows are not doubled
        settle(500);
        waitUntil(() -> rows(my).size() == finished);
        // Passing 0 clicks nothing, so this checks that the finished tab is still selected after
        // resuming.
        assertTab(my, 0, 6);

        ListView lv = my.findViewById(R.id.my_order_lv);
        int onePay = 0;
        for (int i = 0; i < rows(my).size(); i++) {
            OrderListVo row = rows(my).get(i);
            lv.performItemClick(null, i, i);
            Intent started = nextStarted();
            // Rows with payType 4 open OnePayOrderActivity with flag 2, and all other rows open
            // the order detail with their orderId. Both kinds must occur, so both branches are
            // exercised.
            if ("4".equals(row.getPayType())) {
                assertEquals(OnePayOrderActivity.class.getName(), started.getComponent().getClassName());
                assertEquals("2", started.getStringExtra("flag"));
                onePay++;
            } else {
                assertEquals(AOrderDetailActivity.class.getName(), started.getComponent().getClassName());
                assertEquals(row.getOrderId(), started.getSerializableExtra("data"));
            }
        }
        assertTrue(onePay > 0 && onePay < rows(my).size());
    }

    @Test
    public void organisationSeesOrdersItReceived() {
        login(MEMBER, "222222");
        String id = newOrder(); // for organisation 200001
        // The same server is now read as the organisation the order was placed with.
        login("13800000001", "111111");
        AOrganOrderActivity organ = start(AOrganOrderActivity.class);
        waitUntil(() -> !rows(organ).isEmpty());
        assertTrue(text(organ).contains("林小雨"));
        for (OrderListVo row : rows(organ)) {
            assertEquals("光影摄影工作室", row.getOrganName());
        }
        // The organisation's to-pay tab holds only status-1 rows. The all tab then lists the new
        // order first.
        assertTab(organ, R.id.my_order_rl_topay, 1);
        click(organ, R.id.my_order_rl_all);
        waitUntil(() -> rows(organ).size() > 1 && rows(organ).get(0).getOrderId().equals(id));
        ((ListView) organ.findViewById(R.id.my_order_lv)).performItemClick(null, 0, 0);
        AOrderDetailActivity detail = (AOrderDetailActivity) startNext();
        waitUntil(() -> text(detail).contains("待商家接单"));
        // The organisation's view of the detail hides the member's action bar.
        assertEquals(View.GONE, detail.findViewById(R.id.order_detail_ll_action).getVisibility());
    }

    // ---- helpers ----

    private static ABabyDetailActivity detail(int activityType, String id) {
        // flag "0" is passed the way the list pages pass it.
        Intent intent = new Intent().putExtra("activityType", activityType).putExtra("data", id).putExtra("flag", "0");
        ABabyDetailActivity detail = start(ABabyDetailActivity.class, intent);
        // The detail is ready once the buy button exists and the tag group for its kind has
        // children: baby_detail_tfl_pinpai for models, baby_detail_tfl_other otherwise.
        waitUntil(() -> detail.findViewById(R.id.baby_detail_rl_buy) != null
                && ((ViewGroup) detail.findViewById(activityType == 0 ? R.id.baby_detail_tfl_pinpai : R.id.baby_detail_tfl_other)).getChildCount() > 0);
        return detail;
    }

    private static String count(Activity a) {
        return ((TextView) a.findViewById(R.id.submit_order_et_count)).getText().toString();
    }

    private static String total(Activity a) {
        return ((TextView) a.findViewById(R.id.submit_order_tv_total)).getText().toString();
    }

    private static void setCount(Activity a, String n) {
        ((EditText) a.findViewById(R.id.submit_order_et_count)).setText(n);
        // The short settle lets the screen react to the new text before count or total is read.
        settle(100);
    }

    private static Intent waitStarted() {
        // A lambda cannot assign a local, so a one-element array holds the intent found; the first
        // non-null intent is returned.
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = nextStarted()) != null);
        return started[0];
    }

    private static AOrderDetailActivity openDetail(String id, String status) {
        AOrderDetailActivity detail = start(AOrderDetailActivity.class, new Intent().putExtra("data", id));
        waitUntil(() -> text(detail).contains(status));
        return detail;
    }

    /** A new 内景按件 order of the member for model 300001 (organisation 200001), through the API. */
    private static String newOrder() {
        // Creates the order directly through the API with goodsType 1, type 2, 10 pieces at 30 and
        // payType 1, and returns orderId from the reply's data object.
        String body = post("/jingpai//m/orderTable/createOrder?", "goodsType=1&gmId=300001&goodsId=300001&memberId=10000102"
                + "&type=2&gsOrder=10&onePrice=30&shootDate=2030-01-01&shootTime=10:00&payType=1");
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").get("orderId").getAsString();
    }

    private static JsonObject order(String id) {
        String body = post("/jingpai//m/orderTable/getOrderDetailVo?", "orderId=" + id);
        // Reads the order as the server stores it, under data.OrderDetailVo, independent of any
        // screen.
        return JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("data").getAsJsonObject("OrderDetailVo");
    }

    private static JsonArray list(String path, String form) {
        JsonElement data = JsonParser.parseString(post("/jingpai/" + path + "?", form)).getAsJsonObject().get("data");
        // data is either an array or, for paged replies, an object whose content array holds the
        // rows.
        return data.isJsonArray() ? data.getAsJsonArray() : data.getAsJsonObject().getAsJsonArray("content");
    }

    private <T> T data(String path, String form, TypeToken<BaseModel<T>> type) {
        // Appends userId 10000102 and decodes the whole reply through the TypeToken, so T keeps
        // its generic element type; only data is returned.
        BaseModel<T> reply = new Gson().fromJson(post("/jingpai/" + path + "?", form + "&userId=10000102"), type.getType());
        return reply.getData();
    }

    private static void assertRefused(String path, String idAndMore) {
        String body = post("/jingpai/" + path + "?", "memberId=10000102&orderId=" + idAndMore);
        // The reply's code must be "0", which these tests treat as a refusal, and the body is used
        // as the failure message.
        assertEquals(body, "0", JsonParser.parseString(body).getAsJsonObject().get("code").getAsString());
    }

    @SuppressWarnings("unchecked")
    private static List<OrderListVo> rows(Activity a) {
        // Copies the adapter's items in order so tests can count and inspect the rows as
        // OrderListVo.
        ListView lv = a.findViewById(R.id.my_order_lv);
        List<OrderListVo> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            l.add((OrderListVo) lv.getAdapter().getItem(i));
        }
        return l;
    }

    /** Clicks the tab (0: none) and checks that every row has the tab's status. */
    private static void assertTab(Activity a, int tab, int status) {
        if (tab != 0) {
            click(a, tab);
        }
        // Waits until the list is non-empty and every row's orderStatus equals status, so an empty
        // list, or one still holding the previous tab's rows, does not pass.
        waitUntil(() -> !rows(a).isEmpty() && rows(a).stream().allMatch(r -> r.getOrderStatus() == status));
        assertFalse(rows(a).isEmpty());
    }
}
