/*
 * Shows the signed-in member's profile (avatar, nickname, dress text, city, gender and style tags
 * from a string-array resource) and lets the user edit and save it. The member is fetched by id
 * with a BaseAsyncTask. onSuccess switches on the interface code each task was built with, writes
 * the returned MemberVo back through setUserData and refills the views in initData. Edits come
 * from child screens via onActivityResult, from the gender and district dialogs, and from taps on
 * the tag grid; the save button sends the current view texts plus the joined tags. ThreadTask
 * requests are handed the Handler together with the what-codes its handleMessage switches on, and
 * the handler dismisses the shared progress dialog before acting on any of them.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.PingPingCameraApplication;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.ViewHolder;
import com.zenmelia.pingpingcamera.factory.DialogFactory;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.network.ThreadTask;
import com.zenmelia.pingpingcamera.obj.AppUserVo;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.City;
import com.zenmelia.pingpingcamera.obj.MemberVo;
import com.zenmelia.pingpingcamera.obj.PersonalDataDetail;
import com.zenmelia.pingpingcamera.obj.PersonalDataTag;
import com.zenmelia.pingpingcamera.obj.PhotoUploadObj;
import com.zenmelia.pingpingcamera.obj.UserObj;
import com.zenmelia.pingpingcamera.ui.dialog.DistrictDialog;
import com.zenmelia.pingpingcamera.util.FileUtils;
import com.zenmelia.pingpingcamera.util.NetworkUtils;
import com.zenmelia.pingpingcamera.util.PreferencesUtil;
import com.zenmelia.pingpingcamera.widget.CustomProgressDialog;
import com.zenmelia.pingpingcamera.widget.RoundImageViewByXfermode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class APersonalDataActivity extends BaseInteractActivity {
    private TextView personal_tv_save;
    private TextView tv_title, tv_nickname, tv_brand, tv_city, tv_gender;
    private RoundImageViewByXfermode iv_head;
    /**
     * Holds one entry per string in personal_tag_category, in resource order. A selection is
     * changed by replacing an entry with a new PersonalDataTag rather than editing it. The adapter
     * reads this same list, so notifyDataSetChanged must follow each change.
     */
    private ArrayList<PersonalDataTag> tagList = new ArrayList<>();
    private GridView mgv_tag;
    private CommonAdapter<PersonalDataTag> adapter;
    private CustomProgressDialog dialog;
    private PhotoUploadObj photoUploadObj;
    /**
     * Filled either by the SELECTCITY result or by the City_Ok reply of the by-name lookup.
     */
    private String cityCode;
    private MemberVo memberVo;
    /**
     * path is the image path sent as imageUrl on save; it comes from the member record, the
     * img_path preference, or the upload reply under code 45.
     */
    private String path, pickedPath;

    /**
     * Request codes for startActivityForResult; onActivityResult matches on NICKNAME, BRAND,
     * SELECTCITY and PHOTO.
     */
    private final int NICKNAME = 10;
    private final int BRAND = 20;
    private final int RECEIVER_NAME = 30;
    private final int RECEIVER_PHONE = 40;
    private final int RECEIVER_ADDRESS = 50;
    public final int SELECTCITY = 100;
    public final int PHOTO = 101;

    /**
     * What-codes given to ThreadTask and matched in handleMessage; the city lookup uses its own
     * pair so its reply updates the city view instead of going to the generic branches.
     */
    private final int City_Ok = 3;
    private final int City_Fail = -3;

    private final int Ok = 1;
    private final int EMPTY = -4;
    private final int Save_Ok = 2;
    private final int Fail = -1;

    /**
     * Rebuilt on each save as the selected tags, each followed by "、", so selecting A and B gives
     * "A、B、"; an empty string means no tag is selected.
     */
    private String dressType = "";//搭配喜好类型

    public APersonalDataActivity() {
        super(R.layout.activity_personal_data);
    }

    /**
     * Every message first dismisses the dialog, so the dialog created in findView must exist
     * before any reply arrives. msg.obj is cast to BaseModel and may be null, which is why the
     * failure branches check it.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseModel res = (BaseModel) msg.obj;
            dialog.dismiss();
            switch (msg.what) {
                case EMPTY:
                    showToast(getResources().getString(R.string.err_server));
                    break;

                case Ok:
                    if (res.getData() != null) {
                    }
                    break;
                case Fail:
                    if (res != null) {
                        showToast(res.getMessage());
                    }
                    break;

                case Save_Ok:
                    showToast("保存成功!");
                    break;

                // A City reply both shows the city name and keeps its code in cityCode.
                case City_Ok:
                    if (res.getData() != null) {
                        tv_city.setText(((City) res.getData()).getName());
                        cityCode = ((City) res.getData()).getCode();
                    }
                    break;

                case City_Fail:
                    if (res != null) {
                        showToast(res.getMessage());
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Reloads the avatar only when the application-wide is_need_to_refresh flag is set, and clears
     * the flag afterwards so later resumes skip this work until something sets it again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (PingPingCameraApplication.is_need_to_refresh) {

            Bitmap bitmap = FileUtils.getUserHeadImg(APersonalDataActivity.this);

            // When a local head image path exists, the path to save comes from the img_path
            // preference; otherwise it falls back to the stored member's imageUrl.
            if (FileUtils.getHeadPath(APersonalDataActivity.this) != null) {
                path = PreferencesUtil.getStringPreferences(this, "img_path");
            } else if (getUserData() != null) {
                path = getUserData().getMemberVo().getImageUrl();
            }


            if (bitmap != null) {
                iv_head.setImageBitmap(bitmap);
            }

            PingPingCameraApplication.is_need_to_refresh = false;
        }
    }

    @Override
    protected void getData() {
        ViewUtils.inject(this);

        findMemberById();

        // Every tag starts unselected; initData later marks the ones named in the member's
        // dressType.
        String[] personalTag = getResources().getStringArray(R.array.personal_tag_category);
        for (String temp : personalTag) {
            tagList.add(new PersonalDataTag(temp, false));
        }
        // Selected tags are drawn with white text on the stroke shape and the rest with black text
        // on the search shape, so the grid mirrors tagList after each notifyDataSetChanged.
        adapter = new CommonAdapter<PersonalDataTag>(this, tagList, R.layout.grid_personal_data_tag_item) {
            @Override
            public void convert(ViewHolder helper, PersonalDataTag item, int position) {
                TextView textView = (TextView) helper.getView(R.id.grid_personal_data_tag);
                textView.setText(item.getTag());
                if (item.isClicked()) {
                    textView.setTextColor(Color.WHITE);
                    textView.setBackgroundResource(R.drawable.shape_for_calendar_stoke);
                } else {
                    textView.setTextColor(Color.BLACK);
                    textView.setBackgroundResource(R.drawable.shape_for_search);
                }

            }
        };
    }

    //网络请求查找用户
    private void findMemberById() {
        // The TypeToken keeps the generic BaseModel<PersonalDataDetail> type for parsing. Code 44
        // matches the onSuccess case that stores the member and calls initData.
        Type type = new TypeToken<BaseModel<PersonalDataDetail>>() {
        }.getType();
        BaseAsyncTask<PersonalDataDetail> baseAsyncTask = new BaseAsyncTask<PersonalDataDetail>(APersonalDataActivity.this, type, 44, false);
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", getUserData().getUserId());
        baseAsyncTask.execute(map);

    }

    // 个人资料修改
    private void updateMember() {
        // Sends the view texts as they stand at save time, the dressType built in dataOnClick and
        // the current path. Receiver and address fields are copied from the stored MemberVo, with
        // the stored address sent as both myAddress and address, and city and area sent empty.
        // Code 43 matches the onSuccess case that stores the returned member and shows the success
        // toast.
        Type type = new TypeToken<BaseModel<MemberVo>>() {
        }.getType();
        BaseAsyncTask<MemberVo> baseAsyncTask = new BaseAsyncTask<MemberVo>(APersonalDataActivity.this, type, 43, false);
        HashMap<String, String> map = new HashMap<>();
        map.put("memberId", getUserData().getUserId());
        map.put("nickName", tv_nickname.getText().toString());
        map.put("regCity", tv_city.getText().toString());
        map.put("dress", tv_brand.getText().toString());
        map.put("dressType", dressType);
        map.put("imageUrl", path);
        map.put("sex", tv_gender.getText().toString());
        map.put("consignee", getUserData().getMemberVo().getConsignee());
        map.put("getphone", getUserData().getMemberVo().getGetphone());
        map.put("myAddress", getUserData().getMemberVo().getAddress());
        map.put("province", getUserData().getMemberVo().getProvince());
        map.put("city", "");
        map.put("area", "");
        map.put("address", getUserData().getMemberVo().getAddress());
        baseAsyncTask.execute(map);

    }


    // 请求接口
    private void getDataFromServer() {

        // A result of 0 from checkNetwork ends in the connect-error toast, without showing the
        // dialog or queueing a task.
        if (NetworkUtils.checkNetwork(APersonalDataActivity.this) == 0) {
            showToast(getResources().getString(R.string.err_connect));
        } else {
            dialog.show();

            String url = "http://www.app-server.example:8080/jingpai/user/member";
            HashMap<String, String> params = new HashMap<String, String>();

            HashMap<String, String> fileParams = new HashMap<String, String>();

            Type type = new TypeToken<BaseModel<UserObj>>() {
            }.getType();
            ThreadTask task = new ThreadTask(url, params, fileParams, type, handler, Ok, Fail, EMPTY);
            manager.addTask(task);
        }
    }

    @Override
    protected void findView() {
        // The progress dialog is created here; the handler and the request methods call show and
        // dismiss on this one instance.
        dialog = CustomProgressDialog.createDialog(this, "正在努力加载...");
        tv_title = (TextView) findViewById(R.id.common_title);

        iv_head = (RoundImageViewByXfermode) findViewById(R.id.personal_iv_head);
        mgv_tag = (GridView) findViewById(R.id.personal_mgv_tag);
        tv_nickname = (TextView) findViewById(R.id.personal_tv_nickname);
        tv_brand = (TextView) findViewById(R.id.personal_tv_brand);
        tv_city = (TextView) findViewById(R.id.personal_tv_city);
        tv_gender = (TextView) findViewById(R.id.personal_tv_gender);
        personal_tv_save = (TextView) findViewById(R.id.personal_tv_save);
    }

    //头像上传
    private void photoUpload(String path) {
        Type type = new TypeToken<BaseModel<PhotoUploadObj>>() {
        }.getType();
        BaseAsyncTask<PhotoUploadObj> baseAsyncTask = new BaseAsyncTask<PhotoUploadObj>(APersonalDataActivity.this, type, 45, false);
        HashMap<String, String> map = new HashMap<>();
        map.put("photoFile", path);

    }

    /**
     * Fills the views from the MemberVo held in getUserData. A non-empty imageUrl is loaded from
     * the server base plus that relative path; otherwise the locally cached head bitmap and the
     * img_path preference are used. Text views are only overwritten by non-empty values, so an
     * empty field leaves the earlier text in place.
     */
    public void initData() {
        if (!TextUtils.isEmpty(getUserData().getMemberVo().getImageUrl())) {
            path = getUserData().getMemberVo().getImageUrl();
            displayImage2(iv_head, "http://www.app-server.example:8080/jingpai/" + getUserData().getMemberVo().getImageUrl());
        } else {
            Bitmap bitmap = FileUtils.getUserHeadImg(APersonalDataActivity.this);
            path = PreferencesUtil.getStringPreferences(this, "img_path");
            if (bitmap != null) {
                iv_head.setImageBitmap(bitmap);
            }
        }
        if (!TextUtils.isEmpty(getUserData().getMemberVo().getNickName())) {
            tv_nickname.setText(getUserData().getMemberVo().getNickName());
        }
        if (!TextUtils.isEmpty(getUserData().getMemberVo().getSex())) {
            tv_gender.setText(getUserData().getMemberVo().getSex());
        }
        if (!TextUtils.isEmpty(getUserData().getMemberVo().getRegCity())) {
            tv_city.setText(getUserData().getMemberVo().getRegCity());
        }
        if (!TextUtils.isEmpty(getUserData().getMemberVo().getDress())) {
            tv_brand.setText(getUserData().getMemberVo().getDress());
        }
        if (getUserData().getMemberVo().getDressType() != null) {
            // split drops trailing empty strings, so "A、B、" gives ["A", "B"]. Each part equal to a
            // tag marks that tag selected, and names not in the list are ignored. Tags already
            // selected stay selected, because nothing here clears them.
            String[] personalTag = getUserData().getMemberVo().getDressType().split("、");
            for (int i = 0; i < personalTag.length; i++) {
                String t = personalTag[i];
                for (int j = 0; j < tagList.size(); j++) {
                    if (t.equals(tagList.get(j).getTag())) {
                        tagList.set(j, new PersonalDataTag(tagList.get(j).getTag(), true));
                    }
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void setData(UserObj user) {
        tv_nickname.setText(user.getUser_nickname());

        // 设置性别
        tv_gender.setText(user.getUser_gender());
        tv_city.setText(user.getUser_address());
    }

    @Override
    protected void refreshView() {
        // The title is set here, and the click listener is attached before the adapter so taps are
        // handled as soon as the grid is populated.
        tv_title.setText("个人资料");
        tv_title.setVisibility(View.VISIBLE);

        mgv_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The selected count is taken before the toggle. A selected tag is always turned
                // off, but an unselected one only turns on while fewer than three are selected.
                // With three selected, a tap on a fourth changes nothing.
                int count = 0;
                for (PersonalDataTag personalDataTag : tagList) {
                    if (personalDataTag.isClicked()) {
                        count++;
                    }
                }
                if (tagList.get(position).isClicked()) {
                    tagList.set(position, new PersonalDataTag(tagList.get(position).getTag(), false));
                    adapter.notifyDataSetChanged();
                } else if (count < 3) {
                    tagList.set(position, new PersonalDataTag(tagList.get(position).getTag(), true));
                    adapter.notifyDataSetChanged();
                }
            }
        });
        mgv_tag.setAdapter(adapter);
    }

    /**
     * Bound by ViewUtils.inject. The city and gender rows are listed here too but fall through to
     * default; their dialogs are opened in onClick.
     */
    @OnClick({R.id.personal_rl_brand, R.id.personal_rl_city, R.id.personal_rl_gender, R.id.personal_rl_nickname, R.id.personal_tv_save})
    private void dataOnClick(View v) {
        HashMap<String, String> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.personal_tv_save:
                // dressType is rebuilt from scratch on every save so deselected tags drop out, and
                // it must be set before updateMember reads it.
                dressType = "";
                for (int i = 0; i < tagList.size(); i++) {
                    if (tagList.get(i).isClicked()) {
                        dressType = dressType + tagList.get(i).getTag() + "、";
                    }
                }
                // 保存用户数据
                updateMember();

                break;

            case R.id.personal_rl_nickname:
                // The current nickname is passed under "nickname" only when non-empty; the new
                // value comes back as the "value" extra under NICKNAME in onActivityResult.
                map.put("tag", "nickname");
                if (!TextUtils.isEmpty(tv_nickname.getText().toString()))
                    map.put("nickname", tv_nickname.getText().toString());
                startActivityForResult(AOtherActivity.class, map, NICKNAME);
                break;

            case R.id.personal_rl_brand:
                // The brand follows the same route as the nickname, returning under BRAND.
                map.put("tag", "brand");
                if (!TextUtils.isEmpty(tv_brand.getText().toString()))
                    map.put("brand", tv_brand.getText().toString());
                startActivityForResult(AOtherActivity.class, map, BRAND);
                break;

            default:
                break;
        }
    }

    // 保存网络请求
    private void saveUserData() {

        // Builds the save request from the views: nickname and city are trimmed and sent as empty
        // strings when blank, and the remaining contact fields are always sent empty.
        if (NetworkUtils.checkNetwork(APersonalDataActivity.this) == 0) {
            showToast(getResources().getString(R.string.err_connect));
        } else {
            dialog.show();

            String url = "http://www.app-server.example:8080/jingpai/user/memberSave";
            HashMap<String, String> params = new HashMap<String, String>();

            HashMap<String, String> fileParams = new HashMap<String, String>();

            if (!TextUtils.isEmpty(tv_nickname.getText().toString().trim())) {
                params.put("user_nickname", tv_nickname.getText().toString()
                        .trim());
            } else {
                params.put("user_nickname", "");
            }
            params.put("user_truename", "");
            params.put("user_qq", "");
            params.put("user_weixin", "");
            params.put("user_cellphone", "");
            params.put("user_email", "");

            if (!TextUtils.isEmpty(tv_city.getText().toString().trim())) {
                params.put("user_address", tv_city.getText().toString().trim());
            } else {
                params.put("user_address", "");
            }
            // Gender text "男" maps to "male" and any other non-empty text maps to "female"; a
            // blank value is sent empty.
            if (!TextUtils.isEmpty(tv_gender.getText().toString())) {
                if ("男".equals(tv_gender.getText().toString())) {
                    params.put("user_gender", "male");
                } else {
                    params.put("user_gender", "female");
                }
            } else {
                params.put("user_gender", "");
            }
            // A non-empty path goes out as a file parameter; otherwise the stored member's
            // imageUrl is sent as a plain parameter.
            if (!TextUtils.isEmpty(path)) {
                fileParams.put("user_photo", path);
            } else {
                params.put("user_photo", getUserData().getMemberVo().getImageUrl());
            }


            Type type = new TypeToken<BaseModel<UserObj>>() {
            }.getType();
            ThreadTask task = new ThreadTask(url, params, fileParams, type, handler, Save_Ok, Fail, EMPTY);
            manager.addTask(task);
        }
    }

    @OnClick({R.id.common_left, R.id.personal_rl_head, R.id.personal_iv_head, R.id.personal_rl_gender, R.id.personal_rl_city, R.id.personal_rl_my_address})
    private void onClick(View v) {
        // The head row opens the picker for a result under PHOTO. The head image itself opens the
        // large view when the img_file_path preference is non-empty, and otherwise opens the
        // picker without waiting for a result.
        switch (v.getId()) {
            case R.id.common_left:
                finishActivity(this);
                break;

            // 头像
            case R.id.personal_rl_head:
                Intent intent2 = new Intent(APersonalDataActivity.this, PhotoPickerActivity.class);
                intent2.putExtra("is_show_camera", true);
                intent2.putExtra("select_mode", 0);
                // 选择图片数量
                intent2.putExtra("max_num", 10);
                intent2.putExtra("jump_mode", 0);
                startActivityForResult(intent2, PHOTO);
                break;
            case R.id.personal_iv_head:
                if (!"".equals(PreferencesUtil.getStringPreferences(this, "img_file_path"))) {
                    startActivity(new Intent(this, ShowBigHeadActivity.class));
                } else {
                    Intent intent = new Intent(APersonalDataActivity.this, PhotoPickerActivity.class);
                    intent.putExtra("is_show_camera", true);
                    intent.putExtra("select_mode", 0);
                    // 选择图片数量
                    intent.putExtra("max_num", 10);
                    intent.putExtra("jump_mode", 0);
                    startActivity(intent);
                }

                break;
            case R.id.personal_rl_gender:
                //选性別
                DialogFactory.createSexDialog(this, tv_gender);
                break;
            // The three district parts are joined with no separator, so "P", "C" and "D" show as
            // "PCD".
            case R.id.personal_rl_city:
                //城市
                DialogFactory.createDistrictDialog(APersonalDataActivity.this, new DistrictDialog.OnDistrictSelectedListener() {
                    @Override
                    public void onSelected(String province, String city, String district) {
                        tv_city.setText(province + city + district);
                    }
                });
                break;
            case R.id.personal_rl_my_address:
                startActivity(new Intent(APersonalDataActivity.this,AMyAddress.class));
                break;
            default:
                break;
        }
    }

    private void getCityCodeToServer(String city) {

        // Looks up a city code by name. The reply goes to City_Ok or City_Fail in the handler, and
        // City_Ok sets the city text and cityCode.
        if (NetworkUtils.checkNetwork(APersonalDataActivity.this) == 0) {
            showToast(getResources().getString(R.string.err_connect));
        } else {
            String url = "http://www.app-server.example:8080/jingpai/region/getCode";
            HashMap<String, String> params = new HashMap<String, String>();
            HashMap<String, String> fileParams = new HashMap<String, String>();

            params.put("name", city);


            Type type = new TypeToken<BaseModel<City>>() {
            }.getType();
            ThreadTask task = new ThreadTask(url, params, fileParams, type, handler,
                    City_Ok, City_Fail, EMPTY);
            manager.addTask(task);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK replies are handled. The nickname and brand cases read the "value" extra
        // directly, while the city and photo cases first check that data is not null.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case NICKNAME:
                    tv_nickname.setText(data.getStringExtra("value"));
                    break;
                case BRAND:
                    tv_brand.setText(data.getStringExtra("value"));
                    break;
                case SELECTCITY:
                    if (data != null) {
                        String cityName = data.getStringExtra("cityName");
                        cityCode = data.getStringExtra("cityCode");
                        // When the picker returns no code, the name is sent to getCityCodeToServer
                        // and the city text is set by its reply; when a code is present, the name
                        // is shown at once.
                        if (TextUtils.isEmpty(cityCode)) {

                            getCityCodeToServer(cityName);
                        } else {
                            tv_city.setText(cityName);
                        }
                    }
                    break;
                case PHOTO:
                    if (data != null) {
                        pickedPath = data.getStringExtra("img_path");
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSuccess(BaseModel result) {
        // Dispatches on the interface code given to each BaseAsyncTask. Codes 44 and 43 both
        // replace the MemberVo in the stored user data before initData redraws from it, so in both
        // cases the views follow what setUserData saved. Code 45 stores the uploaded picture path
        // in path, so the next save sends it, and shows that picture from the server.
        switch (result.getInfCode()) {
            case 44:
                PersonalDataDetail personalDataDetail = (PersonalDataDetail) result.getData();
                AppUserVo appUser = getUserData();
                memberVo = personalDataDetail.getMemberVo();
                appUser.setMemberVo(memberVo);
                setUserData(appUser);
                initData();

                break;
            case 43:
                memberVo = (MemberVo) result.getData();
                AppUserVo appUser2 = getUserData();
                appUser2.setMemberVo(memberVo);
                setUserData(appUser2);
                initData();
                showToast("修改成功~!");
                break;
            case 45:
                photoUploadObj = (PhotoUploadObj) result.getData();
                path = photoUploadObj.getPicturePath();
                displayImage(iv_head, "http://www.app-server.example:8080/jingpai/" + path);
                break;
            default:
                break;
        }
    }
}
