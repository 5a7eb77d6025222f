/*
 * Shows 100 generated rows in a ListView through a SimpleAdapter and, when the fourth row is
 * tapped, rewrites that row's map in place and refreshes the list.
 */
package com.ixvivex.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTest extends BaseActivity {

	private ListView lv_lst;
	private List<Map<String, String>> messageList2 = new ArrayList<Map<String, String>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_test);
		ActivityManager.addActivity(this, "MyTest");

		// Fills messageList2 and finds lv_lst, so it must run before the adapter is built and
		// attached.
		initView();

		// The keys "title" and "datetime" map to tv_title and tv_id in test_item.
		final SimpleAdapter mAdapter = new SimpleAdapter(MyTest.this,
				messageList2, R.layout.test_item, new String[] { "title",
						"datetime" }, new int[] { R.id.tv_title, R.id.tv_id });
		lv_lst.setAdapter(mAdapter);

		lv_lst.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position 3 is the fourth row, "test4" with "3"; the adapter reads this same
				// list, so editing the map and notifying redraws it as "xxx" and "89757".
				if(position==3){
					messageList2.get(3).put("title", "xxx");
					messageList2.get(3).put("datetime", "89757");
					mAdapter.notifyDataSetChanged();
				}

			}
		});
	}

	private void initView() {
		for (int i = 0; i < 100; i++) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("title", "test" + (i + 1));
			// Titles use i + 1 while datetime uses i, so index 0 holds "test1" and "0".
			item.put("datetime", i + "");
			messageList2.add(item);
		}
		lv_lst = (ListView) findViewById(R.id.lv_lst);

	}
}
