/*
 * Exercises the profile screens against the StubServer. Each test builds a new account through
 * server calls in fresh, opens a screen from the centre tab of AHomeActivity with fromCentre,
 * drives its views and dialogs, and then checks the result by reopening the screen or by reading
 * the member record from the server. AOtherActivity (text values) and PhotoPickerActivity (images)
 * are built by hand from the intent the screen just started, in other and pick, and their result
 * is handed back with receiveResult. Because of that, those two helpers must run right after the
 * click that starts them. Saves are confirmed by a toast: save clears the old toast and waits, and
 * waitFor polls while letting time pass.
 */
package com.zenmelia.pingpingcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.zenmelia.pingpingcamera.obj.AppUserVo;
import com.zenmelia.pingpingcamera.obj.CaseListVo;
import com.zenmelia.pingpingcamera.obj.PersonalDataTag;
import com.zenmelia.pingpingcamera.ui.AHomeActivity;
import com.zenmelia.pingpingcamera.ui.homepage.ABabyDetailActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.AMyAddress;
import com.zenmelia.pingpingcamera.ui.personcenter.AOtherActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.PhotoPickerActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.ShowBigHeadActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.ShowHeadImgActivity;
import com.zenmelia.pingpingcamera.util.PreferencesUtil;
import com.zenmelia.stubserver.StubServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/** Profiles, head image, address, works uploads and real-name verification. */
public class ProfileTest extends AppTestBase {

    /**
     * Shared by fresh and pictures for phone numbers and file names; it is unseeded, so every run
     * uses new accounts and files.
     */
    private static final Random RND = new Random();

    // ---- profile edits ----

    @Test
    public void memberEditsProfileAndItShowsOnReopenAndInCentre() {
        AppUserVo u = fresh(2, "会员甲");
        // Stores an address on the server before the screen opens, so the check after the save
        // shows that saving the profile does not clear it.
        post("/jingpai//m/member/updateMember?", "memberId=" + u.getUserId() + "&address=" + enc("科技园1号") + "&province=" + enc("广东省"));
        Activity a = fromCentre(R.id.mine_rl_login);
        // Waits for the server's nickname to show, so the edits below start from loaded data.
        named(a, "会员甲");
        click(a, R.id.personal_rl_nickname);
        // The nickname row started an AOtherActivity; other types the value there and feeds the
        // result back to this screen.
        other(a, "会员乙");
        click(a, R.id.personal_rl_brand);
        other(a, "优衣库");
        click(a, R.id.personal_rl_gender);
        // The second gender entry; the reopened screen must show it as 女.
        item(1);
        click(a, R.id.personal_rl_city);
        // Accepts the district dialog as it opens, so the city is read back from the screen rather
        // than written into the test.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_district_ok).performClick();
        String city = tv(a, R.id.personal_tv_city);
        // Selects tags 0 and 2, which the flags read after reopening must match.
        tapTags(a, 0, 2);
        save(a);

        Activity again = fromCentre(R.id.mine_rl_login);
        named(again, "会员乙");
        assertEquals("优衣库", tv(again, R.id.personal_tv_brand));
        assertEquals("女", tv(again, R.id.personal_tv_gender));
        assertEquals(city, tv(again, R.id.personal_tv_city));
        // Only the first four tag flags are compared.
        assertEquals(Arrays.asList(true, false, true, false), selected(again).subList(0, 4));
        assertTrue(member(u).contains("\"myAddress\":\"科技园1号\""));
        // The nickname must also change on the home screen's me tab, not only on the profile
        // screen.
        AHomeActivity home = start(AHomeActivity.class);
        click(home, R.id.ll_me);
        assertEquals("会员乙", tv(home, R.id.mine_tv_name));
    }

