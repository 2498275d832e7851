/*
 * Shows a read-only list of review records that the launching intent passes under the key "data",
 * one row per record in the list_assess layout. getData reads that list and builds two
 * CommonAdapters that fill the same row views from different record types. refreshView looks up
 * the list and the refresh layout and attaches the AppraiseLogObj adapter, so it depends on
 * getData having run first. A pull on the SwipyRefreshLayout only clears its spinner after two
 * seconds, and the title-bar back button closes the screen.
 */
package com.zenmelia.pingpingcamera.ui.order;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.ViewHolder;
import com.zenmelia.pingpingcamera.obj.AComment;
import com.zenmelia.pingpingcamera.obj.AppraiseLogObj;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

/**
 * 全部评价
 */
public class AAllAssessActivity extends BaseActivity implements SwipyRefreshLayout.OnRefreshListener {


    private ListView listView;
    private TextView tv_title;
    private SwipyRefreshLayout mSwipyRefreshLayout;
    private ArrayList<AComment> list = new ArrayList<>();
    /**
     * Replaced in getData by the intent's list, so this empty list is what the field holds only
     * before that call.
     */
    private ArrayList<AppraiseLogObj> appraiseLogObjs=new ArrayList<>();
    private CommonAdapter<AComment> adapter;
    private  CommonAdapter<AppraiseLogObj> appraiseAdapter;

    public AAllAssessActivity() {
        super(R.layout.ac2_all_assess);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getData() {
        // Binds the @OnClick-annotated onClick below through xUtils; without this call the back
        // button has no handler.
        ViewUtils.inject(this);
        // The extra must be an ArrayList of AppraiseLogObj or the cast throws ClassCastException;
        // if the extra is absent the field becomes null and that null is what the adapter
        // receives.
        appraiseLogObjs= (ArrayList<AppraiseLogObj>) getIntent().getSerializableExtra("data");
        list.add(new AComment("12", "http://img4.imgtn.bdimg.com/it/u=1880230969,3313232581&fm=23&gp=0.jpg", "Guest", "4", "拍的不错！", "2016.3.4", "10：23"));
        list.add(new AComment("12", "http://img4.imgtn.bdimg.com/it/u=1880230969,3313232581&fm=23&gp=0.jpg", "Guest", "4", "拍的不错！", "2016.3.4", "10：23"));
        list.add(new AComment("12", "http://img4.imgtn.bdimg.com/it/u=1880230969,3313232581&fm=23&gp=0.jpg", "Guest", "4", "拍的不错！", "2016.3.4", "10：23"));
        list.add(new AComment("12", "http://img4.imgtn.bdimg.com/it/u=1880230969,3313232581&fm=23&gp=0.jpg", "Guest", "4", "拍的不错！", "2016.3.4", "10：23"));
        list.add(new AComment("12", "http://img4.imgtn.bdimg.com/it/u=1880230969,3313232581&fm=23&gp=0.jpg", "Guest", "4", "拍的不错！", "2016.3.4", "10：23"));
        list.add(new AComment("12", "http://img4.imgtn.bdimg.com/it/u=1880230969,3313232581&fm=23&gp=0.jpg", "Guest", "4", "拍的不错！", "2016.3.4", "10：23"));
        list.add(new AComment("12", "http://img4.imgtn.bdimg.com/it/u=1880230969,3313232581&fm=23&gp=0.jpg", "Guest", "4", "拍的不错！", "2016.3.4", "10：23"));

        // Maps each AComment onto a row. The rating text is parsed with Float.valueOf, so "4"
        // becomes 4.0f and a non-numeric value throws NumberFormatException.
        adapter = new CommonAdapter<AComment>(this, list, R.layout.list_assess) {
            @Override
            public void convert(ViewHolder helper, AComment item, int position) {
                helper.setText(R.id.list_assess_user_nickname, item.getUser_nickname());
                helper.setRating(R.id.list_assess_rating, Float.valueOf(item.getComment_gpa()));
                helper.setText(R.id.list_assess_remark, item.getComment_remark());
                helper.setText(R.id.list_assess_date, item.getComment_date());
                helper.setText(R.id.list_assess_time, item.getComment_time());
            }
        };

        // Uses the same row layout as the AComment adapter but leaves the time view unset. The
        // rating takes only the integer part of goodsCX, so a value of 4.7 is shown as 4.0.
        appraiseAdapter=new CommonAdapter<AppraiseLogObj>(this, appraiseLogObjs, R.layout.list_assess) {
            @Override
            public void convert(ViewHolder helper, AppraiseLogObj item, int position) {
                helper.setText(R.id.list_assess_user_nickname, item.getMemberNickName());
                helper.setRating(R.id.list_assess_rating, Float.valueOf(item.getGoodsCX().intValue()));
                helper.setText(R.id.list_assess_remark, item.getGoodsCt());
                helper.setText(R.id.list_assess_date, item.getCreateTime());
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
        // These views are looked up here rather than in findView. appraiseAdapter must already be
        // built by getData, or setAdapter receives null.
        listView= (ListView) findViewById(R.id.all_assess_lv);
        mSwipyRefreshLayout= (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
        listView.setAdapter(appraiseAdapter);
    }

    /**
     * Only the title-bar left button is bound, and it closes this screen through the base class's
     * finishActivity.
     */
    @OnClick(R.id.common_left)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left:
                finishActivity(this);
                break;
            default:
                break;
        }
    }

    // Nothing is reloaded; the refresh indicator is just hidden after a delay
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // The Handler binds to the looper of the thread that calls onRefresh, so the delayed
        // Runnable runs on that same thread; runOnUiThread runs its body at once when already on
        // the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AAllAssessActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mSwipyRefreshLayout.setRefreshing(false);
                    }
                });
            }
        }, 2000);
    }


}
