/*
 * Robolectric tests of the personal centre, the home screen's third page, for a logged-out visitor
 * and for each kind of account, plus the message list and detail, settings, feedback and
 * customer-service screens. Each test either logs in through AppTestBase.login against StubServer
 * or stays logged out, then starts screens, taps views through the helpers at the bottom, and
 * checks started intents, visible text or toasts. Where possible the expected values are fetched
 * straight from the same server with post. Asynchronous replies are awaited with waitUntil or
 * settle, which run the main looper while request threads finish.
 */
package com.zenmelia.pingpingcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zenmelia.pingpingcamera.obj.AppUserVo;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.network.HttpUtil;
import com.zenmelia.pingpingcamera.obj.MsgObj;
import com.zenmelia.pingpingcamera.ui.AHomeActivity;
import com.zenmelia.pingpingcamera.ui.homepage.AModelFragment;
import com.zenmelia.pingpingcamera.ui.homepage.AOrganFragment;
import com.zenmelia.pingpingcamera.ui.homepage.AShootFragment;
import com.zenmelia.pingpingcamera.ui.loginandregister.ALoginActivity;
import com.zenmelia.pingpingcamera.ui.message.AMessageActivity;
import com.zenmelia.pingpingcamera.ui.message.AMessageFragment;
import com.zenmelia.pingpingcamera.ui.message.ASystemMsgActivity;
import com.zenmelia.pingpingcamera.ui.message.ASystemMsgDetailActivity;
import com.zenmelia.pingpingcamera.ui.order.AMyOrderActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.ACenterFragment;
import com.zenmelia.pingpingcamera.ui.personcenter.AConsultServerActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.AContactUsActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.ACouponActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.ADealRecordActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.AFeedbackActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.AInviteActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.AMyCollectionActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.APersonalDataActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.ASettingActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.AboutUsActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.GainCouponActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.ModelCardActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.MsgBackActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.PlatformProtocolActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.RefundActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.ServiceProcessActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.ShootStandardActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.ShootUploadActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.StatementActivity;
import com.zenmelia.pingpingcamera.ui.pinpai.AOrganPinPaiActivity;
import com.zenmelia.pingpingcamera.ui.webview.WebViewActivity;
import com.zenmelia.pingpingcamera.util.PreferencesUtil;
import com.zenmelia.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.HashMap;

/** The personal centre of a visitor and of each user type, messages, settings and customer service. */
public class CentreTest extends AppTestBase {

    /**
     * Every account-only entry of a logged-out centre must open the login screen with tag "1".
     * After logging in from the coupon entry, the login screen must finish without starting
     * anything else, and home must then show the member's centre.
     */
    @Test
    public void visitorEntriesAskForLoginAndLoginReturnsToTheCentre() {
        // Keeps the ActivityController, unlike start, so home can be paused and resumed after the
        // login.
        ActivityController<AHomeActivity> c = Robolectric.buildActivity(AHomeActivity.class).setup();
        Fragment centre = centre(c.get());
        assertTrue(centre instanceof ACenterFragment);
        assertEquals(c.get().getString(R.string.nologin), text(centre, R.id.mine_tv_name));
        // Every id in this list needs an account; the customer-service entry below is expected to
        // open directly.
        for (int id : new int[] { R.id.common_left, R.id.common_right, R.id.mine_rl_login, R.id.mine_ll_coupon,
                R.id.mine_ll_collection, R.id.mine_ll_order, R.id.mine_ll_deal_record, R.id.mine_ll_invite }) {
            tap(centre, id);
            Intent login = nextStarted();
            assertEquals(ALoginActivity.class.getName(), login.getComponent().getClassName());
            assertEquals("1", login.getStringExtra("tag"));
        }
        tap(centre, R.id.mine_ll_call_custom);
        assertStarted(AConsultServerActivity.class);

        tap(centre, R.id.mine_ll_coupon);
        // startNext builds the login screen from the intent that the coupon tap just queued, so
        // that screen gets the same tag extra.
        ALoginActivity login = (ALoginActivity) startNext();
        type(login, R.id.login_phone, "13800000002");
        type(login, R.id.login_password, "222222");
        click(login, R.id.login_login);
        waitUntil(login::isFinishing);
        // Logging in from the centre is expected to come back by finishing, not by starting a new
        // screen.
        assertNull(nextStarted());
        // Pausing and resuming gives home the chance to pick up the stored user, and the pager
        // must still sit on page 2, the centre.
        c.pause().resume();
        assertEquals(2, ((ViewPager) c.get().findViewById(R.id.view_pager)).getCurrentItem());
        Fragment member = centre(c.get());
        assertTrue(member instanceof ACenterFragment);
        assertEquals("淘宝店主小美", text(member, R.id.mine_tv_name));
        // The expected count comes from the server's own coupon list for the same user id; for
        // example, 3 coupons give "(3)". waitUntil polls because the centre loads the count with a
        // separate request.
        String coupons = "(" + couponCount("10000102") + ")";
        waitUntil(() -> coupons.equals(text(member, R.id.tv_couponSize)));
    }

