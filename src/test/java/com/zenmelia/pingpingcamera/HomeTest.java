/*
 * Exercises the home screen, the model, still-life and photographer list pages, search and the
 * banner article page under Robolectric. Each test drives real activities and fragments, then
 * checks adapters, saved preferences, started intents, toasts and dialogs. Replies arrive after
 * the click, so most steps click and then wait on a condition such as a row count before
 * asserting. The private helpers at the end look up list adapters, pick filter entries from
 * popups, type searches and read the search pages. freshStart resets a shared application flag
 * before every test.
 */
package com.zenmelia.pingpingcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.ViewHolder;
import com.zenmelia.pingpingcamera.db.SearchHistoryDateBaseOperation;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.BannerObj;
import com.zenmelia.pingpingcamera.obj.GoodsModelVo;
import com.zenmelia.pingpingcamera.obj.SelectedObj;
import com.zenmelia.pingpingcamera.service.DownloadService;
import com.zenmelia.pingpingcamera.ui.AHomeActivity;
import com.zenmelia.pingpingcamera.ui.homepage.ABabyDetailActivity;
import com.zenmelia.pingpingcamera.ui.homepage.ABabyListActivity;
import com.zenmelia.pingpingcamera.ui.homepage.AListFragment;
import com.zenmelia.pingpingcamera.ui.homepage.ASearchActivity;
import com.zenmelia.pingpingcamera.ui.homepage.HomePageFragment;
import com.zenmelia.pingpingcamera.ui.loginandregister.SelectCityActivity2;
import com.zenmelia.pingpingcamera.ui.photograph.APhotographyOrganizationActivity;
import com.zenmelia.pingpingcamera.ui.webview.BannerWebActivity;
import com.zenmelia.pingpingcamera.util.PreferencesUtil;
import com.zenmelia.stubserver.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

/** Home tab, item lists (models / still-life / photographers), search and banner pages. */
public class HomeTest extends AppTestBase {

    @Before
    public void freshStart() {
        // is_need_to_data is a static on the application, so a value left by an earlier test would
        // otherwise carry into the next one.
        PingPingCameraApplication.is_need_to_data = true;
    }

    @Test
    public void homeTabShowsDataChecksVersionAndOpensScreens() {
        // The storage permission is denied before setup, so it is not granted on the first start;
        // the request the screen then makes is read back from the shadow activity below.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<AHomeActivity> home = Robolectric.buildActivity(AHomeActivity.class).setup();
        Activity a = home.get();
        ListView pinpai = a.findViewById(R.id.homepage_gv_pinpai);
        // The brand list must be filled, and both the banner list and the config flag saved under
        // "bannerlist" and "getConfig", before anything is checked; one of these alone is not
        // enough, since the replies may land in any order.
        waitUntil(() -> pinpai.getAdapter().getCount() > 0 && PreferencesUtil.getPreferences(a, "bannerlist") != null
                && PreferencesUtil.getPreferences(a, "getConfig") != null);
        assertEquals(5, ((ArrayList<?>) PreferencesUtil.getPreferences(a, "bannerlist")).size());
        assertEquals(Boolean.TRUE, PreferencesUtil.getPreferences(a, "getConfig"));
        assertEquals("深圳", ((TextView) a.findViewById(R.id.homepage_tv_location)).getText().toString());

        // a first start asks for the storage permission
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);

