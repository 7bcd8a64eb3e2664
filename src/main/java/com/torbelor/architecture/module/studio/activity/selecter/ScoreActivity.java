/*
 * Shows one student's scores as four tabbed pages. onCreate picks the student and sets the layout,
 * initView titles the screen and binds a ScorePagerAdapter to the ViewPager and its
 * TabPageIndicator, and the adapter builds one fragment per tab, each given its tab position and
 * the same student. Tab order, titles and the page count all come from CONTENT.
 */
package com.torbelor.architecture.module.studio.activity.selecter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbelor.architecture.BaseApplication;
import com.torbelor.architecture.common.view.viewpagerindicator.TabPageIndicator;
import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.torbelor.architecture.module.studio.activity.selecter.scoreitem.AnalogScoreFragment;
import com.torbelor.architecture.module.studio.activity.selecter.scoreitem.MonthScoreFragmet;
import com.torbelor.architecture.module.studio.activity.selecter.scoreitem.SchoolScoreFragment;
import com.torbelor.architecture.module.studio.activity.selecter.scoreitem.UniteScoreFragment;
import com.sytenia.drawstudio.R;

/**
 * [选择]->成绩详细信息页面
 */
public class ScoreActivity extends BaseFragmentActivity {
	/**
	 * Tab title string resources in page order. Its length is the page count, so getItem's cases 0
	 * to 3 line up with these four entries.
	 */
	private final int[] CONTENT = new int[] { R.string.score1, R.string.score2,
			R.string.score3, R.string.score4 };
	private ViewPager pager;
	private TabPageIndicator indicator;

	ImageView img_back;
	TextView tv_name;
	Student student;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		isCanBack = false;
		intent = getIntent();
		// The "student" extra is used when present. Otherwise the student at studentPosition in
		// the application's student list is shown.
		student = (Student) intent.getSerializableExtra("student");
		
		if(student == null)
			student = BaseApplication.getInstance().getListStundents().get(BaseApplication.getInstance().studentPosition);
		
		// The layout is set before super.onCreate, so the views that initView looks up by id are
		// in place when the base class reaches it.
		setContentView(R.layout.activity_score);
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void initView() {
		img_back = (ImageView)findViewById(R.id.img_back);
		tv_name = (TextView)findViewById(R.id.tv_name);

		// The header reads the student's name followed by the fixed Chinese suffix.
		tv_name.setText(student.getStu_name()+"成绩信息");
		
		pager = (ViewPager) findViewById(R.id.pager);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);

		FragmentPagerAdapter adapter = new ScorePagerAdapter(
				getSupportFragmentManager());

		pager.setAdapter(adapter);
		indicator.setViewPager(pager);
		// With four pages, a limit of 3 keeps every page attached. From any tab the farthest page
		// is three positions away (0 to 3), so switching tabs never tears a fragment down.
		pager.setOffscreenPageLimit(3);
	}

	@Override
	protected void setListeners() {
		img_back.setOnClickListener(this);
	}
	/**
	 * FragmentPagerAdapter keeps the fragments it creates in the given FragmentManager and calls
	 * getItem only for a position that has no fragment yet.
	 */
	private class ScorePagerAdapter extends FragmentPagerAdapter {
		public ScorePagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			switch (position) {
			case 0:// 月考
				fragment = new  MonthScoreFragmet(position,student);
				break;
			case 1:// 联考
				fragment = new UniteScoreFragment(position,student);
				break;
			case 2:// 校内
				fragment = new SchoolScoreFragment(position,student);
				break;
			case 3:// 模拟考
				fragment = new AnalogScoreFragment(position,student);
				break;
			default:
				// getCount caps positions at 3, so this branch only guarantees that a non-null
				// fragment is returned.
				fragment = new Fragment();
				break;
			}

			return fragment;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside CONTENT. For example, position 5 gives 5 % 4 = 1.
			// Uppercasing changes only letters that have case.
			return getResources().getString(CONTENT[position % CONTENT.length])
					.toUpperCase();
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

	}
}
