/*
 * Fragment form of the message screen: it uses the same layout, sets the title and hides the back
 * arrow. It sends the user's message request from getData and again on every pull, in either
 * direction, and the reply arrives in onSuccess under code 62. The rows come from the list filled
 * in refreshView. The refresh spinner is stopped by a timer rather than by the reply.
 */
package com.zenmelia.pingpingcamera.ui.message;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseFragment;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.ViewHolder;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.AFragmentMsg;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.MessageObj;
import com.zenmelia.pingpingcamera.widget.swipe.MyListView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class AMessageFragment extends BaseFragment implements SwipyRefreshLayout.OnRefreshListener {
	public static final String TAG = "AMessageFragment";
	private ScrollView sv_all;
	private MyListView lv;
	private ImageView iv_back;
	private CommonAdapter<AFragmentMsg> adapter;
	private ArrayList<AFragmentMsg> list = new ArrayList<AFragmentMsg>();

	private SwipyRefreshLayout mSwipyRefreshLayout;

	public static AMessageFragment newInstance() {
		return new AMessageFragment();
	}

	public AMessageFragment() {
		super(R.layout.fra2_message);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getData() {
		// Injection runs against rootView, so the @OnClick ids are looked up in the fragment's own
		// inflated layout and not in the host activity's.
		ViewUtils.inject(this, rootView);
		findMyMessageList();
	}

	@Override
	protected void findView() {
		tv_title = (TextView) findViewById(R.id.common_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("我的消息");
		iv_back = (ImageView) findViewById(R.id.common_left);
		// With the arrow hidden, this screen has no back control, and onClick binds only
		// fra_msg_rl.
		iv_back.setVisibility(View.GONE);
		sv_all = (ScrollView) findViewById(R.id.fra_msg_sv);
		lv = (MyListView) findViewById(R.id.fra_msg_lv);
		mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		mSwipyRefreshLayout.setOnRefreshListener(this);
		mSwipyRefreshLayout.setColorSchemeColors(Color.BLACK);
	}

	@OnClick({ R.id.fra_msg_rl })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.fra_msg_rl:
			startActivity(new Intent(getActivity(), ASystemMsgActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void refreshView() {
		// The adapter wraps list by reference, so entries added below, before setAdapter, show up
		// as rows without a notify call.
		adapter = new CommonAdapter<AFragmentMsg>(getActivity(), list,
				R.layout.list_msg_item) {

			@Override
			public void convert(ViewHolder helper, AFragmentMsg item,
					int position) {
			}
		};
		// Five entries make five rows from list_msg_item. Because convert sets no views, each row
		// keeps whatever the layout itself holds.
		list.add(new AFragmentMsg());
		list.add(new AFragmentMsg());
		list.add(new AFragmentMsg());
		list.add(new AFragmentMsg());
		list.add(new AFragmentMsg());
		lv.setAdapter(adapter);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		// 62 matches the request code passed to BaseAsyncTask in findMyMessageList.
		case 62:
			MessageObj data = (MessageObj) res.getData();
			break;
		default:
			break;
		}

	}

	private void findMyMessageList() {
		Type t = new TypeToken<BaseModel<MessageObj>>() {
		}.getType();
		BaseAsyncTask<MessageObj> task = new BaseAsyncTask(this, t, 62);
		HashMap<String, String> params = new HashMap<String, String>();
		// Only the current user's id is sent, with no page parameter.
		params.put("userId", getUserData().getUserId());
		task.execute(params);
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		Log.e("MainActivity", "Refresh triggered at "
				+ (direction == SwipyRefreshLayoutDirection.TOP ? "top"
						: "bottom"));
		// Both directions send the same request because this fragment keeps no page count.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			findMyMessageList();
		} else {
			findMyMessageList();
		}

		// The spinner is cleared by a 2000 ms timer, not by the reply, so it can stop before or
		// after the request finishes. The layout's own queue still takes it once the fragment
		// has left its activity.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				mSwipyRefreshLayout.post(new Runnable() {

					@Override
					public void run() {
						mSwipyRefreshLayout.setRefreshing(false);
					}
				});
			}
		}, 2000);
	}

}