        // version 1.0 < 1.1 on the server: "发现新版本", whose 确定 starts the download
        waitUntil(() -> dialogText().contains("发现新版本"));
        // The latest dialog is the update prompt. Its positive button is clicked and the main
        // looper idled before the download service's start intent is read.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) dialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
        // Robolectric records started services without running them, so the service is built from
        // the captured intent and its start command run here. The apk written to the app's
        // download folder must be non-empty once the completion toast shows.
        Robolectric.buildService(DownloadService.class, download).create().startCommand(0, 1);
        File apk = new File(a.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS), "jingpai.apk");
        waitUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("新版本下载完成"));
        assertTrue(apk.length() > 0);

        // the city picker lists code_city; the picked city shows on return
        click(a, R.id.homepage_ll_location);
        // The city picker must be the next activity started. Its list holds 20 cities, tapping
        // position 1 picks the second one, and the picker finishes after the choice.
        Activity pick = startNext();
        assertTrue(pick instanceof SelectCityActivity2);
        ListView cities = pick.findViewById(R.id.lv_city22);
        waitUntil(() -> cities.getAdapter().getCount() == 20);
        cities.performItemClick(null, 1, 1);
        assertTrue(pick.isFinishing());
        // The pause and resume cycle runs the home screen's onResume, after which its location
        // label is expected to show the picked city instead of the first-start one.
        home.pause().resume();
        assertEquals("广州", ((TextView) a.findViewById(R.id.homepage_tv_location)).getText().toString());

        click(a, R.id.homepage_iv_search);
        assertEquals(ASearchActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The three entry buttons map by index to the activityType extra: 0 opens the model list,
        // 1 still life and 2 photographers, the same values the list(int) helper uses in later
        // tests.
        int[] entries = {R.id.homepage_ll_mopai, R.id.homepage_ll_jingpai, R.id.homepage_ll_photography};
        for (int i = 0; i < 3; i++) {
            click(a, entries[i]);
            Intent list = nextStarted();
            assertEquals(ABabyListActivity.class.getName(), list.getComponent().getClassName());
            assertEquals(i, list.getIntExtra("activityType", -1));
        }
    }

    @Test
    public void modelListPagesFiltersSortsAndOpensDetail() {
        login("13800000002", "222222");
        ABabyListActivity a = list(0);
        assertTrue(text(a).contains("模特"));
        // list(0) already waited for the first page of 10 rows. BOTTOM appends the next page,
        // giving 17, and TOP reloads from the start, dropping back to 10.
        a.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitUntil(() -> grid(a).getCount() == 17);
        a.onRefresh(SwipyRefreshLayoutDirection.TOP);
        waitUntil(() -> grid(a).getCount() == 10);

        // a filter after loading page 2 starts again from page 0
        a.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitUntil(() -> grid(a).getCount() == 17);
        // Filters on different tabs combine. 中国模特 gives 8 rows and adding 只服务 narrows them to 2.
        // 不限 clears the second tab, so 中国模特 with 欧美系 gives 3, and clearing the first tab leaves
        // 欧美系 alone at 8.
        pick(a, R.id.baby_list_rl_1, "中国模特");
        waitUntil(() -> grid(a).getCount() == 8);
        pick(a, R.id.baby_list_rl_2, "只服务");
        waitUntil(() -> grid(a).getCount() == 2);
        pick(a, R.id.baby_list_rl_2, "不限");
        pick(a, R.id.baby_list_rl_3, "欧美系");
        waitUntil(() -> grid(a).getCount() == 3);
        pick(a, R.id.baby_list_rl_1, "不限");
        waitUntil(() -> grid(a).getCount() == 8);
        pick(a, R.id.baby_list_rl_3, "其他");
        // With the third tab on 其他 and the sort on 人气从高到低, a full page of 10 comes back, and the
        // expected top item, matched by gmName, must be row 0.
        pick(a, R.id.baby_list_rl_4, "人气从高到低");
        waitUntil(() -> grid(a).getCount() == 10 && "胡一诺".equals(((GoodsModelVo) grid(a).getItem(0)).getGmName()));

        // Tapping row 0 opens the model detail with the model's id as "data" and flag "0".
        gridView(a).performItemClick(null, 0, 0);
        Intent detail = nextStarted();
        assertEquals(ABabyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("300016", detail.getStringExtra("data"));
        assertEquals("0", detail.getStringExtra("flag"));
    }

    @Test
    public void stillLifeAndPhotographerListsFilterAndOpenDetail() {
        ABabyListActivity still = list(1);
        assertTrue(text(still).contains("静物"));
        // For still life the first tab's reset entry is 全部 rather than 不限. 简约 gives 4 rows, and
        // once it is cleared, 按小时 on the second tab gives 7.
        pick(still, R.id.baby_list_rl_1, "简约");
        waitUntil(() -> grid(still).getCount() == 4);
        pick(still, R.id.baby_list_rl_1, "全部");
        pick(still, R.id.baby_list_rl_2, "按小时");
        waitUntil(() -> grid(still).getCount() == 7);
        // The detail intent carries the list's activityType, 1 here, alongside the item id.
        gridView(still).performItemClick(null, 0, 0);
        Intent detail = nextStarted();
        assertEquals(1, detail.getIntExtra("activityType", -1));
        assertEquals("500002", detail.getStringExtra("data"));

        ABabyListActivity shoot = list(2);
        assertTrue(text(shoot).contains("摄影师"));
        pick(shoot, R.id.baby_list_rl_1, "婚纱摄影师");
        waitUntil(() -> grid(shoot).getCount() == 4);
        pick(shoot, R.id.baby_list_rl_1, "儿童摄影师");
        // 儿童摄影师 matches nothing, so an empty adapter is a valid state; 不限 then restores the full
        // first page of 10.
        waitUntil(() -> grid(shoot).getCount() == 0);
        pick(shoot, R.id.baby_list_rl_1, "不限");
        waitUntil(() -> grid(shoot).getCount() == 10);
        gridView(shoot).performItemClick(null, 0, 0);
        detail = nextStarted();
        assertEquals(2, detail.getIntExtra("activityType", -1));
        assertEquals("400001", detail.getStringExtra("data"));
    }

    @Test
    public void searchKeepsHistoryAndOpensResults() {
        login("13800000002", "222222");
        ASearchActivity a = start(ASearchActivity.class);
        search(a, "福田");
        // Page 0 of the search pager lists organisations in a ListView, and 福田 matches 3 of them.
        // A tapped organisation opens its page with its id in "data1" rather than "data".
        ListView organs = (ListView) tab(a, 0).findViewById(R.id.fragment_lv);
        waitUntil(() -> organs.getAdapter().getCount() == 3);
        organs.performItemClick(null, 0, 0);
        Intent organ = nextStarted();
        assertEquals(APhotographyOrganizationActivity.class.getName(), organ.getComponent().getClassName());
        assertEquals("200002", organ.getStringExtra("data1"));

        search(a, "摄影师");
        ((TabLayout) a.findViewById(R.id.search_tl_tab)).getTabAt(1).select();
        // The content page is selected before its grid is read. Its adapter can still be null at
        // first, hence the null check before counting the 13 matches for 摄影师.
        AdapterView<?> goods = tab(a, 1).findViewById(R.id.fragment_gv);
        waitUntil(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 13);
        goods.performItemClick(null, 0, 0);
        Intent detail = nextStarted();
        assertEquals(ABabyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("activityType", -1));
        assertEquals("400001", detail.getStringExtra("data"));

        // next open: the history shows, latest first; an item searches again; clear empties it
        ASearchActivity again = start(ASearchActivity.class);
        // A fresh search screen reads the stored history. The two words searched above give 2
        // entries, and ArrangeList puts the latest, 摄影师, first.
        RecyclerView history = again.findViewById(R.id.search_rv_history);
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals("摄影师", SearchHistoryDateBaseOperation.ArrangeList().get(0).getItem());
        // The RecyclerView is given no size by the test, so it is measured and laid out by hand.
        // Without that it creates no view holders, and the lookup by adapter position returns
        // null.
        history.measure(0, 0);
        history.layout(0, 0, 1000, 1000);
        // Position 1 is the older word, 福田, so tapping it searches again and shows the same 3
        // organisations.
        history.findViewHolderForAdapterPosition(1).itemView.performClick();
        waitUntil(() -> again.findViewById(R.id.search_vp).getVisibility() == View.VISIBLE);
        ListView organs2 = (ListView) tab(again, 0).findViewById(R.id.fragment_lv);
        waitUntil(() -> organs2.getAdapter().getCount() == 3);
        // Clearing must empty both the adapter and the database that ArrangeList reads.
        click(again, R.id.search_rl_clear);
        assertEquals(0, history.getAdapter().getItemCount());
        assertTrue(SearchHistoryDateBaseOperation.ArrangeList().isEmpty());
    }

    @Test
    public void searchWithoutResultSaysSo() {
        ASearchActivity a = start(ASearchActivity.class);
        search(a, "福田");
        ListView organs = (ListView) tab(a, 0).findViewById(R.id.fragment_lv);
        waitUntil(() -> organs.getAdapter().getCount() == 3);
        // The pause lets the first search finish before the second starts, so the empty reply is
        // not mixed with the earlier result.
        settle(200);
        search(a, "不存在的关键字");
        waitUntil(() -> "没有符合条件的内容哦".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, a.findViewById(R.id.search_vp).getVisibility());
        // searching again shows the pager at once: no rows of the earlier result, even when the
        // new search fails
        StubServer.stop();
        // The server is stopped so the repeated search fails. Restarting it in finally keeps it
        // running for later tests even when the assertion fails.
        try {
            search(a, "福田");
            settle(500);
            assertEquals(0, organs.getChildCount());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void listPageBoundLateOpensItemsAndOutlivesItsRefresh() {
        ActivityController<ASearchActivity> c = Robolectric.buildActivity(ASearchActivity.class).setup();
        // The fragment is added to an already running activity and committed at once, so its view
        // exists before an adapter is set on it from outside.
        AListFragment page = AListFragment.newInstance(2);
        c.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        ArrayList<GoodsModelVo> models = new ArrayList<>();
        models.add(new GoodsModelVo());
        models.get(0).setGmId("300001");
        // The adapter holds one model with only gmId set and an empty convert. That is enough for
        // a tap on row 0 to start the detail with the id as "data".
        page.setAdapter(new CommonAdapter<GoodsModelVo>(c.get(), models, R.layout.tv) {
            @Override
            public void convert(ViewHolder helper, GoodsModelVo item, int position) {
            }
        });
        ((AdapterView<?>) page.getView().findViewById(R.id.fragment_gv)).performItemClick(null, 0, 0);
        assertEquals("300001", nextStarted().getStringExtra("data"));
        // the spinner is stopped 2 s after the pull, when the page may have gone
        page.onRefresh(SwipyRefreshLayoutDirection.TOP);
        // The activity is destroyed right after the pull, and the 2500 ms settle runs past the 2 s
        // delay, so the delayed spinner stop happens on a gone page. The test passes if nothing
        // throws.
        c.pause().stop().destroy();
        settle(2500);
    }

    @Test
    public void homeSurvivesRepliesWithoutData() {
        AHomeActivity home = start(AHomeActivity.class);
        // The home activity's first fragment is the home page. The replies below carry only an
        // infCode and no data.
        HomePageFragment page = (HomePageFragment) home.getSupportFragmentManager().getFragments().get(0);
        // Each reply goes straight to onSuccess, and the page must still be attached afterwards.
        for (int code : new int[] { 4, 80, 55 }) {
            BaseModel<Object> reply = new BaseModel<>();
            reply.setInfCode(code);
            page.onSuccess(reply);
        }
        assertTrue(page.isAdded());
    }

    @Test
    public void bannerShowsArticleAndOpensWhatItNames() {
        login("13800000003", "333333");
        Activity home = start(AHomeActivity.class);
        waitUntil(() -> PreferencesUtil.getPreferences(home, "bannerlist") != null);
        View pager = home.findViewById(R.id.bp_homebanner);
        waitUntil(() -> ((android.support.v4.view.ViewPager) pager).getAdapter() != null);
        // A down and an up at the same point 50 ms apart make a tap on the current banner, which
        // opens the banner's article page.
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        Activity web = startNext();
        assertTrue(web instanceof BannerWebActivity);
        String shown = text(web);
        // The shown text is the failure message, so a mismatch reports what the page held.
        assertTrue(shown, shown.contains("光影摄影工作室 · 春季上新拍摄季") && shown.contains("拼拼相机"));
        // The date label must start with a four-digit year.
        assertTrue(shown, ((TextView) web.findViewById(R.id.tv_date2)).getText().toString().matches("\\d{4}-.*"));
        // The article body reaches the WebView through loadDataWithBaseURL, and the shadow returns
        // the last data passed to it.
        String html = shadowOf((WebView) web.findViewById(R.id.wv_content)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("春季上新") && html.contains("活动解释权归拼拼相机所有"));
        // The first banner names an organisation, so its detail link opens the organisation page
        // with the id in "data1".
        click(web, R.id.tv_showDetatils1);
        assertEquals("200001", nextStarted().getStringExtra("data1"));

        // contentType 1: a model detail
        ArrayList<BannerObj> banners = (ArrayList<BannerObj>) PreferencesUtil.getPreferences(home, "bannerlist");
        // The banners are read back from the preferences the home page stored them in. Each one is
        // passed whole as the "data" extra, so a banner of any content type can be opened
        // directly.
        Activity model = start(BannerWebActivity.class, new Intent().putExtra("data", banners.get(1)));
        click(model, R.id.tv_showDetatils1);
        Intent detail = nextStarted();
        assertEquals(ABabyDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("300001", detail.getStringExtra("data"));
        // contentType 4: takes the banner's coupon (49), which the user's coupon list (9) then holds
        Activity coupon = start(BannerWebActivity.class, new Intent().putExtra("data", banners.get(4)));
        click(coupon, R.id.tv_showDetatils1);
        // The result is checked on the server: the member's coupon list is fetched through the API
        // until it contains 800001.
        waitUntil(() -> post("/jingpai//m/couponRelation/findCouponList?", "userId=10000103").contains("800001"));
    }

    // ---- helpers ----

    private static ABabyListActivity list(int type) {
        // The first page holds 10 rows, so reaching that count means the list has loaded. The
        // adapter is null until it is set, hence the null check.
        ABabyListActivity a = start(ABabyListActivity.class, new Intent().putExtra("activityType", type));
        waitUntil(() -> grid(a) != null && grid(a).getCount() == 10);
        return a;
    }

    private static AdapterView<?> gridView(Activity a) {
        return a.findViewById(R.id.fragment_gv);
    }

    /**
     * Returns the grid's adapter, which may be null before data arrives.
     */
    private static android.widget.Adapter grid(Activity a) {
        return gridView(a).getAdapter();
    }

    /** Opens a filter tab's popup and taps the labelled entry. */
    private static void pick(ABabyListActivity a, int tab, String label) {
        // Clicking a filter tab shows a popup, and the latest popup is the one just opened. Its
        // entries are SelectedObj items matched by getSelectName. Choosing one must close the
        // popup, and a label that is not found fails the test with its name.
        click(a, tab);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView lv = popup.getContentView().findViewById(R.id.pop_baby_list_lv);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (label.equals(((SelectedObj) lv.getAdapter().getItem(i)).getSelectName())) {
                lv.performItemClick(null, i, i);
                assertFalse(popup.isShowing());
                return;
            }
        }
        throw new AssertionError("no filter entry " + label);
    }

    /**
     * Sets the search field, then taps the search button as a user would.
     */
    private static void search(Activity a, String word) {
        ((EditText) a.findViewById(R.id.search_cet_detail)).setText(word);
        click(a, R.id.search_tv_search);
    }

    /** The view of the search pager's page (0 organisations, 1 content). */
    private static View tab(Activity a, int i) {
        // Both pager pages must exist before index i is read. The index follows the fragment
        // manager's order, 0 for organisations and 1 for content, and the page's view must already
        // be created.
        waitUntil(() -> ((FragmentActivity) a).getSupportFragmentManager().getFragments().size() >= 2);
        Fragment f = ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(i);
        assertNotNull(f.getView());
        return f.getView();
    }

    /**
     * Returns "" while no dialog is showing, so a contains check just keeps waiting. Otherwise it
     * gathers all text under the dialog's decor view through StartApp.text.
     */
    private static String dialogText() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : StartApp.text(d.getWindow().getDecorView(), new StringBuilder()).toString();
    }
}
