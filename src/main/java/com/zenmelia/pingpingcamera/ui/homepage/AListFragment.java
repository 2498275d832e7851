/*
 * Shows one collection either as a ListView or as a grid, picked by the mode passed to newInstance
 * and read in onCreate. findView hides the widget the mode does not use and nulls its field. Both
 * findView and setAdapter call setViewType, so whichever runs last binds the adapter and a click
 * handler to the visible widget. In list mode a tap opens the photography organization screen. In
 * grid mode a tap opens ABabyDetailActivity with extras chosen by the runtime type of the tapped
 * item. Pull to refresh only clears the spinner.
 */
package com.zenmelia.pingpingcamera.ui.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenmelia.pingpingcamera.BaseFragment;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.GoodsModelVo;
import com.zenmelia.pingpingcamera.obj.GoodsShootVo;
import com.zenmelia.pingpingcamera.obj.JingpaiVo;
import com.zenmelia.pingpingcamera.obj.OrganGoodsRelationVo;
import com.zenmelia.pingpingcamera.obj.OrganVo;
import com.zenmelia.pingpingcamera.ui.photograph.APhotographyOrganizationActivity;
import com.zenmelia.pingpingcamera.widget.MyGridView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

/**
 * 首页列表
 */
public class AListFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {

    /**
     * Bundle key under which newInstance stores the mode and onCreate reads it back.
     */
    public static final String VIEW_TYPE = "ViewType";
    public static final int VIEW_TYPE_LISTVIEW = 1;
    public static final int VIEW_TYPE_GRIDVIEW = 2;

    private ListView lv;

    /**
     * Defaults to list mode when the fragment is created without arguments.
     */
    private int viewType = 1;
    private SwipyRefreshLayout mSwipyRefreshLayout;


    private CommonAdapter adapter;
    private AdapterView.OnItemClickListener onItemclick;


    /**
     * Non-null only in grid mode after findView, so setViewType's null check skips the grid in
     * list mode.
     */
    private MyGridView gv;

    /**
     * Packs the mode into the argument bundle, so onCreate can read it when the fragment is
     * created.
     */
    public static AListFragment newInstance(int viewType) {
        AListFragment fragment = new AListFragment();

        Bundle bundle = new Bundle();
        bundle.putInt(VIEW_TYPE, viewType);
        fragment.setArguments(bundle);

        return fragment;
    }

    public AListFragment() {
        super(R.layout.fragment_list);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A bundle without the key yields 0, which matches neither mode. In that case findView
        // hides neither widget and setViewType binds nothing.
        if (getArguments() != null) {
            viewType = getArguments().getInt(VIEW_TYPE);
        }
    }


    /**
     * Does nothing while no adapter has been set. Otherwise the adapter redraws whichever widget
     * it is bound to.
     */
    public void notifyDataSetChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnItemclick(AdapterView.OnItemClickListener onItemclick) {
        this.onItemclick = onItemclick;
    }


    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {

        lv = (ListView) findViewById(R.id.fragment_lv);
        gv = (MyGridView) findViewById(R.id.fragment_gv);

        // Nulling the hidden widget's field is what limits setViewType to the visible one. A mode
        // check alone would not stop a bind, because both fields start non-null after
        // findViewById.
        if (viewType == VIEW_TYPE_LISTVIEW) {
            gv.setVisibility(View.GONE);
            gv = null;
        } else if (viewType == VIEW_TYPE_GRIDVIEW) {
            lv.setVisibility(View.GONE);
            lv = null;
            // Grid mode turns the grid visible, while list mode leaves the ListView's visibility
            // as the layout sets it.
            gv.setVisibility(View.VISIBLE);
        }

        // The adapter and click listener are bound here if setAdapter ran before findView; a later
        // setAdapter binds them itself.
        setViewType();


        // 下拉刷新
        mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
        mSwipyRefreshLayout.setOnRefreshListener(this);
    }

