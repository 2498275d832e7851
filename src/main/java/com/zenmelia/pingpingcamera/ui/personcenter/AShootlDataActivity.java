/*
 * Lets the signed-in user view and edit their shooting profile: head image, nickname, gender,
 * city, up to three style tags, QQ, WeChat and phone with visibility switches, a price and a
 * recommendation text. getData fetches the profile (task 53). onSuccess merges the reply into the
 * cached user data from getUserData, and initData copies that cache into the views. The save row
 * joins the selected tags into dressType and sends task 51. Its reply replaces the cache and
 * repopulates the views. ThreadTask requests report through the handler, and picker and edit
 * screens report back through onActivityResult.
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
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Switch;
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
import com.zenmelia.pingpingcamera.obj.PersonalDataTag;
import com.zenmelia.pingpingcamera.obj.PhotoUploadObj;
import com.zenmelia.pingpingcamera.obj.SingleShootObj;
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

public class AShootlDataActivity extends BaseInteractActivity {

    private TextView tv_nickname;
    private TextView tv_brand;
    private TextView tv_gender;
    private TextView tv_city;
    private RoundImageViewByXfermode iv_head;
    private GridView mgv_tag;
    /**
     * Holds one entry per tag from the string array, in array order, so grid positions index
     * straight into it. Selection changes replace an entry with a new PersonalDataTag rather than
     * mutating it.
     */
    private ArrayList<PersonalDataTag> tagList = new ArrayList<>();
    private CommonAdapter<PersonalDataTag> adapter;
    private TextView tv_title;
    private TextView personal_tv_yima,personal_tv_kuma,personal_tv_xiema,personal_tv_shengao,personal_tv_tizhong,personal_tv_sanwei;
    private EditText model_et_QQ,model_et_weixin,model_et_phone,model_et_hprice,model_et_Recommend;

    private Switch aSwitch_qq, aSwitch_weixin, aSwitch_phone;

    /**
     * Request codes for startActivityForResult. NICKNAME, BRAND, PHOTO and SELECTCITY are the ones
     * onActivityResult matches on.
     */
    private final int NICKNAME = 10;
    private final int BRAND = 20;
    private final int RECEIVER_NAME = 30;
    private final int RECEIVER_PHONE = 40;
    private final int RECEIVER_ADDRESS = 50;
    public final int SELECTCITY = 100;
    public final int PHOTO = 101;

    /**
     * Message what-values given to ThreadTask as its success, failure and empty-reply codes, and
     * dispatched in the handler's switch.
     */
    private final int City_Ok = 3;
    private final int City_Fail = -3;
    private final int Ok = 1;
    private final int EMPTY = -4;
    private final int Save_Ok = 2;
    private final int Fail = -1;
    private CustomProgressDialog dialog;
    private TextView personal_tv_save;
    /**
     * cityCode comes from the SELECTCITY result or the server city lookup. dressType is the
     * comma-terminated tag string sent as gsStyle.
     */
    private String cityCode,dressType;

    /**
     * path is the image location sent as imageUrl when saving. It is set from preferences, the
     * cached member data or an upload reply. pickedPath only receives the picker result.
     */
    private String path,pickedPath;
    private PhotoUploadObj photoUploadObj;
    private MemberVo memberVo;
    private LinearLayout modle_data_ll_my;

    /**
     * Hands the layout to the base activity. dressType starts empty, so it is never null before
     * the first save rebuilds it.
     */
    public AShootlDataActivity() {
        super(R.layout.activity_shoot_data);
        dressType="";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // Reloads only when the application-wide flag is set, and clears it afterwards, so one
        // head-image change causes one reload. The bitmap is shown whichever source path came
        // from.
        super.onResume();
        if (PingPingCameraApplication.is_need_to_refresh) {
            Bitmap bitmap = FileUtils.getUserHeadImg(this);
            // The uploaded path of a locally edited head image takes precedence over the URL stored
            // on the server.
            if (FileUtils.getHeadPath(this) != null) {
                path = PreferencesUtil.getStringPreferences(this, "img_path");
            } else {
                if (getUserData() != null) {
                    path = getUserData().getMemberVo().getImageUrl();
                }
            }

            if (bitmap != null) {
                iv_head.setImageBitmap(bitmap);
            }
            PingPingCameraApplication.is_need_to_refresh = false;
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseModel res = (BaseModel) msg.obj;
            // Dismisses the loading dialog before any branch, so success, failure and empty
            // replies all close it.
            dialog.dismiss();

            switch (msg.what) {
                case Ok:
                    if (res.getData() != null) {
                    }
                    break;
                case City_Ok:
                    // The same City object supplies both the displayed name and cityCode, which
                    // keeps them in step.
                    if (res.getData() != null) {
                        tv_city.setText(((City) res.getData()).getName());
                        cityCode = ((City) res.getData()).getCode();
                    }
                    break;
                case Save_Ok:
                    showToast("保存成功!");
                    break;
                case Fail:
                    // The failure branches check res for null before reading its message, since a
                    // failure may arrive without a parsed model.
                    if (res != null) {
                        showToast(res.getMessage());
                    }
                    break;
                case City_Fail:
                    if (res != null) {
                        showToast(res.getMessage());
                    }
                    break;
                case EMPTY:
                    // EMPTY carries no model, so a fixed resource message is shown instead.
                    showToast(getResources().getString(R.string.err_server));
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    protected void getData() {
        // Binds the @OnClick methods below. It must run before any click can reach dataOnClick or
        // onClick.
        ViewUtils.inject(this); // 注入view和事件
        // The request is asynchronous. Its reply reaches onSuccess, whose initData uses tagList
        // and adapter built just below.
        findMemberById();
        // Every tag starts unselected. initData later marks the ones named in the saved style
        // string.
        for (String tag : getResources().getStringArray(
                R.array.personal_tag_category2)) {
            tagList.add(new PersonalDataTag(tag, false));
        }
        adapter = new CommonAdapter<PersonalDataTag>(this, tagList,
                R.layout.grid_personal_data_tag_item) {
            @Override
            public void convert(ViewHolder helper, PersonalDataTag item,
                                int position) {
                TextView textView = (TextView) helper
                        .getView(R.id.grid_personal_data_tag);
                textView.setText(item.getTag());
                // An unselected tag is drawn black on one shape and a selected tag white on
                // another. This is the only place selection state becomes visible.
                if (item.isClicked() == false) {
                    textView.setTextColor(Color.BLACK);
                    textView.setBackgroundResource(R.drawable.shape_for_search);
                } else {
                    textView.setTextColor(Color.WHITE);
                    textView.setBackgroundResource(R.drawable.shape_for_calendar_stoke);
                }
            }
        };
    }

    private void findMemberById() {
        // The TypeToken keeps the generic type BaseModel<SingleShootObj> at runtime so the reply
        // can be parsed into it. The 53 passed to the task is the same number onSuccess switches
        // on for this reply.
        Type t = new TypeToken<BaseModel<SingleShootObj>>() {
        }.getType();
        BaseAsyncTask<SingleShootObj> task = new BaseAsyncTask<SingleShootObj>(
                AShootlDataActivity.this, t,
                53, false);
        HashMap<String, String> params = new HashMap<String, String>();
        // getUserData() must already hold a user here, or this line throws NullPointerException.
        params.put("userId", getUserData().getUserId());
        task.execute(new HashMap[]{params});
    }

    private void updateGoodsModel() {
        // Sends a model-profile update keyed by user_id that mixes text read from the views with
        // fixed literal values. onSuccess has no case for the 50 passed here.
        Type t = new TypeToken<BaseModel<MemberVo>>() {
        }.getType();
        BaseAsyncTask<MemberVo> task = new BaseAsyncTask<MemberVo>(AShootlDataActivity.this, t, 50, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", getUserData().getUserId());
        params.put("gmName", tv_nickname.getText().toString());
        params.put("city",tv_city.getText().toString());
        params.put("dress",tv_brand.getText().toString());
        params.put("gmStyle",dressType);
        params.put("imageUrl",path);
        params.put("sex",tv_gender.getText().toString());
        params.put("qqSwitch", "1");
        params.put("weixinSwitch", "1");
        params.put("phoneSwitch", "1");

        params.put("gmType", "中国模特");
        params.put("gmSg",personal_tv_shengao.getText().toString());
        params.put("gmTz",personal_tv_shengao.getText().toString());
        params.put("gmXw", "34");
        params.put("gmYw","34");
        params.put("gmTw","37");
        params.put("gmYm",personal_tv_yima.getText().toString());
        params.put("gmKm",personal_tv_kuma.getText().toString());
        params.put("gmXm",personal_tv_xiema.getText().toString());
        params.put("nPrice", "300");
        params.put("nStart", "1");
        params.put("hPrice","400");
        params.put("hStart","1");
        params.put("qq", "123456789");
        params.put("weixin", "hh123456");

        task.execute(new HashMap[]{params});
    }
    /**
     * Sends the current view texts as they stand, so dataOnClick rebuilds dressType before calling
     * this. The 51 reply goes to onSuccess, which replaces the cached user and refills the views.
     */
    private void saveGoodsShoot() {

        Type t = new TypeToken<BaseModel<AppUserVo>>() {
        }.getType();
        BaseAsyncTask<AppUserVo> task = new BaseAsyncTask<AppUserVo>(AShootlDataActivity.this, t, 51, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("userId", getUserData().getUserId());
        params.put("gsName", tv_nickname.getText().toString());
        params.put("city", tv_city.getText().toString());
        params.put("gsRecommend", model_et_Recommend.getText().toString());
        params.put("gsStyle", dressType);
        params.put("imageUrl", path);
        params.put("sex", tv_gender.getText().toString());
        // Each switch is sent as "1" or "0" through switchState. initData reads 0 as off and any
        // other value as on, so the round trip keeps the state.
        params.put("qqSwitch", switchState(aSwitch_qq.isChecked()));
        params.put("weixinSwitch", switchState(aSwitch_weixin.isChecked()));
        params.put("phoneSwitch", switchState(aSwitch_phone.isChecked()));
        params.put("hPrice",model_et_hprice.getText().toString());
        params.put("hStart", "1");
        params.put("qq", model_et_QQ.getText().toString());
        params.put("weixin", model_et_weixin.getText().toString());
        task.execute(new HashMap[]{params});
    }
    /**
     * Maps the switch state to the string flag the server expects: true gives "1", false gives
     * "0".
     */
    public String switchState(boolean checked) {
        if (checked) {
            return "1";
        } else {
            return "0";
        }
    }

    private void getDataFromServer() {
        // A result of 0 from checkNetwork means no connection. No request is made, and the dialog
        // is not shown, so nothing needs dismissing.
        if (NetworkUtils.checkNetwork(this) == 0) {
            showToast(getResources().getString(R.string.err_connect));
        } else {
            dialog.show();
            String url = "http://server.example:8080/jingpai/user/member";

            // 提交的内容
            HashMap<String, String> params = new HashMap<String, String>();
            HashMap<String, String> fileParams = new HashMap<String, String>();
            Type type = new TypeToken<BaseModel<UserObj>>() {
            }.getType();
            // The handler receives Ok, Fail or EMPTY from this task, and each of those paths
            // dismisses the dialog shown above.
            ThreadTask task = new ThreadTask(url, params, fileParams, type,
                    handler, Ok, Fail, EMPTY);
            manager.addTask(task);
        }
    }

    @Override
    protected void findView() {

        // The progress dialog is created here, and the handler dismisses it, so findView must run
        // before any ThreadTask can reply.
        dialog = CustomProgressDialog.createDialog(this, "正在努力加载...");
        tv_title = (TextView) findViewById(R.id.common_title);
        iv_head = (RoundImageViewByXfermode) findViewById(R.id.personal_iv_head);
        mgv_tag = (GridView) findViewById(R.id.personal_mgv_tag);
        tv_nickname = (TextView) findViewById(R.id.personal_tv_nickname);
        tv_brand = (TextView) findViewById(R.id.personal_tv_brand);
        tv_city = (TextView) findViewById(R.id.personal_tv_city);
        tv_gender = (TextView) findViewById(R.id.personal_tv_gender);
        personal_tv_save = (TextView) findViewById(R.id.personal_tv_save);
        personal_tv_shengao = (TextView) findViewById(R.id.personal_tv_shengao);
        personal_tv_tizhong = (TextView) findViewById(R.id.personal_tv_tizhong);
        personal_tv_sanwei = (TextView) findViewById(R.id.personal_tv_sanwei);
        personal_tv_yima = (TextView) findViewById(R.id.personal_tv_yima);
        personal_tv_kuma = (TextView) findViewById(R.id.personal_tv_kuma);
        personal_tv_xiema = (TextView) findViewById(R.id.personal_tv_xiema);
        aSwitch_qq = (Switch) findViewById(R.id.switch_qq);
        aSwitch_weixin = (Switch) findViewById(R.id.switch_weixin);
        aSwitch_phone = (Switch) findViewById(R.id.switch_phone);
        model_et_QQ = (EditText) findViewById(R.id.model_et_QQ);
        model_et_weixin = (EditText) findViewById(R.id.model_et_weixin);
        model_et_phone = (EditText) findViewById(R.id.model_et_phone);
        model_et_hprice = (EditText) findViewById(R.id.model_et_hprice);
        model_et_Recommend= (EditText) findViewById(R.id.model_et_Recommend);
    }

    private void photoUpload(String filePath) {

        Type t = new TypeToken<BaseModel<PhotoUploadObj>>() {
        }.getType();
        BaseAsyncTask<PhotoUploadObj> task = new BaseAsyncTask<PhotoUploadObj>(
                AShootlDataActivity.this, t, 45, true);
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> paramsFile = new HashMap<String, String>();
        paramsFile.put("photoFile", filePath);
    }

    /**
     * Reads only from the cached user, which must hold non-null member and shoot objects. Empty
     * values leave the view's current text unchanged rather than clearing it, so an earlier value
     * stays on screen.
     */
    public void initData() {
        // When the server has no image URL, the locally edited head image is shown and its uploaded
        // path is used for saving. Otherwise the relative URL is prefixed with the server base.
        if (TextUtils.isEmpty(getUserData().getMemberVo().getImageUrl())) {
            Bitmap bitmap = FileUtils.getUserHeadImg(this); // 获取编辑过的头像
            path = PreferencesUtil.getStringPreferences(this, "img_path");
            if (bitmap != null) {
                iv_head.setImageBitmap(bitmap);
            }
        }else{
            String url = "http://server.example:8080/jingpai/"+getUserData().getMemberVo().getImageUrl();
            displayImage(iv_head,url);
        }
        if (!TextUtils.isEmpty(getUserData().getGoodsShootVo().getGsName())) {
            tv_nickname.setText(getUserData().getGoodsShootVo().getGsName());
        }
        if (!TextUtils.isEmpty(getUserData().getGoodsShootVo().getGsRecommend())) {
            model_et_Recommend.setText(getUserData().getGoodsShootVo().getGsRecommend());
        }
        if (!TextUtils.isEmpty(getUserData().getMemberVo().getSex())) {
            tv_gender.setText(getUserData().getMemberVo().getSex());
        }
        if (!TextUtils.isEmpty(getUserData().getMemberVo().getRegCity())) {
            tv_city.setText(getUserData().getMemberVo().getRegCity());
        }
        // A switch flag of 0 turns the switch off. Any other value, for example 1 or 2, turns it
        // on.
        if (getUserData().getGoodsShootVo().getQqSwitch() == 0) {
            aSwitch_qq.setChecked(false); // 初始状态是关闭状态
        } else {
            aSwitch_qq.setChecked(true);
        }
        if (getUserData().getGoodsShootVo().getWeixinSwitch() == 0) {
            aSwitch_weixin.setChecked(false);
        } else {
            aSwitch_weixin.setChecked(true);
        }
        if (getUserData().getGoodsShootVo().getPhoneSwitch() == 0) {
            aSwitch_phone.setChecked(false);
        } else {
            aSwitch_phone.setChecked(true);
        }
        //qq号、微信、手机
        if (!TextUtils.isEmpty(getUserData().getQq())) {
            model_et_QQ.setText(getUserData().getQq());
        }
        if (!TextUtils.isEmpty(getUserData().getPhone())) {
            model_et_phone.setText(getUserData().getPhone());
        }
        if (!TextUtils.isEmpty(getUserData().getWeixin())) {
            model_et_weixin.setText(getUserData().getWeixin());
        }
        // hPrice is checked for null before it is shown. Adding "" turns the value into text, for
        // example 300 becomes "300".
        if (getUserData().getGoodsShootVo().gethPrice()!= null) {
            model_et_hprice.setText(getUserData().getGoodsShootVo().gethPrice()+"");
        }
        if(getUserData().getGoodsShootVo().getGsStyle()!=null ) {
            // Saving writes the style as tags each followed by ",", e.g. "A,C,". Java's split
            // drops the trailing empty piece, giving ["A","C"]. Names that match no tag are
            // ignored, and tags absent from the string keep their current state.
            String[] dt=getUserData().getGoodsShootVo().getGsStyle().split(",");
            for (int i = 0;i<dt.length;i++){
                String dress1=dt[i];
                for (int j = 0;j<tagList.size();j++){
                    if (dress1.equals(tagList.get(j).getTag())){
                        // A tag named twice in the string is simply marked selected twice, with
                        // the same result.
                        tagList.set(j, new PersonalDataTag(tagList.get(j).getTag(),
                                true));
                    }
                }
            }
            // Redraws the grid so the marked tags pick up the selected colours in convert.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void refreshView() {
        // Sets up the title, the three-column tag grid and its selection rule. The listener is
        // attached before the adapter.
        tv_title.setText("个人资料");
        tv_title.setVisibility(View.VISIBLE);
        mgv_tag.setNumColumns(3);
        mgv_tag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Counts the selections before this click is applied. That count limits new
                // selections only, never deselection.
                int count = 0;
                for (PersonalDataTag personalDataTag : tagList) {
                    if (personalDataTag.isClicked() == true) {
                        count++;
                    }
                }
                if (tagList.get(position).isClicked() == true) {
                    tagList.set(position, new PersonalDataTag(tagList.get(
                            position).getTag(), false));
                    adapter.notifyDataSetChanged();
                } else {
                    // With three tags already selected, clicking a fourth unselected tag does
                    // nothing. If initData marked four tags from a saved string, no new tag can be
                    // added until the count drops below three.
                    if (count < 3) {
                        tagList.set(position, new PersonalDataTag(tagList.get(
                                position).getTag(), true));
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
        mgv_tag.setAdapter(adapter);
    }

    @OnClick({R.id.personal_rl_brand, R.id.personal_rl_city, R.id.personal_rl_gender, R.id.personal_rl_nickname, R.id.personal_tv_save})
    private void dataOnClick(View v) {
        // The map carries a "tag" key that tells AOtherActivity which field to edit, plus that
        // field's current value when it is non-empty. The edited text comes back as "value" in
        // onActivityResult.
        HashMap<String, String> map = new HashMap<String, String>();

        switch (v.getId()) {
            case R.id.personal_tv_save:
                // Cleared first so tags from an earlier save don't pile up.
                dressType="";
                // dressType is rebuilt from scratch on each save. Selected tags "A" and "C" give
                // "A,C,", and no selection gives an empty string. initData (and the detail screen)
                // split this format back into tags.
                for (int i=0;i<tagList.size();i++){
                    if (tagList.get(i).isClicked() ){
                        dressType+=tagList.get(i).getTag()+",";
                    }
                }
                // Runs after the loop so the request sends the freshly built dressType.
                saveGoodsShoot();
                break;
            case R.id.personal_rl_nickname:
                map.put("tag", "nickname");
                if (!TextUtils.isEmpty(tv_nickname.getText().toString())) {
                    map.put("nickname", tv_nickname.getText().toString());
                }
                startActivityForResult(AOtherActivity.class, map, NICKNAME);
                break;
            case R.id.personal_rl_brand:
                map.put("tag", "brand");
                if (!TextUtils.isEmpty(tv_brand.getText().toString())) {
                    map.put("brand", tv_brand.getText().toString());
                }
                startActivityForResult(AOtherActivity.class, map, BRAND);
                break;
        }
    }

    @OnClick({R.id.personal_rl_my_address, R.id.personal_iv_head, R.id.personal_rl_head, R.id.common_left, R.id.personal_rl_city, R.id.personal_rl_gender, R.id.personal_rl_shengao, R.id.personal_rl_tizhong,
            R.id.personal_rl_sanwei, R.id.personal_rl_yima, R.id.personal_rl_kuma, R.id.personal_rl_xiema})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left:
                // Closes the screen through the base activity's helper.
                this.finishActivity(this);
                break;
            case R.id.personal_rl_head: //添加头像
                // This row opens the picker for a result under PHOTO.
                Intent intent2 = new Intent(this, PhotoPickerActivity.class);
                intent2.putExtra("is_show_camera", true);
                intent2.putExtra("select_mode", 0);
                // The picker's result comes back under PHOTO, and onActivityResult stores it in
                // pickedPath.
                intent2.putExtra("max_num", 10);
                intent2.putExtra("jump_mode", 0);
                startActivityForResult(intent2, PHOTO);
                break;
            case R.id.personal_iv_head:  //已有头像
                // Opens the large view when a stored head-image file path exists. Otherwise it
                // opens the same picker, but without asking for a result.
                if(!"".equals(PreferencesUtil.getStringPreferences(this,"img_file_path"))){
                    startActivity(new Intent(this, ShowBigHeadActivity.class));
                }else{
                    Intent intent = new Intent(this, PhotoPickerActivity.class);
                    intent.putExtra("is_show_camera", true);
                    intent.putExtra("select_mode", 0);
                    intent.putExtra("max_num", 10);
                    intent.putExtra("jump_mode", 0);
                    startActivity(intent);
                }
                break;
            case R.id.personal_rl_gender:  //性别修改
                // The sex dialog writes the chosen value straight into tv_gender, and saving reads
                // it from there.
                DialogFactory.createSexDialog(this, tv_gender);
                break;
            case R.id.personal_rl_city:
                // The three parts are joined with no separator, so "A", "B", "C" gives "ABC".
                // cityCode is not changed on this path.
                DialogFactory.createDistrictDialog(this,
                        new DistrictDialog.OnDistrictSelectedListener() {
                            @Override
                            public void onSelected(String province,
                                                   String city, String district) {
                                tv_city.setText(province + city + district);
                            }
                        });
                break;
            case R.id.personal_rl_shengao: //身高范围修改
                // Each measurement row uses the same dialog factory, which writes into the given
                // TextView. The trailing number differs per field: 1 for height, 2 for weight, 3
                // to 5 for the clothing, trouser and shoe rows.
                DialogFactory.createSgDialog(this, personal_tv_shengao,1);
                break;
            case R.id.personal_rl_tizhong: //体重范围修改
                DialogFactory.createSgDialog(this, personal_tv_tizhong,2);
                break;
            case R.id.personal_rl_sanwei: //三围修改
                // The three-measurement field has its own dialog rather than the shared one.
                DialogFactory.createSwDialog(this, personal_tv_sanwei);
                break;
            case R.id.personal_rl_yima: //衣码号码
                DialogFactory.createSgDialog(this, personal_tv_yima,3);
                break;
            case R.id.personal_rl_kuma: //裤码号码
                DialogFactory.createSgDialog(this, personal_tv_kuma,4);
                break;
            case R.id.personal_rl_xiema: //鞋码号码
                DialogFactory.createSgDialog(this, personal_tv_xiema,5);
                break;
            case R.id.personal_rl_my_address:
                startActivity(new Intent(this, AMyAddress.class));
                break;
        }
    }

    /**
     * Looks up a city code by name. The reply goes through the handler as City_Ok or City_Fail,
     * and City_Ok sets both tv_city and cityCode. Unlike getDataFromServer, no progress dialog is
     * shown here.
     */
    private void getCityCodeToServer(String city) {
        if (NetworkUtils.checkNetwork(this) == 0) {
            showToast(getResources().getString(R.string.err_connect));
        } else {
            String url = "http://server.example:8080/jingpai/region/getCode";
            HashMap<String, String> params = new HashMap<String, String>();
            HashMap<String, String> fileParams = new HashMap<String, String>();
            params.put("name", city);
            Type type = new TypeToken<BaseModel<City>>() {
            }.getType();
            ThreadTask task = new ThreadTask(url, params, fileParams, type,
                    handler, City_Ok, City_Fail, EMPTY);
            manager.addTask(task);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored entirely, so the views keep their previous
        // values.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case NICKNAME:
                    // The nickname and brand branches read the "value" extra that AOtherActivity
                    // returns for the field named by the "tag" key.
                    tv_nickname.setText(data.getStringExtra("value"));
                    break;
                case BRAND:
                    tv_brand.setText(data.getStringExtra("value"));
                    break;
                case PHOTO:
                    if (data != null) {
                        // The picked image path is only stored in pickedPath. The head view and
                        // path are left untouched here.
                        pickedPath = data.getStringExtra("img_path");
                    }
                    break;

                case SELECTCITY:
                    if (data != null) {
                        String cityName = data.getStringExtra("cityName");
                        // When the selector returns no code, the name is resolved on the server
                        // and the city text is set later by the handler. Otherwise the name is
                        // shown at once, with the returned code already stored.
                        cityCode = data.getStringExtra("cityCode");
                        if (TextUtils.isEmpty(cityCode)) {
                            getCityCodeToServer(cityName);
                        } else {
                            tv_city.setText(cityName);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onSuccess(BaseModel res) {
        // Dispatches on the request code given to each BaseAsyncTask. Each profile branch writes
        // the cache with setUserData and then calls initData, so the views always reflect the
        // stored user.
        switch (res.getInfCode()) {
            case 45: // 上传照片
                // The picture path returned by the server becomes path, so the next save sends it
                // as imageUrl. It is shown by prefixing the server base.
                photoUploadObj = (PhotoUploadObj) res.getData();
                path = photoUploadObj.getPicturePath();
                displayImage(iv_head, "http://server.example:8080/jingpai/" + path);
                break;
            case 53:
                SingleShootObj shootObj = (SingleShootObj) res.getData();
                AppUserVo userVo= getUserData();
                // Merges the reply into the cached member object field by field, then replaces the
                // shoot object and case list wholesale.
                memberVo=userVo.getMemberVo();
                memberVo.setImageUrl(shootObj.getImageUrl());
                memberVo.setSex(shootObj.getSex());
                memberVo.setRegCity(shootObj.getCity());
                setCaseListVos(shootObj.getCaselist());

                userVo.setGoodsShootVo(shootObj.getShoot());
                userVo.setMemberVo(memberVo);
                setUserData(userVo);
                initData();
                break;

            case 51: //修改后返回值
                // The save reply is a full user object and replaces the cache outright, so
                // initData shows what the server stored.
                setUserData((AppUserVo) res.getData());
                initData();
                showToast("修改成功~!");
                break;
            case 43: //个人资料修改
                // Only the member part of the cache is replaced. The shoot data and contact fields
                // are kept.
                memberVo = (MemberVo) res.getData();
                AppUserVo userVo1 = getUserData();
                userVo1.setMemberVo(memberVo);
                setUserData(userVo1);
                initData();
                showToast("修改成功~!");
                break;
        }
    }
}
