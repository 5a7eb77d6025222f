package com.ixvivex.ui;

import android.app.Activity;

/**
 * 界面基类。子类自己在 ActivityManager 中登记。
 */
public class BaseActivity extends Activity {
}
