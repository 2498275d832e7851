/*
 * Robolectric tests for the goods detail screen and the 拼拍 calendar, run against a stub server.
 * Detail tests open ABabyDetailActivity with the extras the lists use, wait in shown until the
 * name field fills, and then read tags, prices, dialogs and the collection heart through small
 * view helpers. Calendar tests first seed eleven 拼拍 on one future day through pinpaiDay, open the
 * calendar from the home tab, move to that day's month with toMonthOf and check marks, month and
 * week paging and the day's paged list. ACalendarAdapter.calenderCount is static and shared, so
 * fullMonth puts it back to 42 after every test.
 */
package com.zenmelia.pingpingcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zenmelia.pingpingcamera.adapter.ACalendarAdapter;
import com.zenmelia.pingpingcamera.obj.GoodsModelVo;
import com.zenmelia.pingpingcamera.obj.PinpaiVo;
import com.zenmelia.pingpingcamera.ui.AHomeActivity;
import com.zenmelia.pingpingcamera.ui.homepage.ABabyDetailActivity;
import com.zenmelia.pingpingcamera.ui.homepage.APinpaiActivity;
import com.zenmelia.pingpingcamera.ui.loginandregister.ALoginActivity;
import com.zenmelia.pingpingcamera.ui.order.AAllAssessActivity;
import com.zenmelia.pingpingcamera.ui.order.ASubmitOrderActivity;
import com.zenmelia.pingpingcamera.ui.photograph.APhotographyOrganizationActivity;
import com.zenmelia.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import me.gujun.android.taggroup.TagGroup;

/** The item detail (model, jingpai, photographer) and the 拼拍 calendar. */
public class DetailTest extends AppTestBase {

    /**
     * Shared by all tests in the JVM so the calendar data is seeded once; null until pinpaiDay
     * first runs.
     */
    private static String pinpaiDay;

    @After
    public void fullMonth() {
        // 42 cells is six rows of seven days, the month grid a test expects when it opens the
        // calendar, whatever a week view left behind.
        ACalendarAdapter.calenderCount = 42;
    }

    // ---- helpers ----

    /** A new member, logged in (so collections start empty). */
    private static void freshMember() {
        // 139 plus eight random zero-padded digits gives an 11-digit phone, e.g. 7 becomes
        // 13900000007.
        String phone = String.format("139%08d", new Random().nextInt(100000000));
        post("/jingpai//m/appUser/sendVerityCode?", "phone=" + phone);
        post("/jingpai//m/appUser/regeditMemberApp?", "phone=" + phone + "&password=123456&verifyCode=" + StubServer.verifyCode(phone));
        login(phone, "123456");
    }

    /** Opens a detail as the lists do (activityType, id in "data", "flag" for models) and waits for the reply. */
    private static ABabyDetailActivity detail(int type, String id) {
        Intent intent = new Intent();
        intent.putExtra("activityType", type);
        intent.putExtra("data", id);
        intent.putExtra("flag", "0");
        return shown(start(ABabyDetailActivity.class, intent));
    }

    private static ABabyDetailActivity shown(ABabyDetailActivity a) {
        // Every detail check starts once goods_name2 has text, the sign that the detail reply has
        // been applied.
        waitUntil(() -> ((TextView) a.findViewById(R.id.baby_detail_goods_name2)).getText().length() > 0);
        return a;
    }

