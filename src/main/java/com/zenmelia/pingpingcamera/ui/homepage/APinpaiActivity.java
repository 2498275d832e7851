/*
 * Shows a month calendar that marks the dates having listings, with the listings for the selected
 * date in a list below it. On refresh the activity requests the dated schedule, adds those dates
 * to dateList and makes the first one currentDate. It rebuilds the calendar and then asks for the
 * first page of listings for that date. Replies come back through onSuccess, which switches on the
 * number each BaseAsyncTask was built with. Taps, flings and the arrow buttons rebuild the
 * ACalendarAdapter from jumpMonth, jumpYear and year_c/month_c/day_c, and pull-to-refresh pages
 * through listings for currentDate. A second path built on ThreadTask delivers its results to the
 * Handler instead.
 */
package com.zenmelia.pingpingcamera.ui.homepage;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.ACalendarAdapter;
import com.zenmelia.pingpingcamera.adapter.OnCustomListener;
import com.zenmelia.pingpingcamera.adapter.PingPaiBabyAdapter;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.network.ThreadTask;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.PinPai;
import com.zenmelia.pingpingcamera.obj.PinpaiParentObj;
import com.zenmelia.pingpingcamera.obj.PinpaiVo;
import com.zenmelia.pingpingcamera.obj.Remark;
import com.zenmelia.pingpingcamera.util.NetworkUtils;
import com.zenmelia.pingpingcamera.util.PreferencesUtil;
import com.zenmelia.pingpingcamera.widget.CustomProgressDialog;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 拍品,档期
 */
public class APinpaiActivity extends BaseInteractActivity implements GestureDetector.OnGestureListener, View.OnClickListener, SwipyRefreshLayout.OnRefreshListener {
    /**
     * Created in findView with this activity as listener; addGridView feeds it the grid's touches,
     * so onFling fires only for swipes over the calendar.
     */
    private GestureDetector gestureDetector = null;
    private ACalendarAdapter calV = null;
    private ImageView back, previewMonth, nextMonth;
    private TextView calanderdate, dateoflist, tv_pinpai_today;
    private GridView gridView;
    private ListView listView;
    private CustomProgressDialog dialog;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    /**
     * Page number sent with listing requests; the refresh and tap paths treat 0 as the first page,
     * while the filter path in onActivityResult starts at 1.
     */
    private int page;

    /**
     * Months and years to move away from year_c/month_c when an adapter is built; e.g. jumpMonth
     * -2 shows the month two before the selected one. A tapped cell resets both to 0 because the
     * tapped date becomes the new base.
     */
    private int jumpMonth = 0;
    private int jumpYear = 0;
    /**
     * The selected date as numbers, set to today in getData and then replaced by the first
     * schedule date from a reply or by a tapped cell.
     */
    private int year_c = 0;
    private int month_c = 0;
    private int day_c = 0;

    /**
     * Schedule dates in yyyy-MM-dd form, handed to every ACalendarAdapter built here so it can
     * mark them.
     */
    private ArrayList<String> dateList;
    /**
     * The selected date in yyyy-MM-dd form; it is what gets sent as ppSchedule or select_date, and
     * what the top and bottom refreshes reload.
     */
    private String currentDate = "", state = "";

    /**
     * Read from the intent's "data" map; "pinpai" picks the 拼拍 label and listing endpoint, and any
     * other value picks the 档期 label and the shop schedule endpoint.
     */
    private String tag;

