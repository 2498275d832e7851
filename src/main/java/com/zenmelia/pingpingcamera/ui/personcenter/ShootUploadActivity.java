/*
 * Edits the grid of work photos for the current shoot. Entries already saved on the server come
 * first, and photos picked on the device are appended after them. One entry can be marked as
 * cover, and Save sends the whole grid back. Save runs a chain of requests whose replies all
 * arrive in onSuccess, keyed by the code each BaseAsyncTask was built with: 61 for the clear
 * request, 59 for each local file upload and 60 for each attachment record. Index i of caseLists,
 * the grid's data, is paired with index i of imglist2, the server paths, and the chain depends on
 * that pairing.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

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

public class ShootUploadActivity extends BaseInteractActivity {
    private CommonAdapter<MyWorks> adapter;
    private CommonAdapter<CaseListVo> caseAdapter;
    /**
     * Paths returned by the picker, replaced on each pick result.
     */
    private ArrayList<String> mSelectList = new ArrayList<>();
    /**
     * Server paths returned by the uploads of the current save; its size is compared with list's
     * to know when every upload has answered.
     */
    private ArrayList<String> imglist = new ArrayList<>();
    /**
     * Server path of each grid entry, in the same order as caseLists; seeded from the saved list
     * in getData and extended by each upload reply.
     */
    private ArrayList<String> imglist2 = new ArrayList<>();
    /**
     * Local photos picked since the last save that still need uploading.
     */
    private ArrayList<MyWorks> list = new ArrayList<>();
    private ArrayList<CaseListVo> caseLists = new ArrayList<>();
    /**
     * Records returned by the attachment saves of the current save, emptied once all have arrived.
     */
    private ArrayList<CaseListVo> caseLists2 = new ArrayList<>();
    private TextView tv_title;
    private TextView model_upload;
    private TextView tv_model_isrenzheng;
    private TextView personal_tv_save;
    /**
     * Request code for the picker; onActivityResult acts only on this code.
     */
    public final int PHOTO = 101;
    private GridView mgridView;
    private String path = "";
    /**
     * Grid position of the last tapped item.
     */
    private int IndexPostion = 0;

    public ShootUploadActivity() {
        super(R.layout.activity_uploadphoto_model);
    }

    @Override
    public void onSuccess(BaseModel res) {
        PhotoUploadObj photoUploadObj;
        CaseListVo caseVo;
        switch (res.getInfCode()) {
            // Each upload reply adds its server path to both lists. When imglist holds as many
            // paths as list has photos, every upload has answered and the records are saved.
            // Example: 2 saved entries and 3 picks give list size 3; after the third reply imglist
            // has 3 paths, imglist2 has 5, and uploadPhotoUrl sends 5 record saves.
            case 59:
                photoUploadObj = (PhotoUploadObj) res.getData();
                imglist.add(photoUploadObj.getPicturePath());
                imglist2.add(photoUploadObj.getPicturePath());
                if (list.size() == imglist.size()) {
                    showToast("已上传到服务本地");
                    uploadPhotoUrl();
                }
                break;

            // One record is collected per saved attachment. When the count reaches the size of
            // imglist2, every record has answered, and caseLists (the grid's list) is refilled
            // with the server's list; the lists of this save are emptied for the next one.
            case 60:
                caseVo = (CaseListVo) res.getData();
                caseLists2.add(caseVo);
                if (caseLists2.size() == imglist2.size()) {
                    setCaseListVos(caseLists2);
                    caseLists.clear();
                    caseLists.addAll(caseLists2);
                    caseAdapter.notifyDataSetChanged();
                    list.clear();
                    imglist.clear();
                    caseLists2.clear();
                    showToast("上传成功");
                }

                break;

            // The clear reply starts the second step. With local picks, each file is uploaded and
            // case 59 continues the chain; with none, the records are saved straight from
            // imglist2.
            case 61:
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        photoUpload(list.get(i).getImgUrl());
                    }
                } else {
                    uploadPhotoUrl();
                }

                break;
        }
    }

    /**
     * Built in a field initializer, so it is bound to the looper of the thread that constructs the
     * activity. Each message carries a grid index in what and saves the record for that entry,
     * with cover yes only for the entry marked as cover. The index must still be valid in both
     * caseLists and imglist2 when the message is handled.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int i = msg.what;

            if (caseLists.get(i).getCover().equals("yes")) {
                saveAttachmentOnApp("6", i + "", imglist2.get(i), "yes");
            } else {
                saveAttachmentOnApp("6", i + "", imglist2.get(i), "no");
            }


        }
    };

    public void uploadPhotoUrl() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Posts one message per server path, each delayed 150 ms from its posting, so the
                // record saves are started from the handler's thread rather than from this worker
                // thread.
                for (int i = 0; i < imglist2.size(); i++) {
                    Message msg = new Message();
                    msg.what = i;
                    handler.sendMessageDelayed(msg, 150);
                }


            }
        }).start();
    }

    @Override
    protected void getData() {
        ViewUtils.inject(this);
        // When the base activity holds a saved list, the grid uses that list itself, and imglist2
        // is seeded with its paths so that index i of both refers to the same entry.
        if (getCaseList() != null) {
            caseLists = getCaseList();
            for (int i = 0; i < caseLists.size(); i++) {
                imglist2.add(caseLists.get(i).getPath());
            }

        }
        // The cover overlay shows only for the entry whose cover is yes. New picks are drawn from
        // a downscaled local bitmap; saved entries are loaded from the image server by their
        // relative path.
        caseAdapter = new CommonAdapter<CaseListVo>(this, caseLists, R.layout.list_upload_photo_item) {
            @Override
            public void convert(ViewHolder helper, final CaseListVo item, final int position) {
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
                        // A new pick (isLoad set) sits after the saved entries and leaves list;
                        // a saved entry leaves imglist2 at the same index, so they stay aligned.
                        // The grid refresh rebinds the items, so each listener gets its new
                        // position.
                        if (item.getIsLoad() != null) {
                            // Example: while nothing is being saved, imglist2 holds one path per
                            // saved entry, so with 2 saved entries the pick at grid position 3 is
                            // list index 1.
                            list.remove(position - imglist2.size());
                        } else {
                            imglist2.remove(position);
                        }
                        caseLists.remove(position);
                        caseAdapter.notifyDataSetChanged();
                    }
                });
                if (item.getIsLoad() != null) {
                    imageView.setImageDrawable(new BitmapDrawable(PictureUtil.getSmallBitmap(item.getPath())));

                } else {
                    helper.loadImage(R.id.list_baby_detail_iv_photo2,
                            "http://www.photo-service.example:8080/jingpai/" + item.getPath());
                }

            }
        };
        // Draws each local pick from a downscaled bitmap of its file and shows the cover overlay
        // when the item is flagged as cover.
        adapter = new CommonAdapter<MyWorks>(this, list, R.layout.list_upload_photo_item) {
            @Override
            public void convert(ViewHolder helper, final MyWorks item, int position) {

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

        // Tapping an item makes it the only cover: every other entry is set to no, then the grid
        // is redrawn so the overlay moves.
        mgridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                IndexPostion = position;
                for (int i = 0; i < caseLists.size(); i++) {
                    if (i == position) {
                        Log.e("test", "点击" + position);

                        caseLists.get(position).setCover("yes");
                    } else {
                        caseLists.get(i).setCover("no");

                    }
                }

                caseAdapter.notifyDataSetChanged();

            }
        });


    }

    @Override
    protected void refreshView() {

    }

    //清空预制图
    private void clearAttachment() {
        // Sent with code 61 for the shoot's contentID; its reply starts the upload step in
        // onSuccess.
        Type type = new TypeToken<BaseModel<String>>() {
        }.getType();
        BaseAsyncTask<String> task = new BaseAsyncTask<String>(this, type, 61, false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("attType", "7");
        params.put("contentID", getUserData().getGoodsShootVo().getGsId());
        task.execute(params);
    }

    //上传预制图 地址
    private void saveAttachmentOnApp(String type, String name, String path, String cover) {
        Type type2 = new TypeToken<BaseModel<CaseListVo>>() {
        }.getType();
        // Code 60 routes the reply to the counting branch of onSuccess. name carries the entry's
        // grid index as text and path its server path, so each reply is counted against imglist2.
        BaseAsyncTask<CaseListVo> task = new BaseAsyncTask<CaseListVo>(this, type2, 60, true);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", "7");
        params.put("name", name);
        params.put("path", path);
        params.put("contentID", getUserData().getGoodsShootVo().getGsId());
        params.put("cover", cover);
        task.execute(params);
    }

    private void photoUpload(String filePath) {
        Type type = new TypeToken<BaseModel<PhotoUploadObj>>() {
        }.getType();
        // Code 59 ties the reply to the upload branch of onSuccess; the file is sent under the
        // photoFile field with no other parameters.
        BaseAsyncTask<PhotoUploadObj> task = new BaseAsyncTask<PhotoUploadObj>(this, type,
                59, true);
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
                Intent intent = new Intent(this, PhotoPickerActivity.class);
                intent.putExtra("is_show_camera", true);
                intent.putExtra("select_mode", 1);
                // The picker may return at most enough photos to bring the grid to 10; with 3
                // entries, up to 7 more.
                intent.putExtra("max_num", 10 - caseLists.size());
                intent.putExtra("jump_mode", 1);
                startActivityForResult(intent, PHOTO);

                break;
            case R.id.personal_tv_save:

                // Save is refused unless some entry is marked as cover, and only then does the
                // request chain begin with clearAttachment.
                boolean iscover = false;
                for (int i = 0; i < caseLists.size(); i++) {
                    if (caseLists.get(i).getCover().equals("yes")) {
                        iscover = caseLists.get(i).getCover().equals("yes");
                    }
                }


                if (iscover) {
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

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO:
                    if (data != null) {
                        mSelectList = data
                                .getStringArrayListExtra("picker_result");
                        Log.e("test", "数据:" + mSelectList.size());

                        // Each pick becomes a grid entry with cover no and a MyWorks in list. New
                        // picks therefore sit after the saved entries, and list keeps the same
                        // order as their grid positions.
                        for (int i = 0; i < mSelectList.size(); i++) {
                            caseLists.add(new CaseListVo(mSelectList.get(i), i + "", "no", "1"));
                            list.add(new MyWorks(mSelectList.get(i), false));
                        }
                        if (!list.isEmpty()) {
                            if (list.size() > 0) {
                                caseAdapter.notifyDataSetChanged();
                            }
                        }


                    }

                    break;

                default:
                    break;
            }


        }
    }


}
