/*
 * Collects a feedback message and an optional contact. When the submit view is clicked, it posts
 * them with the device model and the user's phone under tag 54. A tag-54 success reply shows a
 * toast and closes the screen; an empty message is stopped with a toast before any request.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.FeedBackObj;
import com.zenmelia.pingpingcamera.widget.ClearEditText;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 意见反馈
 */
public class AFeedbackActivity extends BaseInteractActivity {
    private TextView tv_title,tv_submit22;
    private ClearEditText cet_content, cet_contact;
    private ImageView iv_back;

    public AFeedbackActivity() {
        super(R.layout.act2_feedback);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void getData() {
        // Binds the @OnClick method below to the back and submit views.
        ViewUtils.inject(this);

    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.common_title);
        cet_content = (ClearEditText) findViewById(R.id.feedback_cet_content);
        cet_contact = (ClearEditText) findViewById(R.id.feedback_cet_contact);
        tv_submit22 = (TextView) findViewById(R.id.tv_submit22);
    }

    @Override
    protected void refreshView() {
        tv_title.setText("意见反馈");
        tv_title.setVisibility(View.VISIBLE);
    }

    @OnClick({R.id.common_left,R.id.tv_submit22})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left:
                finishActivity(this);
                break;
            case R.id.tv_submit22:
                saveFeedBack();
                break;
        }
    }

    /**
     * 提交意见反馈
     */
    private void saveFeedBack() {
        // Only the message is required. A message of spaces passes, since only length zero counts
        // as empty, and the contact may be blank.
        if (TextUtils.isEmpty(cet_content.getText().toString())) {
            showToast("请输入反馈意见");
        } else {
            Type t = new TypeToken<BaseModel<FeedBackObj>>() {
            }.getType();
            BaseAsyncTask<FeedBackObj> task = new BaseAsyncTask<FeedBackObj>(this, t, 54);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("content", cet_content.getText().toString());
            params.put("type", "");
            // Build.MODEL sends the device's model name.
            params.put("phonePatten", Build.MODEL);
            params.put("contact", cet_contact.getText().toString());
            // The phone parameter is added only when user data is present.
            if (getUserData() != null)
                params.put("phone", getUserData().getPhone());
            task.execute(params);
        }

    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            // Only a reply tagged 54 closes the screen, after the success toast; other tags leave
            // it open.
            case 54:
                showToast("意见反馈成功！");
                finish();
                break;
        }
    }
}