    @Test
    public void modelAndPhotographerEditProfilesWithSizesAndStyles() {
        // Type 3 makes a model, whose screen has height, measurements and the QQ switch.
        fresh(3, "模特甲");
        Activity m = fromCentre(R.id.mine_rl_login);
        named(m, "模特甲");
        click(m, R.id.personal_rl_nickname);
        other(m, "模特乙");
        click(m, R.id.personal_rl_shengao);
        // The 21st height entry, which the reopened screen must show as 170cm.
        item(20);
        click(m, R.id.personal_rl_sanwei);
        // Accepts the measurements dialog with its preset values, which come back as 84-60-88.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the dialog's queued work before the switch and the tags are touched.
        shadowOf(Looper.getMainLooper()).idle();
        ((Switch) m.findViewById(R.id.switch_qq)).setChecked(false);
        // The model tag list has three entries, so only the middle one ends selected.
        tapTags(m, 1);
        save(m);
        Activity m2 = fromCentre(R.id.mine_rl_login);
        named(m2, "模特乙");
        assertEquals("170cm", tv(m2, R.id.personal_tv_shengao));
        assertEquals("84-60-88", tv(m2, R.id.personal_tv_sanwei));
        assertFalse(((Switch) m2.findViewById(R.id.switch_qq)).isChecked());
        assertEquals(Arrays.asList(false, true, false), selected(m2));

        // Type 4 makes a photographer; the returned user is kept for its goods-shoot id, which
        // opens the detail page later.
        AppUserVo p = fresh(4, "摄影甲");
        Activity s = fromCentre(R.id.mine_rl_login);
        named(s, "摄影甲");
        click(s, R.id.personal_rl_brand);
        other(s, "佳能");
        assertEquals("佳能", tv(s, R.id.personal_tv_brand));
        click(s, R.id.personal_rl_yima);
        // The third size entry is shown as M.
        item(2);
        assertEquals("M", tv(s, R.id.personal_tv_yima));
        tapTags(s, 2, 3);
        save(s);
        Activity s2 = fromCentre(R.id.mine_rl_login);
        // The photographer's tags arrive later than the nickname, so the wait is on the tag that
        // was set; this list has six entries.
        waitUntil(() -> selected(s2).get(2));
        assertEquals(Arrays.asList(false, false, true, true, false, false), selected(s2));

        // activityType 2 with the photographer's gsId opens the public detail page of that
        // photographer.
        Intent i = new Intent().putExtra("activityType", 2).putExtra("data", p.getGoodsShootVo().getGsId());
        Activity detail = start(ABabyDetailActivity.class, i);
        ViewGroup fl = detail.findViewById(R.id.baby_detail_fl_tag);
        waitUntil(() -> fl.getChildCount() > 0);
        // StartApp.text puts " | " after each visible text, so two tag labels give this string
        // with a trailing separator.
        assertEquals("服装摄影师 | 婚纱摄影师 | ", StartApp.text(fl, new StringBuilder()).toString());
    }

