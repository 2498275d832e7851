/*
 * Shows the first guidance page by inflating guidance1 with the host activity. The ctx kept by the
 * second constructor is not read.
 */
package com.zenmelia.pingpingcamera.ui.guidance;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zenmelia.pingpingcamera.R;

@SuppressLint("ValidFragment")
public class GuidanceFragmentOne extends Fragment {

	private Context ctx;


	/**
	 * The fragment manager recreates the page through this constructor; onCreateView inflates
	 * with the host activity.
	 */
	public GuidanceFragmentOne() {
	}


	public GuidanceFragmentOne(Context ctx) {
		this.ctx = ctx;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// With a null parent, the layout root's layout_ attributes are not applied, since there is
		// no parent to resolve them against.
		return View.inflate(getActivity(), R.layout.guidance1, null);
	}

}
