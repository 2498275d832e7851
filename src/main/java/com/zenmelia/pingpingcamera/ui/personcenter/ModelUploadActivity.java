/*
 * Manages a model's portfolio grid: images already on the server plus newly picked local files,
 * one of which must be marked as cover. caseLists backs the grid and holds server items first,
 * then picked ones. imglist2 holds the server paths in the same order, and list holds the picked
 * files. Saving runs a chain: clearAttachment (code 61) wipes the stored attachments, each picked
 * file is uploaded (57), and once all uploads return, uploadPhotoUrl re-saves every path (60) with
 * its index as name and its cover flag. When every save has answered, the returned records become
 * the new grid contents.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.ViewHolder;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.CaseListVo;
import com.zenmelia.pingpingcamera.obj.MyWorks;
import com.zenmelia.pingpingcamera.obj.PhotoUploadObj;
import com.zenmelia.pingpingcamera.util.PictureUtil;
import com.umeng.socialize.utils.Log;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class ModelUploadActivity extends BaseInteractActivity {


    private TextView tv_title;
    private GridView mgridView;
    private ArrayList<String> mSelectList = new ArrayList<String>();
    /**
     * Server paths returned by the uploads of the current save. Its size is compared with list to
     * tell when every upload has answered, and it is cleared once the save completes.
     */
    private ArrayList<String> imglist = new ArrayList<String>();
    /**
     * Server paths for every grid entry, in grid order; the handler pairs index i here with index
     * i of caseLists.
     */
    private ArrayList<String> imglist2 = new ArrayList<String>();
    /**
     * Local files picked since the last save, each still waiting to be uploaded.
     */
    private ArrayList<MyWorks> list = new ArrayList<MyWorks>();
    private ArrayList<CaseListVo> caseLists = new ArrayList<CaseListVo>();
    /**
     * Collects the records returned by each save (code 60) until their count equals the size of
     * imglist2.
     */
    private ArrayList<CaseListVo> caseLists2 = new ArrayList<CaseListVo>();

    private CommonAdapter<CaseListVo> caseAdapter;
    private CommonAdapter<MyWorks> adapter;

    private TextView model_upload;
    public final int PHOTO = 101;
    private String path = "";
    private TextView personal_tv_save;
    private TextView tv_model_isrenzheng;

    private int IndexPostion = 0;


    public ModelUploadActivity() {
        super(R.layout.activity_uploadphoto_model);
    }
    /**
     * Created on the thread that constructs the activity, so messages are handled on that thread;
     * msg.what carries the grid index to save.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int i = msg.what;
            // The entry's current cover flag is sent with its path, so the cover picked in the
            // grid is what the server stores.
            if(caseLists.get(i).getCover().equals("yes")){
                saveAttachmentOnApp("6","" + i,imglist2.get(i), "yes");
            }else {
                saveAttachmentOnApp("6","" + i,imglist2.get(i), "no");
            }
        }
    };
    @Override
    public void onSuccess(BaseModel res) {
        switch (res.getInfCode()) {
            case 61:
                // After the old attachments are cleared, new files must be uploaded first; with
                // none picked, the existing server paths are saved straight away.
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        photoUpload(list.get(i).getImgUrl());
                    }

                } else {
                    uploadPhotoUrl();
                }
                break;
            case 60:
                CaseListVo caseListVo= (CaseListVo) res.getData();
                caseLists2.add(caseListVo);
                // Waits until one record has come back for every path. Only then does the grid
                // switch to the server's records and the pending lists reset.
                if(caseLists2.size()==imglist2.size()){
                    setCaseListVos(caseLists2);
                    // clear and addAll keep the same list object the adapter was built on;
                    // assigning a new list here would leave the grid showing the old one.
                    caseLists.clear();
                    caseLists.addAll(caseLists2);
                    caseAdapter.notifyDataSetChanged();
                    list.clear();
                    imglist.clear();
                    caseLists2.clear();
                    showToast("上传成功");
                }

                break;

            case 57:

                PhotoUploadObj photoUploadObj = (PhotoUploadObj) res.getData();
                imglist.add(photoUploadObj.getPicturePath());
                imglist2.add(photoUploadObj.getPicturePath());
               // Example: with 3 picked files, the third response makes both sizes 3 and starts
               // the saves.
               if(list.size()==imglist.size()){
                   uploadPhotoUrl();
               }


                break;
        }
    }

    /**
     * Posts one message per entry in imglist2 from a background thread, each delayed 150 ms; the
     * handler then issues one save request per index.
     */
    public void uploadPhotoUrl() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < imglist2.size(); i++) {
                    Message msg = new Message();
                    msg.what = i;
                    handler.sendMessageDelayed(msg, 150);
                }
            }
        }).start();
    }


    /**
     * Builds both adapters. findView installs caseAdapter on the grid, so this must have run
     * before findView or the grid gets a null adapter.
     */
    @Override
    protected void getData() {
        ViewUtils.inject(this);
        if(getCaseList()!=null){
            // caseLists now refers to the stored list, and caseAdapter below is built on this same
            // object.
            caseLists=getCaseList();

            for(int i=0;i<caseLists.size();i++){
                // imglist2 is seeded with the stored paths so its index i matches grid position i
                // for server items.
                imglist2.add(caseLists.get(i).getPath());
            }
        }
        caseAdapter = new CommonAdapter<CaseListVo>(this, caseLists, R.layout.list_upload_photo_item) {
            @Override
            public void convert(ViewHolder helper, CaseListVo item, final int position) {
                ImageView imageView = helper.getView(R.id.list_baby_detail_iv_photo2);
                ImageView delect = helper.getView(R.id.im_mywork_delect);
                LinearLayout layout = helper.getView(R.id.ll_upload_item);

                if (item.getCover().equals("yes")) {
                    layout.setVisibility(View.VISIBLE);
                } else {
                    layout.setVisibility(View.GONE);
                }

                delect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Entries with a non-null getIsLoad are locally picked ones, which sit
                        // after the server entries. Their index in list is the grid position minus
                        // the number of server paths. Example: with 3 server images, grid position
                        // 4 maps to list index 1.
                        if (item.getIsLoad() != null) {
                            list.remove(position - imglist2.size());
                        } else {
                            imglist2.remove(position);
                        }
                        caseLists.remove(position);
                        caseAdapter.notifyDataSetChanged();
                    }
                });
                // Local picks are decoded from the file path; server entries load through the
                // ViewHolder with the server prefix added.
                if(item.getIsLoad()!=null){
                    imageView.setImageDrawable(new BitmapDrawable(PictureUtil.getSmallBitmap(item.getPath())));
                }else {
                    helper.loadImage(R.id.list_baby_detail_iv_photo2, "http://www.camera-host.example:8080/jingpai/"+item.getPath());
                }


            }
        };
        adapter = new CommonAdapter<MyWorks>(this, list, R.layout.list_upload_photo_item) {
            @Override
            public void convert(ViewHolder helper, MyWorks item, final int position) {
                ImageView imageView = helper.getView(R.id.list_baby_detail_iv_photo2);
                LinearLayout layout = helper.getView(R.id.ll_upload_item);

                if (item.isCover()) {
                    layout.setVisibility(View.VISIBLE);
                } else {
                    layout.setVisibility(View.GONE);
                }
                imageView.setImageDrawable(new BitmapDrawable(PictureUtil.getSmallBitmap(item.getImgUrl())));
            }
        };


    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.common_title);
        tv_title.setVisibility(View.VISIBLE);
        tv_title.setText("我的作品");
        mgridView = (GridView) findViewById(R.id.model_upload_grid);
        mgridView.setAdapter(caseAdapter);
        personal_tv_save = (TextView) findViewById(R.id.personal_tv_save);

        mgridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Tapping a tile makes it the only cover, since every other entry is set to no.
                IndexPostion = position;
                for (int j = 0; j < caseLists.size(); j++) {
                    if (j == position) {
                        caseLists.get(position).setCover("yes");
                    } else {
                        caseLists.get(j).setCover("no");
                    }
                }
                caseAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    protected void refreshView() {

    }

    /**
     * 清空相关作品
     */

    private void clearAttachment() {
        Type t = new TypeToken<BaseModel<String>>() {
        }.getType();
        BaseAsyncTask<String> task = new BaseAsyncTask<String>(this, t, 61, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("attType", "6");
        // contentID is the gmId of the stored GoodsModelVo, so saving needs that object present in
        // the user data.
        params.put("contentID", getUserData().getGoodsModelVo().getGmId());
        task.execute(params);
    }

    /**
     * save作品
     *
     * @param type
     * @param name
     * @param path
     * @param cover
     */
    private void saveAttachmentOnApp(String type, String name, String path, String cover) {
        Type t = new TypeToken<BaseModel<CaseListVo>>() {
        }.getType();
        BaseAsyncTask<CaseListVo> task = new BaseAsyncTask<CaseListVo>(this, t, 60, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type);
        params.put("name", name);
        params.put("path", path);
        params.put("contentID", getUserData().getGoodsModelVo().getGmId());
        params.put("cover", cover);
        task.execute(params);
    }


    private void photoUpload(String filePath) {
        Type t = new TypeToken<BaseModel<PhotoUploadObj>>() {
        }.getType();
        BaseAsyncTask<PhotoUploadObj> task = new BaseAsyncTask<PhotoUploadObj>(this, t, 57, true);
        HashMap<String, String> params = new HashMap<String, String>();
        HashMap<String, String> files = new HashMap<String, String>();
        files.put("photoFile", filePath);
        task.execute(params, files);
    }


    @OnClick({R.id.common_left, R.id.model_upload, R.id.personal_tv_save})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left:
                finishActivity(this);
                break;

            case R.id.model_upload:

                Intent intent = new Intent(ModelUploadActivity.this,
                        PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 1);
                // The picker is allowed only the slots left of 10: with 4 entries already shown, 6
                // more may be picked.
                intent.putExtra("max_num", 10 - caseLists.size());
                intent.putExtra("jump_mode", 1);
                startActivityForResult(intent, PHOTO);
                break;

            case R.id.personal_tv_save:
                // an empty list may still be saved; otherwise one item must be the cover
                boolean iscover = caseLists.isEmpty();
                for (int i = 0; i < caseLists.size(); i++) {
                    if (caseLists.get(i).getCover().equals("yes")) {
                        iscover = caseLists.get(i).getCover().equals("yes");
                    }
                }
                if (iscover) {
                    // Clearing is the first step; its response in onSuccess drives the uploads and
                    // saves.
                    clearAttachment();
                } else {
                    showToast("请设置封面");
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PHOTO:
                    if (data != null) {
                        mSelectList = data.getStringArrayListExtra("picker_result");
                        Log.e("test", "数据:" + mSelectList.size());
                        for (int i = 0; i < mSelectList.size(); i++) {
                            // Each pick is added both to caseLists, drawn from the local path, and
                            // to list, uploaded on save, so the two stay in the same order after
                            // the server entries.
                            caseLists.add(new CaseListVo(mSelectList.get(i), i + "", "no", "1"));
                            list.add(new MyWorks(mSelectList.get(i), false));
                        }
                        // The grid is refreshed only when list has entries.
                        if (!list.isEmpty() && list.size() > 0) {
                            caseAdapter.notifyDataSetChanged();
                        }
                    }
                    break;
            }
        }
    }
}
