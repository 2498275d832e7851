/*
 * Robolectric tests cover the organisation tab of the home screen, an organisation's detail
 * screen, its appraisals and one-click pay. Expected figures come straight from the backing server
 * with post, and raw JSON is counted or searched by a quoted key, so the screens are compared with
 * live data rather than fixed numbers. Helpers find the list fragment inside the home activity,
 * open a detail screen and wait until its nickname is shown, and check the intent a grid tap
 * starts, including its activityType extra. The fragment's private page counter is read through
 * reflection to follow its paging.
 */
package com.zenmelia.pingpingcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zenmelia.pingpingcamera.obj.GoodsModelVo;
import com.zenmelia.pingpingcamera.obj.OrganVo;
import com.zenmelia.pingpingcamera.ui.AHomeActivity;
import com.zenmelia.pingpingcamera.ui.homepage.ABabyDetailActivity;
import com.zenmelia.pingpingcamera.ui.loginandregister.ALoginActivity;
import com.zenmelia.pingpingcamera.ui.photograph.AOrgMapActivity;
import com.zenmelia.pingpingcamera.ui.photograph.AOrganAllAppraiseActivity;
import com.zenmelia.pingpingcamera.ui.photograph.APhotoOrgListFragment;
import com.zenmelia.pingpingcamera.ui.photograph.APhotographyOrganizationActivity;
import com.zenmelia.pingpingcamera.ui.photograph.OnePayActivity;
import com.zenmelia.pingpingcamera.ui.photograph.OnePayOrderActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The organisation tab, an organisation's screen, its appraisals and one-click pay. */
public class OrganTest extends AppTestBase {

    /**
     * This member account is used by every test that needs to be logged in.
     */
    private static final String MEMBER = "13800000002";

    // ---- the list tab ----