    private static String tv(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static List<String> tags(Activity a, int id) {
        ViewGroup g = (ViewGroup) a.findViewById(id);
        List<String> l = new ArrayList<>();
        // Child labels are kept in order, so comparing with List.of also checks the order of the
        // tags; every child must be a TextView.
        for (int i = 0; i < g.getChildCount(); i++) {
            l.add(((TextView) g.getChildAt(i)).getText().toString());
        }
        return l;
    }

    private static void tapTag(Activity a, int id, String tag) {
        ViewGroup g = (ViewGroup) a.findViewById(id);
        // A missing tag gives index -1, getChildAt returns null and the click throws, failing the
        // test.
        g.getChildAt(tags(a, id).indexOf(tag)).performClick();
    }

    private static boolean collected(Activity a) {
        return a.findViewById(R.id.baby_detail_iv_collection).isSelected();
    }

    private static String dialogText(int id) {
        // Reads from the newest alert dialog and returns null for a field that is not shown, so a
        // test can assert that a contact line is hidden.
        Dialog d = ShadowAlertDialog.getLatestAlertDialog();
        View v = d.getWindow().getDecorView().findViewById(id);
        return v.isShown() ? ((TextView) v).getText().toString() : null;
    }

    // ---- ABabyDetailActivity ----

    @Test
    public void modelDetailShowsPhotosPricesServiceAndAppraisals() {
        freshMember();
        // Names, tags, prices and photo count below are the stub server's data for model 300003.
        ABabyDetailActivity a = detail(0, "300003");
        assertEquals("李佳怡", tv(a, R.id.baby_detail_goods_name2));
        assertEquals(List.of("内景按件", "按小时"), tags(a, R.id.baby_detail_tfl_pinpai));
        assertEquals("￥64", tv(a, R.id.baby_detail_goods_price));
        assertEquals(4, ((ListView) a.findViewById(R.id.baby_detail_lv_photo)).getAdapter().getCount());

        // The service panel fills separately, so the test waits for its delivery-day field before
        // reading the tag group.
        click(a, R.id.baby_detail_tv_server_detail);
        waitUntil(() -> tv(a, R.id.tv_nJiaotuDay).equals("4"));
        assertEquals(List.of("首饰", "美妆"), List.of(((TagGroup) a.findViewById(R.id.tag_group)).getTags()));

        click(a, R.id.baby_detail_rl_assess);
        Activity assess = startNext();
        assertTrue(assess instanceof AAllAssessActivity);
        assertTrue(text(assess).contains("模特表现力很强"));

        click(a, R.id.baby_detail_rl_org);
        Intent org = nextStarted();
        assertEquals(APhotographyOrganizationActivity.class.getName(), org.getComponent().getClassName());
        // The organisation id travels in data1, as it does from the collection list.
        assertEquals("200003", org.getStringExtra("data1"));

        // Jingpai 500014 has no appraisals: the assess click starts nothing and only shows a
        // toast.
        ABabyDetailActivity none = detail(1, "500014");
        click(none, R.id.baby_detail_rl_assess);
        assertNull(nextStarted());
        assertEquals("还没有评价哦", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void collectAndUncollectSurviveReopening() {
        freshMember();
        // One item per kind, model (0), jingpai (1) and photographer (2); each must start
        // uncollected for the fresh member.
        for (Object[] item : new Object[][] { { 0, "300005" }, { 1, "500003" }, { 2, "400004" } }) {
            int type = (Integer) item[0];
            String id = (String) item[1];
            ABabyDetailActivity a = detail(type, id);
            assertFalse(collected(a));
            click(a, R.id.baby_detail_rl_collection);
            waitUntil(() -> collected(a));
            // A newly opened detail must read the collected state back rather than inherit it from
            // the earlier activity.
            assertTrue(collected(detail(type, id)));

            // Uncollecting happens in a separate instance and is confirmed in yet another.
            ABabyDetailActivity b = detail(type, id);
            click(b, R.id.baby_detail_rl_collection);
            waitUntil(() -> !collected(b));
            assertFalse(collected(detail(type, id)));
            if (type == 2) {
                // the redraw after each toggle shows the style labels once
                assertEquals(List.of("人像摄影", "美食摄影"), tags(b, R.id.baby_detail_fl_tag));
            }
        }
    }

    @Test
    public void priceTypeChoiceGoesToTheOrder() {
        freshMember();
        ABabyDetailActivity a = detail(0, "300001");
        assertEquals(List.of("内景按件", "外景按件", "按小时"), tags(a, R.id.baby_detail_tfl_pinpai));
        // Tapping a price type swaps price and unit: 按小时 shows ￥200 per hour, then 外景按件 ￥50 per
        // piece.
        tapTag(a, R.id.baby_detail_tfl_pinpai, "按小时");
        assertEquals("￥200", tv(a, R.id.baby_detail_goods_price));
        assertEquals("/小时", tv(a, R.id.baby_detail_goods_unit));
        tapTag(a, R.id.baby_detail_tfl_pinpai, "外景按件");
        assertEquals("￥50", tv(a, R.id.baby_detail_goods_price));
        assertEquals("/件", tv(a, R.id.baby_detail_goods_unit));
        // The last tapped type is the one sent to the order, with the model in data and a non-null
        // data2.
        click(a, R.id.baby_detail_rl_buy);
        Intent buy = nextStarted();
        assertEquals(ASubmitOrderActivity.class.getName(), buy.getComponent().getClassName());
        assertEquals("外景按件", buy.getStringExtra("type"));
        assertEquals("300001", ((GoodsModelVo) buy.getSerializableExtra("data")).getGmId());
        assertNotNull(buy.getSerializableExtra("data2"));

        ABabyDetailActivity jp = detail(1, "500014");
        // For a jingpai the price types sit in baby_detail_tfl_other rather than the pinpai tag
        // row.
        tapTag(jp, R.id.baby_detail_tfl_other, "按小时");
        assertEquals("￥227", tv(jp, R.id.baby_detail_goods_price));
        click(jp, R.id.baby_detail_rl_buy);
        assertEquals("按小时", nextStarted().getStringExtra("type"));

        // an organisation account may not buy
        login("13800000001", "111111");
        click(detail(2, "400003"), R.id.baby_detail_rl_buy);
        // No intent starts; a toast explains the refusal instead.
        assertNull(nextStarted());
        assertEquals("机构不能购买", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void qqModeModelShowsItsOwnContactsAndPiecePrice() {
        freshMember();
        ABabyDetailActivity a = detail(0, "300101");
        // Model 300101 hides the buy button; contact goes through the consult dialog.
        assertEquals(View.GONE, a.findViewById(R.id.baby_detail_rl_buy).getVisibility());
        assertEquals(List.of("按件", "按小时"), tags(a, R.id.baby_detail_tfl_pinpai));
        tapTag(a, R.id.baby_detail_tfl_pinpai, "按小时");
        assertEquals("￥300", tv(a, R.id.baby_detail_goods_price));
        tapTag(a, R.id.baby_detail_tfl_pinpai, "按件");
        assertEquals("￥80", tv(a, R.id.baby_detail_goods_price));
        assertEquals("/件", tv(a, R.id.baby_detail_goods_unit));

        click(a, R.id.baby_detail_rl_consult);
        // The dialog's fields six and five carry the QQ and WeChat contacts, while field four must
        // stay hidden for this model.
        assertEquals("QQ号:10000103", dialogText(R.id.multipurposedialog_six));
        assertEquals("微信号:suqing_model", dialogText(R.id.multipurposedialog_five));
        assertNull(dialogText(R.id.multipurposedialog_four));
    }

    @Test
    public void brandModelOpenedWithoutItsPinpaiShowsTheModel() {
        // flag "1" is what the calendar list sends; with no 拼拍 chosen the detail still lists the
        // model's own three price types.
        Intent intent = new Intent().putExtra("activityType", 0).putExtra("data", "300001").putExtra("flag", "1");
        ABabyDetailActivity a = shown(start(ABabyDetailActivity.class, intent));
        assertEquals(List.of("内景按件", "外景按件", "按小时"), tags(a, R.id.baby_detail_tfl_pinpai));
    }

    @Test
    public void loggedOutActionsLeadToLogin() {
        ABabyDetailActivity a = detail(0, "300001");
        // While logged out, each guarded action must start ALoginActivity with tag "1" instead of
        // acting.
        for (int id : new int[] { R.id.baby_detail_rl_collection, R.id.baby_detail_rl_consult, R.id.baby_detail_rl_buy,
                R.id.baby_detail_rl_org, R.id.baby_detail_rl_assess }) {
            click(a, id);
            Intent next = nextStarted();
            assertEquals(ALoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra("tag"));
        }
        // After a short pause nothing may be collected and no dialog opened, so no guarded action
        // also ran.
        settle(300);
        assertFalse(collected(a));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    // ---- APinpaiActivity ----

    /** Eleven 拼拍 of organisation 200001 on one day 40 days ahead (created once per JVM). */
    private static synchronized String pinpaiDay() {
        // Synchronized and null-checked so the eleven savePinpai posts happen at most once per
        // JVM, however many tests call it.
        if (pinpaiDay == null) {
            Calendar c = Calendar.getInstance();
            // Forty days ahead always lands in a later month, one or two months on, so the
            // calendar must be paged forward.
            c.add(Calendar.DAY_OF_MONTH, 40);
            pinpaiDay = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
            // Prices 30 to 40 make eleven entries: a full first page of ten and one more on page
            // 1.
            for (int i = 0; i < 11; i++) {
                post("/jingpai//m/pinpai/savePinpai?", "organId=200001&gmId=300001&ppPrice=" + (30 + i)
                        + "&ppStart=2&ppMax=20&ppSchedule=" + pinpaiDay);
            }
        }
        return pinpaiDay;
    }

    /** The 拼拍 calendar as the home tab opens it. */
    private static APinpaiActivity openCalendar() {
        click(start(AHomeActivity.class), R.id.homepage_ll_pinpai);
        APinpaiActivity a = (APinpaiActivity) startNext();
        // The list fills asynchronously; any row means the first load finished.
        waitUntil(() -> rows(a) > 0);
        return a;
    }

    private static int rows(Activity a) {
        return ((ListView) a.findViewById(R.id.pingpai_lv)).getAdapter().getCount();
    }

    private static ACalendarAdapter month(Activity a) {
        return (ACalendarAdapter) ((GridView) a.findViewById(R.id.pingpai_gridview)).getAdapter();
    }

    /** Moves the calendar forward to the month of yyyy-MM-dd day; returns the day's cell. */
    private static int toMonthOf(Activity a, String day) {
        // Clicks next month, at most four times, until the shown month number matches the day's
        // month without its leading zero, e.g. "03" must show as "3".
        for (int i = 0; i < 4 && !month(a).getShowMonth().equals(String.valueOf(Integer.parseInt(day.substring(5, 7)))); i++) {
            click(a, R.id.pingpai_nextmonth);
        }
        // The year check catches a wrap past December that the month number alone would miss.
        assertEquals(day.substring(0, 4), month(a).getShowYear());
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Integer.parseInt(day.substring(0, 4)), Integer.parseInt(day.substring(5, 7)) - 1, 1);
        // The grid begins on Sunday, so the 1st sits after DAY_OF_WEEK minus 1 blank cells; a
        // month whose 1st is a Wednesday (4) puts day 10 at 3 + 9 = 12.
        return c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY + Integer.parseInt(day.substring(8)) - 1;
    }

    private static boolean marked(Activity a, int cell) {
        GridView grid = (GridView) a.findViewById(R.id.pingpai_gridview);
        // getView builds a fresh cell view for the position, and the day counts as marked when its
        // mark view is visible.
        return month(a).getView(cell, null, grid).findViewById(R.id.adapter_acalendar_item_mark).getVisibility() == View.VISIBLE;
    }

    @Test
    public void calendarMarksDatesAndTurnsMonthsAndWeeks() {
        String day = pinpaiDay();
        APinpaiActivity a = openCalendar();
        int cell = toMonthOf(a, day);
        String shown = month(a).getShowMonth();
        assertTrue(marked(a, cell));
        // The neighbour in the same row, cell+1 for a first-column day and cell-1 otherwise, must
        // carry no mark.
        assertFalse(marked(a, cell % 7 == 0 ? cell + 1 : cell - 1));

        click(a, R.id.pingpai_previewmonth);
        // Going back wraps January to December, so a shown "1" expects "12".
        assertEquals(Integer.parseInt(shown) == 1 ? "12" : String.valueOf(Integer.parseInt(shown) - 1), month(a).getShowMonth());
        click(a, R.id.pingpai_nextmonth);
        assertEquals(shown, month(a).getShowMonth());

        ((GridView) a.findViewById(R.id.pingpai_gridview)).performItemClick(null, cell, cell);
        // Selecting the day loads its 拼拍; ten rows is the first page of the eleven seeded.
        waitUntil(() -> rows(a) == 10);
        // Toggling calanderdate switches to a seven-cell week that contains the chosen day, and
        // toggling again restores the 42-cell month.
        click(a, R.id.pingpai_calanderdate);
        assertEquals(7, month(a).getCount());
        List<Object> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            week.add(month(a).getItem(i));
        }
        // Week items are unpadded day numbers, so a day of "05" must appear as "5".
        assertTrue(week.contains(String.valueOf(Integer.parseInt(day.substring(8)))));
        click(a, R.id.pingpai_calanderdate);
        assertEquals(42, month(a).getCount());
    }

    @Test
    public void dateListsItsPinpaiPagesAndOpensTheDetail() {
        String day = pinpaiDay();
        APinpaiActivity a = openCalendar();
        int cell = toMonthOf(a, day);
        ((GridView) a.findViewById(R.id.pingpai_gridview)).performItemClick(null, cell, cell);
        waitUntil(() -> rows(a) == 10);
        // The list heading ends with the two-digit day taken from the yyyy-MM-dd string.
        assertTrue(tv(a, R.id.pingpai_dateoflist).endsWith(day.substring(8) + "日拼拍"));

        a.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        // Waiting for any change and then requiring exactly eleven shows that page 1 was appended,
        // not swapped in.
        waitUntil(() -> rows(a) != 10);
        assertEquals(11, rows(a)); // page 1 holds the eleventh
        // A top refresh returns to page 0; the next bottom pull must again yield eleven, so the
        // page counter was reset.
        a.onRefresh(SwipyRefreshLayoutDirection.TOP);
        waitUntil(() -> rows(a) == 10);
        a.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitUntil(() -> rows(a) == 11);
        ((GridView) a.findViewById(R.id.pingpai_gridview)).performItemClick(null, cell, cell); // a date starts at page 0
        waitUntil(() -> rows(a) == 10);

        ListView list = (ListView) a.findViewById(R.id.pingpai_lv);
        PinpaiVo first = (PinpaiVo) list.getAdapter().getItem(0);
        // The click goes to the row's item view, whose intent carries flag "1" and the model id.
        list.getAdapter().getView(0, null, list).findViewById(R.id.pingpai_listitem_item).performClick();
        Intent open = nextStarted();
        assertEquals("1", open.getStringExtra("flag"));
        assertEquals("300001", open.getStringExtra("data"));
        // Starting the detail with that same intent must show 拼拍 as the first price type, the
        // row's price and the seeded date.
        ABabyDetailActivity d = shown(start(ABabyDetailActivity.class, open));
        assertEquals("拼拍", tags(d, R.id.baby_detail_tfl_pinpai).get(0));
        assertEquals("￥" + first.getPpPrice(), tv(d, R.id.baby_detail_goods_price));
        assertEquals(List.of("可拼拍日期", day), tags(d, R.id.baby_detail_fl));
    }
}
