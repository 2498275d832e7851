/*
 * List adapter for brand goods: each pingpai_listitem row shows a PinpaiVo's price, name, start
 * and maximum quantity, city and picture, and forwards taps on the row to the listener. Rows are
 * recycled through a ViewHolder in the view tag, so every field is set again on each call.
 */
package com.zenmelia.pingpingcamera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.obj.PinpaiVo;

import java.util.ArrayList;

/**
 * Description :品牌 的商品
 * 
 */
public class PingPaiBabyAdapter extends BaseListAdapter<PinpaiVo> {
	public PingPaiBabyAdapter(Context context, ArrayList<PinpaiVo> list) {
		super(context, list, -1);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.pingpai_listitem, null);
			holder.newPrice = (TextView) convertView
					.findViewById(R.id.pingpai_listitem_newprice);
			holder.priceitem = (TextView) convertView
					.findViewById(R.id.pingpai_listitem_priceitem);
			holder.name = (TextView) convertView
					.findViewById(R.id.pingpai_listitem_name);
			holder.buyNum = (TextView) convertView
					.findViewById(R.id.pingpai_listitem_buynum);
			holder.maxNum = (TextView) convertView
					.findViewById(R.id.pingpai_listitem_shengnum);
			holder.district = (TextView) convertView
					.findViewById(R.id.pingpai_listitem_district);
			holder.pic = (ImageView) convertView
					.findViewById(R.id.pingpai_listitem_pic);
			holder.item = (RelativeLayout) convertView
					.findViewById(R.id.pingpai_listitem_item);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The price gets the yuan sign in front, and the fixed per-piece unit text is set on the
		// next view.
		holder.newPrice.setText("￥"+mList.get(position).getPpPrice());
		holder.priceitem.setText("/件");
		holder.name.setText(mList.get(position).getGmName());
		holder.buyNum.setText(mList.get(position).getPpStart());
		holder.maxNum.setText(mList.get(position).getPpMax());
		holder.district.setText(mList.get(position).getCity());

		// A null or empty image path shows the bundled default picture; otherwise the path is
		// appended to the image-server prefix and loaded with the inherited display options.
		if(TextUtils.isEmpty(mList.get(position).getImagePath())){
			holder.pic.setImageResource(R.drawable.pic_default);
		}else{
            ImageLoader.getInstance().displayImage("http://www.images.example:8080/jingpai/"+mList.get(position).getImagePath(),holder.pic,options) ;
		}
		// A new listener is set on every bind, so a recycled row reports its current position
		// rather than the one it was first created for.
		holder.item.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCustomerListener(v, position);
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private TextView newPrice, priceitem, name, buyNum, maxNum,
				district;
		private ImageView pic;
		private RelativeLayout item;
	}

}
