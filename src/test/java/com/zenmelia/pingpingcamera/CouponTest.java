/*
 * Robolectric tests that drive the personal-centre screens against a stub server: a test logs in
 * or registers a member, starts an activity, and compares what its lists and text views show with
 * what the same endpoint returns when the test posts to it directly through count or data.
 * Expected sizes, sums and row text are derived from those direct replies, so the coupon and
 * deal-record checks follow whatever data the server holds. The collection tests reach the two
 * pages of the collection screen through list and follow item clicks to the intents they start.
 * freshMember supplies an account with nothing collected, bought or held.
 */
package com.zenmelia.pingpingcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zenmelia.pingpingcamera.obj.AppUserVo;
import com.zenmelia.pingpingcamera.obj.CouponRelationVo;
import com.zenmelia.pingpingcamera.obj.GoodsModelVo;
import com.zenmelia.pingpingcamera.obj.GoodsShootVo;
import com.zenmelia.pingpingcamera.obj.JingpaiVo;
import com.zenmelia.pingpingcamera.obj.OrderTableVo;
import com.zenmelia.pingpingcamera.obj.OrganVo;
import com.zenmelia.pingpingcamera.ui.AHomeActivity;
import com.zenmelia.pingpingcamera.ui.homepage.ABabyDetailActivity;
import com.zenmelia.pingpingcamera.ui.photograph.APhotographyOrganizationActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.ACouponActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.ADealRecordActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.AInviteActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.AMyCollectionActivity;
import com.zenmelia.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Random;

/** Coupons, invite, deal records and collections, reached from the personal centre. */
public class CouponTest extends AppTestBase {