    @Test
    public void listTabShowsOrganisationsAndOpensMapAndDetail() {
        AHomeActivity home = start(AHomeActivity.class);
        click(home, R.id.ll_photograph_org);
        // orgList only returns a fragment whose view exists, so the tab must already have been
        // shown.
        APhotoOrgListFragment f = orgList(home);
        ListView lv = f.getView().findViewById(R.id.photo_org_list_lv);
        // Ten rows are one page.
        waitUntil(() -> lv.getAdapter().getCount() == 10);
        OrganVo first = (OrganVo) lv.getAdapter().getItem(0);
        View row = lv.getAdapter().getView(0, null, lv);
        assertEquals(first.getNickName(), ((TextView) row.findViewById(R.id.list_photo_org_nickname)).getText().toString());
        assertEquals(first.getCity(), ((TextView) row.findViewById(R.id.list_photo_org_city)).getText().toString());

        View nav = f.getView().findViewById(R.id.photo_org_list_rl_navigation);
        assertEquals(View.VISIBLE, nav.getVisibility());
        // The navigation row passes the loaded organisations to the map screen under "geocoder".
        // There are ten of them here, matching the first page.
        nav.performClick();
        Intent map = nextStarted();
        assertEquals(AOrgMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(10, ((List<?>) map.getSerializableExtra("geocoder")).size());
        // The map screen is built from that intent, and its list is checked to mirror the passed
        // organisations row for row.
        Activity mapScreen = Robolectric.buildActivity(AOrgMapActivity.class, map).setup().get();
        ListView mapList = mapScreen.findViewById(R.id.org_map_lv);
        assertEquals(10, mapList.getAdapter().getCount());
        View mapRow = mapList.getAdapter().getView(0, null, mapList);
        assertEquals(first.getAddress(), ((TextView) mapRow.findViewById(R.id.list_org_map_address)).getText().toString());

        // A row tap opens the organisation screen with its organId under "data1".
        lv.performItemClick(row, 0, 0);
        Intent detail = nextStarted();
        assertEquals(APhotographyOrganizationActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.getOrganId(), detail.getStringExtra("data1"));
    }

    @Test
    public void sortColumnsOrderOnServerAndRestartAtFirstPage() {
        AHomeActivity home = start(AHomeActivity.class);
        APhotoOrgListFragment f = orgList(home);
        ListView lv = f.getView().findViewById(R.id.photo_org_list_lv);
        waitUntil(() -> lv.getAdapter().getCount() == 10);
        // The list is scrolled to row 5 and settled before the next page is appended, so the check
        // below can show that the append does not jump back to the top.
        lv.setSelection(5);
        settle(100);
        f.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitUntil(() -> lv.getAdapter().getCount() > 10);
        settle(100);
        assertEquals(5, lv.getFirstVisiblePosition()); // the appended page keeps the place

        // first tap on 销量: ascending, from page 0 again (the paged rows are replaced)
        f.getView().findViewById(R.id.photo_org_list_rl_sales).performClick();
        // A count of exactly ten again shows that the appended rows were replaced by a fresh first
        // page.
        waitUntil(() -> lv.getAdapter().getCount() == 10);
        List<Integer> asc = sales(lv);
        // Adjacent pairs must not decrease. Equal sales are allowed.
        for (int i = 1; i < asc.size(); i++) {
            assertTrue(asc.toString(), asc.get(i - 1) <= asc.get(i));
        }
        // second tap: descending
        f.getView().findViewById(R.id.photo_org_list_rl_sales).performClick();
        // The ascending page's last value is its largest, so a top row above it shows that the
        // descending page has replaced the ascending one.
        waitUntil(() -> sales(lv).get(0) > asc.get(9));
        List<Integer> desc = sales(lv);
        for (int i = 1; i < desc.size(); i++) {
            assertTrue(desc.toString(), desc.get(i - 1) >= desc.get(i));
        }
    }

    @Test
    public void emptyPageKeepsListAndStepsPageBack() throws Exception {
        int total = 0, last = -1;
        // Pages are fetched from the server until one has no "organId" key. Splitting on the key
        // gives n+1 parts for n organisations. For example, pages of 10, 10 and 3, followed by an
        // empty page, give total 23 and last 2.
        for (int n; (n = post("/jingpai//m/organ/findOrganVoList?", "nextPage=" + (last + 1)).split("\"organId\"").length - 1) > 0; ) {
            total += n;
            last++;
        }
        ActivityController<AHomeActivity> c = Robolectric.buildActivity(AHomeActivity.class).setup();
        APhotoOrgListFragment f = orgList(c.get());
        ListView lv = f.getView().findViewById(R.id.photo_org_list_lv);
        // page is private, so reflection is the only way to watch where the fragment thinks it is.
        java.lang.reflect.Field page = APhotoOrgListFragment.class.getDeclaredField("page");
        page.setAccessible(true);
        waitUntil(() -> lv.getAdapter().getCount() == 10);
        // Each bottom pull loads the next page, so last pulls bring pages 1 to last after page 0.
        for (int i = 0; i < last; i++) {
            f.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        }
        int all = total;
        waitUntil(() -> lv.getAdapter().getCount() == all);
        // past the end: the rows stay and the page steps back, each time
        for (int i = 0; i < 2; i++) {
            f.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
            // This copy is effectively final, so the lambda below can read it.
            int lastPage = last;
            waitUntil(() -> {
                try {
                    // After the empty page the counter must be back at last, so the next pull asks
                    // for the empty page again rather than skipping past it.
                    return page.getInt(f) == lastPage;
                } catch (IllegalAccessException e) {
                    throw new AssertionError(e);
                }
            });
            // The rows already loaded stay in place after a pull that finds nothing.
            assertEquals(total, lv.getAdapter().getCount());
        }
        // pulling down starts over; leaving before the spinner's two seconds are up is quiet
        f.onRefresh(SwipyRefreshLayoutDirection.TOP);
        waitUntil(() -> lv.getAdapter().getCount() == 10);
        // The activity is torn down right after the top pull, before its delayed work runs.
        c.pause().stop().destroy();
        // Idling for three seconds runs the work posted for after the two-second spinner. The test
        // fails if that work throws on the destroyed screen.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
    }

    // ---- an organisation ----

    @Test
    public void detailShowsOrganisationAndItsLists() {
        login(MEMBER, "222222");
        APhotographyOrganizationActivity a = detail("200001");
        String text = text(a);
        assertTrue(text, text.contains("LV1"));
        assertTrue(text, text.contains("深圳-南山区"));
        // The count comes from the server, so the label is checked against the current number of
        // appraisals.
        assertTrue(text, text.contains("全部评价(" + countAppraisals("200001") + ")"));
        assertTrue(text, text.contains("每件优惠5元"));

        // models first: a tap opens the model (activityType 0)
        AdapterView<?> grid = a.findViewById(R.id.photo_org_lv_server);
        // This organisation has two models in the grid.
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        String gmId = ((GoodsModelVo) grid.getAdapter().getItem(0)).getGmId();
        // With activityType 0, the model's gmId is passed under "data".
        assertEquals(gmId, tapGrid(grid, 0, 0).getStringExtra("data"));

        // type popup → 静拍 (activityType 1)
        click(a, R.id.photo_org_rl_server_type);
        // The popup is not part of the activity's views, so it is taken from the application
        // shadow.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = pop.getContentView().findViewById(R.id.pop_baby_list_lv);
        types.performItemClick(null, 1, 1);
        // A JingpaiVo at position 0 shows the grid has reloaded for 静拍. Checking the title alone
        // would pass before the data arrived.
        waitUntil(() -> grid.getAdapter().getItem(0) instanceof com.zenmelia.pingpingcamera.obj.JingpaiVo);
        assertEquals("静拍", ((TextView) a.findViewById(R.id.photo_org_tv_server_type)).getText().toString());
        assertEquals("500001", tapGrid(grid, 0, 1).getStringExtra("data"));

        // the 机构详情 tab: introduction, address and date
        click(a, R.id.photo_org_tv_org_detail);
        text = text(a);
        assertTrue(text, text.contains("光影摄影工作室机构简介") && text.contains("深圳南山区创意园1栋100号") && text.contains("2012-01-10"));
    }

    @Test
    public void organisationWithoutModelsOpensItsPhotographer() {
        APhotographyOrganizationActivity a = detail("200009");
        AdapterView<?> grid = a.findViewById(R.id.photo_org_lv_server);
        // The adapter is checked for null first, because it may not be set until the load
        // finishes.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 1);
        assertEquals("摄影师", ((TextView) a.findViewById(R.id.photo_org_tv_server_type)).getText().toString());
        // Type 2 passes an id under "data" but sets no "flag" extra.
        Intent item = tapGrid(grid, 0, 2);
        assertNotNull(item.getStringExtra("data"));
        assertNull(item.getStringExtra("flag"));
    }

    @Test
    public void listReloadsWhenScreenComesBack() {
        Intent i = new Intent().putExtra("data1", "200002");
        ActivityController<APhotographyOrganizationActivity> c = Robolectric.buildActivity(APhotographyOrganizationActivity.class,
                i.setClass(RuntimeEnvironment.getApplication(), APhotographyOrganizationActivity.class)).setup();
        AdapterView<?> grid = c.get().findViewById(R.id.photo_org_lv_server);
        waitUntil(() -> grid.getAdapter().getCount() == 2);
        GoodsModelVo m = (GoodsModelVo) grid.getAdapter().getItem(0);
        // Popularity is parsed from its string form so that it can be compared as an int.
        int seen = Integer.parseInt(String.valueOf(m.getGsPopularity()));
        // someone opens the model (its popularity rises), then this screen is shown again
        post("/jingpai//m/goodsmodel/findModelByModelId?", "modelId=" + m.getGmId());
        // Pausing and resuming stands for coming back to the screen. The grid must reload and show
        // the higher popularity.
        c.pause().resume();
        waitUntil(() -> grid.getAdapter().getCount() == 2
                && Integer.parseInt(String.valueOf(((GoodsModelVo) grid.getAdapter().getItem(0)).getGsPopularity())) > seen);
    }

    @Test
    public void collectAndUncollect() {
        String uid = login(MEMBER, "222222").getUserId();
        APhotographyOrganizationActivity a = detail("200004");
        View icon = a.findViewById(R.id.photo_org_iv_collection);
        // The starting state is read from the icon rather than assumed, because the collection may
        // already be set. It must agree with the server's attention list.
        boolean was = icon.isSelected();
        assertEquals(was, collected(uid, "200004"));
        click(a, R.id.photo_org_rl_collection);
        // Each tap flips the state. The server list is checked after each one, so both adding and
        // removing reach the server.
        waitUntil(() -> icon.isSelected() != was);
        assertEquals(!was, collected(uid, "200004"));
        click(a, R.id.photo_org_rl_collection);
        waitUntil(() -> icon.isSelected() == was);
        assertEquals(was, collected(uid, "200004"));
    }

    @Test
    public void callRowsDialTheOrganisationAndThePlatform() {
        login(MEMBER, "222222");
        // Granting CALL_PHONE lets the app start an ACTION_CALL intent during this run.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        APhotographyOrganizationActivity a = detail("200001");
        click(a, R.id.photo_org_rl_consult);
        Dialog d = ShadowDialog.getLatestDialog();
        // The dialog's first choice dials the organisation's own number, and the second dials the
        // platform number from the string resources.
        d.findViewById(R.id.multipurposedialog_one).performClick();
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0755-86000001", call.getDataString());
        click(a, R.id.photo_org_rl_consult);
        ShadowDialog.getLatestDialog().findViewById(R.id.multipurposedialog_two).performClick();
        assertEquals("tel:" + a.getString(R.string.platform_phone), nextStarted().getDataString());
    }

    @Test
    public void loggedOutGatedActionsLeadToLogin() {
        APhotographyOrganizationActivity a = detail("200001");
        // While logged out, each of the three controls opens login with tag "1" instead of its own
        // screen.
        for (int id : new int[] { R.id.iv_onepay_organ, R.id.photo_org_rl_collection, R.id.ll_Appraise }) {
            click(a, id);
            Intent next = nextStarted();
            assertEquals(ALoginActivity.class.getName(), next.getComponent().getClassName());
            assertEquals("1", next.getStringExtra("tag"));
        }
    }

    // ---- appraisals ----

    @Test
    public void allAppraisalsOfTheOrganisation() {
        login(MEMBER, "222222");
        APhotographyOrganizationActivity a = detail("200001");
        click(a, R.id.ll_Appraise);
        Activity all = startNext();
        assertEquals(AOrganAllAppraiseActivity.class, all.getClass());
        ListView lv = all.findViewById(R.id.all_assess_lv);
        int n = countAppraisals("200001");
        // The list must show exactly as many rows as the server reports appraisals.
        waitUntil(() -> lv.getAdapter().getCount() == n);
        View row = lv.getAdapter().getView(0, null, lv);
        assertFalse(((TextView) row.findViewById(R.id.list__appraise_user_nickname)).getText().toString().isEmpty());

        // an organisation without appraisals opens nothing
        APhotographyOrganizationActivity b = detail("200010");
        click(b, R.id.ll_Appraise);
        // Nothing is launched; only a toast is shown.
        assertNull(nextStarted());
        assertEquals("还没有评价", ShadowToast.getTextOfLatestToast());
    }

    // ---- one-click pay ----

    @Test
    public void onePayCreatesOrderInMemberOrders() {
        String uid = login(MEMBER, "222222").getUserId();
        APhotographyOrganizationActivity a = detail("200003");
        click(a, R.id.iv_onepay_organ);
        Activity pay = startNext();
        assertEquals(OnePayActivity.class, pay.getClass());
        ((EditText) pay.findViewById(R.id.ed_onepay_momey)).setText("88");
        assertEquals("88", ((TextView) pay.findViewById(R.id.onepay_organg_total)).getText().toString());
        click(pay, R.id.organ_onepay_sure);
        // A one-element array holds the intent because the lambda cannot assign to a local
        // variable.
        Intent[] next = new Intent[1];
        waitUntil(() -> (next[0] = nextStarted()) != null);
        assertEquals(OnePayOrderActivity.class.getName(), next[0].getComponent().getClassName());
        // The order screen is opened with flag "1".
        assertEquals("1", next[0].getStringExtra("flag"));
        Activity order = Robolectric.buildActivity(OnePayOrderActivity.class, next[0]).setup().get();
        // The order id shown on screen is then searched for in the member's order list as it comes
        // from the server.
        String orderId = ((TextView) order.findViewById(R.id.onepay_order_tv_id)).getText().toString();
        String text = text(order);
        assertTrue(text, text.contains("蓝调视觉") && text.contains("付款金额 | 88") && text.contains("待付款"));

        // An empty orderStatus and nextPage=0 ask for the first page of the member's orders.
        String mine = post("/jingpai//m/orderTable/getMyOrderList?", "memberId=" + uid + "&orderStatus=&nextPage=0");
        assertTrue(mine, mine.contains("\"orderId\":\"" + orderId + "\""));
    }

    @Test
    public void onePayRefusesMissingOrZeroAmount() {
        login(MEMBER, "222222");
        APhotographyOrganizationActivity a = detail("200003");
        click(a, R.id.iv_onepay_organ);
        Activity pay = startNext();
        click(pay, R.id.organ_onepay_sure);
        assertEquals("请输入金额~!", ShadowToast.getTextOfLatestToast());
        EditText amount = pay.findViewById(R.id.ed_onepay_momey);
        TextView total = pay.findViewById(R.id.onepay_organg_total);
        amount.setText("3000000000"); // ten digits, past the int range
        assertEquals("3000000000", total.getText().toString());
        amount.setText("30000000000"); // eleven digits: no total, refused
        assertEquals("0", total.getText().toString());
        click(pay, R.id.organ_onepay_sure);
        assertEquals("请输入正确的价格", ShadowToast.getTextOfLatestToast());
        // Resetting the toasts makes sure the next assertion sees the toast raised by the zero
        // amount, not the earlier one.
        ShadowToast.reset();
        amount.setText("0");
        click(pay, R.id.organ_onepay_sure);
        assertEquals("请输入正确的价格", ShadowToast.getTextOfLatestToast());
        // Settling gives any launch time to happen; none must occur.
        settle(300);
        assertNull(nextStarted());
    }

    // ---- helpers ----

    private static APhotoOrgListFragment orgList(FragmentActivity home) {
        // This returns the first organisation-list fragment whose view has been created. It throws
        // an AssertionError when the tab has not been shown.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof APhotoOrgListFragment && f.getView() != null) {
                return (APhotoOrgListFragment) f;
            }
        }
        throw new AssertionError("no organisation tab");
    }

    /**
     * This collects the sales counts in adapter order, for the sort checks.
     */
    private static List<Integer> sales(ListView lv) {
        List<Integer> l = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            l.add(((OrganVo) lv.getAdapter().getItem(i)).getOrderNums());
        }
        return l;
    }

    /** The organisation screen as its callers start it, once the organisation (22) is shown. */
    private static APhotographyOrganizationActivity detail(String organId) {
        APhotographyOrganizationActivity a = start(APhotographyOrganizationActivity.class, new Intent().putExtra("data1", organId));
        // A non-empty nickname marks the organisation as loaded. Callers rely on this before
        // reading the screen.
        waitUntil(() -> ((TextView) a.findViewById(R.id.photo_org_nickname)).getText().length() > 0);
        return a;
    }

    private static Intent tapGrid(AdapterView<?> grid, int position, int activityType) {
        // The row position is also passed as the id.
        grid.performItemClick(null, position, position);
        Intent i = nextStarted();
        assertEquals(ABabyDetailActivity.class.getName(), i.getComponent().getClassName());
        // The -1 default makes a missing activityType fail the check.
        assertEquals(activityType, i.getIntExtra("activityType", -1));
        return i;
    }

    private static int countAppraisals(String organId) {
        String body = post("/jingpai//m/organ/findAppraiseByOrganId?", "organId=" + organId);
        // Splitting on the key gives one more part than there are appraisals. For example, a body
        // with three keys splits into four parts, and a body without the key gives 0.
        return body.split("\"appraiseId\"").length - 1;
    }

    private static boolean collected(String uid, String organId) {
        // This is a substring search of the raw attention list for the quoted organId.
        return post("/jingpai//m/organ/getAttentionListByUserId?", "userId=" + uid).contains("\"organId\":\"" + organId + "\"");
    }
}
