package com.zenmelia.pingpingcamera.ui.guidance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenmelia.pingpingcamera.BaseFragmentActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.ui.loginandregister.ALoginActivity;

/**
 * There is no no-arg constructor, so the ValidFragment lint check is suppressed.
 */
@SuppressLint("ValidFragment")
public class GuidanceFragmentFour extends Fragment {

	private Context ctx;

	private View.OnClickListener clickListener;

	public GuidanceFragmentFour(Context ctx) {
		this.ctx = ctx;
		this.clickListener = clickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflates with ctx rather than the supplied inflater, and with no parent.
		View view = View.inflate(ctx, R.layout.guidance4, null);

		TextView tv = (TextView)view.findViewById(R.id.tv_gologin);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens login and finishes the host. ctx must be a BaseFragmentActivity for
					// this cast.
					Intent intent = new Intent(ctx, ALoginActivity.class);
					startActivity(intent);
					((BaseFragmentActivity) ctx).finish();
				}
			});

		return view;
	}

}
