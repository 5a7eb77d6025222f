package com.lorrilor.redefine;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

/**
 * Its fields are package-private, so only classes in com.lorrilor.redefine can reach them.
 */
public class AlerDialog {

	
	Context context;
	AlertDialog ad;
	TextView Title;
	
}
