/*
 * Edits the delivery address held on the signed-in user's MemberVo. findView prefills the four
 * fields from the stored member, and the district row opens a dialog that writes the chosen region
 * into the district text. The right header button checks the phone and posts the whole member
 * record under interface code 43. When the reply with code 43 reaches onSuccess, the returned
 * MemberVo replaces the stored one, and the edited values go back to the caller as result extras
 * before the screen closes.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.factory.DialogFactory;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.AppUserVo;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.MemberVo;
import com.zenmelia.pingpingcamera.ui.dialog.DistrictDialog;
import com.zenmelia.pingpingcamera.widget.ClearEditText;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * ## 收货地址
 */
public class AMyAddress extends BaseInteractActivity {

    private TextView tv_complete;

    private ClearEditText cet_name;// 姓名

    private ClearEditText cet_phone;// 手机号

    private TextView cet_district;

    private ClearEditText cet_address;// 地址

    public AMyAddress() {
        super(R.layout.act2_my_address);
    }

    @Override
    protected void getData() {
        // The injection binds the @OnClick handler below, so the header and district rows only
        // react after it.
        ViewUtils.inject(this);

    }

    private void initData() {
        // A field is filled only when its stored value is non-empty; otherwise it is left as the
        // layout created it.
        if (!TextUtils.isEmpty(getUserData().getMemberVo().getConsignee()))
            cet_name.setText(getUserData().getMemberVo().getConsignee());
        if (!TextUtils.isEmpty(getUserData().getMemberVo().getGetphone()))
            cet_phone.setText(getUserData().getMemberVo().getGetphone());
        if (!TextUtils.isEmpty(getUserData().getMemberVo().getProvince())) {
            // The stored province holds the full joined region text, because updateMember sends
            // the whole district view as province.
            cet_district.setText(getUserData().getMemberVo().getProvince());
        }
        if (!TextUtils.isEmpty(getUserData().getMemberVo().getAddress()))
            cet_address.setText(getUserData().getMemberVo().getAddress());
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.common_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("我的地址");

        tv_complete = (TextView) findViewById(R.id.common_right_text);
        tv_complete.setVisibility(View.VISIBLE);
        tv_complete.setText("完成");

        cet_name = (ClearEditText) findViewById(R.id.my_address_cet_name);
        cet_phone = (ClearEditText) findViewById(R.id.my_address_cet_phone);
        cet_district = (TextView) findViewById(R.id.my_address_cet_district);
        cet_address = (ClearEditText) findViewById(R.id.my_address_cet_address);
        if (getIntent() != null) {
            initData();
        }
    }

    @Override
    protected void refreshView() {

    }

    @OnClick({R.id.common_left, R.id.my_address_rl_district2, R.id.common_right_text})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left:
                finish();
                break;
            case R.id.my_address_rl_district2:
                DialogFactory.createDistrictDialog(this, new DistrictDialog.OnDistrictSelectedListener() {
                    @Override
                    public void onSelected(String province, String city, String district) {
                        // The three parts are joined without a separator, so province "A", city
                        // "B" and district "C" show as "ABC".
                        cet_district.setText(province + city + district);
                    }
                });
                break;
            case R.id.common_right_text:
                if (checkAll())
                    updateMember();
                break;
        }
    }

    public static final int ADDRESS_RESULT = 101;

    private void updateMember() {
        // TypeToken keeps the generic type BaseModel<MemberVo> so the reply's data is parsed into
        // the MemberVo that onSuccess casts.
        Type type = new TypeToken<BaseModel<MemberVo>>() {
        }.getType();
        // Code 43 tags this request and is the same case onSuccess matches when the reply arrives.
        BaseAsyncTask<MemberVo> task = new BaseAsyncTask<MemberVo>(this, type, 43, false);
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", getUserData().getUserId());
        // The profile fields are copied unchanged from the stored member so the update carries the
        // full record, not only the address.
        map.put("nickName", getUserData().getMemberVo().getNickName());
        map.put("regCity", getUserData().getMemberVo().getRegCity());
        map.put("dress", getUserData().getMemberVo().getDress());
        map.put("dressType", getUserData().getMemberVo().getDressType());
        map.put("imageUrl", getUserData().getMemberVo().getImageUrl());
        map.put("sex", getUserData().getMemberVo().getSex());
        map.put("consignee", cet_name.getText().toString());
        map.put("getphone", cet_phone.getText().toString());
        map.put("myAddress", cet_address.getText().toString());
        // The district text goes out as province, city and area are sent empty, and the address
        // text is sent under both myAddress and address.
        map.put("province", cet_district.getText().toString());
        map.put("city", "");
        map.put("area", "");
        map.put("address", cet_address.getText().toString());
        task.execute(map);
    }

    /**
     * Only the phone is checked: empty text gives one toast and fewer than 11 characters another,
     * so a 10-digit number is refused while 11 or more characters pass. Name, district and address
     * may be empty.
     */
    private boolean checkAll() {
        boolean flag = false;
        if (TextUtils.isEmpty(cet_phone.getText().toString())) {
            showToast("请输入手机号码");
        } else if (cet_phone.getText().toString().length() < 11) {
            showToast("请输入正确的手机号");
        } else
            flag = true;
        return flag;
    }

    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case 43:
                // The stored user is replaced first, so later screens read the new address through
                // getUserData.
                MemberVo memberVo = (MemberVo) res.getData();
                AppUserVo appUserVo = getUserData();
                appUserVo.setMemberVo(memberVo);
                setUserData(appUserVo);
                showToast("修改成功~!");

                // The extras carry the text shown in the fields, not the values returned by the
                // server.
                Intent intent = new Intent();
                intent.putExtra("receiverName", cet_name.getText().toString());
                intent.putExtra("receiverNum", cet_phone.getText().toString());
                intent.putExtra("receiverDistrict", cet_district.getText().toString());
                intent.putExtra("receiverAddress", cet_address.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

}
