/*
 * Shows the second guidance page by inflating guidance2 with the host activity. The stored ctx is
 * not read.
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
public class GuidanceFragmentTwo extends Fragment {

	private Context ctx;


	/**
	 * Used by the framework for recreation; ctx then stays null.
	 */
	public GuidanceFragmentTwo() {
	}

	public GuidanceFragmentTwo(Context ctx) {
		this.ctx = ctx;
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return View.inflate(getActivity(), R.layout.guidance2, null);
	}

}
