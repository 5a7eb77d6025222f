/*
 * Fetches bytes for the first argument on a background thread and decodes them into a Bitmap. The
 * result is handed to the CallBack on the UI thread in onPostExecute. It is null when that
 * argument is null, when the fetch throws IOException, or when decodeByteArray cannot decode the
 * bytes.
 */
package com.ixvivex.async;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.ixvivex.common.HttpDataNet;

import java.io.IOException;

public class ImageAsync extends AsyncTask<String, Void, Bitmap> {
    /**
     * Set once by the constructor and read only in onPostExecute.
     */
    private CallBack callBack;

    public ImageAsync(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        byte[] data;
        Bitmap bitmap = null;
        if (params[0] != null) {
            try {
                data = HttpDataNet.getImage(params[0]);
                bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);
        callBack.getCallBack(bitmap);
    }

    public interface CallBack {
        void getCallBack(Bitmap bitmap);
    }
}