    @Test
    public void memberCentreShowsHeadCountsAndOpensEachEntry() {
        // Logs in before home starts, so the centre is built from the stored member from the
        // outset.
        AppUserVo user = login("13800000002", "222222");
        AHomeActivity home = start(AHomeActivity.class);
        Fragment centre = centre(home);
        assertEquals(user.getMemberVo().getNickName(), text(centre, R.id.mine_tv_name));
        String coupons = "(" + couponCount(user.getUserId()) + ")";
        waitUntil(() -> coupons.equals(text(centre, R.id.tv_couponSize)));
        ImageView blur = centre.getView().findViewById(R.id.my_iv_blur);
        // The blurred header picture arrives asynchronously, so the test waits until a bitmap
        // drawable is set.
        waitUntil(() -> blur.getDrawable() instanceof BitmapDrawable);
        // Each row pairs an entry's view id with the screen a member must land on. assertStarted
        // consumes one started intent per tap.
        Object[][] entries = { { R.id.common_left, AMessageActivity.class }, { R.id.common_right, ASettingActivity.class },
                { R.id.mine_rl_login, APersonalDataActivity.class }, { R.id.mine_ll_coupon, ACouponActivity.class },
                { R.id.mine_ll_collection, AMyCollectionActivity.class }, { R.id.mine_ll_order, AMyOrderActivity.class },
                { R.id.mine_ll_deal_record, ADealRecordActivity.class }, { R.id.mine_ll_invite, AInviteActivity.class },
                { R.id.mine_ll_call_custom, AConsultServerActivity.class } };
        for (Object[] e : entries) {
            tap(centre, (Integer) e[0]);
            assertStarted((Class<?>) e[1]);
        }
    }