    @Test
    public void headImageIsUploadedStoredAndSaved() {
        AppUserVo u = fresh(2, "头像会员");
        List<String> pics = pictures(1);
        Activity a = fromCentre(R.id.mine_rl_login);
        named(a, "头像会员");
        click(a, R.id.personal_rl_head);
        // The head row opens the picker; here the picker goes on to the next screen instead of
        // returning a result to this one.
        PhotoPickerActivity picker = pick(a, pics);
        Activity show = startNext();
        assertTrue(show instanceof ShowHeadImgActivity);
        // Confirming the head uploads it; both the show screen and the picker must finish.
        click(show, R.id.common_right_text);
        waitUntil(() -> show.isFinishing() && picker.isFinishing());
        // The uploaded path is kept under img_path and must equal the image URL of the stored
        // user.
        String path = PreferencesUtil.getStringPreferences(a, "img_path");
        assertTrue(path, path.startsWith("/upload/"));
        assertEquals(path, user().getMemberVo().getImageUrl());

        // Resumes the profile screen so it takes up the new head before the save sends it to the
        // member record.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        save(a);
        assertTrue(member(u).contains("\"imageUrl\":\"" + path + "\""));

        // the big head: the local file first, else the uploaded head from the server
        click(a, R.id.personal_iv_head);
        // While the local file still exists, tapping the head opens the big-head screen.
        assertTrue(startNext() instanceof ShowBigHeadActivity);
        // Deletes the local copy of the head, so the new big-head screen has to load the uploaded
        // image from the server.
        assertTrue(new File(PreferencesUtil.getStringPreferences(a, "img_file_path")).delete());
        ShowBigHeadActivity big = start(ShowBigHeadActivity.class);
        ImageView iv = big.findViewById(R.id.activity_show_big_head_img);
        waitUntil(() -> iv.getDrawable() != null);
        // A createdFromResId of -1 means the drawable was not made from a resource, so a loaded
        // image is shown and no resource placeholder.
        assertEquals(-1, shadowOf(iv.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void addressIsSavedAndShownWhenOrdering() {
        fresh(2, "地址会员");
        Activity a = fromCentre(R.id.mine_rl_login);
        click(a, R.id.personal_rl_my_address);
        Activity ad = startNext();
        assertTrue(ad instanceof AMyAddress);
        ((EditText) ad.findViewById(R.id.my_address_cet_name)).setText("张三");
        ((EditText) ad.findViewById(R.id.my_address_cet_phone)).setText("1390000");
        ((EditText) ad.findViewById(R.id.my_address_cet_address)).setText("南山路8号");
        click(ad, R.id.common_right_text);
        // A seven-digit phone is refused, and the screen stays open.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) ad.findViewById(R.id.my_address_cet_phone)).setText("13900001111");
        click(ad, R.id.my_address_rl_district2);
        // Accepts the district dialog's default choice.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_district_ok).performClick();
        click(ad, R.id.common_right_text);
        // A finishing screen is the sign that the address was accepted and saved.
        waitUntil(ad::isFinishing);

        // activityType 0, item 300001 and flag 0 open a detail page of an item the server already
        // holds, which has a buy button.
        ABabyDetailActivity d = start(ABabyDetailActivity.class,
                new Intent().putExtra("activityType", 0).putExtra("data", "300001").putExtra("flag", "0"));
        // Waits for the detail page to load from the server before buying.
        waitUntil(() -> text(d).contains("林小雨"));
        click(d, R.id.baby_detail_rl_buy);
        String order = text(startNext());
        // The order screen must show the saved name, phone and street; the joined text goes into
        // the failure message.
        assertTrue(order, order.contains("张三") && order.contains("13900001111") && order.contains("南山路8号"));
    }

    @Test
    public void worksArePickedCoveredSavedAndShownOnDetail() {
        AppUserVo u = fresh(3, "作品模特");
        List<String> pics = pictures(3);
        // This centre entry opens a model's works screen with its upload grid.
        Activity w = fromCentre(R.id.mine_ll_deal_record11);
        AdapterView<?> grid = w.findViewById(R.id.model_upload_grid);
        click(w, R.id.model_upload);
        pick(w, pics);
        assertEquals(3, grid.getAdapter().getCount());
        // Deleting the second pick leaves two of the three.
        grid.getAdapter().getView(1, null, grid).findViewById(R.id.im_mywork_delect).performClick();
        assertEquals(2, grid.getAdapter().getCount());
        click(w, R.id.personal_tv_save);
        // Saving without a cover is refused.
        assertEquals("请设置封面", ShadowToast.getTextOfLatestToast());
        // Tapping the second item makes it the cover; after reloading it reads cover "yes".
        grid.performItemClick(null, 1, 1);
        click(w, R.id.personal_tv_save);
        // waitFor and not waitUntil, because the works save posts delayed messages that only run
        // when time is let pass.
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, grid.getAdapter().getCount());
        // After a save the first item's isLoad value is null.
        assertEquals(null, ((CaseListVo) grid.getAdapter().getItem(0)).getIsLoad());

        // a second save with one more pick keeps all three
        ShadowToast.reset();
        // One more pick is added to the two works that were already saved.
        click(w, R.id.model_upload);
        pick(w, pictures(1));
        click(w, R.id.personal_tv_save);
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
        Activity again = fromCentre(R.id.mine_ll_deal_record11);
        AdapterView<?> g2 = again.findViewById(R.id.model_upload_grid);
        // Reopening from the server shows the two earlier works plus the new one.
        assertEquals(3, g2.getAdapter().getCount());
        assertEquals("yes", ((CaseListVo) g2.getAdapter().getItem(1)).getCover());

        ABabyDetailActivity d = start(ABabyDetailActivity.class, new Intent().putExtra("activityType", 0)
                .putExtra("data", u.getGoodsModelVo().getGmId()).putExtra("flag", "0"));
        AdapterView<?> photos = d.findViewById(R.id.baby_detail_lv_photo);
        // The model's public detail page must list all three works.
        waitUntil(() -> photos.getAdapter().getCount() == 3);
    }

    @Test
    public void verificationUploadsIdPhotoAndWaitsForReview() {
        fresh(3, "认证模特");
        List<String> pics = pictures(1);
        // For a model this centre entry opens the real-name verification screen, which starts as
        // 未认证.
        Activity c = fromCentre(R.id.mine_ll_invite);
        assertEquals("未认证", tv(c, R.id.tv_model_isrenzheng));
        click(c, R.id.iv_model_upload);
        pick(c, pics);
        // The ID photo uploads as soon as it is picked, before any submit.
        waitUntil(() -> "上传成功!".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) c.findViewById(R.id.et_model_identity)).setText("44030119900101123");
        click(c, R.id.model_upload);
        // A 17-character ID number is refused; the 18-character one below is accepted.
        assertEquals("请输入正确的身份号码~!", ShadowToast.getTextOfLatestToast());
        ((EditText) c.findViewById(R.id.et_model_identity)).setText("44030119900101123X");
        click(c, R.id.model_upload);
        // The status becomes 待认证 after the submit and stays that way when the screen is opened
        // again.
        waitUntil(() -> "待认证".equals(tv(c, R.id.tv_model_isrenzheng)));
        Activity again = fromCentre(R.id.mine_ll_invite);
        assertEquals("待认证", tv(again, R.id.tv_model_isrenzheng));
    }

    // ---- rules and failures ----

    @Test
    public void atMostThreeTagsAndAnIdPhotoThatFailsToUploadBlocksTheSubmit() {
        fresh(2, "标签会员");
        Activity a = fromCentre(R.id.mine_rl_login);
        // Four tags are tapped, but only three of them may end up selected.
        tapTags(a, 0, 1, 2, 3);
        assertEquals(3, selected(a).stream().filter(b -> b).count());

        fresh(4, "失败摄影");
        // For a photographer the same entry opens the verification screen.
        Activity c = fromCentre(R.id.mine_ll_invite);
        click(c, R.id.iv_model_upload);
        // Takes the picker's intent without building the picker and answers it with a path to a
        // file that does not exist, so the upload fails with the network error toast.
        Intent req = nextStarted();
        Intent res = new Intent().putStringArrayListExtra("picker_result", new ArrayList<>(Arrays.asList("/nowhere/x.png")));
        shadowOf(c).receiveResult(req, Activity.RESULT_OK, res);
        waitUntil(() -> c.getString(R.string.err_net).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) c.findViewById(R.id.et_model_identity)).setText("44030119900101123X");
        click(c, R.id.model_upload);
        // The failed upload leaves no ID photo, so a valid number is still refused.
        assertEquals("请上传身份图片~!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPiecePriceOfOnlyAPointIsRefusedNotACrash() {
        HashMap<String, String> data = new HashMap<>();
        // In the neijinganjian mode AOtherActivity asks for a piece price, which must be a whole
        // number from 1 to 99999.
        data.put("tag", "neijinganjian");
        AOtherActivity o = start(AOtherActivity.class, new Intent().putExtra("data", data));
        ((EditText) o.findViewById(R.id.personcenter_other_editone)).setText(".");
        click(o, R.id.common_right_text);
        assertEquals("请输入1-99999整数", ShadowToast.getTextOfLatestToast());
        // A lone "." is refused with the range toast and the screen stays open.
        assertFalse(o.isFinishing());
    }

    // ---- helpers ----

    /** A fresh user of the given type (2 member, 3 model, 4 photographer) with that nickname, logged in. */
    static AppUserVo fresh(int type, String nick) {
        // An 11-digit number: 176 followed by eight digits from 10000000 to 99999999, for example
        // 17610000000 when nextInt gives 0.
        String phone = "176" + (10000000 + RND.nextInt(90000000));
        post("/jingpai//m/appUser/sendVerityCode?", "phone=" + phone);
        // Logs in with the code the StubServer holds for this phone, then sets a password so the
        // user can log in by password.
        post("/jingpai//m/appUser/loinAppByVerifiCode?", "loginName=" + phone + "&verifyCode=" + StubServer.verifyCode(phone));
        post("/jingpai//m/appUser/setPassword?", "phone=" + phone + "&psd=123456");
        AppUserVo u = login(phone, "123456");
        post("/jingpai//m/member/updateMember?", "memberId=" + u.getUserId() + "&nickName=" + enc(nick));
        post("/jingpai//m/appUser/setUserType?", "phone=" + phone + "&type=" + type);
        // Logs in again so that the returned user carries the new nickname and type.
        return login(phone, "123456");
    }

    static String member(AppUserVo u) {
        // Returns the raw response text; tests search it for JSON fragments such as "myAddress".
        return post("/jingpai//m/member/findMemberById?", "memberId=" + u.getUserId());
    }

    static AppUserVo user() {
        // The user kept in preferences under the key "user".
        return (AppUserVo) PreferencesUtil.getPreferences(RuntimeEnvironment.getApplication(), "user");
    }

    /** The screen an entry of the logged-in user's centre tab opens. */
    static Activity fromCentre(int entry) {
        // Starts home, switches to the me tab, taps the entry and returns the activity that tap
        // started.
        AHomeActivity home = start(AHomeActivity.class);
        click(home, R.id.ll_me);
        click(home, entry);
        return startNext();
    }

    static void save(Activity a) {
        // Clears the last toast first, so a 修改成功 left by an earlier save cannot end the wait.
        ShadowToast.reset();
        click(a, R.id.personal_tv_save);
        waitUntil(() -> "修改成功~!".equals(ShadowToast.getTextOfLatestToast()));
    }

    static void item(int i) {
        // Clicks entry i of the latest alert dialog's list.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
    }

    static void named(Activity a, String nick) {
        // Waits for the nickname on the profile screen.
        waitUntil(() -> nick.equals(tv(a, R.id.personal_tv_nickname)));
    }

    static String tv(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The AOtherActivity the caller just started: types the value and confirms. */
    static void other(Activity caller, String value) {
        // Takes the intent of the most recent start, so this must follow directly after the click
        // that opened AOtherActivity.
        Intent i = nextStarted();
        AOtherActivity o = Robolectric.buildActivity(AOtherActivity.class, i).setup().get();
        ((EditText) o.findViewById(R.id.personcenter_other_edit)).setText(value);
        click(o, R.id.common_right_text);
        // Hands the child's result code and intent to the caller, as if the child had returned.
        shadowOf(caller).receiveResult(i, shadowOf(o).getResultCode(), shadowOf(o).getResultIntent());
    }

    static void tapTags(Activity a, int... positions) {
        AdapterView<?> g = a.findViewById(R.id.personal_mgv_tag);
        for (int p : positions) {
            // Each tap goes through the grid's item click, with the position also used as the id;
            // a tap on a selected tag can change it again.
            g.performItemClick(null, p, p);
        }
    }

    /**
     * Reads isClicked from every PersonalDataTag in adapter order, so index i is the tag at grid
     * position i.
     */
    static List<Boolean> selected(Activity a) {
        AdapterView<?> g = a.findViewById(R.id.personal_mgv_tag);
        List<Boolean> l = new ArrayList<>();
        for (int i = 0; i < g.getAdapter().getCount(); i++) {
            l.add(((PersonalDataTag) g.getAdapter().getItem(i)).isClicked());
        }
        return l;
    }

    /** n new image files in the device's Pictures folder. */
    static List<String> pictures(int n) {
        // mkdirs makes sure the Pictures folder exists before the files are written.
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        dir.mkdirs();
        List<String> l = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            File f = new File(dir, "p" + RND.nextInt(1000000) + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // Each file is a PNG of a different width, 40, 41, 42 and so on by 30 pixels, so
                // no two files in one call are the same image.
                Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                // Any write failure fails the test at once.
                throw new AssertionError(e);
            }
            l.add(f.getAbsolutePath());
        }
        return l;
    }

    /** The picker the caller just started: taps the files (then 完成 in multi mode); jump_mode 1 hands the result back. */
    static PhotoPickerActivity pick(Activity caller, List<String> files) {
        // The intent's select_mode and jump_mode extras decide how the picker ends.
        Intent i = nextStarted();
        PhotoPickerActivity p = Robolectric.buildActivity(PhotoPickerActivity.class, i).setup().get();
        AdapterView<?> g = p.findViewById(R.id.photo_picker_gv);
        for (String f : files) {
            int pos = 0;
            // Searches the picker grid for each path in turn and taps its position.
            while (!f.equals(g.getAdapter().getItem(pos))) {
                pos++;
            }
            g.performItemClick(null, pos, pos);
        }
        // In multi mode (select_mode 1) the picks are only returned after the 完成 button is
        // pressed.
        if (i.getIntExtra("select_mode", 0) == 1) {
            click(p, R.id.common_right_text);
        }
        // jump_mode is taken as 1 when it is missing; with any other value the picker goes on to
        // another screen and the caller gets nothing here.
        if (i.getIntExtra("jump_mode", 1) == 1) {
            shadowOf(caller).receiveResult(i, shadowOf(p).getResultCode(), shadowOf(p).getResultIntent());
        }
        return p;
    }

    /** waitUntil that lets delayed messages (the works save posts them 150 ms ahead) come due. */
    static void waitFor(java.util.function.BooleanSupplier c) {
        // Gives up after 15 s of real time with "condition not reached"; each round lets 200 ms
        // pass, so about 75 rounds at most.
        long end = System.currentTimeMillis() + 15000;
        while (!c.getAsBoolean()) {
            assertTrue("condition not reached", System.currentTimeMillis() < end);
            settle(200);
        }
    }
}
