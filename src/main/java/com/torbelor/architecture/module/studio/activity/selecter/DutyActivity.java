/*
 * Shows one student's attendance as a grid of month numbers for a year picked from a spinner, and
 * opens the detail screen for a month when it is tapped. initView fills the spinner with three
 * years. SpinnerSelectedListener rebuilds list and a new DutyAdapter for the picked year. The
 * grid's click handler reads that same list and the spinner's current position to build the extras
 * it sends to DutyInfoActivity, so list must always match the grid on screen.
 */
package com.torbelor.architecture.module.studio.activity.selecter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.torbelor.architecture.entity.Student;
import com.torbelor.architecture.module.studio.activity.base.BaseFragmentActivity;
import com.torbelor.architecture.module.studio.activity.selecter.adapter.DutyAdapter;
import com.sytenia.drawstudio.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DutyActivity extends BaseFragmentActivity{
	
	ImageView img_back;
	
	GridView myGridView;
	DutyAdapter dutyAdapter;
	
	private TextView tv_name;
	
	/**
	 * Read from the "student" extra and forwarded unchanged to DutyInfoActivity; it is not
	 * null-checked here.
	 */
	Student student;
	
	/**
	 * Month numbers as strings, starting at "1", backing the grid; grid positions index straight
	 * into it.
	 */
	List<String> list;
	
	private Spinner spinner;
	private ArrayAdapter<String> adapter;
	private String[] years;
	private TextView spinnerText;
	int year;
	int month;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		isCanBack = false;
		intent = getIntent();
		student = (Student) intent.getSerializableExtra("student");
		
		setContentView(R.layout.activity_duty);
		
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
		
		img_back = (ImageView) findViewById(R.id.img_back);
		myGridView = (GridView) findViewById(R.id.myGridView);
		tv_name = (TextView) findViewById(R.id.tv_name);
		spinner = (Spinner) findViewById(R.id.Spinner01);
		spinnerText = (TextView) findViewById(R.id.spinnerText);
		
		year = Calendar.getInstance().get(Calendar.YEAR);
		// Calendar.MONTH counts from 0, so the increment below turns May (4) into 5, which matches
		// the 1-based labels in list.
		month = Calendar.getInstance().get(Calendar.MONTH);
		month++;
		
		// Only the current year and the two before it can be chosen, stored in the order year-2,
		// year-1, year, so index 2 is the current year.
		years = new String[3];
		years[0] = year - 2 + "";
		years[1] = year - 1 + "";
		years[2] = year + "";
		
		
		tv_name.setText(year+"年考勤");
		
		//绑定 Adapter到控件
		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, years);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		
		//设置默认值

		spinner.setSelection(2);
		
	}
	
	/**
	 * Rebuilds the month list for the picked year. A past year gets all twelve months, while the
	 * current year gets only the months up to now: with month 5 the grid shows "1" through "5". A
	 * fresh DutyAdapter is set each time.
	 */
	class SpinnerSelectedListener implements AdapterView.OnItemSelectedListener{

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			spinnerText.setText("查询考勤年份："+years[arg2]+"年");
			tv_name.setText(years[arg2]+"年考勤");
			list = new ArrayList<String>();
			// years holds nothing later than year, so the else branch is only ever the current
			// year.
			if(Integer.parseInt(years[arg2]) < year){
				for(int i = 1;i <= 12;i++){
					list.add(i + "");
				}
				dutyAdapter = new DutyAdapter(DutyActivity.this, list);
				myGridView.setAdapter(dutyAdapter);
				
			}else{
				for(int j = 1;j <= month;j++){
					list.add(j + "");
				}
				dutyAdapter = new DutyAdapter(DutyActivity.this, list);
				myGridView.setAdapter(dutyAdapter);
			}

		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}

	}

	@Override
	protected void setListeners() {
		
		spinner.setOnItemSelectedListener(new SpinnerSelectedListener());
		img_back.setOnClickListener(this);
		// Takes the month from list at the tapped position and the year from the spinner's
		// selected position, so a tap uses whatever year the grid was last built for.
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				
				// intent still holds the intent this activity was started with, so it is reused:
				// its existing extras travel along, and student, year and month replace any
				// entries under those keys.
				if(intent == null){
					intent = new Intent();
				}
				intent.setClass(DutyActivity.this, DutyInfoActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("student", student);
				intent.putExtras(bundle);
				intent.putExtra("year", years[spinner.getSelectedItemPosition()]);
				intent.putExtra("month", list.get(arg2));
				startActivity(intent);
				
			}
		});
		
	}

}
