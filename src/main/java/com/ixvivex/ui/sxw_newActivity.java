/*
 * Shows one article fetched from a web service and lets the user scan a QR code from any image
 * inside it. onCreate reads the "newid" and "type" extras, binds the views and builds a
 * main-thread Handler. It then calls GetNewMes, whose worker thread sends the parsed reply back as
 * message 1 so the title, time, hit count and WebView can be filled. Long-pressing an image starts
 * a worker that tries to decode a QR code; a hit sends message 9, which opens a dialog that
 * decodes again and opens the result with a VIEW intent. handlerNew must be assigned before
 * GetNewMes runs, since both worker paths post to it.
 */
package com.ixvivex.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.Result;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixvivex.R;
import com.ixvivex.bean.JsonModel;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.DecodeImage;
import com.ixvivex.common.HttpDataNet;
import com.ixvivex.widgets.SelectDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class sxw_newActivity extends Activity implements View.OnClickListener {
    private ImageView img_back;

    private TextView title;// 标题
    private TextView txt_newTitle;// 标题
    private TextView txt_newTime;
    private TextView txt_newHit;
    private WebView webView_mew_content;

    private Handler handlerNew;
    /**
     * Each id default is kept only when there are no extras at all, because the
     * NullPointerException is swallowed; if the extras exist but lack a key, getString overwrites
     * the default with null.
     */
    private String newid = "1";// 新闻编号
    private String type = "1";// 为2时是网络流行词
    private PopupWindow popupWindow;
    protected HttpDataNet netHttpDataNet = new HttpDataNet();
    /**
     * Written by the long-press worker thread with decodeImage's return value.
     */
    private boolean flag;

    /**
     * Shared between the long-press listener, the decode thread and message 9, so it always holds
     * the most recently long-pressed image address.
     */
    private String imageUrl;
    private DisplayImageOptions options;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Stays null until the first decode attempt sets it, and is written from a worker thread.
     */
    private Boolean isQR;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityManager.addActivity(this, "sxw_newActivity");
        setContentView(R.layout.sxw_new);

        if (getIntent() != null) {
            Intent intenet = getIntent();
            try {
                newid = intenet.getExtras().getString("newid");
                type = intenet.getExtras().getString("type");
            } catch (Exception e) {

            }
        }

        initControl();

        // Created on the main thread in onCreate, so handleMessage runs there, and every view
        // update from the worker threads goes through it.
        handlerNew = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        Bundle b = msg.getData();
                        JsonModel resultJsonModel = new JsonModel();
                        resultJsonModel = (JsonModel) b.get("jm");
                        // Only status 1 counts as success, and only the first element of the
                        // returned array is read; any other status shows the fixed placeholder
                        // text instead.
                        if (resultJsonModel.status == 1) {
                            try {
                                JSONObject jobj = resultJsonModel.list
                                        .getJSONObject(0);
                                String Content = jobj.getString("Content");
                                String Title = jobj.getString("Title");
                                String UpdateTime = jobj.getString("UpdateTime");
                                String Hits = jobj.getString("Hits");
                                // Content is an HTML fragment; the empty base and history URLs
                                // mean relative links in it have no base to resolve against.
                                webView_mew_content.loadDataWithBaseURL("",
                                        Content, "text/html", "UTF-8", "");
                                txt_newTitle.setText(Title);
                                txt_newTime.setText(UpdateTime);
                                txt_newHit.setText("阅读" + Hits);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            webView_mew_content.loadDataWithBaseURL("",
                                    "更多精彩，尽请期待...", "text/html", "UTF-8", "");
                        }
                        break;
                    // Sent only by decodeImage after a QR code was found, so imageUrl already
                    // holds that image's address.
                    case 9:
                        showPop(imageUrl);
                        break;
                }
            }
        };
        GetNewMes();
    }

    private void initControl() {
        img_back = (ImageView) findViewById(R.id.img_back);
        img_back.setOnClickListener(this);

        title = (TextView) findViewById(R.id.txt_examTitle);
        txt_newTitle = (TextView) findViewById(R.id.txt_newTitle);
        txt_newTime = (TextView) findViewById(R.id.txt_newTime);
        txt_newHit = (TextView) findViewById(R.id.txt_newHit);
        webView_mew_content = (WebView) findViewById(R.id.webView_mew_content);
        webView_mew_content
                .setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // The hit test describes the element under the last touch; both checked
                        // types are images, the second one wrapped in a link, and getExtra returns
                        // the image's URL.
                        WebView.HitTestResult result = ((WebView) v)
                                .getHitTestResult();
                        if (null == result)
                            return false;
                        // This local shadows the field type, which holds the article kind.
                        int type = result.getType();

                        // 这里可以根据超链接类型进行相应操作
                        if (type == WebView.HitTestResult.IMAGE_TYPE
                                || type == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                            imageUrl = result.getExtra();
                            // Decoding runs on a new thread because returnBitMap blocks while the
                            // image downloads.
                            new Thread(new Runnable() {

                                @Override
                                public void run() {
                                    flag = decodeImage(imageUrl);
                                }
                            }).start();

                        }

                        // Returning false leaves the long press unconsumed, so the WebView still
                        // runs its own long-press handling.
                        return false;
                    }
                });
        // Only type "2" changes the header; any other value, including null, keeps the layout's
        // text.
        if ("2".equals(type))
            title.setText("网络流行词");
    }

    /**
     * Sends method=GetArticleInfo with articleid=newid. The "data" string is parsed as a JSONArray
     * and "result" as an int. Any exception, such as a network failure, a null reply or a
     * non-numeric result, is only logged, so no message is sent and the page stays blank.
     */
    public void GetNewMes() {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("method", "GetArticleInfo"));
        params.add(new BasicNameValuePair("articleid", newid));

        new Thread() {
            public void run() {
                try {
                    JSONObject retResult2 = null;
                    retResult2 = netHttpDataNet.GetWebservicesJsonData(
                            ConstUtil.URL_sxw, params);
                    JsonModel jsonModel = new JsonModel();
                    if (retResult2.has("data")) {
                        jsonModel.list = new JSONArray(retResult2
                                .getString("data"));
                    }
                    if (retResult2.has("result")) {
                        jsonModel.status = Integer.parseInt(retResult2
                                .getString("result"));
                    }
                    Bundle b = new Bundle();
                    b.putSerializable("jm", jsonModel);
                    Message m = new Message();
                    m.setData(b);
                    m.what = 1;// 获取文章信息完成
                    handlerNew.sendMessage(m);
                } catch (Exception e) {
                    Log.e("", e.toString());
                }
            }
        }.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;

        }
    }

    @Override
    protected void onPause() {
        // The fade pair is set before super.onPause so it applies to the transition away from this
        // screen.
        super.overridePendingTransition(android.R.anim.fade_in,
                android.R.anim.fade_out);// 取消弹入弹出效果
        super.onPause();
    }

    /**
     * HOME is consumed by returning true after the whole task is moved to the back; every other
     * key goes to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        if (keyCode == KeyEvent.KEYCODE_HOME) {
            moveTaskToBack(true);
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    /**
     * The dialog has one item. Tapping it downloads the bitmap again on a new thread and decodes
     * it. The Result's string form becomes the URI of a VIEW intent, so another app chosen by the
     * system opens the decoded text.
     */
    public void showPop(final String url) {
        SelectDialog selectDialog = new SelectDialog(this);
        selectDialog.builder().setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSelectItem("识别图中二维码", SelectDialog.SelectItemColor.Gray,
                        new SelectDialog.OnSelectItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                new Thread(new Runnable() {

                                    @Override
                                    public void run() {
                                        Bitmap bitmap = returnBitMap(url);
                                        if (bitmap != null) {
                                            Result res = DecodeImage
                                                    .handleQRCodeFormBitmap(bitmap);
                                            Intent intent = new Intent();
                                            intent.setAction("android.intent.action.VIEW");
                                            Uri content_url = Uri.parse(res + "");
                                            intent.setData(content_url);
                                            startActivity(intent);
                                        }
                                    }
                                }).start();
                            }
                        }).show();

    }

    /**
     * Opens a GET with a 5000 ms connect timeout and decodes the body only on HTTP 200; any other
     * code or any exception yields null.
     */
    public static Bitmap getBitmap(String sUrl) {
        Bitmap bitmap = null;
        try {
            URL url = new URL(sUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5 * 1000);
            conn.setRequestMethod("GET");
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream inputStream = conn.getInputStream();

                bitmap = BitmapFactory.decodeStream(inputStream);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bitmap;
    }

    /**
     * Universal Image Loader's loadImageSync blocks, so both callers run it on worker threads.
     */
    public Bitmap returnBitMap(String url) {
        return imageLoader.loadImageSync(url);
    }

    /**
     * A null Result marks the image as not a QR code. A found code also posts message 9 so the
     * dialog opens on the main thread. Any exception leaves isQR as it was.
     */
    private boolean decodeImage(String sUrl) {
        try {
            Bitmap bitmap = returnBitMap(sUrl);
            Result result = DecodeImage.handleQRCodeFormBitmap(bitmap);
            if (result == null) {
                isQR = false;
            } else {
                isQR = true;
                handlerNew.sendEmptyMessage(9);
            }
        } catch (Exception e) {
        }
        // isQR stays null when decoding failed before it was set
        return Boolean.TRUE.equals(isQR);
    }

}
