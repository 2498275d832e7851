/*
 * List pickers from createSgDialog and createSexDialog share createListDialog, which writes the
 * tapped item's text into the TextView. The measurements dialog places three NumberPickers side by
 * side and joins their values only when 确定 is pressed. District, date, time and share dialogs are
 * handed to their own dialog classes or to the platform pickers, which start from the current
 * clock.
 */
package com.zenmelia.pingpingcamera.factory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.zenmelia.pingpingcamera.ui.dialog.DistrictDialog;
import com.zenmelia.pingpingcamera.ui.dialog.InviteDialog;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * The app's pickers. Each method shows its dialog at once; a choice is written into the given
 * TextView or handed to the given listener.
 */
public class DialogFactory {

    /**
     * 地区选择: province, city and district go to the listener.
     */
    public static void createDistrictDialog(Activity activity, DistrictDialog.OnDistrictSelectedListener listener) {
        // The listener is passed straight through, so this factory never sees the chosen values.
        new DistrictDialog(activity, listener).show();
    }

    /**
     * One value out of a list, written into textView. type: 1 身高, 2 体重, 3 衣码, 4 裤码, 5 鞋码,
     * 6 模特类型.
     */
    public static void createSgDialog(Context context, final TextView textView, int type) {
        // Every branch, default included, assigns title, so it is definitely assigned before the
        // call at the end.
        String title;
        ArrayList<String> items = new ArrayList<String>();
        switch (type) {
            case 1:
                title = "身高";
                // 150 to 190 inclusive gives 41 entries, "150cm" to "190cm".
                for (int i = 150; i <= 190; i++) {
                    items.add(i + "cm");
                }
                break;
            case 2:
                title = "体重";
                // 40 to 80 inclusive gives 41 entries, "40kg" to "80kg".
                for (int i = 40; i <= 80; i++) {
                    items.add(i + "kg");
                }
                break;
            case 3:
                title = "衣码";
                String[] sizes = {"XS", "S", "M", "L", "XL", "XXL"};
                for (String size : sizes) {
                    items.add(size);
                }
                break;
            case 4:
                title = "裤码";
                // 24 to 34 inclusive gives 11 entries.
                for (int i = 24; i <= 34; i++) {
                    items.add(String.valueOf(i));
                }
                break;
            case 5:
                title = "鞋码";
                // 34 to 44 inclusive gives 11 entries.
                for (int i = 34; i <= 44; i++) {
                    items.add(String.valueOf(i));
                }
                break;
            // Any type other than 1 to 5 lands here, including 6, 0 and negative values.
            default:
                title = "模特类型";
                items.add("中国模特");
                items.add("外国模特");
                break;
        }
        createListDialog(context, title, items.toArray(new String[items.size()]), textView);
    }

    /**
     * 性别: writes 男 or 女.
     */
    public static void createSexDialog(Context context, TextView textView) {
        createListDialog(context, "性别", new String[]{"男", "女"}, textView);
    }

    private static void createListDialog(Context context, String title, final String[] items, final TextView textView) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which is the index of the tapped row in items, so the TextView receives
                        // exactly that string; a plain setItems list dismisses itself after the
                        // tap.
                        textView.setText(items[which]);
                    }
                })
                .show();
    }

    /**
     * 三围: writes "胸-腰-臀", e.g. "86-60-88".
     */
    public static void createSwDialog(Context context, final TextView textView) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        // Pickers are added in call order, so left to right they read bust, waist, hip, matching
        // the 胸-腰-臀 text. Ranges are 60-120, 40-100 and 60-120.
        final NumberPicker bust = createNumberPicker(context, layout, 60, 120, 84);
        final NumberPicker waist = createNumberPicker(context, layout, 40, 100, 60);
        final NumberPicker hip = createNumberPicker(context, layout, 60, 120, 88);
        new AlertDialog.Builder(context)
                .setTitle("三围(胸-腰-臀)")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Values are read at click time; if nothing is scrolled, the defaults give
                        // "84-60-88".
                        textView.setText(bust.getValue() + "-" + waist.getValue() + "-" + hip.getValue());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    private static NumberPicker createNumberPicker(Context context, LinearLayout parent, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        // setValue comes after the bounds because NumberPicker clamps the value to its current min
        // and max, which both default to 0.
        picker.setValue(value);
        parent.addView(picker);
        return picker;
    }

    /**
     * 日期选择, starting at today.
     */
    public static void createDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, as DatePickerDialog expects, so it is passed unchanged.
        new DatePickerDialog(context, listener, calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * 时间选择 (24 h), starting at the current time.
     */
    public static void createTimePickerDialog(Context context, TimePickerDialog.OnTimeSetListener listener) {
        Calendar calendar = Calendar.getInstance();
        // HOUR_OF_DAY runs 0-23, matching the 24-hour view chosen by true.
        new TimePickerDialog(context, listener, calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE), true).show();
    }

    /**
     * 分享: the share sheet (WeChat, Moments, QQ, Qzone, Sina).
     */
    public static void createShareDialog(Activity activity) {
        // Uses the device-default light dialog theme without an action bar.
        new InviteDialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar, activity).show();
    }
}
