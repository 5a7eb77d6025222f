/*
 * Shows the current user's invitation code and its QR image, and lets the user share an invitation
 * link through ShareSDK to Wechat, WechatMoments, QQ, QZone or SinaWeibo. onCreate reads the code
 * from the launching Intent, binds the views, then loads the QR image and sizes the banner. The
 * code is the one piece of shared state: every share link, the QR image address and the displayed
 * text are built from it. Sharing starts either from the row of platform buttons handled in
 * onClick or from a SharePopupWindow whose items go to clickListener. Long presses copy the code
 * to the clipboard or offer to save the QR image to external storage.
 */
package com.ixvivex.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ixvivex.R;
import com.ixvivex.common.ActivityManager;
import com.ixvivex.common.ConstUtil;
import com.ixvivex.common.ImageLoader;
import com.ixvivex.utils.ToastUtils;
import com.ixvivex.widgets.SelectDialog;
import com.ixvivex.widgets.SharePopupWindow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

/**
 * 我的好友  邀请码 跳转页面
 */
public class ShareNumberActivity extends BaseActivity implements View.OnClickListener,
        View.OnLongClickListener{
    /**
     * Fetched lazily on the first copy in copyFromEditText1 and reused after that.
     */
    private ClipboardManager mClipboard = null;
    private ImageView iv_back;
    private ImageView iv_qrcode;
    private ImageView  iv_banner;//广告条
    private LinearLayout ll_share;
    private TextView tv_sharenumber;
    /**
     * Set once in getExtras and never changed. It is null if the Intent has no "sharenumber"
     * extra, and Java string concatenation then puts the text "null" into every URL built from it.
     */
    private String shareNumber ;// 邀请码
    /**
     * Replaced with a new window on each tap of ll_share. It stays null until then, which
     * dissmissDialog checks before dismissing.
     */
    private SharePopupWindow sharePopupWindow;
    /**
     * Built in a field initializer, so it receives this Activity before onCreate has run.
     */
    ImageLoader loader = new ImageLoader(this);
    /**
     * Direct share buttons plus a second back control; all of them are routed through onClick.
     */
    private LinearLayout ll_vx,ll_vxfriend,ll_qq,ll_qzone,ll_sinaweibo,shishi_exam_msg_back;
    /**
     * The call order matters: getExtras must fill shareNumber before initData builds the QR URL,
     * and initView must bind the views before initData fills them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sharenumber);
        // Registers this instance with the app's ActivityManager under the given name.
        ActivityManager.addActivity(this, "ShareNumberActivity");
        getExtras();
        initView();
        initData();
    }

    /**
     * Binds the views and wires the listeners. The QR image and the code text get only long-click
     * handlers, while every other view gets the click handler.
     */
    public void initView() {
        iv_back = (ImageView) findViewById(R.id.img_back);
        ll_share = (LinearLayout) findViewById(R.id.ll_share);
        iv_qrcode = (ImageView) findViewById(R.id.iv_qrcode);
        tv_sharenumber = (TextView) findViewById(R.id.tv_sharenumber);
        iv_banner = (ImageView) findViewById(R.id.iv_banner);
        ll_vx = (LinearLayout) findViewById(R.id.ll_vx); //微信好友
        ll_vxfriend = (LinearLayout) findViewById(R.id.ll_vxfriend);//微信朋友圈
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_qzone = (LinearLayout) findViewById(R.id.ll_qzone);
        ll_sinaweibo = (LinearLayout) findViewById(R.id.ll_sinaweibo);
        shishi_exam_msg_back = (LinearLayout) findViewById(R.id.shishi_exam_msg_back);

        // A long press on the code copies it to the clipboard (see onLongClick).
        tv_sharenumber.setOnLongClickListener(this);
        shishi_exam_msg_back.setOnClickListener(this);
        ll_vx.setOnClickListener(this);
        ll_vxfriend.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_qzone.setOnClickListener(this);
        ll_sinaweibo.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        ll_share.setOnClickListener(this);
        // A long press on the QR image opens the save dialog in showPop.
        iv_qrcode.setOnLongClickListener(this);
    }

    public void initData() {
        // The QR address is qrcodeUrl + "QRcodeImage/" + code + ".jpg". For example, code "A12"
        // gives qrcodeUrl + "QRcodeImage/A12.jpg".
        loader.DisplayImage(ConstUtil.qrcodeUrl + "QRcodeImage/" + shareNumber +".jpg", iv_qrcode, 0);
        // Appending "" makes a null code display as the text "null" instead of failing.
        tv_sharenumber.setText(shareNumber + "");

        // The banner height is one third of the screen width in pixels. Integer division drops the
        // remainder: 1080 gives 360, and 1081 also gives 360.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        ViewGroup.LayoutParams params = iv_banner.getLayoutParams();
        params.height = width/3;
        iv_banner.setLayoutParams(params);
    }

    /**
     * Reads the code from the launching Intent. Any exception is only logged, which leaves
     * shareNumber null.
     */
    public void getExtras() {
        try{
            shareNumber = getIntent().getStringExtra("sharenumber");
        }catch (Exception e){
            Log.wtf("ShareNumberActivity", e+"");
        }
    }

    /**
     * Handles the back controls, the popup trigger and the five direct share buttons.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Both back controls simply close the screen.
            case R.id.img_back:
            case R.id.shishi_exam_msg_back:
                finish();
                break;
            // Shows a new popup anchored at the bottom centre of the window. Taps on its items go
            // to clickListener, not to this method.
            case R.id.ll_share: //点击分享按钮，弹出pop
                sharePopupWindow = new SharePopupWindow(ShareNumberActivity.this, clickListener);
                sharePopupWindow.showAtLocation(findViewById(R.id.ll_share), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                break;
            // Sends a webpage share whose link is shareUrlString followed by the code.
            // isClientValid only prints whether the client is installed; the share is attempted
            // either way. Of the listener callbacks, only onComplete acts, by showing a success
            // toast.
            case R.id.ll_vx: //微信好友
                try{
                    final Platform.ShareParams wechat = new Platform.ShareParams();
                    wechat.setText("快看！我发现一个好玩又好用的学习APP，学币当钱花，下单默认抵，值得你我去分享！");
                    wechat.setTitle("免费领学币，手慢就没啦");
                    wechat.setImageUrl(ConstUtil.shareIMGUrl);
                    wechat.setUrl(ConstUtil.shareUrlString + shareNumber);
                    wechat.setShareType(Platform.SHARE_WEBPAGE);
                    final Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                    if(weixin.isClientValid()) {
                        System.out.println("安装了微信");
                    } else {
                        System.out.println("没有安装微信");
                    }
                    weixin.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {

                        }

                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            Toast.makeText(ShareNumberActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {

                        }
                    });
                    // share() is handed to ShareSDK; the outcome arrives later through the
                    // listener above. Exceptions thrown while building or starting the share are
                    // only printed.
                    weixin.share(wechat);
                }catch(Exception e){
                    e.printStackTrace();
                }
                // When the button row was used, the popup is usually null or hidden, so this call
                // does nothing in that case.
                dissmissDialog();
                break;
            // Same content and link as the Wechat branch, sent to the WechatMoments platform
            // instead.
            case R.id.ll_vxfriend: //微信朋友圈
                try{
                    final Platform.ShareParams wechatMs = new Platform.ShareParams();
                    wechatMs.setText("快看！我发现一个好玩又好用的学习APP，学币当钱花，下单默认抵，值得你我去分享！");
                    wechatMs.setTitle("免费领学币，手慢就没啦");
                    wechatMs.setImageUrl(ConstUtil.shareIMGUrl);
                    wechatMs.setUrl(ConstUtil.shareUrlString + shareNumber);
                    wechatMs.setShareType(Platform.SHARE_WEBPAGE);
                    final Platform wechatM = ShareSDK.getPlatform(WechatMoments.NAME);
                    if(wechatM.isClientValid()) {
                        System.out.println("安装了微信");
                    } else {
                        System.out.println("没有安装微信");
                    }
                    wechatM.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {

                        }

                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            Toast.makeText(ShareNumberActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {

                        }
                    });
                    wechatM.share(wechatMs);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // This platform takes the link as the title URL and the site URL rather than through
            // setUrl. Its image is the user's own QR code under IPTrue + "/QRcodeImage/", a
            // different base address from the one the on-screen image loads from.
            case R.id.ll_qq://QQ
                try{
                    final Platform.ShareParams sp = new Platform.ShareParams();
                    sp.setText("快看！我发现一个好玩又好用的学习APP，学币当钱花，下单默认抵，值得你我去分享！");
                    sp.setTitle("免费领学币，手慢就没啦");
                    sp.setTitleUrl(ConstUtil.shareUrlString + shareNumber);
                    sp.setImageUrl(ConstUtil.IPTrue +"/QRcodeImage/"+shareNumber+".jpg");
                    sp.setSite("试学问");
                    sp.setSiteUrl(ConstUtil.shareUrlString + shareNumber);
                    final Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    qq.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {

                        }

                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            Toast.makeText(ShareNumberActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {

                        }
                    });
                    qq.share(sp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dissmissDialog();
                break;
            // Same link fields as the QQ branch, but it uses the shared promotional image
            // shareIMGUrl instead of the user's QR code.
            case R.id.ll_qzone://QQ空间
                try {
                    final Platform.ShareParams qz = new Platform.ShareParams();
                    qz.setText("快看！我发现一个好玩又好用的学习APP，学币当钱花，下单默认抵，值得你我去分享！");
                    qz.setTitle("免费领学币，手慢就没啦");
                    qz.setTitleUrl(ConstUtil.shareUrlString + shareNumber);
                    qz.setImageUrl(ConstUtil.shareIMGUrl);
                    qz.setSite("试学问");
                    qz.setSiteUrl(ConstUtil.shareUrlString + shareNumber);
                    final Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                    qzone.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {

                        }

                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            Toast.makeText(ShareNumberActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {

                        }
                    });
                    qzone.share(qz);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dissmissDialog();
                break;
            // No URL field is set here, so the link is appended to both the title and the text.
            // This is the only branch whose onError logs the failure.
            case R.id.ll_sinaweibo: //新浪微博
                try{
                    final Platform.ShareParams wb = new Platform.ShareParams();
                    wb.setTitle("免费领学币，手慢就没啦"+ConstUtil.shareUrlString + shareNumber);
                    wb.setText("快看！我发现一个好玩又好用的学习APP，学币当钱花，下单默认抵，值得你我去分享！"+ConstUtil.shareUrlString + shareNumber);
                    final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                    weibo.setPlatformActionListener(new PlatformActionListener() {
                        @Override
                        public void onError(Platform platform, int i, Throwable throwable) {
                            Log.wtf("ShareNumberActivity", "sharefor_sina error___"+throwable);
                        }

                        @Override
                        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                            Toast.makeText(ShareNumberActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onCancel(Platform platform, int i) {

                        }
                    });
                    weibo.share(wb);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dissmissDialog();
                break;
        }
    }

    /**
     * Returning false leaves the long press unconsumed, so the framework may still deliver a click
     * to the view. Neither of these two views has a click listener.
     */
    @Override
    public boolean onLongClick(View v) {
        switch (v.getId()){
            case R.id.tv_sharenumber:
                copyFromEditText1();
                break;
            case R.id.iv_qrcode:
                showPop();
                break;
        }
        return false;
    }
    /**
     * 显示 保存二维码 ，点击进行保存
     */
    public void showPop(){
        // Shows a cancelable one-item dialog; choosing "保存" writes the QR image currently on
        // screen to external storage.
        new SelectDialog(this)
                .builder()
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSelectItem("保存", SelectDialog.SelectItemColor.Gray,
                        new SelectDialog.OnSelectItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                    // If the QR image has not loaded yet, choosing the item does
                                    // nothing and shows no message.
                                    if(iv_qrcode.getDrawable()!=null){
                                    // The drawing cache captures the view as it is rendered, so
                                    // the saved bitmap has the ImageView's on-screen size and not
                                    // the size of the downloaded file.
                                    iv_qrcode.buildDrawingCache();
                                    Bitmap bitmap = iv_qrcode.getDrawingCache();
                                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                                    // For PNG the quality argument is ignored, since the format is
                                    // lossless.
                                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                    byte[] byteArray = stream.toByteArray();
                                    // The target folder is "picture" under the external storage
                                    // root. It is created with mkdir when the path is not an
                                    // existing file.
                                    File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/picture");
                                    if (!file.isFile()) {
                                        file.mkdir();
                                    }
                                    // The file name is fixed, so each save overwrites the previous
                                    // one.
                                    file = new File(file, "qrcode.jpg");
                                    FileOutputStream fos1 = null;
                                    try {
                                        fos1 = new FileOutputStream(file);
                                        fos1.write(byteArray, 0, byteArray.length);
                                        fos1.flush();
                                        // Asks the media scanner to index the new file so it shows
                                        // up in the gallery.
                                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                        Uri uri = Uri.fromFile(file);
                                        intent.setData(uri);
                                        sendBroadcast(intent);
                                        Log.v("", "------>通知相册更新成功");
                                        ToastUtils.showToast(ShareNumberActivity.this, "已经保存到您的图库");
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                        ToastUtils.showToast(ShareNumberActivity.this, "保存失败");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        ToastUtils.showToast(ShareNumberActivity.this, "保存失败");
                                    } finally {
                                        // The stream is closed whether or not the write succeeded.
                                        // A failure while closing is only printed.
                                        if (fos1 != null) {
                                            try {
                                                fos1.close();
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }).show();
    }
    /** 复制 */
    private void copyFromEditText1(){
        // The ClipboardManager is looked up only on the first copy.
        if (mClipboard == null)
            mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // Copies a fixed prefix plus whatever the TextView shows, so a missing code is copied as
        // "null".
        ClipData clip = ClipData.newPlainText("simple text", "我的邀请码是："+tv_sharenumber.getText());
                mClipboard.setPrimaryClip(clip);
        ToastUtils.showToast(this,"邀请码已复制到粘贴板");
    }

    /**
     * Handles the items of SharePopupWindow. Each item mirrors one of the direct buttons in
     * onClick, with small differences in the content it sends, and each ends by dismissing the
     * popup.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {
                // Unlike the direct SinaWeibo button, the title is left plain and the link is
                // appended only to the text. Errors are not logged.
                case R.id.share_sina: //新浪微博
                    try{
                        final Platform.ShareParams wb = new Platform.ShareParams();
                        wb.setTitle("免费领学币，手慢就没啦");
                        wb.setText("快看！我发现一个好玩又好用的学习APP，学币当钱花，下单默认抵，值得你我去分享！"+ConstUtil.shareUrlString + shareNumber);
                        final Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
                        weibo.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {

                            }

                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                Toast.makeText(ShareNumberActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {

                            }
                        });
                        weibo.share(wb);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dissmissDialog();
                    break;
                // Same parameters as the direct QQ button, with the user's QR image as the
                // picture.
                case R.id.share_QQ: //QQ
                    try{
                        final Platform.ShareParams sp = new Platform.ShareParams();
                        sp.setText("快看！我发现一个好玩又好用的学习APP，学币当钱花，下单默认抵，值得你我去分享！");
                        sp.setTitle("免费领学币，手慢就没啦");
                        sp.setTitleUrl(ConstUtil.shareUrlString + shareNumber);
                        sp.setImageUrl(ConstUtil.IPTrue +"/QRcodeImage/"+shareNumber+".jpg");
                        sp.setSite("试学问");
                        sp.setSiteUrl(ConstUtil.shareUrlString + shareNumber);
                        final Platform qq = ShareSDK.getPlatform(QQ.NAME);
                        qq.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {

                            }

                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                Toast.makeText(ShareNumberActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {

                            }
                        });
                        qq.share(sp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dissmissDialog();
                    break;
                // Same parameters as the direct QZone button, with the shared promotional image.
                case R.id.share_QQzone: //QQ 空间
                    try {
                        final Platform.ShareParams qz = new Platform.ShareParams();
                        qz.setText("快看！我发现一个好玩又好用的学习APP，学币当钱花，下单默认抵，值得你我去分享！");
                        qz.setTitle("免费领学币，手慢就没啦");
                        qz.setTitleUrl(ConstUtil.shareUrlString + shareNumber);
                        qz.setImageUrl(ConstUtil.shareIMGUrl);
                        qz.setSite("试学问");
                        qz.setSiteUrl(ConstUtil.shareUrlString + shareNumber);
                        final Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                        qzone.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {

                            }

                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                                Toast.makeText(ShareNumberActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onCancel(Platform platform, int i) {

                            }
                        });
                        qzone.share(qz);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dissmissDialog();
                    break;
                // Same share parameters as the direct Wechat button, but every listener callback
                // is empty, so no success toast appears.
                case R.id.share_wechat: //微信好友
                    try{
                        final Platform.ShareParams wechat = new Platform.ShareParams();
                        wechat.setText("快看！我发现一个好玩又好用的学习APP，学币当钱花，下单默认抵，值得你我去分享！");
                        wechat.setTitle("免费领学币，手慢就没啦");
                        wechat.setImageUrl(ConstUtil.shareIMGUrl);
                        wechat.setUrl(ConstUtil.shareUrlString + shareNumber);
                        wechat.setShareType(Platform.SHARE_WEBPAGE);
                        final Platform weixin = ShareSDK.getPlatform(Wechat.NAME);
                        if(weixin.isClientValid()) {
                            System.out.println("安装了微信");
                        } else {
                            System.out.println("没有安装微信");
                        }
                        weixin.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {

                            }

                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                            }

                            @Override
                            public void onCancel(Platform platform, int i) {

                            }
                        });
                        weixin.share(wechat);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                    dissmissDialog();
                    break;
                // Unlike the direct WechatMoments button, the link is also appended to the text as
                // well as set as the page URL. The listener callbacks are all empty.
                case R.id.share_wechatM: //微信朋友圈
                    try{
                        final Platform.ShareParams wechatMs = new Platform.ShareParams();
                        wechatMs.setText("快看！我发现一个好玩又好用的学习APP，学币当钱花，下单默认抵，值得你我去分享！"+ConstUtil.shareUrlString + shareNumber);
                        wechatMs.setTitle("免费领学币，手慢就没啦");
                        wechatMs.setImageUrl(ConstUtil.shareIMGUrl);
                        wechatMs.setUrl(ConstUtil.shareUrlString + shareNumber);
                        wechatMs.setShareType(Platform.SHARE_WEBPAGE);
                        final Platform wechatM = ShareSDK.getPlatform(WechatMoments.NAME);
                        if(wechatM.isClientValid()) {
                            System.out.println("安装了微信");
                        } else {
                            System.out.println("没有安装微信");
                        }
                        wechatM.setPlatformActionListener(new PlatformActionListener() {
                            @Override
                            public void onError(Platform platform, int i, Throwable throwable) {

                            }

                            @Override
                            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

                            }

                            @Override
                            public void onCancel(Platform platform, int i) {

                            }
                        });
                        wechatM.share(wechatMs);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    dissmissDialog();
                    break;
            }
        }
    };
    /** 关闭对话框*/
    public void dissmissDialog() {
        // Dismisses only while the Activity is not finishing and the popup exists and is showing.
        // In every other case, including when the window was never created, the call is a no-op.
        if (!this.isFinishing() && sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
            return;
        }

    }
}
