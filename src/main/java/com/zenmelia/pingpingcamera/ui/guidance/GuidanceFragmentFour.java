/*
 * Shows the last guidance page, whose go-login text opens ALoginActivity. Finishing the host pager
 * on that tap means back from login does not return to the guidance pages. onCreateView does not
 * read the ctx kept by the second constructor.
 */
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

import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.ui.loginandregister.ALoginActivity;

@SuppressLint("ValidFragment")
public class GuidanceFragmentFour extends Fragment {

	private Context ctx;

	private View.OnClickListener clickListener;

	/**
	 * Used by the framework when it recreates the fragment; ctx then stays null, which
	 * onCreateView does not depend on.
	 */
	public GuidanceFragmentFour() {
	}

	public GuidanceFragmentFour(Context ctx) {
		this.ctx = ctx;
		this.clickListener = clickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Inflates with the host activity rather than the supplied inflater, and with no parent.
		View view = View.inflate(getActivity(), R.layout.guidance4, null);

		TextView tv = (TextView)view.findViewById(R.id.tv_gologin);
			tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Opens login and finishes the host.
					Intent intent = new Intent(getActivity(), ALoginActivity.class);
					startActivity(intent);
					// Finishing removes the guidance pager from the back stack.
					getActivity().finish();
				}
			});

		return view;
	}

}