    private void setViewType() {
        switch (viewType) {
            case VIEW_TYPE_LISTVIEW:
                // Both checks are needed because this runs from findView and from setAdapter, and
                // either may come first.
                if (adapter != null && lv != null) {
                    lv.setAdapter(adapter);
                    // 设置listView的点击事件
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                            Intent intent = new Intent(getActivity(), APhotographyOrganizationActivity.class);//跳转到摄影机构
                            // List mode casts every tapped item to OrganVo, so the adapter's list
                            // must hold only OrganVo objects. The item at the tapped position
                            // supplies the organization id passed as "data1".
                            intent.putExtra("data1", ((OrganVo) adapter.getList().get(position)).getOrganId());
                            startActivity(intent);

                        }

                    });

                }
                break;

            case VIEW_TYPE_GRIDVIEW:
                if (adapter != null && gv != null) {
                    gv.setAdapter(adapter);
                    // 设置gridView的点击事件
                    gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                        @Override
                        public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                            Intent intent = new Intent(getActivity(), ABabyDetailActivity.class);
                            if (adapter.getList().get(position) instanceof OrganGoodsRelationVo) {
                                // A content search row (ASearchActivity): goodsType 2 摄影师 and 3 静拍 open
                                // those details, 1 模特 and 4 拼拍 the model's.
                                OrganGoodsRelationVo relation = (OrganGoodsRelationVo) adapter.getList().get(position);
                                // Worked cases: goodsType "2" gives activityType 2, "3" gives 1,
                                // and "1", "4" or any other string fails both equals tests and
                                // gives 0.
                                intent.putExtra("activityType", relation.getGoodsType().equals("2") ? 2 : relation.getGoodsType().equals("3") ? 1 : 0);
                                intent.putExtra("data", relation.getGoodsId());
                                // The search and model branches add flag "0", while the collection
                                // branch below sends only activityType and data.
                                intent.putExtra("flag", "0");
                                startActivity(intent);
                                return;
                            }
                            if (adapter.getList().get(position) instanceof JingpaiVo || adapter.getList().get(position) instanceof GoodsShootVo) {
                                // 我的收藏 after choosing 静拍 (activityType 1) or 摄影师 (2)
                                boolean jingpai = adapter.getList().get(position) instanceof JingpaiVo;
                                intent.putExtra("activityType", jingpai ? 1 : 2);
                                // The second instanceof test is repeated here to pick which id
                                // getter to call, JpId for 静拍 and GsId for 摄影师.
                                intent.putExtra("data", jingpai ? ((JingpaiVo) adapter.getList().get(position)).getJpId()
                                        : ((GoodsShootVo) adapter.getList().get(position)).getGsId());
                                startActivity(intent);
                                return;
                            }

                            intent.putExtra("activityType", 0);
                            // Otherwise the adapter's list must hold GoodsModelVo items.
                            intent.putExtra("data",
                                    ((GoodsModelVo) adapter.getList().get(position)).getGmId());
                            intent.putExtra("flag", "0");
                            startActivity(intent);
                        }


                    });
                }
                break;

        }
    }


    @Override
    protected void refreshView() {

    }

    @Override
    public void onSuccess(BaseModel res) {

    }


    /***
     * 下拉刷新
     *
     * @param direction
     */
    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        // Refresh reloads nothing. It only clears the spinner 2000 ms after the gesture, through
        // the layout itself, since the fragment may have left its activity by then.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mSwipyRefreshLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // Stop refresh
                        mSwipyRefreshLayout.setRefreshing(false);

                    }
                });
            }
        }, 2000);

    }


    /**
     * Returns null until setAdapter has been called.
     */
    public CommonAdapter getAdapter() {
        return adapter;
    }

    /**
     * Safe to call before or after findView. Only the view kept for the current mode is non-null,
     * so only that one receives the adapter, with its item click listener.
     */
    public void setAdapter(CommonAdapter adapter) {
        this.adapter = adapter;

        setViewType();
    }
}
