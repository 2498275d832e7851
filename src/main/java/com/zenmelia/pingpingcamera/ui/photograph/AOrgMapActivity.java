/*
 * Shows the organisations passed in by the caller as a scrolling list. getData turns the
 * "geocoder" extra into the adapter's data, findView and refreshView attach it to the list, and
 * the back button closes the screen. Each row shows the nickname, the address and the coordinates.
 */
package com.zenmelia.pingpingcamera.ui.photograph;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.ViewHolder;
import com.zenmelia.pingpingcamera.obj.OrganVo;

import java.util.ArrayList;

/**
 * 机构位置: the organisations of the list ("geocoder") with their addresses and coordinates.
 * No map SDK is served, so they are shown as a list.
 */
public class AOrgMapActivity extends BaseActivity {

    private TextView tv_title;
    private ListView listView;
    private ArrayList<OrganVo> organVos = new ArrayList<>();
    private CommonAdapter<OrganVo> adapter;

    public AOrgMapActivity() {
        super(R.layout.act2_org_map);
    }

    @Override
    protected void getData() {
        ViewUtils.inject(this);
        // The extra must be an ArrayList of OrganVo; it replaces the empty list the field starts
        // with, and the unchecked cast trusts the caller.
        organVos = (ArrayList<OrganVo>) getIntent().getSerializableExtra("geocoder");
        adapter = new CommonAdapter<OrganVo>(this, organVos, R.layout.list_org_map) {
            @Override
            public void convert(ViewHolder helper, OrganVo item, int position) {
                // Each row reads only these three fields of its OrganVo.
                helper.setText(R.id.list_org_map_name, item.getNickName());
                helper.setText(R.id.list_org_map_address, item.getAddress());
                // organJwd is the organisation's map point (经纬度).
                helper.setText(R.id.list_org_map_jwd, "经纬度：" + (item.getOrganJwd() == null ? "" : item.getOrganJwd()));
            }
        };
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.common_title);
        listView = (ListView) findViewById(R.id.org_map_lv);
    }

    @Override
    protected void refreshView() {
        tv_title.setText("机构位置");
        tv_title.setVisibility(View.VISIBLE);
        listView.setAdapter(adapter);
    }

    /**
     * The only handled click is the back button.
     */
    @OnClick({R.id.common_left})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left:
                finishActivity(this);
                break;
        }
    }
}
