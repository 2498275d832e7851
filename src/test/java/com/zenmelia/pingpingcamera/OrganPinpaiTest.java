/*
 * Robolectric tests drive an organisation's 拼拍 screens from start to finish: the list, the add
 * form with its checks, editing on the detail screen, paging, the model picker, and the
 * organisation entries of the personal centre. Each test logs in, opens a screen directly or
 * through ProfileTest.fromCentre, waits for asynchronous loads with waitUntil, and follows each
 * launch with startNext or nextStarted. Rows are found by price or id rather than by position,
 * because other saves can change the list. pickModel and pickDate play the picker screens, and day
 * gives the yyyy-MM-dd string that the later assertions expect.
 */
package com.zenmelia.pingpingcamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.zenmelia.pingpingcamera.obj.GoodsModelVo;
import com.zenmelia.pingpingcamera.obj.PinpaiVo;
import com.zenmelia.pingpingcamera.ui.homepage.ABabyDetailActivity;
import com.zenmelia.pingpingcamera.ui.homepage.APinpaiActivity;
import com.zenmelia.pingpingcamera.ui.order.AOrganOrderActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.AMyCollectionActivity;
import com.zenmelia.pingpingcamera.ui.personcenter.ModelUploadActivity;
import com.zenmelia.pingpingcamera.ui.photograph.APhotographyOrganizationActivity;
import com.zenmelia.pingpingcamera.ui.pinpai.AOrganAddPinPaiActivity;
import com.zenmelia.pingpingcamera.ui.pinpai.AOrganModelList;
import com.zenmelia.pingpingcamera.ui.pinpai.AOrganPinPaiActivity;
import com.zenmelia.pingpingcamera.ui.pinpai.AOrganPinPaiDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.function.Predicate;

/** The organisation's 拼拍, its model picker and its own pages. */
public class OrganPinpaiTest extends AppTestBase {

