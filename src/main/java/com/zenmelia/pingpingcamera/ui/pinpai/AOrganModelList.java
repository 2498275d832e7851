/*
 * Shows the organ's models as a tappable list and returns the chosen one to the caller. Each
 * onResume requests page 0 with code 12, and onSuccess replaces the rows with the returned models.
 * Tapping a model that has an image path sets RESULT_OK with the GoodsModelVo extra and finishes.
 * Tapping a model without one shows a dialog and keeps the screen open.
 */
package com.zenmelia.pingpingcamera.ui.pinpai;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.zenmelia.pingpingcamera.BaseInteractActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.ViewHolder;
import com.zenmelia.pingpingcamera.network.BaseAsyncTask;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.GoodsModelVo;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class AOrganModelList extends BaseInteractActivity {
	private TextView tv_title;
	private ListView listView;
	/**
	 * Backs the adapter. onSuccess changes this list in place and then notifies the adapter.
	 */
	private ArrayList<GoodsModelVo> goodsModelListVos = new ArrayList<>();
	private CommonAdapter<GoodsModelVo> adapter;
	private SwipyRefreshLayout mSwipyRefreshLayout;

	/**
	 * Nothing in this class raises page, so each request asks for page 0 and each response clears
	 * the list before adding.
	 */
	private int page = 0;

	public AOrganModelList() {
		super(R.layout.act2_organ_model_list);
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
			case 12:
				// The cast matches the TypeToken built in findModelVoList. Null data leaves the
				// current rows untouched.
				ArrayList<GoodsModelVo> goodsModelVos = (ArrayList<GoodsModelVo>) res.getData();
				if (goodsModelVos != null){
					if(page == 0)
						goodsModelListVos.clear();

					if(goodsModelVos != null)
						goodsModelListVos.addAll(goodsModelVos);
					else if(page != 0)
						page--;

					adapter.notifyDataSetChanged();
				}
				break;

		}
	}

	@Override
	protected void getData() {
		// Built here so that refreshView can attach it. Each row shows only the model name, in the
		// tv_city view of the item layout.
		adapter = new CommonAdapter<GoodsModelVo>(this, goodsModelListVos, R.layout.item_select_city) {

			@Override
			public void convert(ViewHolder helper, GoodsModelVo item, int position) {

				helper.setText(R.id.tv_city, item.getGmName());
			}
		};

	}

	@Override
	protected void findView() {
		tv_title = (TextView) findViewById(R.id.common_title);
	}

	@Override
	protected void refreshView() {
		tv_title.setText("模特列表");
		tv_title.setVisibility(View.VISIBLE);
		findViewById(R.id.common_left).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finishActivity(AOrganModelList.this);
			}
		});
		listView = (ListView) findViewById(R.id.organ_pinpai_model_lv);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Ignores taps while the list is empty, for example before the first response
				// arrives.
				if (goodsModelListVos!=null&&goodsModelListVos.size()>0){
					// a model without a cover image cannot be used for a new pinpai
					if (goodsModelListVos.get(position).getImagePath()==null) {
						showDialogVer();
					}else {
						Intent intent = new Intent();
						// The key must match the one read in
						// AOrganAddPinPaiActivity.onActivityResult. The extra requires GoodsModelVo
						// to be Serializable.
						intent.putExtra("GoodsModelVo", goodsModelListVos.get(position));
						// RESULT_OK is what AOrganAddPinPaiActivity checks before it reads the
						// extra.
						setResult(RESULT_OK, intent);
						finishActivity(AOrganModelList.this);
					}

				}
			}
		});

	}

	private void findModelVoList() {
		Type t = new TypeToken<BaseModel<ArrayList<GoodsModelVo>>>() {
		}.getType();
		BaseAsyncTask<ArrayList<GoodsModelVo>> task = new BaseAsyncTask<ArrayList<GoodsModelVo>>(this, t, 12, true);
		HashMap<String, String> params = new HashMap<>();
		// nextPage is sent as a decimal string, and userId carries the organ id of the signed-in
		// user.
		params.put("nextPage", ""+page);
		params.put("userId", getUserData().getOrganVo().getOrganId());
		task.execute(params);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so coming back to this screen reloads the list from page 0.
		findModelVoList();
		super.onResume();
	}
	public void showDialogVer() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// The only button just dismisses the dialog, leaving the list open so another model can be
		// picked.
		builder.setTitle("请重新选择")
				.setMessage("该模特未设置拼拍封面，请使用电脑后台设置封面后再发布")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		AlertDialog alert = builder.create();
		alert.show();
	}
}