    /**
     * Receives ThreadTask results on this Handler; every message first dismisses the dialog and
     * stops the refresh spinner, so the loading state clears on failure as well as success.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dialog.dismiss();
            mSwipyRefreshLayout.setRefreshing(false);
            BaseModel res = (BaseModel) msg.obj;
            switch (msg.what) {
                case EMPTY: {
                    showToast(getResources().getString(R.string.err_server));
                }
                break;
                case Fail: {
                    // A failure may carry no model, and then nothing is shown.
                    if (res != null)
                        showToast(res.getMessage());
                }
                break;
                case Dangqi_Ok: {
                    // A page that comes back empty after page 1 moves page back by one, so the
                    // next bottom pull asks for the same page again; e.g. an empty page 3 leaves
                    // page at 2. Page 1 clears the old rows before adding.
                    ArrayList<PinPai> list = (ArrayList<PinPai>) res.getData();
                    if (list == null || list.size() == 0) {
                        showToast("木有了~");
                    }
                    if (page == 1)
                        babyList.clear();
                    if (list != null && list.size() != 0) {
                        babyList.addAll(list);
                    } else if (page != 1) {
                        page--;
                    }
                    babyAdapter.notifyDataSetChanged();
                }
                break;
                case Canlear_Ok: {
                    // Each Remark's schedule string joins dateList, and the first one becomes the
                    // selected date.
                    ArrayList<Remark> lis = (ArrayList<Remark>) res.getData();
                    if (lis.size() > 0) {
                        for (int i = 0; i < lis.size(); i++) {
                            dateList.add(lis.get(i).getSchedule());
                        }
                        String date = lis.get(0).getSchedule();
                        // The fixed substring ranges expect a yyyy-MM-dd prefix (year 0–4, month
                        // 5–7, day 8–10); parseInt turns a month of "03" into 3, so the label
                        // shows it without the leading zero.
                        year_c = Integer.parseInt(date.substring(0, 4));
                        month_c = Integer.parseInt(date.substring(5, 7));
                        day_c = Integer.parseInt(date.substring(8, 10));
                        if ("pinpai".equals(tag)) {
                            dateoflist.setText(year_c + "年" + month_c + "月" + day_c + "日拼拍");
                        } else {
                            dateoflist.setText(year_c + "年" + month_c + "月" + day_c + "日档期");
                        }
                        currentDate = date;
                    } else {
                        if ("pinpai".equals(tag)) {
                            dateoflist.setText(year_c + "年" + month_c + "月" + day_c + "日拼拍");
                        } else {
                            dateoflist.setText(year_c + "年" + month_c + "月" + day_c + "日档期");
                        }
                    }
                    addGridView();
                    // The adapter takes its dates and selection only through its constructor, so a
                    // new one is built and set rather than the old one being refreshed.
                    calV = new ACalendarAdapter(APinpaiActivity.this, getResources(), jumpMonth, jumpYear,
                            year_c, month_c, day_c, dateList, currentDate, selectposition);
                    gridView.setAdapter(calV);
                    addTextToTopTextView(calanderdate);
                    calV.notifyDataSetChanged();
                    // Every filter is passed as an empty string, so the listing request is
                    // narrowed only by date, city or shop, and page.
                    getListDataFromServer("", "", "", "", "", "", currentDate);
                }
                break;
            }
        }
    };
    /**
     * Built on pingpaiList, so that list is what the rows display.
     */
    private PingPaiBabyAdapter babyAdapter;
    /**
     * Filled by the Handler's Dangqi_Ok case and cleared by the filter result; it is a separate
     * list from pingpaiList.
     */
    private ArrayList<PinPai> babyList;
    private int temp;
    /**
     * Request code matched in onActivityResult to pick up filter choices.
     */
    private final int ShaiXun = 55;
    /**
     * Message codes handed to each ThreadTask and matched again in handleMessage's switch.
     */
    private final int Dangqi_Ok = 1;
    private final int Canlear_Ok = 2;
    private final int Fail = -1;
    private final int EMPTY = -2;
    /**
     * Cell index of the last tapped calendar cell, -1 before any tap; each new adapter receives
     * it.
     */
    private int selectposition = -1;

    private String groupId;
    private String babyId;
    private String priceCode;
    private String buyNumCode;
    private String districtCode;
    private String styleCode;

    /**
     * Listings for currentDate from reply 35, replaced on page 0 and appended to on later pages.
     */
    private ArrayList<PinpaiVo> pingpaiList;

