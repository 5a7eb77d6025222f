/*
 * Turns four grade counts into a pie chart. setdate stores the counts; onResume sorts them largest
 * first, converts each to a whole percentage and a sweep angle, sets its label and starts the
 * chart. Slots in the chart's arrays follow the sorted order, not the category order.
 */
package com.ixvivex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvivex.R;
import com.ixvivex.ui.ExamStatisticActivity;
import com.ixvivex.widgets.PinChart;

public class RecordPager3 extends Fragment {
	private View view;
	private PinChart pinChart;
	private long m_Excellent;
	private long m_Fine;
	private long m_Middling;
	private long m_Poor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.record_layout_three, null);
		pinChart = (PinChart) view.findViewById(R.id.pinchart);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (m_Excellent >=0&&m_Fine >= 0&&m_Middling >= 0&&m_Poor >= 0) {
			long sumvalue = m_Excellent + m_Fine + m_Middling + m_Poor;
			// An all-zero total leaves the chart untouched and avoids dividing by zero below.
			if(sumvalue==0)return;
			// each row holds {count, category id}; sort rows by count, largest first
			long value2[][] = { { m_Excellent, 1 }, { m_Fine, 2 },
					{ m_Middling, 3 }, { m_Poor, 4 } };
			// Exchange sort over the four rows, largest count first; the id moves with its count
			// so each slot can be labelled afterwards. Equal counts are never swapped, so ties
			// keep category order.
			for(int i=0;i<3;i++)	{
				for(int j=i+1;j<4;j++)	{
					if(value2[i][0]<value2[j][0])	{
						long text=value2[j][0];
						value2[j][0]=value2[i][0];
						value2[i][0]=text;
						text=value2[j][1];
						value2[j][1]=value2[i][1];
						value2[i][1]=text;		
					}
				}
			}
			// Slot i receives the category that now sits at sorted position i.
			for(int i=0;i<4;i++){				
				if(value2[i][1]==1){
					// The percentage is truncated to an int; for example, 1 of 3 gives 33, so the
					// four shares may add up to less than 100.
					int post = (int) ((((float) m_Excellent) / sumvalue) * 100);
					// A zero share gets no angle, so the extra degree below is added only to
					// non-zero slices.
					if(post==0){
						pinChart.humidity[i] = 0f;
						pinChart.str[i] = "优秀0%";
					}else{
						// A non-zero share becomes degrees plus one; for example, 25 percent gives
						// 0.25 * 360 + 1 = 91.
						pinChart.humidity[i] = post/100f*360f+1f;
						pinChart.str[i] = "优秀"+post+"%";
					}
				}else if(value2[i][1]==2){
					int post = (int) ((((float) m_Fine) / sumvalue) * 100);
					if(post==0){
						pinChart.humidity[i] = 0f;
						pinChart.str[i] = "良好0%";
					}else{
						pinChart.humidity[i] = post/100f*360f+1f;
						pinChart.str[i] = "良好"+post+"%";
					}
				}else if(value2[i][1]==3){
					int post = (int) ((((float) m_Middling) / sumvalue) * 100);
					if(post==0){
						pinChart.humidity[i] = 0f;
						pinChart.str[i] = "中等0%";
					}else{
						pinChart.humidity[i] = post/100f*360f+1f;
						pinChart.str[i] = "中等"+post+"%";
					}
				}else if(value2[i][1]==4){
					int post = (int) ((((float) m_Poor) / sumvalue) * 100);
					if(post==0){
						pinChart.humidity[i] = 0f;
						pinChart.str[i] = "较差0%";
					}else{
						pinChart.humidity[i] = post/100f*360f+1f;
						pinChart.str[i] = "较差"+post+"%";
					}
				}
			}

			pinChart.start(ExamStatisticActivity.flag3);
		}
	}

	/**
	 * The counts are only stored; onResume applies them and draws nothing if any count is
	 * negative.
	 */
	public void setdate(long c_Excellent, long c_Fine, long c_Middling,
			long c_Poor) {
		m_Excellent = c_Excellent;
		m_Fine = c_Fine;
		m_Middling = c_Middling;
		m_Poor = c_Poor;
	}
}
