/*
 * Lists every image file under the public Pictures folder, newest first, in a grid, and lets the
 * user pick one or several pictures or take a new photo. getData collects and sorts the paths and
 * builds the adapter, and refreshView wires the grid, whose taps change selected. onPicked then
 * either returns selected to the caller or passes its first entry on as JPEG bytes. The camera
 * path (permission check, capture, save) also ends in onPicked, and photos and selected are the
 * state every step shares.
 */
package com.zenmelia.pingpingcamera.ui.personcenter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zenmelia.pingpingcamera.BaseActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.ViewHolder;
import com.zenmelia.pingpingcamera.util.PictureUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 选择图片: the pictures of the device's Pictures folder in a grid.
 * Extras: is_show_camera, select_mode (0 单选, 1 多选), max_num, jump_mode.
 * jump_mode 1 returns the chosen file paths as "picker_result"; jump_mode 0 opens the chosen
 * picture in ShowHeadImgActivity, which closes this screen through instance once the head is saved.
 */
public class PhotoPickerActivity extends BaseActivity {
    public static PhotoPickerActivity instance;

    /**
     * Serves both as the camera's activity request code and as the permission request code, so
     * onActivityResult and onRequestPermissionsResult each match it.
     */
    private static final int REQUEST_CAMERA = 1;

    private TextView tv_title, tv_right, tv_camera;
    private GridView gridView;
    private boolean isShowCamera;
    private int selectMode;
    private int maxNum;
    private int jumpMode;
    /**
     * Absolute paths of the grid's pictures in display order, so a grid position indexes straight
     * into this list.
     */
    private ArrayList<String> photos = new ArrayList<String>();
    /**
     * Chosen paths in the order they were tapped; in multi mode it holds at most maxNum entries.
     */
    private ArrayList<String> selected = new ArrayList<String>();
    private CommonAdapter<String> adapter;

