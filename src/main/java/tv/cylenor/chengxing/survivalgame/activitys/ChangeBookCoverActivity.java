/*
 * Lets the user pick an image, crop it into a cover and upload it as a book's thumbnail. Tapping
 * the choose area opens an image picker, and the picked image goes to CropActivity; the cropped
 * file is then loaded into a bitmap. If a user is logged in, a confirmation dialog sends the
 * encoded bitmap through HttpApi.saveThumb. On code 200, a worker thread writes the returned thumb
 * URL into the book's XML with a raised version, publishes it, stores it in the database and posts
 * a NotifyEvent; the handler then toasts and closes the screen.
 */
package tv.cylenor.chengxing.survivalgame.activitys;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.Dao.Dao;
import tv.cylenor.chengxing.survivalgame.cropimge.util.BitmapUtil;
import tv.cylenor.chengxing.survivalgame.event.NotifyEvent;
import tv.cylenor.chengxing.survivalgame.http.HttpApi;
import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;
import tv.cylenor.chengxing.survivalgame.util.Utils;
import tv.cylenor.chengxing.survivalgame.views.dialog.PromDialog;
import tv.cylenor.chengxing.survivalgame.views.dialog.PromDialog.Dialogcallback;

public class ChangeBookCoverActivity extends BaseActivity implements View.OnClickListener, IConstants {
    ImageView backButton;
    ImageView coverImage;
    Button submitButton;
    LinearLayout chooseLayout;
    /**
     * Set from the "bookId" extra, or -1 when it is missing. It keys the database update and the
     * NotifyEvent.
     */
    int bookId;
    /**
     * Set from the "postId" extra, or -1 when it is missing. It is the id sent to saveThumb.
     */
    int postId;
    /**
     * Holds the cropped image between onActivityResult and the dialog's confirm callback, which
     * encodes it and later shows it in coverImage.
     */
    Bitmap coverBitmap;
    OprateXml oprateXml;
    private String xmlUrl;
    private String htmlUrl;
    /**
     * Passes the source image path to CropActivity, along with the relative output path, an 81:100
     * aspect and a 108 by 132 output size. This is the same relative path that case 2 of
     * onActivityResult loads from external storage. The result returns under requestCode.
     */
    private void startCrop(Uri uri, int requestCode) {
        Intent intent = new Intent(this, CropActivity.class);
        intent.putExtra("imgpath", "/survivalgame/tmp/bookcover.jpg");
        intent.putExtra("image-path", Utils.getImagePath(this, uri));
        intent.putExtra("aspectX", 81);
        intent.putExtra("aspectY", 100);
        intent.putExtra("outputX", 108);
        intent.putExtra("outputY", 132);
        startActivityForResult(intent, requestCode);
    }
    
