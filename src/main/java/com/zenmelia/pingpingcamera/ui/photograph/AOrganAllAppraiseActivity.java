/*
 * Shows one organization's appraisals in a list and asks for them again each time the screen
 * resumes. onResume calls getOrganAllAppraise, which sends the organId extra in a request tagged
 * 73. onSuccess then refills appraiseLogObjs, the list that appraiseAdapter draws from, and
 * notifies the adapter. refreshView binds that adapter to the list view, so getData must have
 * created it first. The swipe layout only shows and then hides its spinner; it never sends a
 * request.
 */
package com.zenmelia.pingpingcamera.ui.photograph;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.ViewHolder;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.AComment;
import com.zenmelia.pingpingcamera.obj.AppraiseLogObj;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Lists every appraisal of one organization. Rows come from a request tagged with interface code
 * 73 and are shown only through appraiseAdapter.
 */
public class AOrganAllAppraiseActivity extends BaseInteractActivity implements SwipyRefreshLayout.OnRefreshListener{

    private TextView tv_title;
    private ListView listView;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private CommonAdapter<AComment> adapter;
    private CommonAdapter<AppraiseLogObj> appraiseAdapter;
    private ArrayList<AComment> list = new ArrayList<>();
    /**
     * The adapter reads this list on every redraw, so it may only be changed on the UI thread and
     * must be followed by notifyDataSetChanged.
     */
    private ArrayList<AppraiseLogObj> appraiseLogObjs = new ArrayList<>();
    /**
     * Nothing in this class raises it, and it is only lowered when it is not 0, so it stays 0 and
     * every successful response replaces the rows instead of appending them.
     */
    private int page = 0;


    public AOrganAllAppraiseActivity() {
        super(R.layout.ac2_all_assess);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getData() {
        // Binds the xUtils annotations on this activity, which is what routes taps on common_left
        // to the private onClick method.
        ViewUtils.inject(this);
        list.add(new AComment("12","http://img4.imgtn.bdimg.com/it/u=1880230969,3313232581&fm=23&gp=0.jpg","Angel","4","拍的不错！","2016.3.4","10：23"));
        list.add(new AComment("12","http://img4.imgtn.bdimg.com/it/u=1880230969,3313232581&fm=23&gp=0.jpg","Angel","4","拍的不错！","2016.3.4","10：23"));
        list.add(new AComment("12","http://img4.imgtn.bdimg.com/it/u=1880230969,3313232581&fm=23&gp=0.jpg","Angel","4","拍的不错！","2016.3.4","10：23"));
        list.add(new AComment("12","http://img4.imgtn.bdimg.com/it/u=1880230969,3313232581&fm=23&gp=0.jpg","Angel","4","拍的不错！","2016.3.4","10：23"));
        list.add(new AComment("12","http://img4.imgtn.bdimg.com/it/u=1880230969,3313232581&fm=23&gp=0.jpg","Angel","4","拍的不错！","2016.3.4","10：23"));
        list.add(new AComment("12","http://img4.imgtn.bdimg.com/it/u=1880230969,3313232581&fm=23&gp=0.jpg","Angel","4","拍的不错！","2016.3.4","10：23"));
        list.add(new AComment("12","http://img4.imgtn.bdimg.com/it/u=1880230969,3313232581&fm=23&gp=0.jpg","Angel","4","拍的不错！","2016.3.4","10：23"));
        adapter = new CommonAdapter<AComment>(this,list,R.layout.list_organ_appraise) {
            @Override
            public void convert(ViewHolder helper, AComment item, int position) {
                helper.setText(R.id.list__appraise_user_nickname,item.getUser_nickname());
                helper.setRating(R.id.list_appraise_rating,Float.valueOf(item.getComment_gpa()));
                helper.setText(R.id.list_appraise_remark,item.getComment_remark());
                helper.setText(R.id.list_appraise_date,item.getComment_date());
                helper.setText(R.id.list_appraise_time,item.getComment_time());
            }
        };
        // appraiseAdapter holds appraiseLogObjs itself, not a copy, so onSuccess can change that list in
        // place and only needs notifyDataSetChanged to redraw the rows.
        appraiseAdapter = new CommonAdapter<AppraiseLogObj>(this,appraiseLogObjs,R.layout.list_organ_appraise) {
            @Override
            public void convert(ViewHolder helper, AppraiseLogObj item, int position) {
                helper.setText(R.id.list__appraise_user_nickname,item.getMemberNickName());
                helper.setRating(R.id.list_appraise_rating,Float.valueOf(item.getGoodsCX()));
                helper.setText(R.id.list_appraise_remark,item.getGoodsCt());
                helper.setText(R.id.list_appraise_date,item.getCreateTime());
            }
        };
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.common_title);
    }

    @Override
    protected void refreshView() {
        tv_title.setText("全部评价");
        tv_title.setVisibility(View.VISIBLE);
        listView = (ListView) findViewById(R.id.all_assess_lv);
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        // The list view shows appraiseAdapter, which is filled from the server response in onSuccess.
        listView.setAdapter(appraiseAdapter);
    }

    @OnClick({R.id.common_left})
    private void onClick(View v){
        switch (v.getId()){
            case R.id.common_left:
                // The back arrow in the shared title bar closes this screen through the base
                // activity's finishActivity.
                finishActivity(this);
                break;
        }
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Only hides the spinner after 2000 ms. No request is sent, so a pull in either direction
        // does not reload the appraisals.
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
    public void onSuccess(BaseModel res) {
        // Other request codes fall through and change nothing.
        switch (res.getInfCode()){
            case 73:
                // The cast holds because the TypeToken in getOrganAllAppraise told gson to build a
                // List<AppraiseLogObj> for this payload.
                List<AppraiseLogObj> appraises = (List<AppraiseLogObj>) res.getData();

                // A null payload leaves the rows that are already shown unchanged.
                if (appraises != null){
                    if (page == 0){
                        // Because page is always 0, the old rows are dropped first: 8 rows shown
                        // followed by a reply of 5 leaves 5 rows, not 13.
                        appraiseLogObjs.clear();
                    }
                    if (appraises != null) {
                        appraiseLogObjs.addAll(appraises);
                    } else {
                        if (page != 0) {
                            page--;
                        }
                    }
                    appraiseAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // Fetching here rather than in onCreate reloads the appraisals every time the screen
        // returns to the foreground, for example after coming back from another activity.
        getOrganAllAppraise();
        super.onResume();
    }

    private void getOrganAllAppraise() {
        // The anonymous TypeToken subclass keeps the full generic type
        // BaseModel<List<AppraiseLogObj>> at runtime, which gson needs to build typed list
        // elements rather than plain maps.
        Type t = new TypeToken<BaseModel<List<AppraiseLogObj>>>() {
        }.getType();
        BaseAsyncTask<List<AppraiseLogObj>> task = new BaseAsyncTask<List<AppraiseLogObj>>(this, t, 73);
        HashMap<String, String> params = new HashMap<>();
        // The organization id comes from the launching intent. If that extra is missing,
        // getStringExtra returns null and null goes into the map.
        params.put("organId",getIntent().getStringExtra("organId"));
        task.execute(params);
    }
}