    @Test
    public void listShowsPinpaiAndOpensDetailAndAdd() {
        login("13800000001", "111111");
        Activity l = ProfileTest.fromCentre(R.id.mine_organ_pingpai);
        ListView lv = l.findViewById(R.id.organ_pinpai_lv);
        // The list loads asynchronously, so waiting for at least three rows makes sure the seeded
        // entries have arrived before a row is looked up by id.
        waitUntil(() -> lv.getAdapter().getCount() >= 3);
        // The row is found by its ppId, not its position, because rows saved by other tests can
        // shift the order.
        int pos = row(lv, "600009");
        // Building the row through the adapter gives its rendered texts without the row having to
        // be on screen.
        View row = lv.getAdapter().getView(pos, null, lv);
        String t = StartApp.text(row, new StringBuilder()).toString();
        assertTrue(t, t.contains("黄可欣") && t.contains("41元/件") && t.contains("已出售18件，剩余32件") && t.contains("日期："));
        ImageView status = row.findViewById(R.id.list_organ_pinpai_status);
        // getCreatedFromResId reports the drawable resource the status image was inflated from, so
        // this checks which picture is shown, not its pixels.
        assertEquals(R.drawable.pinpaiing, shadowOf(status.getDrawable()).getCreatedFromResId());
        lv.performItemClick(row, pos, pos);
        Activity d = startNext();
        assertTrue(d instanceof AOrganPinPaiDetailActivity);
        assertTrue(text(d), text(d).contains("黄可欣"));
        // The right-hand title text opens the add form. Only the launch intent is checked here,
        // because the form has its own test.
        click(l, R.id.common_right_text);
        assertEquals(AOrganAddPinPaiActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void addChecksFieldsInOrderThenSavesAndShowsOnListCalendarAndDetail() {
        login("13800000001", "111111");
        Activity a = start(AOrganAddPinPaiActivity.class);
        // each step fills one more field; the toast names the next check, in the code's order
        String[] toasts = { "请选择模特", "请选择拼拍日期", "请输入拼拍价格", "请输入起拍数", "请输入总件数", "起拍数不能大于或等于总件数", "拼拍日期小于当前日期" };
        // The loop works like this: i=0 submits the empty form, i=1 picks a model, i=2 picks
        // yesterday, and i=3..6 fill price 37, start number 5, total 5, then total 40. At i=5 the
        // start number 5 equals the total 5, which gives the start-versus-total toast. At i=6 the
        // total becomes 40, so only yesterday's date still fails.
        for (int i = 0; i < toasts.length; i++) {
            if (i == 1) {
                click(a, R.id.pinpai_goods_model);
                pickModel(a, "黄可欣");
            } else if (i == 2) {
                pickDate(a, R.id.pinpai_goods_model_time, -1);
            } else if (i > 2) {
                // The count field is listed twice so that the last step can correct the total from
                // 5 to 40.
                int[] ids = { R.id.et_pinpai_goods_model_price, R.id.et_pinpai_goods_model_start_num, R.id.et_pinpai_goods_model_count, R.id.et_pinpai_goods_model_count };
                ((EditText) a.findViewById(ids[i - 3])).setText(new String[] { "37", "5", "5", "40" }[i - 3]);
            }
            click(a, R.id.btn_add_pinpai);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // Today's date clears the last check. The returned string is kept so it can be matched on
        // the detail page.
        String today = pickDate(a, R.id.pinpai_goods_model_time, 0);
        click(a, R.id.btn_add_pinpai);
        // Saving is asynchronous, so the next launch only appears once the server call has
        // finished.
        waitUntil(() -> shadowOf(a).peekNextStartedActivity() != null);
        Activity l = startNext();
        assertTrue(l instanceof AOrganPinPaiActivity);
        ListView lv = l.findViewById(R.id.organ_pinpai_lv);
        // Price 37 marks the newly saved 拼拍 among the organisation's other rows.
        waitUntil(() -> find(lv, o -> "37".equals(((PinpaiVo) o).getPpPrice())) >= 0);

        HashMap<String, String> map = new HashMap<>();
        map.put("tag", "pinpai");
        // The 拼拍 listing screen is opened with a map extra under "data" whose tag is pinpai.
        Activity cal = start(APinpaiActivity.class, new Intent().putExtra("data", map));
        ListView clv = cal.findViewById(R.id.pingpai_lv);
        waitUntil(() -> find(clv, o -> "37".equals(((PinpaiVo) o).getPpPrice())) >= 0);
        int pos = find(clv, o -> "37".equals(((PinpaiVo) o).getPpPrice()));
        // The click goes to the item view inside the rendered row rather than through
        // performItemClick on the list.
        clv.getAdapter().getView(pos, null, clv).findViewById(R.id.pingpai_listitem_item).performClick();
        Intent di = nextStarted();
        assertEquals(ABabyDetailActivity.class.getName(), di.getComponent().getClassName());
        // The detail screen is built from the captured intent so that it gets the extras the list
        // put there.
        ABabyDetailActivity detail = Robolectric.buildActivity(ABabyDetailActivity.class, di).setup().get();
        waitUntil(() -> text(detail).contains("黄可欣"));
        assertTrue(text(detail), text(detail).contains("可拼拍日期") && text(detail).contains(today) && text(detail).contains("￥37"));
    }

    @Test
    public void detailPicksAnotherModelAndDateAndUpdates() {
        login("13800000001", "111111");
        // A price from 1000 to 9999 taken from nanoTime tells this run's 拼拍 apart. For example, a
        // remainder of 1234 gives "2234".
        String price = String.valueOf(1000 + System.nanoTime() % 9000);
        // Saving straight through the server endpoint, four days ahead, gives the test a row of
        // its own without going through the add form.
        post("/jingpai//m/pinpai/savePinpai?", "organId=200001&gmId=300001&ppStart=2&ppMax=30&ppPrice=" + price + "&ppSchedule=" + day(4));
        Activity l = ProfileTest.fromCentre(R.id.mine_organ_pingpai);
        ListView lv = l.findViewById(R.id.organ_pinpai_lv);
        waitUntil(() -> find(lv, o -> price.equals(((PinpaiVo) o).getPpPrice())) >= 0);
        int pos = find(lv, o -> price.equals(((PinpaiVo) o).getPpPrice()));
        // The id is kept so that the same record can be found again after its model and date
        // change.
        String ppId = ((PinpaiVo) lv.getAdapter().getItem(pos)).getPpId();
        lv.performItemClick(null, pos, pos);
        Activity d = startNext();
        click(d, R.id.ll_pinpai_goods_model_name);
        pickModel(d, "黄可欣");
        // Six days ahead differs from the saved four days, so the update can be seen in the
        // schedule.
        String date = pickDate(d, R.id.ll_pinpai_goods_model_time, 6);
        click(d, R.id.update_pinpai);
        waitUntil(() -> shadowOf(d).peekNextStartedActivity() != null);
        Activity l2 = startNext();
        ListView lv2 = l2.findViewById(R.id.organ_pinpai_lv);
        waitUntil(() -> row(lv2, ppId) >= 0);
        PinpaiVo p = (PinpaiVo) lv2.getAdapter().getItem(row(lv2, ppId));
        assertEquals("黄可欣", p.getGoodsModel().getGmName());
        // startsWith is used because the schedule is only required to begin with the picked
        // yyyy-MM-dd date.
        assertTrue(p.getPpSchedule(), p.getPpSchedule().startsWith(date));
    }

    @Test
    public void listShownAgainStartsAtTheFirstPage() {
        // Eleven rows for another organisation give it more than one page of ten.
        for (int i = 0; i < 11; i++) {
            post("/jingpai//m/pinpai/savePinpai?", "organId=200012&gmId=300101&ppStart=2&ppMax=30&ppPrice=" + (50 + i) + "&ppSchedule=" + day(60));
        }
        login("13800000005", "555555");
        ActivityController<AOrganPinPaiActivity> c = Robolectric.buildActivity(AOrganPinPaiActivity.class).setup();
        ListView lv = c.get().findViewById(R.id.organ_pinpai_lv);
        waitUntil(() -> lv.getAdapter().getCount() == 10);
        // A pull from the bottom loads the next page and appends it to the ten rows already shown.
        c.get().onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
        waitUntil(() -> lv.getAdapter().getCount() > 10);
        c.pause().resume(); // back from a 拼拍's detail: the first page again, not page 1 added twice
        waitUntil(() -> lv.getAdapter().getCount() == 10);
    }

    @Test
    public void modelListRefusesAModelWithoutCoverAndGoesBack() {
        String name = "无封面" + System.nanoTime() % 10000;
        ProfileTest.fresh(3, name); // a new model of the talent organisation, no cover yet
        login("13800000005", "555555");
        Activity a = start(AOrganAddPinPaiActivity.class);
        click(a, R.id.pinpai_goods_model);
        // The picker is built from the intent that the add form just started.
        AOrganModelList m = Robolectric.buildActivity(AOrganModelList.class, nextStarted()).setup().get();
        ListView lv = m.findViewById(R.id.organ_pinpai_model_lv);
        waitUntil(() -> model(lv, name) >= 0);
        // A model without a cover opens a dialog instead of being handed back.
        lv.performItemClick(null, model(lv, name), 0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(StartApp.text(dialog.getWindow().getDecorView(), new StringBuilder()).toString().contains("请重新选择"));
        assertFalse(m.isFinishing());
        click(m, R.id.common_left);
        assertTrue(m.isFinishing());
    }

    @Test
    public void organisationPagesOpenFromTheCentre() {
        login("13800000001", "111111");
        assertTrue(ProfileTest.fromCentre(R.id.mine_organ_orderlist) instanceof AOrganOrderActivity);
        assertTrue(ProfileTest.fromCentre(R.id.mine_ll_collection) instanceof AMyCollectionActivity);
        // This centre entry opens the upload screen titled 我的作品.
        Activity works = ProfileTest.fromCentre(R.id.mine_ll_deal_record11);
        assertTrue(works instanceof ModelUploadActivity);
        assertTrue(text(works).contains("我的作品"));
        Activity shop = ProfileTest.fromCentre(R.id.mine_organ_shop);
        assertTrue(shop instanceof APhotographyOrganizationActivity);
        // The shop screen loads the organisation asynchronously, so the test waits for its name to
        // appear.
        waitUntil(() -> text(shop).contains("光影摄影工作室"));
    }

    // ---- helpers ----

    static int find(ListView lv, Predicate<Object> p) {
        // This is a linear scan over the adapter items that returns the first index the predicate
        // accepts, or -1. Items arrive as Object, so each caller casts them to the type it
        // expects.
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            if (p.test(lv.getAdapter().getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * This matches 拼拍 rows by ppId. An id that is not in the list gives -1.
     */
    static int row(ListView lv, String ppId) {
        return find(lv, o -> ppId.equals(((PinpaiVo) o).getPpId()));
    }

    /**
     * This matches picker rows by model name. An unknown name gives -1.
     */
    static int model(ListView lv, String name) {
        return find(lv, o -> name.equals(((GoodsModelVo) o).getGmName()));
    }

    /** The AOrganModelList the caller just started: taps the named model and hands it back. */
    static void pickModel(Activity caller, String name) {
        // The same intent is passed to receiveResult below, so the caller can match the result to
        // the request it made.
        Intent i = nextStarted();
        AOrganModelList m = Robolectric.buildActivity(AOrganModelList.class, i).setup().get();
        ListView lv = m.findViewById(R.id.organ_pinpai_model_lv);
        waitUntil(() -> model(lv, name) >= 0);
        lv.performItemClick(null, model(lv, name), 0);
        // The picker sets its result when a model is tapped. Its code and intent are delivered
        // here to the caller's onActivityResult through the shadow.
        shadowOf(caller).receiveResult(i, shadowOf(m).getResultCode(), shadowOf(m).getResultIntent());
    }

    /** Taps the date row and sets the day offset from today; returns it as yyyy-MM-dd. */
    static String pickDate(Activity a, int row, int offset) {
        click(a, row);
        Calendar c = Calendar.getInstance();
        // Calendar.add carries over month ends. For example, an offset of -1 on the first of a
        // month gives the last day of the month before.
        c.add(Calendar.DAY_OF_MONTH, offset);
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        // The positive button fires the dialog's date-set listener, which fills the row.
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that was posted, so the field is set before the
        // method returns.
        shadowOf(Looper.getMainLooper()).idle();
        // The string is recomputed from today plus the offset rather than read from the dialog.
        // Both agree unless the run crosses midnight.
        return day(offset);
    }

    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        // The date is formatted in the default time zone. An offset of 0 gives today's date.
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }
}
