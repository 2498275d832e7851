/*
 * Lists photography organizations with a three-column sort bar and swipe paging, and opens one
 * organization, or a map of all of them, on tap. refreshView and onRefresh call findOrganVoList,
 * which sends page, a user id, kwd and sort in a request tagged 10. onSuccess then clears or
 * extends organVos, the list the adapter draws from. resetImageView sets kwd and sort from the
 * tapped column and restarts at page 0. A second path, getDataFromServer, queues a ThreadTask
 * whose result reaches the handler as a message and fills the separate PhotoOrganization list.
 */
package com.zenmelia.pingpingcamera.ui.photograph;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseFragment;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.ViewHolder;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.network.ThreadTask;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.OrganVo;
import com.zenmelia.pingpingcamera.obj.PhotoOrganization;
import com.zenmelia.pingpingcamera.ui.homepage.ASearchActivity;
import com.zenmelia.pingpingcamera.util.NetworkUtils;
import com.zenmelia.pingpingcamera.util.PreferencesUtil;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class APhotoOrgListFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * Only the handler's Ok branch fills this list; the adapter draws from organVos, not from
     * here.
     */
    private ArrayList<PhotoOrganization> list = new ArrayList<>();
    /**
     * Shared by the adapter, the item click listener, the map button and onSuccess. A row position
     * in the list view indexes it directly.
     */
    private ArrayList<OrganVo> organVos = new ArrayList<>();
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private ListView lv;
    private CommonAdapter<OrganVo> adapter;
    private ImageView iv_distance,iv_sales,iv_assess;
    private TextView tv_distance,tv_sales,tv_assess;
    private ImageView common_left,iv_back;
    private ImageView iv_search;
    private TextView tv_title;

    public static final String TAG = "APhotoOrgListFragment";
    /**
     * These three codes are handed to ThreadTask and matched on msg.what in the handler, which
     * tells success, failure and an err_server reply apart.
     */
    private final int Ok = 1;
    private final int Fail = -1;
    private final int EMPTY  = -2;
    /**
     * Zero-based page number sent as nextPage. A TOP pull resets it to 0, a bottom pull adds 1,
     * and an empty reply steps it back.
     */
    private int page = 0;
    /**
     * Both are sent with every request and stay empty strings until a sort column is tapped.
     */
    private String kwd = "";
    private String sort = "";

    public static APhotoOrgListFragment newInstance (){
        return new APhotoOrgListFragment();
    }

    public APhotoOrgListFragment() {
        super(R.layout.fragment_photo_org_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starting the distance toggle at true makes the first tap on the distance column send
        // DESC and show the up arrow.
        isDistance = true;
    }

    @Override
    protected void getData() {
        adapter = new CommonAdapter<OrganVo>(getActivity(),organVos,R.layout.list_photo_org) {
            @Override
            public void convert(ViewHolder helper, OrganVo item, int position) {
                helper.setText(R.id.list_photo_org_nickname, item.getNickName());
                // The logo address is the fixed server prefix joined to the relative path from
                // getServerSlogo.
                helper.loadImage(R.id.list_photo_org_photo, "http://www.photo-server.example:8080/jingpai/"+ item.getServerSlogo());
                helper.setText(R.id.list_photo_org_city, item.getCity());
                helper.setText(R.id.list_photo_org_distance, item.getArea());
                ImageView iv_activity = helper.getView(R.id.list_photo_org_activity);
                // A null flag hides the badge, and so does any value other than 1; only 1 shows
                // it.
                if (item.getActivityButton() == null){
                    iv_activity.setVisibility(View.GONE);
                } else {
                    if(item.getActivityButton() == 1){
                        iv_activity.setVisibility(View.VISIBLE);
                    }else{
                        iv_activity.setVisibility(View.GONE);
                    }
                }

                // Integer.parseInt throws NumberFormatException if grade is not a plain integer. A
                // grade of "3" shows as LV3.
                helper.setText(R.id.list_photo_org_level, "LV"+Integer.parseInt(item.getGrade()));
                helper.setText(R.id.list_photo_org_popularity, String.valueOf(item.getPrizeNums()));
                helper.setText(R.id.list_photo_org_sales, String.valueOf(item.getOrderNums()));
                helper.setRating(R.id.list_photo_org_rating,Float.valueOf(item.getAppraiseNums()));
            }
        };
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Every message stops the refresh spinner, whatever its code.
            mSwipyRefreshLayout.setRefreshing(false);
            switch (msg.what){
                case Ok :
                    BaseModel res = (BaseModel) msg.obj;
                    ArrayList<PhotoOrganization> lis = (ArrayList<PhotoOrganization>) res.getData();
                    if (lis.size() == 0){
                        showToast("木有了~");
                    }
                    // On page 1 the old items are dropped before the new ones are added. On any
                    // other page they are appended, and an empty reply steps page back by one.
                    if (page == 1){
                        list.clear();
                    }
                    if (lis != null && lis.size() != 0) {
                        list.addAll(lis);
                    } else {
                        if (page != 1) {
                            page--;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    break;
                case Fail :
                    BaseModel ress = (BaseModel) msg.obj;
                    // A failure can arrive without a model, and then no toast is shown.
                    if (ress != null) {
                        showToast(ress.getMessage());
                    }
                    break;
                case EMPTY :
                    showToast(getResources().getString(R.string.err_server));
                    break;
            }
        }
    };

    @Override
    protected void findView() {
        // Binds the xUtils annotations against the inflated rootView, which routes taps on the ids
        // listed for onClick to that private method.
        ViewUtils.inject(this, rootView);
        iv_back = (ImageView) findViewById(R.id.photo_org_list_rl_navigation);
        // The navigation view doubles as the map button and gets the organization-location icon.
        iv_back.setImageResource(R.drawable.icon_location_organ_default2);
        iv_search = (ImageView) findViewById(R.id.common_right);
        iv_search.setImageResource(R.drawable.icon_search_default);
        iv_search.setVisibility(View.VISIBLE);
        iv_distance = (ImageView) findViewById(R.id.photo_org_list_iv_distance);
        iv_sales = (ImageView) findViewById(R.id.photo_org_list_iv_sales);
        iv_assess = (ImageView) findViewById(R.id.photo_org_list_iv_assess);
        tv_title = (TextView) findViewById(R.id.common_title);
        tv_title.setVisibility(View.VISIBLE);
        common_left = (ImageView) findViewById(R.id.common_left);
        // The back arrow is hidden on this screen, while the search icon on the right was made
        // visible above.
        common_left.setVisibility(View.GONE);
        tv_title.setText("摄影机构");
        tv_distance = (TextView) findViewById(R.id.photo_org_list_tv_distance);
        tv_sales = (TextView) findViewById(R.id.photo_org_list_tv_sales);
        tv_assess = (TextView) findViewById(R.id.photo_org_list_tv_assess);
        lv = (ListView) findViewById(R.id.photo_org_list_lv);
        // Expects getData to have created adapter before findView runs.
        lv.setAdapter(adapter);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        mSwipyRefreshLayout.setColorSchemeColors(Color.BLACK);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes organVos directly because no header views are added. The
                // organization id travels as the data1 extra.
                startActivity(new Intent(getActivity(),APhotographyOrganizationActivity.class).putExtra("data1",organVos.get(position).getOrganId()));
            }
        });


    }

    /**
     * Direction toggles for the three sort columns. true means the next tap on that column sends
     * DESC with the up arrow; false means ASC with the down arrow.
     */
    private boolean isDistance, isSales, isAssesss;

    private void findOrganVoList(){
        Type t = new TypeToken<BaseModel<ArrayList<OrganVo>>>() {
        }.getType();
        BaseAsyncTask<ArrayList<OrganVo>> task = new BaseAsyncTask<ArrayList<OrganVo>>(this, t, 10);
        HashMap<String, String> params = new HashMap<String, String>();
        // Carries the current page; after two bottom pulls from a fresh list it is "2".
        params.put("nextPage",""+page);
        // When no user is logged in, a fixed id is sent in place of a user id.
        if (getUserData() != null) {
            params.put("user_id", getUserData().getUserId());
        } else {
            params.put("user_id", "10000348");
        }
        params.put("kwd", kwd);
        params.put("sort", sort);
        // The reply comes back to onSuccess under code 10.
        task.execute(params);
    }

    @OnClick({R.id.photo_org_list_rl_navigation,R.id.photo_org_list_rl_distance,R.id.photo_org_list_rl_sales,R.id.photo_org_list_rl_assess,R.id.common_right})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.photo_org_list_rl_navigation:
                // The map opens only when at least one organization is listed. The whole list
                // travels as a Serializable extra, so OrganVo items must be serializable for the
                // intent to be delivered.
                if (organVos.size() > 0){
                    Intent intent = new Intent(getActivity(),AOrgMapActivity.class);
                    intent.putExtra("geocoder",organVos);
                    startActivity(intent);
                }
                break;
            case R.id.photo_org_list_rl_distance:
                // Each column passes its arrow view, and resetImageView switches on that view's
                // id, not on the id of the tapped container.
                resetImageView(iv_distance);
                break;
            case R.id.photo_org_list_rl_sales:
                resetImageView(iv_sales);
                break;
            case R.id.photo_org_list_rl_assess:
                resetImageView(iv_assess);
                break;
            case R.id.common_right:
                startActivity(new Intent(getActivity(), ASearchActivity.class));
                break;
        }
    }

    // Highlights the chosen sort column, toggles its direction and reloads the list.
    private void resetImageView(View v) {
        // All three columns are greyed and their arrows hidden first, so only the chosen column
        // ends up black with a visible arrow.
        int colorGray = getResources().getColor(R.color.gray_text);
        int colorBlack = getResources().getColor(R.color.black);
        tv_distance.setTextColor(colorGray);
        tv_sales.setTextColor(colorGray);
        tv_assess.setTextColor(colorGray);
        iv_distance.setVisibility(View.GONE);
        iv_sales.setVisibility(View.GONE);
        iv_assess.setVisibility(View.GONE);
        switch (v.getId()) {
            case R.id.photo_org_list_iv_distance:
                tv_distance.setTextColor(colorBlack);
                iv_distance.setVisibility(View.VISIBLE);
                isAssesss = false;
                isSales = false;
                kwd = "人气";
                if (isDistance){
                    sort = "DESC";
                    iv_distance.setImageResource(R.drawable.up);
                } else {
                    sort = "ASC";
                    iv_distance.setImageResource(R.drawable.down);
                }
                // Flips the toggle for the next tap. Starting from true, repeated taps send DESC,
                // ASC, DESC and so on.
                isDistance = (isDistance == true) ? false : true;
                break;
            case R.id.photo_org_list_iv_sales:
                tv_sales.setTextColor(colorBlack);
                iv_sales.setVisibility(View.VISIBLE);
                // Picking sales resets distance to true and assess to false, so a later tap on
                // distance starts at DESC again. isSales keeps its own last state.
                isDistance = true;
                isAssesss = false;
                kwd = "销量";
                if (isSales){
                    sort = "DESC";
                    iv_sales.setImageResource(R.drawable.up);
                } else {
                    sort = "ASC";
                    iv_sales.setImageResource(R.drawable.down);
                }
                isSales = (isSales == true) ? false : true;
                break;
            case R.id.photo_org_list_iv_assess:
                tv_assess.setTextColor(colorBlack);
                iv_assess.setVisibility(View.VISIBLE);
                // isSales is set false here, so going back to sales starts at ASC.
                isDistance = true;
                isSales = false;
                kwd = "评价";
                if (isAssesss){
                    sort = "DESC";
                    iv_assess.setImageResource(R.drawable.up);
                } else {
                    sort = "ASC";
                    iv_assess.setImageResource(R.drawable.down);
                }
                isAssesss = (isAssesss == true) ? false : true;
                break;
        }
        // A new sort starts again at page 0.
        page = 0;
        findOrganVoList();
    }

    @Override
    protected void refreshView() {
        // Each call reloads with the current page, kwd and sort; onRefresh relies on this after it
        // changes page.
        findOrganVoList();
    }

    @Override
    public void onSuccess(BaseModel res) {

        // The spinner stops as soon as any reply arrives, before the two-second fallback in
        // onRefresh.
        mSwipyRefreshLayout.setRefreshing(false);
        switch (res.getInfCode()) {
            case 10:
                ArrayList<OrganVo> replyOrganVos = (ArrayList<OrganVo>) res.getData();
                // An empty response leaves the shown list as it is; a page past the first steps
                // back, so the next pull-up asks for the same page again.
                if (replyOrganVos.isEmpty()) {
                    if (page != 0) {
                        page--;
                    }
                } else {
                    // A page 0 reply of 20 replaces the list with those 20; a following page 1
                    // reply of 20 appends them, for 40 in all.
                    if (page == 0) {
                        organVos.clear();
                    }
                    if (replyOrganVos != null && replyOrganVos.size() > 0) {
                        organVos.addAll(replyOrganVos);
                    } else {
                        if (page != 0) {
                            page--;
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Scrolls back to the first row when page 0 replaced the list; an appended page
                    // keeps the place.
                    if (page == 0) {
                        lv.setSelection(0);
                    }
                }
        }
    }

    private void getDataFromServer(String district, String nickname, String price, String buynum, String category, String style, String order_price,
                                   String order_start, String order_sales, String order_comment) {
        // A status of 0 is treated as no connection: the spinner stops, a toast is shown and
        // nothing is queued.
        int status = NetworkUtils.checkNetwork(getActivity());
        if (status == 0) {
            mSwipyRefreshLayout.setRefreshing(false);
            showToast(getResources().getString(R.string.err_connect));
            return;
        }
        if (list.size() == 0) {
        }
        String url = "http://www.photo-server.example:8080/jingpai/organ/list";

        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> fileParams = new HashMap<>();
        // The city code comes from preferences and falls back to a fixed code when the stored
        // value equals the empty string.
        String city = PreferencesUtil.getStringPreferences(getActivity(), "cityCode");

        params.put("page", "" + page);
        // Requests 20 items per page, numbered by the same page field that findOrganVoList uses.
        params.put("page_size", "20");
        if ("".equals(city)) {
            city = "341";
        }
        params.put("shop_city", city);
        params.put("shop_district", district);
        params.put("user_nickname", nickname);
        params.put("product_price", price);
        params.put("product_start", buynum);
        params.put("product_category", category);
        params.put("gm_style", style);
        params.put("order_price", order_price);
        params.put("order_start", order_start);
        params.put("order_sales", order_sales);
        params.put("order_comment", order_comment);


        Type type = new TypeToken<BaseModel<ArrayList<PhotoOrganization>>>() {
        }.getType();

        // The handler and the three codes let ThreadTask report back as a message; the task is
        // queued on manager.
        ThreadTask task = new ThreadTask(url, params, fileParams, type, handler, Ok, Fail, EMPTY);
        manager.addTask(task);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // A TOP pull restarts from page 0, so the reply replaces the list. Any other direction
        // asks for the next page, for example page 1 to page 2, and the reply is appended.
        if (direction == SwipyRefreshLayoutDirection.TOP) {
            page = 0;
            refreshView();
        } else {
            page++;
            refreshView();
        }

        // Hides the spinner after two seconds even when no reply has come; onSuccess may already
        // have hidden it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The screen may have been left within the two seconds.
                if (getActivity() == null) {
                    return;
                }
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }, 2000);
    }
}
