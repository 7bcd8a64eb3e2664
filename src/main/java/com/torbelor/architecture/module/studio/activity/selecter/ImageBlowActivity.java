/*
 * Shows a swipeable pager of images, either life images or works images, starting at a chosen
 * page. The caller passes one list under "liftImgs" or "worksImgs" and a start index under
 * "position". ImagePagerAdapter builds one fragment and one tab title per entry, and
 * TabPageIndicator is bound to the pager. Works are used whenever listWorks is not null; otherwise
 * listLift must be non-null for the adapter to work.
 */
package com.torbelor.architecture.module.studio.activity.selecter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.torbelor.architecture.common.view.viewpagerindicator.TabPageIndicator;
import com.torbelor.architecture.entity.production.Lift;
import com.torbelor.architecture.entity.production.Works;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.torbelor.architecture.module.studio.activity.selecter.fragment.ImageLifeFragment;
import com.torbelor.architecture.module.studio.activity.selecter.fragment.ImageWorksFragment;
import com.sytenia.drawstudio.R;

import java.util.List;

public class ImageBlowActivity extends BaseFragmentActivity{
	
	private ViewPager pager_imgblow;
	private TabPageIndicator indicator;
	private int viewPagerSize;
	/**
	 * Defaults to 0, the first image, when the "position" extra is absent.
	 */
	private int position;//选中的图片位置
	
	List<Works> listWorks;
	List<Lift> listLift;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		isCanBack = false;
		setContentView(R.layout.activity_imageblow);
		intent = getIntent();
		listLift = (List<Lift>) intent.getSerializableExtra("liftImgs");
		listWorks = (List<Works>) intent.getSerializableExtra("worksImgs");
		position = intent.getIntExtra("position", 0);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void initView() {
		
		pager_imgblow = (ViewPager) findViewById(R.id.pager_imgblow);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		FragmentPagerAdapter adapter = new ImagePagerAdapter(getSupportFragmentManager());
		pager_imgblow.setAdapter(adapter);
		indicator.setViewPager(pager_imgblow);
		// Selecting through the indicator after setViewPager moves the pager to the chosen image.
		indicator.setCurrentItem(position);
		// The offscreen limit equals the list size, so every page stays loaded once it has been
		// created.
		if(listLift != null){
			pager_imgblow.setOffscreenPageLimit(listLift.size());
		}else if(listWorks != null){
			pager_imgblow.setOffscreenPageLimit(listWorks.size());
		}

		
	}

	@Override
	protected void setListeners() {

		
	}
	
	/**
	 * Any key press, not only back, finishes the activity before the key is passed on.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		finish();
		return super.onKeyDown(keyCode, event);
	}
	
	private class ImagePagerAdapter extends FragmentPagerAdapter {

		public ImagePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets its own fragment built around one entry, and works take priority when
			// both lists are present.
			return listWorks == null ? new ImageLifeFragment(listLift.get(position)) : new ImageWorksFragment(listWorks.get(position));
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// Tab titles are the entry names in upper case.
			return listWorks == null ? listLift.get(position).getLife_name().toUpperCase() : listWorks.get(position).getWork_name().toUpperCase();
		}

		@Override
		public int getCount() {
			return listWorks == null ? listLift.size() : listWorks.size();
		}

	}
}
