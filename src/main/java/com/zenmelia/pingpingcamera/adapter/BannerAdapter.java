/*
 * Pager adapter for the top banner that fakes endless paging: with two or more banners it reports
 * 10000 pages and maps each page to a banner by its position modulo the list size. Each page is a
 * full-size ImageView that loads the banner's image from a fixed image-server prefix and reports
 * taps to the listener.
 */
package com.zenmelia.pingpingcamera.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenmelia.pingpingcamera.PingPingCameraApplication;
import com.zenmelia.pingpingcamera.obj.BannerObj;

import java.util.ArrayList;

/**
 * 顶部图片页的适配器
 */
public class BannerAdapter extends BaseVPAdapter<BannerObj> {

    public BannerAdapter(ArrayList<BannerObj> bannerList, Context ctx) {
        super(bannerList, ctx, -1);
    }

    @Override
    public int getCount() {

        // A null or empty list gives 0 pages and a single banner gives 1, so one image does not
        // scroll.
        return mList==null||mList.size()==0?0: mList.size()==1?1:10000;

    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final ImageView iv = new ImageView(mContext);
        iv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        iv.setScaleType(ImageView.ScaleType.FIT_XY);
        iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (listener != null) {
                    // Example: with 3 banners, page 7 reports banner 7 % 3 = 1 to the listener.
                    listener.onCustomerListener(iv, position%mList.size());
				}
			}
		});
       // Without an image path the page is still added, but stays blank.
       if(!TextUtils.isEmpty(mList.get(position%mList.size()).getImageUrl())){
           String url = "http://www.images.example:8080/jingpai/"+mList.get(position%mList.size()).getImageUrl() ;
           ImageLoader.getInstance().displayImage(url,iv,PingPingCameraApplication.options) ;
       }
        container.addView(iv);
        return iv;
    }


}
