/*
 * Shows a four-page introduction pager with a row of indicator dots. findView builds the four
 * guidance fragments in order, gives them to a GuidancePagerAdapter on the ViewPager, and links
 * page selection to setCurDot. The dot row's children must match the fragment list one to one:
 * initPoint takes child i as dot i and selects dot 0. setCurDot then moves the selection and hides
 * the whole row on the last page, which holds the login link. Back does nothing on this screen.
 */
package com.zenmelia.pingpingcamera.ui.guidance;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenmelia.pingpingcamera.BaseFragmentActivity;
import com.zenmelia.pingpingcamera.R;
import com.zenmelia.pingpingcamera.adapter.CommonAdapter;
import com.zenmelia.pingpingcamera.adapter.GuidancePagerAdapter;
import com.zenmelia.pingpingcamera.adapter.SearchAdapter;
import com.zenmelia.pingpingcamera.obj.AGoods;
import com.zenmelia.pingpingcamera.obj.AOrganization;
import com.zenmelia.pingpingcamera.obj.BaseModel;
import com.zenmelia.pingpingcamera.obj.GoodsModelVo;
import com.zenmelia.pingpingcamera.obj.OrganVo;
import com.zenmelia.pingpingcamera.obj.SearchHistory;
import com.zenmelia.pingpingcamera.ui.homepage.AListFragment;
import com.zenmelia.pingpingcamera.widget.ClearEditText;

import java.util.ArrayList;
import java.util.List;

public class AGuidanceActivity extends BaseFragmentActivity {


	private TabLayout tl_tab;
	private ViewPager vp_pager;
	private LinearLayout ll_search;
	private RecyclerView rv_search_history;

	private TextView tv_search;

	private final int Ok=1;
	private final int Fail=-1;
	private final int EMPTY=-2;
	private RelativeLayout rl_clear;

	private SearchAdapter adapter;

	private AListFragment orgFragment,goodsFragment;

	private CommonAdapter<AOrganization> orgAdapter;
	private CommonAdapter<OrganVo> adapter2;
	private ArrayList<AOrganization> orgList = new ArrayList<AOrganization>();
	private ArrayList<AGoods> goodsList = new ArrayList<AGoods>();
	private ArrayList<OrganVo> organVos = new ArrayList<OrganVo>();
	private ArrayList<GoodsModelVo> goodsModelVos = new ArrayList<GoodsModelVo>();

	private ClearEditText cet_detail;

	private List<SearchHistory> allSearchHistoryList;


	private CommonAdapter<AGoods> goodsAdapter;


	private CommonAdapter<GoodsModelVo> goodsAdapter2;

	private LinearLayout linearLayout;
	// 底部小点的图片
	private ImageView[] points;

	// 当前页面的编号(记录位置)
	private int currentIndex;
	private GuidanceFragmentOne one;

	/**
	 * The list order is both the page order and the dot index.
	 */
	private ArrayList<Fragment> mFragmentList = new ArrayList<Fragment>();
	private ArrayList<String> mTitleList = new ArrayList<String>();

	public AGuidanceActivity() {
		super(R.layout.guidance);
	}

	/**
	 * Empty on purpose, so back cannot leave the guidance pages.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	protected void getData() {

	}

	@Override
	protected void findView() {
		vp_pager = (ViewPager) findViewById(com.zenmelia.pingpingcamera.R.id.guidance_vp);

		one = new GuidanceFragmentOne(this);
		final GuidanceFragmentTwo two = new GuidanceFragmentTwo(this);
		GuidanceFragmentThree three = new GuidanceFragmentThree(this);
		GuidanceFragmentFour four = new GuidanceFragmentFour(this);

		mFragmentList.add(one);
		mFragmentList.add(two);
		mFragmentList.add(three);
		mFragmentList.add(four);
		GuidancePagerAdapter myAdapter = new GuidancePagerAdapter(getSupportFragmentManager(), mFragmentList);
		vp_pager.setAdapter(myAdapter);
		// Only onPageSelected is used, and it keeps the dots in step with the visible page.
		vp_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				setCurDot(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});

		// Runs after mFragmentList is filled, because it sizes the dot array from that list.
		initPoint();
	}

	/**
	 * 初始化底部小点
	 */
	private void initPoint() {
		linearLayout = (LinearLayout) findViewById(com.zenmelia.pingpingcamera.R.id.ll);
		// The ll layout needs at least one ImageView child per page (four here); a missing child
		// leaves a null entry that the loop then dereferences.
		points = new ImageView[mFragmentList.size()];

		// 循环取得小点图片
		for (int i = 0; i < mFragmentList.size(); i++) {
			points[i] = (ImageView) linearLayout.getChildAt(i);
			// 默认都设为不可用
			points[i].setEnabled(false);
			// 设置位置tag，方便取出与当前位置对应
			points[i].setTag(i);
		}
		// Starts at 0 to match the pager's first page.
		currentIndex = 0;
		// 设为选中状态
		points[currentIndex].setSelected(true);
	}

	/**
	 * 设置当前的引导页
	 */
	private void setCurDot(int position) {
		// Ignores out-of-range positions and reselection of the current page, which keeps exactly
		// one dot selected. For example, with 4 pages, position 3 hides the row, and swiping back
		// to 2 shows it again with dot 2 selected.
		if (position < 0 || position > mFragmentList.size() - 1 || currentIndex == position) {
			return;
		}
		if (position == mFragmentList.size() - 1) {
			linearLayout.setVisibility(View.GONE);
		} else {
			linearLayout.setVisibility(View.VISIBLE);
		}
		// Selects the new dot before clearing the old one, and updates currentIndex last so the
		// old dot is still known.
		points[position].setSelected(true);
		points[currentIndex].setSelected(false);
		currentIndex = position;
	}



	@Override
	protected void refreshView() {
	}

	@Override
	public void onSuccess(BaseModel res) {

	}


}
