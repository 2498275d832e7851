package com.zenmelia.pingpingcamera.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenmelia.pingpingcamera.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 拼拍日历的网格适配器：一个月显示成 6 周 42 格（周日在前），也可以收起成只显示一周 7 格
 *
 * The month shown is (year_c, month_c) moved by jumpYear years and jumpMonth months. Cells are
 * counted 0..41 over the six weeks; the days before the 1st and after the last day belong to the
 * months around it. Dates in markedDates (yyyy-MM-dd) carry a mark, the day of currentDate
 * (yyyy-MM-dd) is drawn selected and today's number is coloured.
 */
public class ACalendarAdapter extends BaseAdapter {

    /**
     * 显示的格数：42 是整月，7 是一周。所有日历共用，换月重建适配器后不变
     */
    public static int calenderCount = 42;

    private Context context;
    private ArrayList<String> markedDates;
    private String currentDate;
    private int selectPosition;

    private int showYear;
    private int showMonth;
    /** 本月天数 */
    private int daysOfMonth;
    /** 本月 1 号是星期几，周日为 0，也就是 1 号所在的格 */
    private int dayOfWeek;
    /** 每格的日（"1".."31"） */
    private String[] dayNumber = new String[42];
    private String today;

    /**
     * selectPosition is the cell tapped last (-1 for none). The selected day itself comes from
     * currentDate, because the tapped cell may belong to another month's grid; when the week is
     * collapsed and currentDate is not in this month, selectPosition's week is shown. rs is not
     * needed: the cell colours are fixed.
     */
    public ACalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear, int year_c,
                            int month_c, int day_c, ArrayList<String> markedDates,
                            String currentDate, int selectPosition) {
        this.context = context;
        this.markedDates = markedDates;
        this.currentDate = currentDate;
        this.selectPosition = selectPosition;
        today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());

        // Calendar carries month overflow into the year, e.g. month 13 of 2016 is January 2017.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
        showYear = cal.get(Calendar.YEAR);
        showMonth = cal.get(Calendar.MONTH) + 1;
        daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayOfWeek = cal.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        cal.add(Calendar.MONTH, -1);
        int lastDaysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int i = 0; i < dayNumber.length; i++) {
            if (i < dayOfWeek) {
                dayNumber[i] = String.valueOf(lastDaysOfMonth - dayOfWeek + 1 + i);
            } else if (i < dayOfWeek + daysOfMonth) {
                dayNumber[i] = String.valueOf(i - dayOfWeek + 1);
            } else {
                dayNumber[i] = String.valueOf(i - dayOfWeek - daysOfMonth + 1);
            }
        }
    }

    @Override
    public int getCount() {
        return calenderCount;
    }

    @Override
    public Object getItem(int position) {
        return dayNumber[getFirstPosition() + position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_acalendar_item,
                    parent, false);
        }
        TextView tvDay = (TextView) convertView.findViewById(R.id.adapter_acalendar_item_day);
        View mark = convertView.findViewById(R.id.adapter_acalendar_item_mark);

        int cell = getFirstPosition() + position;
        tvDay.setText(dayNumber[cell]);
        convertView.setBackgroundColor(Color.TRANSPARENT);
        mark.setVisibility(View.INVISIBLE);
        if (cell < dayOfWeek || cell >= dayOfWeek + daysOfMonth) {
            // 上个月和下个月的日子
            tvDay.setTextColor(Color.parseColor("#cccccc"));
        } else {
            String date = dateOfCell(cell);
            if (date.equals(today)) {
                tvDay.setTextColor(Color.parseColor("#f05b72"));
            } else {
                tvDay.setTextColor(Color.parseColor("#333333"));
            }
            if (markedDates != null && markedDates.contains(date)) {
                mark.setVisibility(View.VISIBLE);
            }
            if (date.equals(currentDate)) {
                convertView.setBackgroundColor(Color.parseColor("#f05b72"));
                tvDay.setTextColor(Color.WHITE);
            }
        }
        return convertView;
    }

    /**
     * yyyy-MM-dd of a cell of this month
     */
    private String dateOfCell(int cell) {
        return String.format(Locale.CHINA, "%04d-%02d-%02d", showYear, showMonth,
                cell - dayOfWeek + 1);
    }

    /**
     * 第一个显示的格：整月时是 0，收起时是要显示的那一周的第一格
     */
    public int getFirstPosition() {
        if (calenderCount >= 42) {
            return 0;
        }
        int cell = -1;
        for (int i = dayOfWeek; i < dayOfWeek + daysOfMonth; i++) {
            if (dateOfCell(i).equals(currentDate)) {
                cell = i;
                break;
            }
        }
        if (cell == -1) {
            cell = selectPosition >= 0 && selectPosition < 42 ? selectPosition : dayOfWeek;
        }
        return cell / 7 * 7;
    }

    /**
     * 本月 1 号的位置加 7（按上面还有一行星期名的网格来数）
     */
    public int getStartPositon() {
        return dayOfWeek + 7;
    }

    /**
     * 本月最后一天的位置加 7（同 getStartPositon）
     */
    public int getEndPosition() {
        return dayOfWeek + daysOfMonth + 7 - 1;
    }

    /**
     * 第 position 格（0..41）的日，如 "5"
     */
    public String getDateByClickItem(int position) {
        return dayNumber[position];
    }

    /** 显示的年，如 "2016" */
    public String getShowYear() {
        return String.valueOf(showYear);
    }

    /** 显示的月，"1".."12" */
    public String getShowMonth() {
        return String.valueOf(showMonth);
    }
}
