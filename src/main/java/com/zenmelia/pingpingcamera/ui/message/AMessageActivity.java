/*
 * Shows the current user's messages in a pull-to-refresh list that is fetched from the server one
 * page at a time. findMyMessageList sends the user id and the current page with request code 62,
 * and the reply comes back through onSuccess. onSuccess fills msgObjs, the same list the adapter
 * draws from, and then redraws the list. A pull from the top reloads the first page and a pull
 * from the bottom asks for the next one; onCancel and onFail stop the spinner and undo that page
 * step. Tapping a row opens the detail screen for that message, and the header row opens the
 * system message list.
 */
package com.zenmelia.pingpingcamera.ui.message;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.ViewHolder;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.AFragmentMsg;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.MessageObj;
import com.zenmelia.pingpingcamera.obj.MsgObj;
import com.zenmelia.pingpingcamera.widget.swipe.MyListView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class AMessageActivity extends BaseInteractActivity implements
		SwipyRefreshLayout.OnRefreshListener {
	public static final String TAG = "AMessageFragment";
	private ScrollView sv_all;
	private MyListView lv;
	private ImageView iv_back;
	private CommonAdapter<MsgObj> adapter;
	/**
	 * Backing list shared with the adapter and the item click handler: onSuccess changes it in
	 * place and then notifies the adapter, so it is never replaced by a new list.
	 */
	private ArrayList<MsgObj> msgObjs = new ArrayList<MsgObj>();
	private ArrayList<AFragmentMsg> list = new ArrayList<AFragmentMsg>();
	private SwipyRefreshLayout mSwipyRefreshLayout;
	/**
	 * Zero-based page index sent as nextPage. A top pull resets it to 0 and a bottom pull adds 1.
	 * An empty or failed reply on a later page steps it back.
	 */
	private int page = 0;

	public AMessageActivity() {
		super(R.layout.fra2_message);
	}

	@Override
	protected void getData() {
		ViewUtils.inject(this);
		findMyMessageList();
	}

	@Override
	protected void findView() {
		tv_title = (TextView) findViewById(R.id.common_title);
		tv_title.setVisibility(View.VISIBLE);
		tv_title.setText("我的消息");
		iv_back = (ImageView) findViewById(R.id.common_left);
		sv_all = (ScrollView) findViewById(R.id.fra_msg_sv);
		lv = (MyListView) findViewById(R.id.fra_msg_lv);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position indexes msgObjs directly because the adapter was built over that same
				// list, so row n is msgObjs.get(n).
				startActivity(ASystemMsgDetailActivity.class,
						msgObjs.get(position));
			}
		});
		mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		mSwipyRefreshLayout.setOnRefreshListener(this);
		mSwipyRefreshLayout.setColorSchemeColors(Color.BLACK);
	}

	/**
	 * Bound by xUtils through the ViewUtils.inject call in getData. Without that call, neither the
	 * back arrow nor the system message row would react.
	 */
	@OnClick({ R.id.fra_msg_rl, R.id.common_left })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_left:
			finish();
			break;
		case R.id.fra_msg_rl:
			startActivity(new Intent(this, ASystemMsgActivity.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void refreshView() {
		adapter = new CommonAdapter<MsgObj>(this, msgObjs,
				R.layout.list_msg_item) {
			@Override
			public void convert(ViewHolder helper, MsgObj item, int position) {
				// Each row shows only the publish time and the title. Every other MsgObj field
				// stays off the list.
				helper.setText(R.id.list_msg_tv_time, item.getPublishTime());
				helper.setText(R.id.list_msg_chat_detail, item.getTitle());
			}
		};
		lv.setAdapter(adapter);

	}

	@Override
	public void onCancel(BaseModel res) {
		super.onCancel(res);
		mSwipyRefreshLayout.setRefreshing(false);
		// a failed "load more" is asked for again by the next bottom pull
		if (page != 0)
			page--;
	}

	@Override
	public void onFail(BaseModel res) {
		super.onFail(res);
		mSwipyRefreshLayout.setRefreshing(false);
		if (page != 0)
			page--;
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		// 62 is the request code that findMyMessageList gives BaseAsyncTask, so only replies to
		// that request reach this branch. Any other code is ignored and leaves the spinner
		// running.
		case 62:
			mSwipyRefreshLayout.setRefreshing(false);
			MessageObj msgObj = (MessageObj) res.getData();
			if (page == 0) {
				// Page 0 replaces the list instead of appending to it. For example, after pages 0
				// and 1 have loaded 10 and 10 rows, a top pull sets page to 0, and the 20 rows
				// give way to the first page's rows.
				msgObjs.clear();
			}
			// an empty page means there is nothing further, so step back
			if (msgObj.getContent().isEmpty() || msgObj.getContent().size() <= 0) {
				if (page != 0)
					page--;
			} else
				msgObjs.addAll(msgObj.getContent());
			// Runs even when nothing was added, so a first page that empties the list is still
			// redrawn as empty.
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}

	}

	private void findMyMessageList() {
		Type t = new TypeToken<BaseModel<MessageObj>>() {
		}.getType();
		// The third argument is the code that comes back as getInfCode in onSuccess.
		BaseAsyncTask<MessageObj> task = new BaseAsyncTask(this, t, 62);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userId", getUserData().getUserId());
		// Sent as a decimal string, for example "3" after three bottom pulls with no failures.
		params.put("nextPage", "" + page);
		task.execute(params);
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		Log.e("MainActivity", "Refresh triggered at "
				+ (direction == SwipyRefreshLayoutDirection.TOP ? "top"
						: "bottom"));
		// Example: at page 2, a bottom pull sends nextPage 3, and an empty reply moves page back
		// to 2. The next bottom pull then asks for 3 again.
		if (direction == SwipyRefreshLayoutDirection.TOP) {
			page = 0;
			findMyMessageList();
		} else {
			page++;
			findMyMessageList();
		}

	}

}