    @Test
    public void modelPhotographerAndOrganisationCentresShowTheirOwnRecord() {
        // Each account type gets its own centre fragment, and the header fields must echo that
        // type's record from the login reply.
        AppUserVo model = login("13800000003", "333333");
        Fragment centre = centre(start(AHomeActivity.class));
        assertTrue(centre instanceof AModelFragment);
        assertEquals(model.getGoodsModelVo().getGmName(), text(centre, R.id.mine_tv_name));
        // Appending "" turns the number into the exact text expected; for example, 12 becomes
        // "12".
        assertEquals(model.getGoodsModelVo().getGsOrder() + "", text(centre, R.id.tv_mymodel_order));
        assertEquals(model.getGoodsModelVo().getGsPopularity() + "", text(centre, R.id.tv_mymodel_popularity));
        // For a model, the invite entry is expected to open the model card.
        tap(centre, R.id.mine_ll_invite);
        assertStarted(ModelCardActivity.class);
        tap(centre, R.id.mine_ll_call_custom);
        assertStarted(AConsultServerActivity.class);

        // Logging in again overwrites the stored user, so the next home screen shows the
        // photographer's centre.
        AppUserVo shoot = login("13800000004", "444444");
        Fragment shootCentre = centre(start(AHomeActivity.class));
        assertTrue(shootCentre instanceof AShootFragment);
        assertEquals(shoot.getGoodsShootVo().getGsName(), text(shootCentre, R.id.mine_tv_name));
        String coupons = "(" + couponCount(shoot.getUserId()) + ")";
        waitUntil(() -> coupons.equals(text(shootCentre, R.id.tv_couponSize)));
        // For a photographer, the deal-record entry is expected to open the upload screen.
        tap(shootCentre, R.id.mine_ll_deal_record);
        assertStarted(ShootUploadActivity.class);

        // The organisation centre shows order and prize counts in the same two views the model
        // centre uses.
        AppUserVo organ = login("13800000001", "111111");
        Fragment organCentre = centre(start(AHomeActivity.class));
        assertTrue(organCentre instanceof AOrganFragment);
        assertEquals(organ.getOrganVo().getNickName(), text(organCentre, R.id.mine_tv_name));
        assertEquals(organ.getOrganVo().getOrderNums() + "", text(organCentre, R.id.tv_mymodel_order));
        assertEquals(organ.getOrganVo().getPrizeNums() + "", text(organCentre, R.id.tv_mymodel_popularity));
        tap(organCentre, R.id.mine_organ_pingpai);
        assertStarted(AOrganPinPaiActivity.class);
        tap(organCentre, R.id.common_right);
        assertStarted(ASettingActivity.class);
        tap(organCentre, R.id.mine_ll_call_custom);
        assertStarted(AConsultServerActivity.class);
    }

    @Test
    public void visitorOnOrganisationAndPhotographerCentres() {
        // No login here, so both fragments run their visitor paths.
        AHomeActivity home = start(AHomeActivity.class);
        Fragment organ = new AOrganFragment();
        Fragment shoot = new AShootFragment();
        // commitNow attaches both fragments synchronously, so their views exist for tap and text
        // straight away.
        home.getSupportFragmentManager().beginTransaction().add(android.R.id.content, organ).add(android.R.id.content, shoot).commitNow();
        tap(organ, R.id.mine_ll_call_custom);
        assertStarted(AConsultServerActivity.class);
        // Gives any request from the photographer centre a second to land, after which the coupon
        // text must still be empty.
        settle(1000);
        assertEquals("", text(shoot, R.id.tv_couponSize)); // no coupons of another account
    }

    @Test
    public void messagesPageReloadSurviveAFailedLoadMoreAndOpen() {
        // Runs the message list through its first page, a failed load-more, two more load-mores
        // and a reload, then opens an item.
        login("13800000002", "222222");
        AMessageActivity messages = start(AMessageActivity.class);
        ListView lv = messages.findViewById(R.id.fra_msg_lv);
        // The first page holds 10 messages.
        waitUntil(() -> lv.getAdapter().getCount() == 10);
        // Stopping the server makes the next bottom refresh fail. The finally block restarts it
        // even if the toast never shows, so the tests that follow still have a server.
        StubServer.stop();
        try {
            ShadowToast.reset();
            messages.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
            waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        } finally {
            StubServer.start();
        }
        // After the failure, the same bottom refresh must still load the next page, giving 10 + 4
        // = 14 items.
        messages.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitUntil(() -> lv.getAdapter().getCount() == 14);
        // Another bottom refresh must leave the count at 14, so nothing is added once the list has
        // ended. settle is used here because there is no change to wait for.
        messages.onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        settle(1000);
        assertEquals(14, lv.getAdapter().getCount());
        // A top refresh reloads from the first page, which brings the count back to 10.
        messages.onRefresh(SwipyRefreshLayoutDirection.TOP);
        waitUntil(() -> lv.getAdapter().getCount() == 10);

        // The first item is read before the click so the detail screen's title and time can be
        // compared with it.
        MsgObj first = (MsgObj) lv.getAdapter().getItem(0);
        // Passing a null view still runs the list's item-click listener for position 0.
        lv.performItemClick(null, 0, 0);
        Activity detail = startNext();
        assertTrue(detail instanceof ASystemMsgDetailActivity);
        assertEquals(first.getTitle(), ((TextView) detail.findViewById(R.id.tv_message_content)).getText().toString());
        assertEquals(first.getPublishTime(), ((TextView) detail.findViewById(R.id.tv_message_tiem)).getText().toString());
        // The system-message row above the list opens the system message screen.
        click(messages, R.id.fra_msg_rl);
        assertStarted(ASystemMsgActivity.class);
    }

