/*
 * Lists the organ's pinpai entries with paging and swipe refresh. onResume and onRefresh set page
 * and call getOrganPinPaiList, which sends code 69. onSuccess merges the returned page into
 * pinPaiListVos, the list behind the adapter. A pull from the top reloads page 0, a pull from the
 * bottom asks for the next page, and the spinner is hidden after two seconds whatever the reply.
 * Tapping a row opens AOrganPinPaiDetailActivity with that entry, and the right title text opens
 * AOrganAddPinPaiActivity.
 */
package com.zenmelia.pingpingcamera.ui.pinpai;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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
import com.zenmelia.pingpingcamera.obj.GoodsModelVo;
import com.zenmelia.pingpingcamera.obj.PinpaiVo;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

public class AOrganPinPaiActivity extends BaseInteractActivity implements SwipyRefreshLayout.OnRefreshListener{
	private TextView tv_title,tv_right;
	private ListView listView;
	private ArrayList<PinpaiVo> list =new ArrayList<>();
	/**
	 * Rows shown by the adapter. Only onSuccess changes this list.
	 */
	private ArrayList<PinpaiVo> pinPaiListVos =new ArrayList<>();
	private CommonAdapter<PinpaiVo> adapter;
	private SwipyRefreshLayout mSwipyRefreshLayout;

	/**
	 * Zero-based page sent as nextPage. A bottom pull raises it, a top pull or onResume resets it,
	 * and it steps back when a later page returns no data.
	 */
	private int page = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	public AOrganPinPaiActivity() {
		super(R.layout.act2_organ_pinpai);
	}

	@Override
	protected void getData() {
		// xUtils injection binds the @OnClick method below to the title views. Without it the back
		// and add buttons do nothing.
		ViewUtils.inject(this);
		list.add(new PinpaiVo("深圳","1","模特示例",new GoodsModelVo(),"20","http://203.0.113.116:8080/jingpai//upload/M16042600007F/1461638067245.jpg","10000149","2016.12.12","1","90","150","2016.07.08","1","正在拼拍"));
		list.add(new PinpaiVo("深圳","1","模特示例",new GoodsModelVo(),"20","http://203.0.113.116:8080/jingpai//upload/M16042600007F/1461638067245.jpg","10000149","2016.12.12","1","90","150","2016.07.08","1","正在拼拍"));
		list.add(new PinpaiVo("深圳","1","模特示例",new GoodsModelVo(),"20","http://203.0.113.116:8080/jingpai//upload/M16042600007F/1461638067245.jpg","10000149","2016.12.12","1","90","150","2016.07.08","1","正在拼拍"));
		list.add(new PinpaiVo("深圳","1","模特示例",new GoodsModelVo(),"20","http://203.0.113.116:8080/jingpai//upload/M16042600007F/1461638067245.jpg","10000149","2016.12.12","1","90","150","2016.07.08","1","正在拼拍"));
		list.add(new PinpaiVo("深圳","1","模特示例",new GoodsModelVo(),"20","http://203.0.113.116:8080/jingpai//upload/M16042600007F/1461638067245.jpg","10000149","2016.12.12","1","90","150","2016.07.08","1","正在拼拍"));

		// Each row shows the model name, price, date, a status image, the sold and remaining
		// counts, and the model image.
		adapter=new CommonAdapter<PinpaiVo>(this,pinPaiListVos,R.layout.list_ogran_pinpai) {

			@Override
			public void convert(ViewHolder helper, PinpaiVo item, int position) {
				helper.setText(R.id.list_organ_pinpai_goods_name,item.getGoodsModel().getGmName());
				helper.setText(R.id.list_organ_pinpai_goods_price,item.getPpPrice()+"元/件");
				helper.setText(R.id.list_organ_pinpai_goods_time,"日期："+item.getPpSchedule());
				// Statuses 1, 2 and 3 each pick an image. Any other value sets none here.
				if (item.getpStatus().equals("1")) {
					helper.setImageResource(R.id.list_organ_pinpai_status, R.drawable.pinpaied);
				}else if(item.getpStatus().equals("2")){
					helper.setImageResource(R.id.list_organ_pinpai_status, R.drawable.pinpaiing);
				}else if(item.getpStatus().equals("3")){
					helper.setImageResource(R.id.list_organ_pinpai_status, R.drawable.pinpaiout);
				}

				// Remaining is ppMax minus gsOrder: ppMax 150 with gsOrder 90 gives 已出售90件，剩余60件.
				// Integer.parseInt throws on text that is not a whole number.
				String goods_count="已出售"+item.getGsOrder()+"件，剩余" +(Integer.parseInt( item.getPpMax())-Integer.parseInt(item.getGsOrder()))+"件";

				helper.setText(R.id.list_organ_pinpai_goods_count,goods_count);
				// The model's image path is appended to a fixed base URL.
				helper.loadImage(R.id.list_organ_pinpai_photo, "http://www.photo-shop.example:8080/jingpai/" + item.getGoodsModel().getImagePath());

			}
		};
	}
	/**
	 * Maps statuses 0 to 3 to display labels and any other value to the empty string. A null
	 * status throws on equals.
	 */
	public String PinPaiStatus(String status){
		return	(status.equals("0")?"已提交":(status.equals("1")?"已下架":(status.equals("2")?"正在拼拍":(status.equals("3")?"已过期":""))));
	}