    /**
     * Tries ACTION_GET_CONTENT first. If no activity resolves it, falls back to
     * ACTION_OPEN_DOCUMENT with the openable category. Both paths use request code 0.
     */
    private void pickImage(){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(intent, 0);
        } else {
            intent = new Intent(
                    Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("image/*");
            startActivityForResult(intent,
                    0);
        }
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.sure:
            finish();
            break;
        case R.id.back:
            finish();
            break;        
        case R.id.choose:
            pickImage();
            break;
        default:
            break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick or crop returns here, so data is read only for RESULT_OK.
        if (resultCode != RESULT_OK)
            return;
        // 0: picked image, 1: camera photo, 2: cropped cover
        switch (requestCode) {
        // Request 1 crops the file at the fixed temp path instead of reading the returned intent.
        case 1:
            startCrop(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/survivalgame/tmp/bookcover.jpg")),
                    2);
            break;
        case 0:
            // Request 0 passes the picked content URI on, and startCrop turns it into a path
            // through Utils.getImagePath.
            startCrop(data.getData(), 2);
            break;
        case 2:
            try {
                // If loading throws, the break leaves the switch before any dialog is shown, and
                // coverBitmap keeps its earlier value.
                coverBitmap = BitmapUtil.loadBitmap(Environment.getExternalStorageDirectory()
                        + "/survivalgame/tmp/bookcover.jpg");
            } catch (IOException e) {
                Log.e("---", "oom exception");
                e.printStackTrace();
                break;
            }
            // An empty user id is treated as not logged in. The upload dialog is offered only
            // otherwise.
            if (!UserInfoManager.getUserId().isEmpty()) {
                PromDialog dialog = new PromDialog(ChangeBookCoverActivity.this, getWindowManager());
                dialog.setMessage("确定更改封面吗？");
                dialog.setDialogCallback(new Dialogcallback() {

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onConfirm() {
                        // Sends postId with the bitmap as encoded by BitmapUtil.encodeBitmap. The
                        // reply arrives as text and is parsed as JSON below.
                        HttpApi.saveThumb(postId, BitmapUtil.encodeBitmap(coverBitmap),
                                new TextHttpResponseHandler() {

                                    @Override
                                    public void onSuccess(int statusCode, Header[] headers,
                                            String res) {
                                        Log.d("saveThumb", "res" + res);
                                        JSONObject jsonObject = null;
                                        try {
                                            jsonObject = new JSONObject(res);
                                            // optInt gives 0 when code is absent, which falls to
                                            // the generic failure branch. For example, 200 saves
                                            // the cover, 6000 gets its own message, and any other
                                            // value, 0 included, shows the failure toast.
                                            int code = jsonObject.optInt("code");
                                            if (code == 200) {
                                                // getJSONObject throws when data is missing or is
                                                // not an object. That lands in the catch below,
                                                // which shows the failure toast.
                                                JSONObject data = jsonObject.getJSONObject("data");
                                                if (data != null) {
                                                    final String url = data.getString("thumb");
                                                    Log.d("saveThumb", "url" + url);
                                                    // The on-screen cover is updated at once from the
                                                    // local bitmap instead of being reloaded from the
                                                    // returned URL.
                                                    coverImage.setImageBitmap(coverBitmap);
                                                    Thread thread = new Thread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            oprateXml.setCoverUrl(url);
                                                            // Bump the book version and record the change time
                                                            int version = oprateXml.getVersion();
                                                            String utime = new SimpleDateFormat(
                                                                    "yyyy-MM-dd HH:mm:ss")
                                                                    .format(new Date());
                                                            // Example: version 7 becomes 8 in the XML, in the
                                                            // database row for bookId and in the posted event,
                                                            // all with the same timestamp.
                                                            version++;
                                                            oprateXml.setBookVersion(version, utime);
                                                            oprateXml.publish();
                                                            Dao.getInstance(ChangeBookCoverActivity.this).updateVersionAndTime(version, utime, bookId);
                                                            EventBus.getDefault().post(new NotifyEvent(bookId, utime, version));
                                                            // Hands off to the main-thread handler, which toasts
                                                            // and finishes. The worker thread cannot do either
                                                            // itself.
                                                            handler.sendEmptyMessage(1);
                                                        }
                                                    });
                                                    thread.start();
                                                    HttpApi.resetTimeOut(10000);
                                                }
                                            } else if (code == 6000) {
                                                showToast("已发布的本子才可以修改封面哦");
                                            } else {
                                                Log.d("pubid--", "请求失败！");
                                                showToast("封面修改失败！");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            showToast("封面修改失败！");
                                        }
                                    }

                                    @Override
                                    public void onFailure(int statusCode, Header[] headers,
                                            String res, Throwable exception) {
                                        // Transport-level failures log the raw reply and show the
                                        // same failure toast as a bad code.
                                        Log.e("saveThumb", "res" + res);
                                        showToast("封面修改失败！");
                                    }

                                });
                    }
                });
                dialog.showDialog();
            } else {
                showToast("您还没有登录");
            }
            break;
        default:
            break;
        }
    }

    // Message 1 is sent once the new cover has been saved
    Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            // Message 1 is the only one handled. Any other value falls through to the default
            // handling below.
            case 1:
                showToastRes(R.string.md_actitys_changebook_background_finich);
                finish();
                break;
            default:
                break;
            }
            super.handleMessage(msg);
        }
        
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_cover);
        ButterKnife.inject(this);
        submitButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        chooseLayout.setOnClickListener(this);
        // Both ids use -1 when their extra is absent.
        bookId = getIntent().getIntExtra("bookId", -1);
        postId = getIntent().getIntExtra("postId", -1);
        xmlUrl = getIntent().getStringExtra("xmlurl");
        htmlUrl = getIntent().getStringExtra("htmlurl");
        oprateXml = new OprateXml(this, xmlUrl, htmlUrl);
        // Trimming makes a whitespace-only URL count as empty, so Picasso loads the bundled
        // default cover instead.
        String urlcover = oprateXml.getCover().trim();
        if (!urlcover.isEmpty()) {
            Picasso.with(this).load(urlcover).into(coverImage);
        } else {
            Picasso.with(this).load(R.drawable.default_cover).into(coverImage);
        }
    }
}