    public PhotoPickerActivity() {
        super(R.layout.act2_photo_picker);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    protected void onDestroy() {
        // Cleared only while it still refers to this screen, so an older picker being destroyed
        // does not clear a newer one that has already replaced it.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    protected void getData() {
        // Binds the @OnClick handler below to its views.
        ViewUtils.inject(this);
        // Defaults: no camera button, single choice, nine pictures, results returned to the
        // caller.
        isShowCamera = getIntent().getBooleanExtra("is_show_camera", false);
        selectMode = getIntent().getIntExtra("select_mode", 0);
        maxNum = getIntent().getIntExtra("max_num", 9);
        jumpMode = getIntent().getIntExtra("jump_mode", 1);
        // The folder is scanned only once, here, so pictures added later show only when the screen
        // is opened again.
        listPictures(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES));
        // 最新的图片在前
        Collections.sort(photos, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                long la = new File(a).lastModified();
                long lb = new File(b).lastModified();
                // Descending order: with a modified at 100 and b at 200, la < lb returns 1 and b
                // comes first. Comparing with < and == avoids casting a long difference to int.
                return la < lb ? 1 : (la == lb ? 0 : -1);
            }
        });
        adapter = new CommonAdapter<String>(this, photos, R.layout.list_photo_picker_item) {
            @Override
            public void convert(ViewHolder helper, String item, int position) {
                // Paths are absolute, so the prefix forms a file URI.
                helper.loadImage(R.id.photo_picker_iv, "file://" + item);
                // The check mark follows selected, so notifyDataSetChanged after each tap redraws
                // it.
                helper.getView(R.id.photo_picker_tv_check).setVisibility(selected.contains(item) ? View.VISIBLE : View.GONE);
            }
        };
    }

    /**
     * Adds the image files under dir, subfolders included, to photos.
     */
    private void listPictures(File dir) {
        File[] files = dir.listFiles();
        // listFiles gives null for a missing or unreadable folder, and the grid then stays empty.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lowercasing first lets "IMG_1.JPG" pass the extension test.
            String name = file.getName().toLowerCase();
            // Hidden entries are skipped, and for a hidden folder everything inside it too.
            if (name.startsWith(".")) {
                continue;
            }
            if (file.isDirectory()) {
                // Recursion covers subfolders at any depth.
                listPictures(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".gif") || name.endsWith(".bmp") || name.endsWith(".webp")) {
                photos.add(file.getAbsolutePath());
            }
        }
    }

    @Override
    protected void findView() {
        tv_title = (TextView) findViewById(R.id.common_title);
        tv_right = (TextView) findViewById(R.id.common_right_text);
        tv_camera = (TextView) findViewById(R.id.photo_picker_tv_camera);
        gridView = (GridView) findViewById(R.id.photo_picker_gv);
    }

    @Override
    protected void refreshView() {
        tv_title.setText("选择图片");
        tv_title.setVisibility(View.VISIBLE);
        // 多选时由"完成"交回选中的图片，单选时点一张即可
        tv_right.setVisibility(selectMode == 1 ? View.VISIBLE : View.GONE);
        setRightText();
        tv_camera.setVisibility(isShowCamera ? View.VISIBLE : View.GONE);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter shows photos in the same order, so position indexes it directly.
                String path = photos.get(position);
                if (selectMode == 0) {
                    // In single mode a tap replaces any earlier choice and finishes the pick at
                    // once.
                    selected.clear();
                    selected.add(path);
                    onPicked();
                } else {
                    if (selected.contains(path)) {
                        selected.remove(path);
                    } else if (selected.size() >= maxNum) {
                        showToast("最多只能选择" + maxNum + "张图片");
                    } else {
                        selected.add(path);
                    }
                    setRightText();
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void setRightText() {
        // For example "完成(3/9)" after three taps with the default maximum.
        tv_right.setText("完成(" + selected.size() + "/" + maxNum + ")");
    }

    /**
     * jump_mode 1: the chosen paths go back to the caller. jump_mode 0: the chosen picture goes to
     * ShowHeadImgActivity as JPEG bytes ("img_path").
     */
    private void onPicked() {
        if (jumpMode == 1) {
            Intent data = new Intent();
            // The whole selection goes back, in tap order.
            data.putStringArrayListExtra("picker_result", selected);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Only the first chosen path is used here; it is decoded scaled down before being
            // compressed.
            Bitmap bitmap = PictureUtil.getSmallBitmap(selected.get(0));
            if (bitmap == null) {
                showToast("图片读取失败");
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The JPEG bytes themselves travel in the intent under "img_path", not a file path.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            Intent intent = new Intent(this, ShowHeadImgActivity.class);
            intent.putExtra("img_path", out.toByteArray());
            // This screen stays open after the new screen starts.
            startActivity(intent);
        }
    }

    private void openCamera() {
        // No output location is given, so the camera app returns only a small Bitmap in the "data"
        // extra, which onActivityResult saves.
        startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    @OnClick({R.id.common_left, R.id.common_right_text, R.id.photo_picker_tv_camera})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_left:
                finishActivity(this);
                break;
            case R.id.common_right_text:
                // The button is hidden in single mode, so this branch only runs in multi mode.
                if (selected.isEmpty()) {
                    showToast("请选择图片");
                } else {
                    onPicked();
                }
                break;
            case R.id.photo_picker_tv_camera://拍照
                // Checking the limit before the camera opens keeps selected within maxNum once the
                // photo is added.
                if (selectMode == 1 && selected.size() >= maxNum) {
                    showToast("最多只能选择" + maxNum + "张图片");
                } else if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                        == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else {
                    // The answer arrives in onRequestPermissionsResult, which opens the camera if
                    // the permission was granted.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A denied or cancelled request (empty grantResults) does nothing; the user must tap
        // again.
        if (requestCode == REQUEST_CAMERA && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    /**
     * The camera hands back its picture as a Bitmap in "data"; it is saved as a JPEG file and
     * counts as picked, together with the pictures already chosen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture, or one without extras, is ignored.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            if (bitmap == null) {
                return;
            }
            // This is the app's own pictures folder, or internal storage when external storage is
            // unavailable, so the new photo does not join photos.
            File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            if (dir == null) {
                dir = getFilesDir();
            }
            // The time in the name keeps successive shots from overwriting each other.
            File file = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                e.printStackTrace();
                // If writing fails, the photo is not picked.
                return;
            } finally {
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Single mode replaces the earlier choice; multi mode appends, and onPicked then
            // finishes at once with everything chosen so far.
            if (selectMode == 0) {
                selected.clear();
            }
            selected.add(file.getAbsolutePath());
            onPicked();
        }
    }
}
