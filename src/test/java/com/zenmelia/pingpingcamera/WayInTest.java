/*
 * Tests the way into the app: splash routing, the guide pager, login checks, the three-step
 * registration, password reset, the visitor path after backing out of login, and the home tabs.
 * Accounts 13800000001 to 13800000004 already exist on the StubServer; the pairs in
 * homeHasThreePagesWithTheCentreOfEachUserType give their passwords and the type of centre each
 * one gets. New accounts use numbers from freshPhone. Verification codes are read back with
 * StubServer.verifyCode after a send. Text messages are simulated by smsWithCodeArrives.
 * Activities the app starts are taken from the started intents and built by the test.
 */
package com.zenmelia.pingpingcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zenmelia.pingpingcamera.obj.AppUserVo;
import com.zenmelia.pingpingcamera.ui.AHomeActivity;
import com.zenmelia.pingpingcamera.ui.LoadingActivity;
import com.zenmelia.pingpingcamera.ui.SplashActivity;
import com.zenmelia.pingpingcamera.ui.guidance.AGuidanceActivity;
import com.zenmelia.pingpingcamera.ui.homepage.AModelFragment;
import com.zenmelia.pingpingcamera.ui.homepage.AOrganFragment;
import com.zenmelia.pingpingcamera.ui.homepage.AShootFragment;
import com.zenmelia.pingpingcamera.ui.loginandregister.ALoginActivity;
import com.zenmelia.pingpingcamera.ui.loginandregister.ARegisterActivity;
import com.zenmelia.pingpingcamera.ui.loginandregister.ARegisterActivity2;
import com.zenmelia.pingpingcamera.ui.loginandregister.ARegisterActivity3;
import com.zenmelia.pingpingcamera.ui.loginandregister.ARegisterActivity4;
import com.zenmelia.pingpingcamera.ui.personcenter.ACenterFragment;
import com.zenmelia.pingpingcamera.util.PreferencesUtil;
import com.zenmelia.stubserver.StubServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.Random;

/** The way in: splash, guide, login, register, forgot password, back on login and the home tabs. */
public class WayInTest extends AppTestBase {

    /**
     * Used only by freshPhone.
     */
    private static final Random RANDOM = new Random();

    @Test
    public void splashRoutesByFirstRunAndStoredUser() {
        // The first splash goes to the guide and the second to login, so the splash remembers its
        // first run within a test.
        assertStarts(AGuidanceActivity.class, start(SplashActivity.class));
        assertStarts(ALoginActivity.class, start(SplashActivity.class));
        // Once a user is stored, the splash goes straight to home.
        login("13800000002", "222222");
        assertStarts(AHomeActivity.class, start(SplashActivity.class));
        // the loading screen shows its pages on its first start; a later one leaves it behind for home
        start(LoadingActivity.class);
        // The first LoadingActivity start shows its pages; only the second start routes home.
        assertStarts(AHomeActivity.class, start(LoadingActivity.class));
    }

