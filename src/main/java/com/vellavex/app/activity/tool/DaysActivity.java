/*
 * Shows a four-column grid of the numbers 1 to 31 and returns the tapped number to the caller.
 * Tapping a cell marks it as the only selected entry, puts its number as text under the "days"
 * extra of the launching intent, sets result code 1812 and closes the screen, while the back icon
 * closes it without setting a result.
 */
package com.vellavex.app.activity.tool;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.vellavex.app.R;
import com.vellavex.app.adapter.TextAdapter;
import com.vellavex.app.config.BaseActivity;
import com.vellavex.app.widgets.GrideViewItemDecoration;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

public class DaysActivity extends BaseActivity implements View.OnClickListener {

	private TextView mTitle;
	private ImageView goBack;
	private RecyclerView day;
	private TextAdapter dayAdapter;
	/**
	 * One map per grid cell, where "name" holds the Integer day number and "status" is 1 for the
	 * selected cell and 0 for every other cell.
	 */
	private LinkedList<Map> dayDatas = new LinkedList<>();
	private String dayLabel = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_days);
		mTitle = (TextView) findViewById(R.id.gTvMenuTitle);
		mTitle.setText("选择天数");
		goBack = (ImageView) findViewById(R.id.gIvGoBack);
		goBack.setOnClickListener(this);
		day = (RecyclerView) findViewById(R.id.days);
		day.setHasFixedSize(true);
		day.addItemDecoration(new GrideViewItemDecoration(10));
		day.setLayoutManager(new GridLayoutManager(this, 4));
		dayAdapter = new TextAdapter(this, dayDatas);
		dayAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onClick(final int position) {
				// The Integer name is turned into text, so tapping the cell at position 4 yields
				// "5".
				dayLabel = dayDatas.get(position).get("name").toString();
				for (int i = 0; i < dayDatas.size(); i++) {
					dayDatas.get(i).put("status", position == i ? 1 : 0);
				}
				dayAdapter.notifyDataSetChanged();
				mIntent = getIntent();
				mIntent.putExtra("days", dayLabel);
				setResult(1812, mIntent);
				finish();
			}
		});
		day.setAdapter(dayAdapter);
		// Position i-1 holds day i, so positions run from 0 to 30.
		for (int i = 1; i <= 31; i++) {
			Map data = new HashMap();
			data.put("name", i);
			data.put("status", 0);
			dayDatas.add(data);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.gIvGoBack) {
			finish();
		}
	}
}