    @Test
    public void couponsFromTheCentreShowValidAndExpiredAndLeadToInvite() {
        // The direct queries below use userId and memberId 10000102, so the counts only match the
        // screen while that id belongs to this login.
        login("13800000002", "222222");
        AHomeActivity home = start(AHomeActivity.class);
        click(home, R.id.ll_message);
        ViewPager pager = home.findViewById(R.id.view_pager);
        // instantiateItem hands back the fragment the adapter keeps for position 2, the personal
        // centre, giving access to its views after the ll_message click.
        Fragment centre = (Fragment) pager.getAdapter().instantiateItem(pager, 2);
        // The expected coupon count is the size of data.content for this user; the centre shows it
        // in brackets, so 3 coupons must read "(3)".
        int n = count("/m/couponRelation/findCouponList?", "userId=10000102", "content");
        TextView size = centre.getView().findViewById(R.id.tv_couponSize);
        // The count arrives asynchronously, so the test polls for it instead of asserting at once.
        waitUntil(() -> ("(" + n + ")").equals(size.getText().toString()));
        centre.getView().findViewById(R.id.mine_ll_coupon).performClick();
        ACouponActivity coupons = (ACouponActivity) startNext();

        ListView lv = coupons.findViewById(R.id.coupon_lv);
        // The coupon list must hold exactly the server's items, one row per coupon.
        assertEquals(n, lv.getAdapter().getCount());
        boolean valid = false, expired = false;
        for (int i = 0; i < n; i++) {
            CouponRelationVo c = (CouponRelationVo) lv.getAdapter().getItem(i);
            View row = lv.getAdapter().getView(i, null, lv);
            // An expireStatus of "1" marks a usable coupon; any other value, null included, counts
            // as expired, and each row must show exactly one of the two labels.
            boolean ok = "1".equals(c.getExpireStatus());
            valid |= ok;
            expired |= !ok;
            assertEquals(ok ? View.VISIBLE : View.GONE, row.findViewById(R.id.list_coupon_tv_available).getVisibility());
            assertEquals(ok ? View.GONE : View.VISIBLE, row.findViewById(R.id.list_coupon_tv_unavailable).getVisibility());
            // Amount, validity period and usage limit are rebuilt from the row's own item, so a
            // coupon worth 20 must show "￥20".
            assertEquals("￥" + c.getCouponValue(), text(row, R.id.list_coupon_tv_amount));
            assertEquals(c.getPublishTime() + "至" + c.getEndTime() + "有效", text(row, R.id.list_coupon_tv_date));
            assertEquals("本券满" + c.getUseLimit() + "元可用,请尽快下单哦", text(row, R.id.list_coupon_tv_level_limit));
        }
        // The data must contain at least one coupon of each kind; otherwise one branch of the
        // label check goes untested and this assertion fails.
        assertTrue(valid && expired);
        // its own request of the same list now parses (ACouponActivity logs the size it read)
        waitUntil(() -> ShadowLog.getLogsForTag("test").stream().anyMatch(l -> l.msg.equals("数据大小" + n)));

        click(coupons, R.id.tv_inviteFriend);
        // Only the component of the started intent is checked; the invite screen is not run from
        // here.
        assertEquals(AInviteActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void inviteReportsTheUnreachableShareServiceAndStaysUsable() {
        AInviteActivity invite = start(AInviteActivity.class);
        for (int id : new int[] { R.id.invite_wechat, R.id.invite_qq, R.id.invite_sina }) {
            // Resetting the toast shadow first ensures the asserted toast came from this click and
            // not from the previous share target.
            ShadowToast.reset();
            click(invite, id);
            assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
            // A failed share must leave the invite screen open.
            assertFalse(invite.isFinishing());
        }
        // The common_left control is what finishes the screen.
        click(invite, R.id.common_left);
        assertTrue(invite.isFinishing());
    }

    @Test
    public void dealRecordsShowStatusAmountTimeAndSumPaged() {
        login("13800000002", "222222");
        // Page sizes of data.order for nextPage 0 and 1 give the expected counts before and after
        // loading more, e.g. 10 and 3 give 10 and then 13.
        int first = count("/m/orderTable/findRecord?", "memberId=10000102&nextPage=0", "order");
        int second = count("/m/orderTable/findRecord?", "memberId=10000102&nextPage=1", "order");
        // The paid total goes through Double before display, so a sumAmount of "120" must appear
        // as "120.0元".
        String sum = data("/m/orderTable/findRecord?", "memberId=10000102&nextPage=0").get("sumAmount").getAsString();
        ADealRecordActivity deals = start(ADealRecordActivity.class);
        ListView lv = deals.findViewById(R.id.deal_record_lv);
        // The row checks below read item 0, so the first page must hold at least one order.
        waitUntil(() -> lv.getAdapter().getCount() == first);
        assertEquals(Double.valueOf(sum) + "元", ((TextView) deals.findViewById(R.id.deal_record_paid)).getText().toString());
        OrderTableVo o = (OrderTableVo) lv.getAdapter().getItem(0);
        View row = lv.getAdapter().getView(0, null, lv);
        // Orderstatus is the activity's own status-to-text mapping, so the remark is checked
        // against it; the next assertion requires that the status maps to some text.
        assertEquals("订单编号：" + o.getOrderId() + deals.Orderstatus(o.getOrderStatus()), text(row, R.id.list_deal_record_remark));
        assertFalse(deals.Orderstatus(o.getOrderStatus()).isEmpty());
        // The amount is compared in its string form, e.g. 99.5 shows "99.5".
        assertEquals("" + o.getAmount(), text(row, R.id.list_deal_record_amount));
        assertEquals(o.getFinishTime(), text(row, R.id.list_deal_record_time));

        // A bottom pull appends the next page, so the count grows by second; a top pull reloads
        // page 0 and drops back to first.
        deals.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        settle(1000);
        waitUntil(() -> lv.getAdapter().getCount() == first + second);
        deals.onRefresh(SwipyRefreshLayoutDirection.TOP);
        settle(1000);
        waitUntil(() -> lv.getAdapter().getCount() == first);
    }

    @Test
    public void aNewMemberHasEmptyCouponsRecordsAndCollections() {
        // A newly registered account owns no coupons, orders or collections, so every expected
        // count is zero without asking the server.
        freshMember();
        AHomeActivity home = start(AHomeActivity.class);
        click(home, R.id.ll_message);
        ViewPager pager = home.findViewById(R.id.view_pager);
        View centre = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView();
        // Zero coupons still render as "(0)".
        waitUntil(() -> "(0)".equals(text(centre, R.id.tv_couponSize)));
        centre.findViewById(R.id.mine_ll_coupon).performClick();
        ACouponActivity coupons = (ACouponActivity) startNext();
        assertEquals(0, ((ListView) coupons.findViewById(R.id.coupon_lv)).getAdapter().getCount());
        ADealRecordActivity deals = start(ADealRecordActivity.class);
        // With no orders the paid total is a zero double, "0.0元"; waiting for it also means the
        // reply arrived before the list size is read.
        waitUntil(() -> "0.0元".equals(((TextView) deals.findViewById(R.id.deal_record_paid)).getText().toString()));
        assertEquals(0, ((ListView) deals.findViewById(R.id.deal_record_lv)).getAdapter().getCount());
        AMyCollectionActivity mine = start(AMyCollectionActivity.class);
        // An empty list gives nothing to wait for, so a fixed pause comes before asserting that
        // both collection pages stay empty.
        settle(1000);
        assertEquals(0, list(mine, 0).getAdapter().getCount());
        assertEquals(0, list(mine, 1).getAdapter().getCount());
    }

    @Test
    public void collectionsTabsCategoryPopupAndItemsOpenTheirDetail() {
        login("13800000002", "222222");
        AMyCollectionActivity mine = start(AMyCollectionActivity.class);
        TabLayout tabs = mine.findViewById(R.id.my_collection_tl_tab);
        // The collection screen has exactly two tabs; the first carries a custom view whose text
        // names the current goods category.
        assertEquals(2, tabs.getTabCount());
        assertNotNull(tabs.getTabAt(0).getCustomView());
        assertTrue(tabs.getTabAt(0).isSelected());
        // A null key means the attention reply's data field is itself the array of organisations.
        int organs = count("/m/organ/getAttentionListByUserId?", "userId=10000102", null);
        waitUntil(() -> list(mine, 1).getAdapter().getCount() == organs);
        // At least one collected organisation is needed, because the next click opens row 0.
        assertTrue(organs > 0);
        list(mine, 1).performItemClick(null, 0, 0);
        Intent organ = nextStarted();
        assertEquals(APhotographyOrganizationActivity.class.getName(), organ.getComponent().getClassName());
        // The organisation screen receives the organ id in the data1 extra.
        assertEquals(((OrganVo) list(mine, 1).getAdapter().getItem(0)).getOrganId(), organ.getStringExtra("data1"));

        // Each row holds the popup position, the expected first-tab label, the endpoint for that
        // category, the item class the grid must show and the activityType expected in the detail
        // intent.
        Object[][] kinds = { { 1, "静拍", "/m/Jingpai/getAttentionListByUserId?", JingpaiVo.class, 1 },
                { 2, "摄影师", "/m/GoodsShoot/getAttentionListByUserId?", GoodsShootVo.class, 2 },
                { 0, "模特", "/m/goodsmodel/getAttentionListByUserId?", GoodsModelVo.class, 0 } };
        for (Object[] k : kinds) {
            click(mine, R.id.tv_model);
            // The popup is found through the Robolectric application shadow as the most recently
            // shown popup window.
            PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            ((ListView) pop.getContentView().findViewById(R.id.pop_baby_list_lv)).performItemClick(null, (Integer) k[0], 0);
            int n = count((String) k[2], "userId=10000102", null);
            // Waiting on the item class as well as the count keeps the previous category's list,
            // which may be the same size, from passing the check.
            waitUntil(() -> list(mine, 0).getAdapter().getCount() == n
                    && ((Class<?>) k[3]).isInstance(list(mine, 0).getAdapter().getItem(0)));
            assertEquals(k[1], ((TextView) tabs.getTabAt(0).getCustomView()).getText().toString());
            if (k[3] == JingpaiVo.class) { // each collected 静拍 shows its own popularity
                View row = list(mine, 0).getAdapter().getView(0, null, list(mine, 0));
                assertEquals(((JingpaiVo) list(mine, 0).getAdapter().getItem(0)).getGsPopularity() + "",
                        ((TextView) row.findViewById(R.id.list_goods_popularity)).getText().toString());
            }
            list(mine, 0).performItemClick(null, 0, 0);
            Intent detail = nextStarted();
            assertEquals(ABabyDetailActivity.class.getName(), detail.getComponent().getClassName());
            // Every category opens ABabyDetailActivity and only activityType tells them apart; the
            // -1 default makes a missing extra fail.
            assertEquals(k[4], detail.getIntExtra("activityType", -1));
        }
    }

    @Test
    public void collectingAndUncollectingOnADetailChangesTheCollection() {
        freshMember();
        // Model 300002 opened the way the lists open it: activityType 0, id in data, flag "0".
        Intent model = new Intent().putExtra("activityType", 0).putExtra("data", "300002").putExtra("flag", "0");
        ABabyDetailActivity detail = start(ABabyDetailActivity.class, model);
        View heart = detail.findViewById(R.id.baby_detail_iv_collection);
        // The model's name in the activity text is taken as the sign that the detail has loaded.
        waitUntil(() -> text(detail).contains("王晓晴"));
        click(detail, R.id.baby_detail_rl_collection);
        // The heart's selected state is the collected flag this test follows.
        waitUntil(heart::isSelected);

        AMyCollectionActivity mine = start(AMyCollectionActivity.class);
        // The fresh member's collection must now hold just this model.
        waitUntil(() -> list(mine, 0).getAdapter().getCount() == 1);
        assertEquals("300002", ((GoodsModelVo) list(mine, 0).getAdapter().getItem(0)).getGmId());
        list(mine, 0).performItemClick(null, 0, 0);
        // The item click starts a new detail activity, which must show the collected state on its
        // own.
        ABabyDetailActivity again = (ABabyDetailActivity) startNext();
        View heart2 = again.findViewById(R.id.baby_detail_iv_collection);
        waitUntil(heart2::isSelected);
        click(again, R.id.baby_detail_rl_collection);
        waitUntil(() -> !heart2.isSelected());

        AMyCollectionActivity after = start(AMyCollectionActivity.class);
        // No list change to wait for, so a fixed pause precedes the emptiness check.
        settle(1000);
        assertEquals(0, list(after, 0).getAdapter().getCount());
    }

    // ---- helpers ----

    /** A newly registered member (type 2), logged in. */
    private static AppUserVo freshMember() {
        // 137 plus eight random zero-padded digits gives an 11-digit phone, e.g. 42 becomes
        // 13700000042, so repeated runs rarely reuse an account.
        String phone = String.format("137%08d", new Random().nextInt(100000000));
        post("/jingpai//m/appUser/sendVerityCode?", "phone=" + phone + "&type=1");
        // StubServer.verifyCode supplies the code issued for this phone by the preceding request;
        // the password set here is the one the login repeats.
        post("/jingpai//m/appUser/regeditMemberApp?", "phone=" + phone + "&password=123456&verifyCode="
                + StubServer.verifyCode(phone));
        return login(phone, "123456");
    }

    /** The list (page 0: goods grid, page 1: organisations) of the collection screen. */
    private static AbsListView list(AMyCollectionActivity mine, int page) {
        ViewPager pager = mine.findViewById(R.id.my_collection_vp);
        View root = ((Fragment) pager.getAdapter().instantiateItem(pager, page)).getView();
        // Page 0 hosts a GridView and page 1 a ListView; returning AbsListView covers both.
        return root.findViewById(page == 0 ? R.id.fragment_gv : R.id.fragment_lv);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static JsonObject data(String path, String form) {
        // Returns the reply's data object; a reply without an object under data makes Gson return
        // null or throw here.
        return JsonParser.parseString(post("/jingpai/" + path, form)).getAsJsonObject().getAsJsonObject("data");
    }

    /** Items the server lists: data[key], or data itself when key is null. */
    private static int count(String path, String form, String key) {
        JsonObject reply = JsonParser.parseString(post("/jingpai/" + path, form)).getAsJsonObject();
        // getAsJsonArray yields null for a missing key, so size() then throws and fails the test
        // instead of counting zero.
        return key == null ? reply.getAsJsonArray("data").size() : reply.getAsJsonObject("data").getAsJsonArray(key).size();
    }
}