    @Test
    public void guideDotsFollowThePageAndLastPageGoesToLogin() {
        // after a rotation, as after a first start
        AGuidanceActivity guide = Robolectric.buildActivity(AGuidanceActivity.class).setup().recreate().get();
        ViewPager pager = guide.findViewById(R.id.guidance_vp);
        ViewGroup dots = guide.findViewById(R.id.ll);
        // Four pages, with one dot per page, and the dot of the current page selected.
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(dots.getChildAt(0).isSelected());
        pager.setCurrentItem(1);
        idle();
        assertFalse(dots.getChildAt(0).isSelected());
        assertTrue(dots.getChildAt(1).isSelected());
        assertEquals(View.VISIBLE, dots.getVisibility());
        pager.setCurrentItem(3);
        idle();
        // The last page hides the dots and shows the go-to-login button instead.
        assertEquals(View.GONE, dots.getVisibility());
        click(guide, R.id.tv_gologin);
        assertEquals(ALoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void loginWithPasswordStoresUserAndOpensHome() {
        ALoginActivity login = start(ALoginActivity.class);
        type(login, R.id.login_phone, "13800000004");
        type(login, R.id.login_password, "444444");
        click(login, R.id.login_login);
        waitUntil(login::isFinishing);
        assertEquals(AHomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        AppUserVo user = (AppUserVo) PreferencesUtil.getPreferences(login, "user");
        assertEquals("13800000004", user.getPhone());
        // The stored user keeps the server's type, 4 for this account.
        assertEquals(4, user.getType().intValue());
    }

    @Test
    public void loginRefusesEmptyShortAndWrongInput() {
        ALoginActivity login = start(ALoginActivity.class);
        click(login, R.id.login_login);
        assertEquals("请输入用户ID/手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_phone, "13800000002");
        click(login, R.id.login_login);
        assertEquals("请输入6-12位密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_password, "22222");
        // Clears the earlier identical toast, so the check below can only pass if this click shows
        // it again.
        ShadowToast.reset();
        click(login, R.id.login_login);
        assertEquals("请输入6-12位密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_password, "999999");
        ShadowToast.reset();
        click(login, R.id.login_login);
        waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        // A wrong password stores no user.
        assertEquals(null, PreferencesUtil.getPreferences(login, "user"));
    }

    @Test
    public void registerWithCodeThenPasswordIdentityAndDialogToMine() {
        String phone = freshPhone();
        ALoginActivity login = start(ALoginActivity.class);
        click(login, R.id.login_redister);
        ARegisterActivity2 step1 = (ARegisterActivity2) startNext();
        type(step1, R.id.register_phone11, phone);
        // Sending a code starts a countdown that disables the button and changes its label.
        TextView send = (TextView) click(step1, R.id.register_sendcheckcode);
        assertTrue(send.getText().toString().endsWith("秒后重新获取"));
        assertFalse(send.isEnabled());
        // The code reaches the server asynchronously, so the test waits before reading it.
        waitUntil(() -> StubServer.verifyCode(phone) != null);
        type(step1, R.id.register_checkcode11, StubServer.verifyCode(phone));
        click(step1, R.id.register_btn_register11);
        waitUntil(step1::isFinishing);
        // 61 s of looper time is past the countdown, so the button is enabled again with its first
        // label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(send.isEnabled());
        assertEquals("获取验证码", send.getText().toString());

        ARegisterActivity3 step2 = (ARegisterActivity3) startNext();
        // The phone is handed to step two as the "data" extra.
        assertEquals(phone, step2.getIntent().getSerializableExtra("data"));
        smsWithCodeArrives();
        click(step2, R.id.register_btn_register11);
        // An empty password is refused.
        waitUntil(() -> "请输入6-12位密码".equals(ShadowToast.getTextOfLatestToast()));
        type(step2, R.id.register_password, "654321");
        click(step2, R.id.register_btn_register11);
        waitUntil(step2::isFinishing);

        ARegisterActivity4 step3 = (ARegisterActivity4) startNext();
        smsWithCodeArrives();
        click(step3, R.id.reg_ll_model);
        // Choosing the model row changes the account's type to 3 on the server at once, which the
        // test checks by logging in directly.
        waitUntil(() -> post("/jingpai//m/appUser/loginApp?", "loginName=" + phone + "&password=654321").contains("\"type\":3"));
        click(step3, R.id.register_btn_register11);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's negative button carries the 立即前往 label and leads home.
        assertEquals("立即前往", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(step3::isFinishing);
        AHomeActivity home = (AHomeActivity) startNext();
        assertEquals(phone, ((AppUserVo) PreferencesUtil.getPreferences(home, "user")).getPhone());
        ViewPager pager = home.findViewById(R.id.view_pager);
        // Home opens on page 2, which holds the model centre.
        assertEquals(2, pager.getCurrentItem());
        assertTrue(page(home, 2) instanceof AModelFragment);
    }

    @Test
    public void registerRefusesEmptyPhoneAndWrongCode() {
        ARegisterActivity2 step1 = start(ARegisterActivity2.class);
        click(step1, R.id.register_sendcheckcode);
        assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
        String phone = freshPhone();
        type(step1, R.id.register_phone11, phone);
        click(step1, R.id.register_btn_register11);
        assertEquals("请输入4位数字验证码", ShadowToast.getTextOfLatestToast());
        click(step1, R.id.register_sendcheckcode);
        waitUntil(() -> StubServer.verifyCode(phone) != null);
        // wrong gives a four-digit code that always differs from the real one.
        type(step1, R.id.register_checkcode11, wrong(StubServer.verifyCode(phone)));
        click(step1, R.id.register_btn_register11);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(step1.isFinishing());

        // the one-page register form checks the password before it sends anything
        HashMap<String, String> data = new HashMap<String, String>();
        // The "register" tag opens the one-page form, which refuses a five-digit password before
        // sending anything.
        data.put("tag", "register");
        ARegisterActivity form = start(ARegisterActivity.class, new Intent().putExtra("data", data));
        type(form, R.id.register_phone, phone);
        type(form, R.id.register_checkcode, StubServer.verifyCode(phone));
        type(form, R.id.register_password, "12345");
        click(form, R.id.register_btn_register);
        assertEquals("请输入正确的6-12位密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgotPasswordResetsWithCode() {
        String phone = freshPhone();
        // Builds the account through server calls, with type=1 on the code request and 111222 as
        // the first password.
        post("/jingpai//m/appUser/sendVerityCode?", "type=1&phone=" + phone);
        post("/jingpai//m/appUser/loinAppByVerifiCode?", "loginName=" + phone + "&verifyCode=" + StubServer.verifyCode(phone));
        post("/jingpai//m/appUser/setPassword?", "phone=" + phone + "&psd=111222");
        // Removes the code the setup left, so the waits below can only pass once the reset screen
        // has sent a new one.
        System.clearProperty("stubserver.verifyCode." + phone);
        ALoginActivity login = start(ALoginActivity.class);
        click(login, R.id.login_forgetpassword);
        ARegisterActivity reset = (ARegisterActivity) startNext();
        assertEquals("重置密码", ((TextView) reset.findViewById(R.id.common_title)).getText().toString());
        type(reset, R.id.register_phone, phone);
        click(reset, R.id.register_sendcheckcode);
        waitUntil(() -> StubServer.verifyCode(phone) != null);
        type(reset, R.id.register_password, "333444");
        click(reset, R.id.register_btn_register);
        // A reset without a code is refused before the server is asked.
        assertEquals("请输入4位数字验证码", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.register_checkcode, wrong(StubServer.verifyCode(phone)));
        click(reset, R.id.register_btn_register);
        waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(reset, R.id.register_checkcode, StubServer.verifyCode(phone));
        click(reset, R.id.register_btn_register);
        waitUntil(reset::isFinishing);
        assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
        // The new password logs in.
        assertEquals(phone, login(phone, "333444").getPhone());
    }

    @Test
    public void backOnLoginGoesHomeAsVisitorWhoseMineTabLogsIn() {
        ALoginActivity login = start(ALoginActivity.class);
        // The back arrow on a fresh login finishes it and starts home as a visitor, whose page 2
        // is ACenterFragment.
        click(login, R.id.login_iv_back);
        assertTrue(login.isFinishing());
        ActivityController<AHomeActivity> controller = Robolectric.buildActivity(AHomeActivity.class, nextStarted()).setup();
        AHomeActivity home = controller.get();
        assertTrue(page(home, 2) instanceof ACenterFragment);
        // The message tab shows page 2, whose login row opens ALoginActivity.
        click(home, R.id.ll_message);
        click(home, R.id.mine_rl_login);
        ALoginActivity fromTab = (ALoginActivity) startNext();
        // Backing out of a login opened from the tab just finishes it.
        fromTab.onBackPressed();
        assertTrue(fromTab.isFinishing());
        click(home, R.id.mine_rl_login);
        fromTab = (ALoginActivity) startNext();
        type(fromTab, R.id.login_phone, "13800000003");
        type(fromTab, R.id.login_password, "333333");
        click(fromTab, R.id.login_login);
        waitUntil(fromTab::isFinishing);
        // A login opened from the tab only finishes and starts no new home.
        assertNull(nextStarted());
        // Pausing and resuming home makes page 2 show the model centre of the user who just logged
        // in.
        controller.pause().resume();
        idle();
        assertTrue(page(home, 2) instanceof AModelFragment);
    }

    @Test
    public void homeHasThreePagesWithTheCentreOfEachUserType() {
        String[][] users = { { "13800000001", "111111" }, { "13800000002", "222222" }, { "13800000003", "333333" },
                { "13800000004", "444444" } };
        // Entry i matches users[i]; for example users[2], the type 3 account, must get
        // AModelFragment.
        Class<?>[] centres = { AOrganFragment.class, ACenterFragment.class, AModelFragment.class, AShootFragment.class };
        for (int i = 0; i < users.length; i++) {
            login(users[i][0], users[i][1]);
            AHomeActivity home = start(AHomeActivity.class);
            assertEquals(3, ((ViewPager) home.findViewById(R.id.view_pager)).getAdapter().getCount());
            assertEquals(centres[i], page(home, 2).getClass());
        }
    }

    @Test
    public void homeTabsSwipesAndDoubleBackExit() {
        login("13800000002", "222222");
        // A second activity kept open, which the double-back exit must finish as well.
        ALoginActivity other = start(ALoginActivity.class, new Intent().putExtra("tag", "1"));
        AHomeActivity home = start(AHomeActivity.class);
        ViewPager pager = home.findViewById(R.id.view_pager);
        click(home, R.id.ll_photograph_org);
        assertEquals(1, pager.getCurrentItem());
        click(home, R.id.ll_message);
        assertEquals(2, pager.getCurrentItem());
        click(home, R.id.ll_homepage);
        assertEquals(0, pager.getCurrentItem());
        // Swiping from page 0 goes to page 1.
        swipeLeft(pager);
        assertEquals(1, pager.getCurrentItem());

        // the second press must follow within 2 s of real time
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
        assertTrue(home.isFinishing());
        assertTrue(other.isFinishing());
    }

    // ---- helpers ----

    private static void assertStarts(Class<? extends Activity> expected, Activity splash) {
        // Three seconds of looper time let the screen's delayed routing run before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    private static Object page(AHomeActivity home, int index) {
        ViewPager pager = home.findViewById(R.id.view_pager);
        // Asks the pager's adapter for the item at that index, which the tests check by class.
        return pager.getAdapter().instantiateItem(pager, index);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
        // Runs the main looper so work posted by the text change is done before the next step.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system's broadcast of a text message with a four-digit code (SMS-DELIVER PDU, UCS-2 body). */
    private static void smsWithCodeArrives() {
        // The PDU is given as hex, parsed into bytes and sent in the "pdus" extra of the
        // SMS_RECEIVED broadcast.
        byte[] pdu = HexFormat.of().parseHex("00040881019600000008622171210000000E9A8C8BC178010031003200330034");
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] { pdu }));
        idle();
    }

    private static String freshPhone() {
        // "139" with eight zero-padded digits, for example 13900000042 when nextInt gives 42.
        return String.format("139%08d", RANDOM.nextInt(100000000));
    }

    private static String wrong(String code) {
        // Adds one and wraps to four digits: "0123" becomes "0124" and "9999" becomes "0000".
        return String.format("%04d", (Integer.parseInt(code) + 1) % 10000);
    }

    /** A finger drag from the right edge to the left across the pager. */
    private static void swipeLeft(View v) {
        // All events share one down time, with moves 10 ms apart and the up at 110 ms.
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() * 0.8f;
        float x0 = v.getWidth() * 0.9f;
        float x1 = v.getWidth() * 0.1f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        // Ten moves from 90% to 10% of the width at 80% of the height; on a 1000-pixel-wide pager
        // x goes 820, 740 and so on down to 100.
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x1, y, 0));
        // One second of looper time lets the pager finish settling on the new page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