	@Override
	protected void findView() {
		tv_title = (TextView) findViewById(R.id.common_title);
		tv_right = (TextView) findViewById(R.id.common_right_text);

	}

	@Override
	protected void refreshView() {
		tv_title.setText("我的拼拍");
		tv_title.setVisibility(View.VISIBLE);
		tv_right.setText("新增");
		tv_right.setVisibility(View.VISIBLE);
		listView= (ListView) findViewById(R.id.organ_pinpai_lv);
		Log.i("info",""+pinPaiListVos.size());
		// The adapter comes from getData.
		listView.setAdapter(adapter);
		mSwipyRefreshLayout = (SwipyRefreshLayout) findViewById(R.id.swipyrefreshlayout);
		mSwipyRefreshLayout.setOnRefreshListener(this);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent=new Intent(AOrganPinPaiActivity.this,AOrganPinPaiDetailActivity.class);
				// position indexes pinPaiListVos, the same list the adapter shows.
				intent.putExtra("data",pinPaiListVos.get(position));
				startActivity(intent);
			}
		});
	}

	@Override
	public void onRefresh(SwipyRefreshLayoutDirection direction) {
		// A top pull starts over at page 0, which onSuccess treats as a replace. Any other
		// direction moves one page on, and its result is appended.
		if(direction == SwipyRefreshLayoutDirection.TOP){
			page = 0;
			getOrganPinPaiList();
		}
		else{
			page++;
			getOrganPinPaiList();
		}

		// The spinner is cleared on a fixed 2000 ms timer rather than when the reply arrives, so
		// it can vanish before or after the rows change.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				AOrganPinPaiActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mSwipyRefreshLayout.setRefreshing(false);
					}
				});
			}
		}, 2000);

	}

	@Override
	protected void onResume() {
		// Reloads from the first page on every return to this screen, so paged rows are replaced.
		page = 0;
		getOrganPinPaiList();
		super.onResume();
	}

	public void getOrganPinPaiList(){
		Log.i("info","----------getOrganPinPaiList()");
		Type t = new TypeToken<BaseModel<ArrayList<PinpaiVo>>>() {}.getType();
		// The reply is parsed as a BaseModel wrapping a list of PinpaiVo and handled in onSuccess
		// under code 69.
		BaseAsyncTask<ArrayList<PinpaiVo>> task = new BaseAsyncTask<ArrayList<PinpaiVo>>(this, t, 69);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("organId", getUserData().getOrganVo().getOrganId());
		params.put("nextPage", ""+page);

		task.execute(params);
	}
	@Override
	public void onSuccess(BaseModel res) {
		Log.i("info", "-------------------------Success '");
		switch (res.getInfCode()){

			// Code 69 is the list request. Page 0 replaces the list and later pages append to it.
			// Null data leaves the list as it was, and a later page steps back.
			case 69:
				ArrayList<PinpaiVo> pinpaiVos=(ArrayList<PinpaiVo>)res.getData();

				// On page 2, null data steps page back to 1 and keeps the rows. On page 0, ten
				// entries clear the list and add ten. On page 0, null data skips this block
				// entirely.
				if(pinpaiVos != null || page != 0){
					if(page == 0)
						pinPaiListVos.clear();

					if(pinpaiVos != null)
						pinPaiListVos.addAll(pinpaiVos);
					else if(page != 0)
						page--;

					adapter.notifyDataSetChanged();
				}
				break;
		}

	}

	/**
	 * Registered by ViewUtils.inject in getData, which lets xUtils reach this private method
	 * through reflection.
	 */
	@OnClick({R.id.common_left, R.id.common_right_text})
	private void onClick(View v){
		switch (v.getId()){
			case R.id.common_right_text:
				Intent intent=new Intent(this,AOrganAddPinPaiActivity.class);
				startActivity(intent);
				break;
			case R.id.common_left:
				finishActivity(this);
				break;
		}
	}
}
