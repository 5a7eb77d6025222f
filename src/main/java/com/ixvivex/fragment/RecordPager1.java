/*
 * Draws a four-bar histogram of the counts passed to setdate, scaling the y axis to the smallest
 * power of ten from 10 to 1,000,000 that holds the largest count. setdate must be called before
 * onResume, which finds, configures and starts the HistogramView.
 */
package com.ixvivex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvivex.R;
import com.ixvivex.ui.ExamStatisticActivity;
import com.ixvivex.widgets.HistogramView;

public class RecordPager1 extends Fragment {

	private View view;
	private HistogramView green;
	/**
	 * Default to 0, so without a setdate call all four bars are zero.
	 */
	private long m_Excellent, m_Fine, m_Middling, m_Poor;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.record_layout_one, null);

		return view;
	}

	public void start() {
	}

	public void setdate(long Excellent, long Fine, long Middling, long Poor) {
		this.m_Excellent = Excellent;
		this.m_Fine = Fine;
		this.m_Middling = Middling;
		this.m_Poor = Poor;
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			// A negative count skips drawing entirely.
			if (m_Excellent>=0&&m_Fine>=0&&m_Middling>=0&&m_Poor>=0 ){
				green = (HistogramView) view.findViewById(R.id.green);
				long listtem=m_Excellent;
				//取四个数值中的最大值
				if(listtem<m_Fine){
					listtem=m_Fine;
				}
				if(listtem<m_Middling){
					listtem=m_Middling;
				}
				if(listtem<m_Poor){
					listtem=m_Poor;
				}
				// Example: counts 12, 40, 7 and 3 give a maximum of 40, so the 100 scale with
				// ticks 100, 75, 50, 25, 0 is used. A maximum above 1,000,000 matches no branch,
				// and the view keeps its previous scale and progress.
				if(listtem<=10){
					green.setanimationl(10);
					green.ySteps = new String[] { "10", "7.5", "5", "2.5", "0" };
					green.progress=new long[]{m_Excellent,m_Fine,m_Middling,m_Poor};
				}else if(listtem<=100){
					green.setanimationl(100);
					green.ySteps = new String[] { "100", "75", "50", "25", "0" };
					green.progress=new long[]{m_Excellent,m_Fine,m_Middling,m_Poor};
				}else if(listtem<=1000){
					green.setanimationl(1000);
					green.ySteps = new String[] { "1000", "750", "500", "250", "0" };
					green.progress=new long[]{m_Excellent,m_Fine,m_Middling,m_Poor};
				}else if(listtem<=10000){
					green.setanimationl(10000);
					green.ySteps = new String[] { "10K", "7.5K", "5K", "2.5K", "0" };
					green.progress=new long[]{m_Excellent,m_Fine,m_Middling,m_Poor};
				}else if(listtem<=100000){
					green.setanimationl(100000);
					green.ySteps = new String[] { "10W", "7.5W", "5W", "2.5W", "0" };
					green.progress=new long[]{m_Excellent,m_Fine,m_Middling,m_Poor};
				}else if(listtem<=1000000){
					green.setanimationl(1000000);
					green.ySteps = new String[] { "100W", "75W", "50W", "25W", "0" };
					green.progress=new long[]{m_Excellent,m_Fine,m_Middling,m_Poor};
				}
				// Starts the animation with ExamStatisticActivity.flag1 and then sets that shared
				// value to 3, so later resumes in any instance pass 3.
				green.start(ExamStatisticActivity.flag1);
				ExamStatisticActivity.flag1 = 3;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