    @Test
    public void messageFragmentAsksForTheUsersOwnMessagesAndOutlivesItsRefreshTimer() {
        login("13800000002", "222222");
        // A bare FragmentActivity hosts the tab, so only the fragment's own requests run.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AMessageFragment tab = AMessageFragment.newInstance();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        // The app logs each server reply under "info". Waiting for a known message text shows that
        // the tab asked for this user's messages.
        waitUntil(() -> ShadowLog.getLogsForTag("info").stream().anyMatch(l -> l.msg.contains("您的订单已被商家接单")));
        tab.onRefresh(SwipyRefreshLayoutDirection.TOP);
        // The tab is removed right after a refresh starts, while that refresh's reply and any
        // timer it set may still be pending.
        host.getSupportFragmentManager().beginTransaction().remove(tab).commitNow();
        // Lets the reply arrive after the removal, then advances the looper 3 s so delayed tasks
        // run against the detached fragment. The test passes if nothing throws.
        settle(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void messageDetailPageShowsTheTextAndAFooterWithATallPictureAndOneThatIsNone() throws Exception {
        login("13800000002", "222222");
        // A 100 x 1000 PNG in the cache directory; its 1:10 shape is what the footer image size is
        // checked against.
        File tall = new File(RuntimeEnvironment.getApplication().getCacheDir(), "tall.png");
        try (FileOutputStream out = new FileOutputStream(tall)) {
            Bitmap.createBitmap(100, 1000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        HashMap<String, String> file = new HashMap<>();
        file.put("photoFile", tall.getPath());
        // Uploads the picture through the app's HttpUtil and takes picturePath from the reply's
        // data, so the footer can point at a file the server serves.
        String pic = JsonParser.parseString(HttpUtil.postFile("http://www.pingping.example:8080/jingpai//m/goodsmodel/photoUpload?",
                null, file)).getAsJsonObject().getAsJsonObject("data").get("picturePath").getAsString();
        HashMap<String, String> data = new HashMap<>();
        data.put("id", "900001");
        data.put("title", "欢迎加入拼拼相机");
        data.put("flag", ""); // no request: code 63 has no path in BaseAsyncTask, so its reply is handed in below
        WebViewActivity page = start(WebViewActivity.class, new Intent().putExtra("data", data));
        // A hand-built reply whose footer HTML has a paragraph, then an img whose source is not a
        // picture, then the uploaded tall picture.
        BaseModel<MsgObj> reply = new Gson().fromJson("{code:'1',data:{content:'欢迎加入拼拼相机',showStatus:'1',imageUrl:'',"
                + "footer:'<p>拼拼相机团队</p><img src=\"jingpai/download/pingpingcamera-1.1.apk\"><img src=\"jingpai" + pic + "\">'}}",
                new TypeToken<BaseModel<MsgObj>>() {
                }.getType());
        // Set by hand because no request produced this reply; onSuccess is then called directly on
        // the test thread.
        reply.setInfCode(63);
        page.onSuccess(reply);
        assertEquals("欢迎加入拼拼相机", ((TextView) page.findViewById(R.id.tv_content)).getText().toString());
        TextView footer = page.findViewById(R.id.tv_footer);
        // The footer text appears only once its HTML has been turned into spans, so the test polls
        // for the paragraph text.
        waitUntil(() -> footer.getText().toString().startsWith("拼拼相机团队"));
        // Span index 1 is the second img, the tall picture. Its drawable bounds must keep the 1:10
        // shape, so a width of 72 must pair with a height of 720.
        Rect tallBounds = ((Spanned) footer.getText()).getSpans(0, footer.length(), ImageSpan.class)[1].getDrawable().getBounds();
        assertEquals(10 * tallBounds.width(), tallBounds.height());
    }

    @Test
    public void settingsFeedbackClearCacheAboutContactAndLogOut() {
        // Walks the settings screens as a model: feedback checks and submit, clearing the cache,
        // the about-us pages, contact us, and logging out back to the visitor centre.
        login("13800000003", "333333");
        ActivityController<AHomeActivity> c = Robolectric.buildActivity(AHomeActivity.class).setup();
        tap(centre(c.get()), R.id.common_right);
        ASettingActivity settings = (ASettingActivity) startNext();

        click(settings, R.id.setting_rl_feedback);
        AFeedbackActivity feedback = (AFeedbackActivity) startNext();
        // Submitting empty feedback must only show a toast.
        click(feedback, R.id.tv_submit22);
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedback_cet_content, "please add night shoots");
        type(feedback, R.id.feedback_cet_contact, "qq 10000103");
        click(feedback, R.id.tv_submit22);
        waitUntil(feedback::isFinishing);
        assertEquals("意见反馈成功！", ShadowToast.getTextOfLatestToast());
        // The logged server reply must carry the contact text, which shows that it reached the
        // server.
        assertTrue(stored("\"contact\":\"qq 10000103\""));

        click(settings, R.id.setting_rl_clear_cache);
        assertEquals("清除成功!", ShadowToast.getTextOfLatestToast());
        click(settings, R.id.setting_rl_about_us);
        AboutUsActivity about = (AboutUsActivity) startNext();
        click(about, R.id.about_us_rl_protocol);
        // assertShows also checks that the page's web content holds the server's page config for
        // that type.
        assertShows(PlatformProtocolActivity.class, "15");
        click(about, R.id.about_us_rl_di);
        assertShows(StatementActivity.class, "14");
        click(settings, R.id.setting_rl_contact_us);
        assertShows(AContactUsActivity.class, "13");

        // Logout must finish settings and clear the stored user; resuming home then shows the
        // logged-out centre again.
        click(settings, R.id.setting_tv_logout);
        assertTrue(settings.isFinishing());
        assertNull(PreferencesUtil.getPreferences(settings, "user"));
        c.pause().resume();
        Fragment centre = centre(c.get());
        assertTrue(centre instanceof ACenterFragment);
        assertEquals(c.get().getString(R.string.nologin), text(centre, R.id.mine_tv_name));
    }

    @Test
    public void customerServicePagesCategorisedFeedbackAndCall() {
        // Customer service as a member: each information page, categorised feedback chosen from a
        // popup list, and the phone call.
        login("13800000002", "222222");
        AConsultServerActivity service = start(AConsultServerActivity.class);
        // Each row holds an entry id, the screen it opens and the page-config type that screen
        // must show.
        Object[][] pages = { { R.id.consult_rl_process, ServiceProcessActivity.class, "9" },
                { R.id.consult_rl_refund, RefundActivity.class, "11" },
                { R.id.consult_rl_standard, ShootStandardActivity.class, "8" },
                { R.id.consult_rl_coupon, GainCouponActivity.class, "12" } };
        for (Object[] p : pages) {
            click(service, (Integer) p[0]);
            assertShows((Class<?>) p[1], (String) p[2]);
        }

        click(service, R.id.consult_rl_msgback);
        MsgBackActivity back = (MsgBackActivity) startNext();
        // With no category chosen, submit must only show a toast.
        click(back, R.id.tv_commit);
        assertEquals("请选择页面意见", ShadowToast.getTextOfLatestToast());
        click(back, R.id.ll_feedback);
        // The popup opened by the category row is read as the application's latest popup window.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = pop.getContentView().findViewById(R.id.lv_oneclass);
        assertEquals(4, types.getAdapter().getCount());
        // Choosing position 1 must put its label into the text view and close the popup. The
        // stored feedback is checked for type "2" further down.
        types.performItemClick(null, 1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("功能建议", ((TextView) back.findViewById(R.id.tv_text)).getText().toString());
        assertFalse(pop.isShowing());
        // With a category but no text, submit must still only show a toast.
        click(back, R.id.tv_commit);
        assertEquals("请输入反馈意见", ShadowToast.getTextOfLatestToast());
        type(back, R.id.edt_input, "categorised feedback from the service centre");
        click(back, R.id.tv_commit);
        waitUntil(back::isFinishing);
        assertEquals("意见反馈成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(stored("\"content\":\"categorised feedback from the service centre\""));
        assertTrue(stored("\"type\":\"2\""));

        // Granted just before the tap so the phone row can start the call. The intent must dial
        // the platform number from resources.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(service, R.id.consult_rl_phone);
        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + service.getString(R.string.platform_phone), call.getDataString());
    }

    // ---- helpers ----

    /** The centre page (the third) of the home screen, shown through its tab. */
    private static Fragment centre(AHomeActivity home) {
        // Clicking the tab selects the centre page, then the pager's adapter is asked for the
        // fragment at position 2.
        click(home, R.id.ll_message);
        ViewPager pager = home.findViewById(R.id.view_pager);
        return (Fragment) pager.getAdapter().instantiateItem(pager, 2);
    }

    private static void tap(Fragment fragment, int id) {
        // Runs queued main-thread work after the click, so started intents and posted updates are
        // visible to the next assertion.
        fragment.getView().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Runs the main looper after setting the text, so any work posted by text listeners
        // finishes before a later submit click.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertStarted(Class<?> type) {
        // Consumes one started intent. A missing intent compares as null, so assertEquals reports
        // the wrong screen instead of throwing a NullPointerException.
        Intent next = nextStarted();
        assertEquals(type.getName(), next == null ? null : next.getComponent().getClassName());
    }

    /** The next started screen is of this type and shows the server's page config text of this type. */
    private static void assertShows(Class<?> type, String pageType) {
        // Fetches the expected HTML straight from the server for the same type, then waits until
        // the WebView has loaded data with a base URL and checks that it contains that content.
        Activity page = startNext();
        assertEquals(type, page.getClass());
        String content = JsonParser.parseString(post("/jingpai//m/pageConfig/findPageConfigByType?", "type=" + pageType))
                .getAsJsonObject().getAsJsonObject("data").get("content").getAsString();
        WebView web = page.findViewById(R.id.wv_webview);
        waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(content));
    }

    private static int couponCount(String userId) {
        // Counts the coupons the server lists for this user, which is the number the centre must
        // show in brackets.
        JsonObject reply = JsonParser.parseString(post("/jingpai//m/couponRelation/findCouponList?", "userId=" + userId))
                .getAsJsonObject();
        return reply.getAsJsonObject("data").getAsJsonArray("content").size();
    }

    /** Whether a reply of the server (the app logs each reply under "info") held this text: the stored feedback. */
    private static boolean stored(String json) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("info")) {
            // Only replies that also hold the success text count, so other logged replies with the
            // same field are ignored.
            if (item.msg.contains("意见反馈成功") && item.msg.contains(json)) {
                return true;
            }
        }
        return false;
    }
}
