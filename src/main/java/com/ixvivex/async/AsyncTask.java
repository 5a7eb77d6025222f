package com.ixvivex.async;

/**
 * 与 android.os.AsyncTask 相同的用法
 */
public abstract class AsyncTask<Params, Progress, Result> extends
		android.os.AsyncTask<Params, Progress, Result> {
}
