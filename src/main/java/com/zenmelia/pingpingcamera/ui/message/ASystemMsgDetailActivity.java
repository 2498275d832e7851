/*
 * Shows one message's title and publish time, taking the message from the intent's "data" extra in
 * getData. findView puts the text into place only when that extra was a MsgObj. refreshView sets
 * the fixed title text. Tapping the back arrow closes the screen.
 */
package com.zenmelia.pingpingcamera.ui.message;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.obj.MsgObj;

public class ASystemMsgDetailActivity extends BaseActivity {
	private TextView tv_title;
	private TextView tv_message_content;
	private TextView tv_message_time;
	private MsgObj msgObj;

	public ASystemMsgDetailActivity() {
		super(R.layout.act2_system_msg_detail);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void getData() {
		ViewUtils.inject(this);
		// getSerializableExtra returns null when no "data" extra is present, and casting null does
		// not throw, so msgObj is then null. An extra of another Serializable type would throw
		// ClassCastException here.
		msgObj = (MsgObj) getIntent().getSerializableExtra("data");
	}

	@Override
	protected void findView() {
		tv_title = (TextView) findViewById(R.id.common_title);
		tv_message_content = (TextView) findViewById(R.id.tv_message_content);
		tv_message_time = (TextView) findViewById(R.id.tv_message_tiem);
		// started without a message, e.g. from the system message list
		if (msgObj != null) {
			tv_message_content.setText(msgObj.getTitle());
			tv_message_time.setText(msgObj.getPublishTime());
		}
	}

	@Override
	protected void refreshView() {
		// The title text is the same fixed string whether or not a message was passed in.
		tv_title.setText("系统消息");
		tv_title.setVisibility(View.VISIBLE);

	}

	@OnClick({ R.id.common_left })
	private void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_left:
			finishActivity(ASystemMsgDetailActivity.this);
			break;

		default:
			break;
		}
	}

}
