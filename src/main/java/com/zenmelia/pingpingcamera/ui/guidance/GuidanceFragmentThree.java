/*
 * Shows the third guidance page by inflating guidance3. The constructors only store ctx, which
 * onCreateView does not read.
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
public class GuidanceFragmentThree extends Fragment {

	private Context ctx;

	private View.OnClickListener clickListener;


	public GuidanceFragmentThree() {
	}

	public GuidanceFragmentThree(Context ctx) {
		this.ctx = ctx;
		this.clickListener = clickListener;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		// Uses getActivity rather than ctx, so inflation still works after the framework recreates
		// the page through the no-arg constructor.
		return View.inflate(getActivity(), R.layout.guidance3, null);
	}

}