    public APinpaiActivity() {
        super(R.layout.act2_pinpai);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void getData() {
        // The starting intent must carry a Serializable HashMap under "data"; its "tag" entry
        // chooses the mode, and today's date seeds both currentDate and the numeric fields.
        HashMap<String, String> data = (HashMap<String, String>) getIntent()
                .getSerializableExtra("data");
        tag = data.get("tag");
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        currentDate = sdf.format(date);
        // Splitting yyyy-MM-dd on "-" gives year, month and day; e.g. "09" parses to 9.
        year_c = Integer.parseInt(currentDate.split("-")[0]);
        month_c = Integer.parseInt(currentDate.split("-")[1]);
        day_c = Integer.parseInt(currentDate.split("-")[2]);
    }

    @Override
    protected void findView() {
        // Labels and the first adapter read tag and year_c/month_c/day_c, so getData must have set
        // them before this runs.
        dialog = CustomProgressDialog
                .createDialog(this, "正在努力加载...");
        back = (ImageView) findViewById(R.id.pingpai_back);
        previewMonth = (ImageView) findViewById(R.id.pingpai_previewmonth);
        nextMonth = (ImageView) findViewById(R.id.pingpai_nextmonth);
        calanderdate = (TextView) findViewById(R.id.pingpai_calanderdate);
        dateoflist = (TextView) findViewById(R.id.pingpai_dateoflist);
        gridView = (GridView) findViewById(R.id.pingpai_gridview);
        listView = (ListView) findViewById(R.id.pingpai_lv);
        tv_pinpai_today = (TextView) findViewById(R.id.tv_pinpai_today);
        tv_pinpai_today.setOnClickListener(this);
        calanderdate.setOnClickListener(this);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        back.setOnClickListener(this);
        previewMonth.setOnClickListener(this);
        nextMonth.setOnClickListener(this);
        dateList = new ArrayList<String>();
        gestureDetector = new GestureDetector(this);
        if ("pinpai".equals(tag)) {
            dateoflist.setText(year_c + "年" + month_c + "月" + day_c + "日拼拍");
        } else {
            dateoflist.setText(year_c + "年" + month_c + "月" + day_c + "日档期");
        }
        // jumpMonth and jumpYear are still 0 here, so the grid opens on the month of today's date.
        calV = new ACalendarAdapter(this, getResources(), jumpMonth, jumpYear,
                year_c, month_c, day_c, dateList, currentDate, selectposition);
        addGridView();
        gridView.setAdapter(calV);
        addTextToTopTextView(calanderdate);
        babyList = new ArrayList<PinPai>();
        pingpaiList = new ArrayList<PinpaiVo>();
        babyAdapter = new PingPaiBabyAdapter(APinpaiActivity.this, pingpaiList);
        listView.setAdapter(babyAdapter);

        // Row clicks are forwarded with the clicked view, and only the item's root view opens the
        // detail screen.
        babyAdapter.setOnCustomListener(new OnCustomListener() {

            @Override
            public void onCustomerListener(View v, int position) {
                Intent intent = null;
                switch (v.getId()) {
                    case R.id.pingpai_listitem_item:
                        intent = new Intent(APinpaiActivity.this, ABabyDetailActivity.class);
                        intent.putExtra("data", pingpaiList.get(position).getGmId());
                        // The item id goes in "data" and the whole item in "data1".
                        intent.putExtra("data1", pingpaiList.get(position));
                        // Passed to the detail screen along with the id and the item.
                        intent.putExtra("flag", "1");
                        startActivity(intent);
                        break;
                }
            }
        });
    }

    @Override
    protected void refreshView() {
        // Reloading starts from page 0 (the first page of request 35) and first fetches the dates
        // that have listings (reply code 34).
        page = 0;
        findPinpaiVoList();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                            float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    /**
     * Touches on the rest of the activity are not given to gestureDetector, so only the grid's
     * touch listener from addGridView can trigger onFling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);

    }

    /**
     * 左右滑动切换月份，上下滑动收起或展开日历
     */
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                           float velocityY) {
        // gvFlag is counted but the return value comes only from handled.
        int gvFlag = 0;
        boolean handled;
        // A leftward swipe of more than 120 px moves forward a month; e.g. start x 400 and end x
        // 250 give 150, so jumpMonth rises by one.
        if (e1.getX() - e2.getX() > 120) {
            addGridView();
            jumpMonth++;
            calV = new ACalendarAdapter(this, getResources(), jumpMonth, jumpYear,
                    year_c, month_c, day_c, dateList, currentDate, selectposition);
            gridView.setAdapter(calV);
            addTextToTopTextView(calanderdate);
            gvFlag++;
            handled = true;
        } else if (e1.getX() - e2.getX() < -120) {
            // A rightward swipe past 120 px moves back a month, with the same base date and a
            // rebuilt adapter.
            addGridView();
            jumpMonth--;
            calV = new ACalendarAdapter(this, getResources(), jumpMonth, jumpYear,
                    year_c, month_c, day_c, dateList, currentDate, selectposition);
            gridView.setAdapter(calV);
            gvFlag++;
            addTextToTopTextView(calanderdate);
            handled = true;
        } else if (e1.getY() - e2.getY() > 120) {
            ACalendarAdapter.calenderCount = 7;
            calV.notifyDataSetChanged();
            handled = true;
        } else if (e1.getY() - e2.getY() < -120) {
            ACalendarAdapter.calenderCount = 42;
            calV.notifyDataSetChanged();
            handled = true;
        } else {
            handled = false;
        }
        return handled;
    }

    /**
     * 移动后添加顶部文字
     *
     * @param view
     */
    public void addTextToTopTextView(TextView view) {
        // getShowMonth returns the month as a string "1" to "12", which is mapped to its Chinese
        // numeral; any other value leaves showMonth empty. Example: year "X" and month "3" give
        // "X年 三月".
        StringBuffer textDate = new StringBuffer();
        String showMonth = "";
        if ("1".equals(calV.getShowMonth())) {
            showMonth = "一";
        } else if ("2".equals(calV.getShowMonth())) {
            showMonth = "二";
        } else if ("3".equals(calV.getShowMonth())) {
            showMonth = "三";
        } else if ("4".equals(calV.getShowMonth())) {
            showMonth = "四";
        } else if ("5".equals(calV.getShowMonth())) {
            showMonth = "五";
        } else if ("6".equals(calV.getShowMonth())) {
            showMonth = "六";
        } else if ("7".equals(calV.getShowMonth())) {
            showMonth = "七";
        } else if ("8".equals(calV.getShowMonth())) {
            showMonth = "八";
        } else if ("9".equals(calV.getShowMonth())) {
            showMonth = "九";
        } else if ("10".equals(calV.getShowMonth())) {
            showMonth = "十";
        } else if ("11".equals(calV.getShowMonth())) {
            showMonth = "十一";
        } else if ("12".equals(calV.getShowMonth())) {
            showMonth = "十二";
        }
        // The final append of an empty string adds nothing.
        textDate.append(calV.getShowYear()).append("年").append(" ").append(showMonth)
                .append("月").append("");
        view.setText(textDate);
        view.setTextColor(Color.BLACK);
        view.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * 设置日历网格的滑动与点击监听
     */
    private void addGridView() {
        // Called before each new adapter is set, replacing the grid's touch and click listeners
        // every time.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position,
                                    long id) {
                // position is shifted by getFirstPosition to get the adapter's own cell index.
                // Only cells inside the start/end window (with seven cells of slack on each side)
                // are acted on; e.g. with start 3 and end 40, pos 0 passes (0+7 ≥ 3) but pos 34
                // fails (34 > 33).
                int startPosition = calV.getStartPositon();
                int endPosition = calV.getEndPosition();
                int pos = position + calV.getFirstPosition();
                selectposition = pos;
                if (startPosition <= pos + 7 && pos <= endPosition - 7) {
                    String scheduleYear = calV.getShowYear();
                    String scheduleMonth;
                    String scheduleDay;
                    // Month and day are zero-padded to match the yyyy-MM-dd form used in dateList;
                    // e.g. month "3" becomes "03", and a cell text of "7.something" gives day "07"
                    // from the part before the dot.
                    if (calV.getShowMonth().length() == 1) {
                        scheduleMonth = "0" + calV.getShowMonth();
                    } else {
                        scheduleMonth = calV.getShowMonth();
                    }
                    if (calV.getDateByClickItem(pos).split("\\.")[0].length() == 1) {
                        scheduleDay = "0" + calV.getDateByClickItem(pos).split("\\.")[0];
                    } else {
                        scheduleDay = calV.getDateByClickItem(pos).split("\\.")[0];
                    }
                    // This local shadows the state field and is only logged.
                    String state = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
                    currentDate = scheduleYear + "-" + scheduleMonth + "-" + scheduleDay;
                    year_c = Integer.parseInt(scheduleYear);
                    month_c = Integer.parseInt(scheduleMonth);
                    day_c = Integer.parseInt(scheduleDay);
                    // The tapped date is now the base, so the offsets return to 0 to keep the grid
                    // on the tapped month.
                    jumpMonth = 0;
                    jumpYear = 0;

                    if ("pinpai".equals(tag)) {
                        dateoflist.setText(scheduleYear + "年" + scheduleMonth + "月" + scheduleDay + "日拼拍");
                    } else {
                        dateoflist.setText(scheduleYear + "年" + scheduleMonth + "月" + scheduleDay + "日档期");
                    }

                    // Old rows are emptied before the new request so the previous date's listings
                    // are not shown meanwhile.
                    pingpaiList.clear();
                    babyAdapter.notifyDataSetChanged();

                    addGridView();
                    calV = new ACalendarAdapter(APinpaiActivity.this, getResources(), jumpMonth, jumpYear
                            , year_c, month_c, day_c, dateList, currentDate, selectposition);
                    gridView.setAdapter(calV);
                    addTextToTopTextView(calanderdate);
                    calV.notifyDataSetChanged();
                    // The listing request is sent only when some schedule dates are known; the
                    // loop and the log lines have no effect on the result.
                    if (dateList.size() > 0) {
                        for (int i = 0; i < dateList.size(); i++) {
                            Log.e("test", "----------->是拼拍" + dateList.get(i));
                            if (currentDate.equals(dateList.get(i))) {
                            }
                        }
                        Log.e("test", "----------->" + state);
                        Log.e("", "");
                        // The tapped date starts again from the first page.
                        page = 0;
                        findPinpaiListByDate(currentDate);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // The arrows do what horizontal flings do: they change jumpMonth, keep the selected date
        // and rebuild the adapter. Tapping the month title toggles the grid between 42 and 7
        // cells, and the today label only redraws.
        if (v == back) {
            finish();
        } else if (v == previewMonth) {
            addGridView();
            jumpMonth--;
            calV = new ACalendarAdapter(this, this.getResources(), jumpMonth, jumpYear
                    , year_c, month_c, day_c, dateList, currentDate, selectposition);
            gridView.setAdapter(calV);
            addTextToTopTextView(calanderdate);
        } else if (v == nextMonth) {
            addGridView();
            jumpMonth++;
            calV = new ACalendarAdapter(this, this.getResources(), jumpMonth, jumpYear
                    , year_c, month_c, day_c, dateList, currentDate, selectposition);
            gridView.setAdapter(calV);
            addTextToTopTextView(calanderdate);
        } else if (v == calanderdate) {
            if (ACalendarAdapter.calenderCount == 42) {
                ACalendarAdapter.calenderCount = 7;
            } else {
                ACalendarAdapter.calenderCount = 42;
            }
            calV.notifyDataSetChanged();
        } else if (v == tv_pinpai_today) {
            calV.notifyDataSetChanged();
        }
    }

    @SuppressWarnings("unchecked")
    private void getDangqQiDataFromServer() {
        // A result of 0 from checkNetwork means no connection; only a toast is shown and the
        // dialog is not opened.
        if (NetworkUtils.checkNetwork(this) == 0) {
            showToast(getResources().getString(R.string.err_connect));
        } else {
            dialog.show();
            String url = "http://api.camera.example:8080/jingpai/pinpai/schedule";
            HashMap<String, String> params = new HashMap<String, String>();
            HashMap<String, String> fileParams = new HashMap<String, String>();
            // The shop id comes from the same intent map that getData reads.
            HashMap<String, String> data = (HashMap<String, String>) getIntent().getSerializableExtra("data");
            String shopId = data.get("shopId");
            params.put("shop_id", shopId);
            params.put("shop_city",
                    PreferencesUtil.getStringPreferences(this, "cityCode"));
            Type type = new TypeToken<BaseModel<ArrayList<Remark>>>() {
            }.getType();
            // The reply type plus the success, failure and empty codes decide which handleMessage
            // case runs.
            ThreadTask task = new ThreadTask(url, params, fileParams,
                    type, handler, Canlear_Ok, Fail, EMPTY);
            manager.addTask(task);
        }
    }

    @SuppressWarnings("unchecked")
    private void findPinpaiVoList() {
        // The TypeToken keeps the generic type so BaseModel's data can be parsed as a list of
        // PinpaiVo.
        Type t = new TypeToken<BaseModel<ArrayList<PinpaiVo>>>() {
        }.getType();
        // The number 34 comes back as the info code that onSuccess switches on. ppSchedule is sent
        // empty here, while findPinpaiListByDate sends a date.
        BaseAsyncTask<ArrayList<PinpaiVo>> task = new BaseAsyncTask<>(this, t, 34, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ppSchedule", "");
        task.execute(new HashMap[]{params});
    }

    @SuppressWarnings("unchecked")
    private void findPinpaiListByDate(String date) {
        Type t = new TypeToken<BaseModel<PinpaiParentObj>>() {
        }.getType();
        // page is read when the request is built, so callers set it before calling; the reply
        // lands in onSuccess case 35.
        BaseAsyncTask<PinpaiParentObj> task = new BaseAsyncTask<>(this, t, 35, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("ppSchedule", date);
        params.put("page", "" + page);
        task.execute(new HashMap[]{params});
    }

    @SuppressWarnings("unchecked")
    private void getListDataFromServer(String goods_name, String user_nickname, String product_price,
                                       String product_start, String shop_district, String gm_style, String date) {
        if (NetworkUtils.checkNetwork(this) == 0) {
            showToast(getResources().getString(R.string.err_connect));
            mSwipyRefreshLayout.setRefreshing(false);
        } else {
            // The endpoint depends on tag: the listing list for "pinpai", the shop schedule
            // otherwise.
            String url = null;
            if ("pinpai".equals(tag)) {
                url = "http://api.camera.example:8080/jingpai/pinpai/list";
            } else {
                url = "http://api.camera.example:8080/jingpai/organ/schedule";
            }
            HashMap<String, String> params = new HashMap<String, String>();
            HashMap<String, String> fileParams = new HashMap<String, String>();
            HashMap<String, String> data = (HashMap<String, String>) getIntent().getSerializableExtra("data");
            String shopId = data.get("shopId");
            // Listing mode sends the saved city and the filter strings; shop mode sends only the
            // shop id from the intent.
            if ("pinpai".equals(tag)) {
                params.put("shop_city",
                        PreferencesUtil.getStringPreferences(this, "cityCode"));
                params.put("goods_name", goods_name);
                params.put("user_nickname", user_nickname);
                params.put("product_price", product_price);
                params.put("product_start", product_start);
                params.put("shop_district", shop_district);
                params.put("gm_style", gm_style);
            } else {
                params.put("shop_id", shopId);
            }
            params.put("page", "" + page);
            // Every request asks for 20 rows, plus the page and the date.
            params.put("page_size", "20");
            params.put("select_date", date);
            Type type = new TypeToken<BaseModel<ArrayList<PinPai>>>() {
            }.getType();
            ThreadTask task = new ThreadTask(url, params,
                    fileParams, type, handler, Dangqi_Ok, Fail, EMPTY);
            manager.addTask(task);
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A top pull reloads page 0 for currentDate; a bottom pull asks for the next page.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 0;
            findPinpaiListByDate(currentDate);
        } else if (direction == SwipyRefreshLayoutDirection.BOTTOM) {
            page = page + 1;
            findPinpaiListByDate(currentDate);
        }
        // The spinner is stopped after 2000 ms whether or not a reply has arrived by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }, 2000);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful filter result is used. The extras go to the request in this order:
        // babyId as goods_name, groupId as user_nickname, priceCode as product_price, buyNumCode
        // as product_start, districtCode as shop_district and styleCode as gm_style.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ShaiXun:
                    temp = 8;
                    groupId = data.getStringExtra("groupId");
                    babyId = data.getStringExtra("babyId");
                    priceCode = data.getStringExtra("priceCode");
                    buyNumCode = data.getStringExtra("buyNumCode");
                    districtCode = data.getStringExtra("districtCode");
                    styleCode = data.getStringExtra("styleCode");
                    babyList.clear();
                    babyAdapter.notifyDataSetChanged();
                    // The filter path starts at page 1, which the Dangqi_Ok case treats as the
                    // page that clears the list.
                    page = 1;
                    getListDataFromServer(babyId, groupId, priceCode,
                            buyNumCode, districtCode, styleCode, currentDate);
                    break;
            }
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(BaseModel res) {
        // Dispatch is by the info code the reply carries, matching the number each BaseAsyncTask
        // was created with.
        switch (res.getInfCode()) {
            case 34: {
                ArrayList<PinpaiVo> lis = (ArrayList<PinpaiVo>) res.getData();
                if (lis.size() > 0) {
                    for (int i = 0; i < lis.size(); i++) {
                        // Only the first 10 characters (yyyy-MM-dd) of ppSchedule are kept, so a
                        // longer timestamp still matches currentDate and the tapped-cell dates.
                        dateList.add(lis.get(i).getPpSchedule().substring(0, 10));
                    }
                    // The first schedule entry becomes the selected date, and its parts reset
                    // year_c, month_c and day_c.
                    String date = lis.get(0).getPpSchedule().substring(0, 10);
                    year_c = Integer.parseInt(date.substring(0, 4));
                    month_c = Integer.parseInt(date.substring(5, 7));
                    day_c = Integer.parseInt(date.substring(8, 10));
                    if ("pinpai".equals(tag)) {
                        dateoflist.setText(year_c + "年" + month_c + "月" + day_c + "日拼拍");
                    } else {
                        dateoflist.setText(year_c + "年" + month_c + "月" + day_c + "日档期");
                    }
                    currentDate = date;
                } else {
                    if ("pinpai".equals(tag)) {
                        dateoflist.setText(year_c + "年" + month_c + "月" + day_c + "日拼拍");
                    } else {
                        dateoflist.setText(year_c + "年" + month_c + "月" + day_c + "日档期");
                    }
                }
                addGridView();
                calV = new ACalendarAdapter(this, getResources(), jumpMonth, jumpYear,
                        year_c, month_c, day_c, dateList, currentDate, selectposition);
                gridView.setAdapter(calV);
                addTextToTopTextView(calanderdate);
                calV.notifyDataSetChanged();
                // The date list drives the next request: the listings are fetched only once the
                // calendar has been rebuilt with the new currentDate.
                findPinpaiListByDate(currentDate);
            }
            break;
            case 35: {
                PinpaiParentObj pinpaiParentObj = (PinpaiParentObj) res.getData();
                // A null payload leaves the current list as it is; a non-null first page replaces
                // it and a later page is appended.
                if (pinpaiParentObj != null) {
                    if (page == 0)
                        pingpaiList.clear();
                    pingpaiList.addAll(pinpaiParentObj.getContent());
                }
                babyAdapter.notifyDataSetChanged();
            }
            break;
        }
    }
}
