// Stand-in for ACache (org.afinal.simplecache): a small file cache under the app's cache folder,
// one file per key, for the JSON objects the app keeps.
package org.afinal.simplecache;

import android.content.Context;

import java.io.Closeable;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ACache {

	private final File dir;

	private ACache(File dir) {
		this.dir = dir;
	}

	public static ACache get(Context ctx) {
		File dir = new File(ctx.getCacheDir(), "ACache");
		dir.mkdirs();
		return new ACache(dir);
	}

	public void put(String key, JSONObject value) {
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file(key));
			out.write(value.toString().getBytes("UTF-8"));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
	}

	/** The object kept under key, or null when there is none or it is unreadable. */
	public JSONObject getAsJSONObject(String key) {
		File file = file(key);
		if (!file.exists()) {
			return null;
		}
		DataInputStream in = null;
		try {
			in = new DataInputStream(new FileInputStream(file));
			byte[] data = new byte[(int) file.length()];
			in.readFully(data);
			return new JSONObject(new String(data, "UTF-8"));
		} catch (IOException e) {
			return null;
		} catch (JSONException e) {
			return null;
		} finally {
			close(in);
		}
	}

	private File file(String key) {
		return new File(dir, String.valueOf(key.hashCode()));
	}

	private static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
