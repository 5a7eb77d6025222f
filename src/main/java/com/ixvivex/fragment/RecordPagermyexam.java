/*
 * Shows the user's score out of an exam total as text and on an animated round progress bar.
 * setdate stores both numbers; onResume writes them to two text views and starts a thread that
 * raises the bar in steps of 3 every 100 ms until it reaches the score percentage. The progress
 * field persists across resumes and is guarded by the fragment's monitor, so overlapping animation
 * threads run one after another.
 */
package com.ixvivex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixvivex.R;
import com.ixvivex.widgets.RoundProgressBar;

public class RecordPagermyexam extends Fragment{
	private View view;
	private RoundProgressBar mRoundProgressBar2;
	private TextView mycount,allcount;
	private long m_exam_total_score;
	private long m_score_total;
	private int progress = 0;  
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.activity_cricle_progress, null);
		mRoundProgressBar2 = (RoundProgressBar) view.findViewById(R.id.roundProgressBar2);
		mycount = (TextView) view.findViewById(R.id.mycount);
		allcount = (TextView) view.findViewById(R.id.allcount);
		return view;
	}
	@Override
	public void onResume() {
		super.onResume();
		try {			
			// A positive total is required to avoid dividing by zero; a zero score is still shown.
			if(m_score_total >= 0 && m_exam_total_score > 0){
				mycount.setText(String.valueOf(m_score_total));
				allcount.setText(String.valueOf(m_exam_total_score));
				// The percentage is truncated; for example, 45 out of 60 gives 75.
				final int jj = (int) (((float)m_score_total/m_exam_total_score)* 100);
				// animate the progress bar up to the score percentage
				new Thread(new Runnable() {  
					@Override  
					public void run() {  
						synchronized (RecordPagermyexam.this) {
						int j = jj;
						
						// progress keeps its value between resumes. When it already reaches or passes the
						// target, it restarts from 0 so the animation replays.
						if(progress >= j) progress = 0;
						while (progress <=j) {  
						progress+=3;  	
							// Clamps the final step to the target; for example, a target of 10
							// goes 3, 6, 9, 10, and a target of 0 sets 0 once and stops.
							if(progress > j) progress = j;
							System.out.println(progress);
							mRoundProgressBar2.setProgress(progress);   
							if(progress==j) {   
								break;  
							} 
							try {
								Thread.sleep(100);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}  
						}
					} 
				}).start();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
	}
	/**
	 * The total comes first, then the score; both apply at the next onResume.
	 */
	public void setdate(long exam_total_score2, long score_total2) {
		m_exam_total_score = exam_total_score2;
		m_score_total = score_total2;
	}
	  
}
