/*
 * Collects a feedback message and a category from the user and posts them to the server. Tapping
 * the category row opens a popup list built from the types array. Picking an entry stores its
 * 1-based position in type and shows its label in tv_text. A text watcher holds the input to 200
 * characters. Commit first checks that a category label has replaced the placeholder. saveFeedBack
 * then checks the text and sends an async request tagged 54, and onSuccess closes the screen when
 * a reply with that tag arrives.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.FeedBackAdapter;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.FeedBackObj;
import com.zenmelia.pingpingcamera.widget.PopupWindowView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class MsgBackActivity extends BaseInteractActivity implements
        View.OnClickListener {

    private TextView tv_commit, tv_text;
    private EditText edt_input;
    private LinearLayout ll_feedback;
    private PopupWindowView pwv;
    private FeedBackAdapter adapter;
    private View popView, oneclassifyview;
    private ListView lv_oneclass;
    private ArrayList<String> list;
    /**
     * Category labels in popup order; an entry's index plus one becomes the type code sent to the
     * server.
     */
    private String[] types = new String[]{"界面建议", "功能建议", "你的新需求", "操作建议"};
    /**
     * Empty until a category is picked, then holds "1" to "4".
     */
    private String type = "";

    public MsgBackActivity() {
        super(R.layout.act_msgback);
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void findView() {

        tv_title.setText("意见反馈");
        tv_text = (TextView) findViewById(R.id.tv_text);
        ll_feedback = (LinearLayout) findViewById(R.id.ll_feedback);
        ll_feedback.setOnClickListener(this);

        edt_input = (EditText) findViewById(R.id.edt_input);
        edt_input.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            private boolean isEdit = true;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;

            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // When an edit pushes the text past 200 characters, this warns and removes the
            // character just before the cursor. It then writes the text back and restores the
            // cursor; that setText call runs this watcher again on the result.
            public void afterTextChanged(Editable s) {
                selectionStart = edt_input.getSelectionStart();
                selectionEnd = edt_input.getSelectionEnd();
                if (s.length() > 200) {
                    showToast("字数已超出限制哦");
                    s.delete(selectionStart - 1, selectionEnd);

                    int tempSelection = selectionStart;
                    edt_input.setText(s);
                    edt_input.setSelection(tempSelection);
                }

            }
        });
        tv_commit = (TextView) findViewById(R.id.tv_commit);
        tv_commit.setOnClickListener(this);
        // The popup content is inflated once here and reused by every popup created in onClick;
        // its list view gets a fresh adapter each time the popup opens.
        oneclassifyview = LayoutInflater.from(this).inflate(R.layout.pop_oneclassify, null);
        lv_oneclass = (ListView) oneclassifyview.findViewById(R.id.lv_oneclass);


    }

    @Override
    protected void refreshView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_feedback:
                // A new popup is built on every tap of the category row, and the row is marked
                // selected only when the popup reports it is showing.
                pwv = new PopupWindowView(this, w, (int) getResources().getDimension(R.dimen.dim320), oneclassifyview, ll_feedback, 2);
                if (pwv.popupWindowisshowing()) {
                    ll_feedback.setSelected(true);
                }
                list = new ArrayList<>();
                for (int i = 0; i < types.length; i++) {
                    list.add(types[i]);
                }
                adapter = new FeedBackAdapter(this, list);
                lv_oneclass.setAdapter(adapter);
                lv_oneclass.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Example: choosing the third label sets type to "3". The popup reference
                        // is cleared after dismissing, so the next tap builds a new one.
                        type = (position + 1) + "";
                        tv_text.setText(list.get(position).toString());
                        pwv.popupWindowDismiss();
                        pwv = null;
                    }
                });
                break;
            case R.id.tv_commit:
                // Commit goes ahead only when tv_text no longer shows the placeholder label, that
                // is, once a category has been picked.
                if (!tv_text.getText().equals("页面意见")) {
                    saveFeedBack();

                } else {
                    showToast("请选择页面意见");
                }

                break;

            default:
                break;

        }
    }

    private void saveFeedBack() {
        // Empty feedback text only shows a toast, and nothing is sent.
        if (TextUtils.isEmpty(edt_input.getText().toString())) {
            showToast("请输入反馈意见");
        } else {
            Type t = new TypeToken<BaseModel<FeedBackObj>>() {
            }.getType();
            // Code 54 tags this request, and onSuccess uses the same code to recognise its reply.
            BaseAsyncTask<FeedBackObj> task = new BaseAsyncTask<FeedBackObj>(this, t, 54);
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("content", edt_input.getText().toString());
            params.put("type", type);
            // The device model from android.os.Build goes under the phonePatten key. The phone key
            // is added only when user data is present.
            params.put("phonePatten", android.os.Build.MODEL);
            if (getUserData() != null) {
                params.put("phone", getUserData().getPhone());
            }

            task.execute(params);
        }
    }

    @Override
    public void onSuccess(BaseModel res) {
        // Only replies tagged 54 are handled here: a success toast is shown, then the activity
        // finishes. Any other code is ignored.
        switch (res.getInfCode()) {
            case 54:
                showToast("意见反馈成功！");
                finish();
                break;

            default:
                break;
        }
    }

}
