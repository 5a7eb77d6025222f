/*
 * Shows a rank on a line chart: setdate stores the total count and the user's rank, onCreateView
 * finds the chart, and onResume gives the chart its four labels and the rank-to-total ratio, then
 * starts it.
 */
package com.ixvivex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvivex.R;
import com.ixvivex.ui.ExamStatisticActivity;
import com.ixvivex.widgets.LineChartView;

public class RecordPager2 extends Fragment{
	private View view;
	private LineChartView chartView;
	private long m_mycount;
	private long m_allcount;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.record_layout_two, null);
		chartView = (LineChartView) view.findViewById(R.id.chart);
		
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		try {			
			// The chart is set only when both counts are positive, which also keeps the division
			// below from dividing by zero.
			if(m_allcount > 0 && m_mycount > 0){
				chartView.str = new String[]{ "0人","第"+m_mycount+"名", m_allcount+"人", "0" };
				// The float cast avoids long division truncating to zero; for example, rank 5 of
				// 20 gives 0.25.
				chartView.hpart = (float)m_mycount/m_allcount;
				chartView.start(ExamStatisticActivity.flag2);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	/**
	 * Only stores the values; they take effect at the next onResume.
	 */
	public void setdate(long allcount2,long mycount2) {
		m_allcount = allcount2;
		m_mycount = mycount2;
	}

}
