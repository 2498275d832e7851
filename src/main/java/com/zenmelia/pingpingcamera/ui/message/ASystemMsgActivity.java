/*
 * Lists system messages with a pull-to-refresh layout and opens the detail screen when a row is
 * tapped. The rows are five AFragmentMsg entries added in refreshView; this class requests nothing
 * from the network. A pull only starts a 2000 ms timer that stops the spinner. The back arrow
 * closes the screen through the base class's finishActivity.
 */
package com.zenmelia.pingpingcamera.ui.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.ViewHolder;
import com.zenmelia.pingpingcamera.obj.AFragmentMsg;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.ArrayList;

public class ASystemMsgActivity extends BaseActivity implements
		SwipyRefreshLayout.OnRefreshListener {
	public static final String TAG = "ASystemMsgActivity";
	private ListView lv;
	private CommonAdapter<AFragmentMsg> adapter;
	private ArrayList<AFragmentMsg> list = new ArrayList<AFragmentMsg>();
	private SwipyRefreshLayout mSwipyRefreshLayout;

	public ASystemMsgActivity() {
		super(R.layout.act2_system_msg);
	}

	@Override
	protected void getData() {
		ViewUtils.inject(this);
	}

	@Override
	protected void findView() {
		tv_title = (TextView) findViewById(R.id.common_title);
		lv = (ListView) findViewById(R.id.system_msg_lv);
		mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		mSwipyRefreshLayout.setOnRefreshListener(this);
		mSwipyRefreshLayout.setColorSchemeColors(Color.BLACK);
	}

	@Override
	protected void refreshView() {
		// The title is set here instead of in findView, so tv_title must already have been found
		// by findView when this runs.
		tv_title.setText("系统消息");
		tv_title.setVisibility(View.VISIBLE);
		adapter = new CommonAdapter<AFragmentMsg>(this, list,
				R.layout.list_msg_item) {

			@Override
			public void convert(ViewHolder helper, AFragmentMsg item,
					int position) {

			}
		};
		// Added after the adapter is built on the same list, so the five entries appear as soon as
		// setAdapter runs.
		list.add(new AFragmentMsg());
		list.add(new AFragmentMsg());
		list.add(new AFragmentMsg());
		list.add(new AFragmentMsg());
		list.add(new AFragmentMsg());
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// No message is attached to the intent, so the detail screen's msgObj stays null
				// and its text fields are not filled.
				startActivity(new Intent(ASystemMsgActivity.this,
						ASystemMsgDetailActivity.class));
			}
		});
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// No data is loaded: the spinner stays visible for 2000 ms and then stops, whichever
		// direction was pulled. runOnUiThread makes sure setRefreshing runs on the main thread.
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

	@OnClick({ R.id.common_left })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_left:
			finishActivity(ASystemMsgActivity.this);
			break;
		default:
			break;
		}
	}

}
