/*
 * A full-screen popup that shows a local book (BookInfo) next to its server copy (NetBook) and
 * syncs one way or the other. Download runs on a worker thread: it fetches the server file into
 * xmlPath, writes the server metadata through Dao, then posts message 1. Upload runs as a chain:
 * checkLoginThenSync, then uploadBook, then prepareHtmlFile on a worker thread, then message 2,
 * then uploadHtml, then a Dao write on another worker, then message 1. The handler finishes either
 * path on the thread that built the popup: it shows a toast, posts an UpdateEvent, hides the
 * loading dialog and dismisses the popup. The worker threads change bookInfo, and the handler
 * later reads bookInfo, maxVersion and xmlPath.
 */
package tv.cylenor.chengxing.survivalgame.views.popview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.TextHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tv.cylenor.chengxing.survivalgame.Dao.Dao;
import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.activitys.LoginActivity;
import tv.cylenor.chengxing.survivalgame.data.BookInfo;
import tv.cylenor.chengxing.survivalgame.data.NetBook;
import tv.cylenor.chengxing.survivalgame.event.UpdateEvent;
import tv.cylenor.chengxing.survivalgame.http.HttpApi;
import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;
import tv.cylenor.chengxing.survivalgame.util.CreateOnlineHtml;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.Utils;
import tv.cylenor.chengxing.survivalgame.views.dialog.PromDialog;

public class UpAndDownPop extends PopupWindow implements View.OnClickListener, IConstants {

    private LayoutInflater inflater;
    private View contentView;
    private String demoHtmlPath;
    /**
     * The HTML that prepareHtmlFile builds from the local book file and that uploadHtml sends. It
     * is named DEMO_DIR plus the book name plus ".html".
     */
    private String htmlPath;
    /**
     * The local book file path. Download writes into it, and it is posted in every UpdateEvent. If
     * the book has no path yet, the constructor generates one.
     */
    String xmlPath;
    /**
     * The local html path. Only the download path stores it in the database. The constructor
     * generates one when the book has none.
     */
    String htmlFilePath;
    int maxVersion;
    @InjectView(R.id.root)
    RelativeLayout root;
    @InjectView(R.id.download)
    LinearLayout download;
    @InjectView(R.id.upload)
    LinearLayout upload;
    @InjectView(R.id.close)
    ImageView close;
    @InjectView(R.id.new_server)
    ImageView newServer;
    @InjectView(R.id.new_local)
    ImageView newLocal;

    @InjectView(R.id.version_server)
    TextView versionServer;
    @InjectView(R.id.version_local)
    TextView versionLocal;

    @InjectView(R.id.lasttime_serve)
    TextView lasttimeServer;
    @InjectView(R.id.lasttime_local)
    TextView lasttimeLocal;

    @InjectView(R.id.paranum_server)
    TextView paranumServer;
    @InjectView(R.id.paranum_local)
    TextView paranumLocal;

    @InjectView(R.id.textnum_server)
    TextView textnumServer;
    @InjectView(R.id.textnum_local)
    TextView textnumLocal;
    /**
     * The text line inside the loading dialog. createDialog assigns it, so showTip and
     * hideProgress depend on createDialog having run first.
     */
    TextView tipView;
    Activity activity;
    /**
     * The loading dialog that is shown while a sync runs. showProgress and hideProgress toggle it.
     */
    Dialog dialog;
    BookInfo bookInfo;
    NetBook netBook;

    public UpAndDownPop(Activity context, BookInfo localBook, NetBook serverBook) {
        super(context);
        activity = context;
        bookInfo = localBook;
        netBook = serverBook;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_upanddown, null);
        // Must run before the listeners below and before setupPopup. Until it runs, every
        // @InjectView field is null.
        ButterKnife.inject(this, contentView);
        root.setOnClickListener(this);
        close.setOnClickListener(this);
        download.setOnClickListener(this);
        upload.setOnClickListener(this);
        // Also assigns tipView as a side effect.
        dialog = createDialog(context);

        demoHtmlPath = DEMO_DIR + "htmldemo.html";
        htmlPath = DEMO_DIR + localBook.getBookName() + ".html";
        xmlPath = localBook.getXmlUrl();
        htmlFilePath = localBook.getHtmlUrl();
        // A 14-digit timestamp, year through second, used to build unique file names.
        String stamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        // An empty xml path becomes XML_DIR plus the stamp plus ".gbf". If that file already
        // exists, a random number from 0 to 99 is appended once, so the name grows by one or two
        // digits. The new name is not checked again.
        if (xmlPath.isEmpty()) {
            xmlPath = XML_DIR + stamp + ".gbf";
            if (new File(xmlPath).exists()) {
                stamp += (int) (Math.random() * 100);
                xmlPath = XML_DIR + stamp + ".gbf";
            }
        }
        if (htmlFilePath.isEmpty()) {
            // Appends another random 0 to 99 to the stamp, after any suffix added above. The book
            // name follows the stamp in the file name.
            stamp += (int) (Math.random() * 100);
            htmlFilePath = ROOT_DIR + stamp + localBook.getBookName() + ".html";
        }
        // The higher of the two versions, with a tie taking the server value; an empty server
        // version counts as 0, as in updateInfoViews. It is stored after an upload and posted in
        // UpdateEvent after either direction.
        int netVersion = serverBook.getVersion().isEmpty() ? 0 : Integer.parseInt(serverBook.getVersion());
        // Example: with a local version of 5 and a server version of "", netVersion is 0, so
        // maxVersion becomes 5.
        if (localBook.getVersion() > netVersion) {
            maxVersion = localBook.getVersion();
        } else {
            maxVersion = netVersion;
        }


        // Called last, because updateInfoViews reads the injected views, bookInfo and netBook.
        setupPopup();
    }


    /**
     * Builds the loading dialog without showing it. Because it is cancelable, the back key or a
     * tap outside can close it while a sync keeps running.
     */
    private Dialog createDialog(Context activity) {

        View v = LayoutInflater.from(activity).inflate(R.layout.dialog_txt_loading, null);
        Dialog pro = new Dialog(activity, R.style.balloon_dialog);
        tipView = (TextView) v.findViewById(R.id.tip);
        pro.setCancelable(true);
        pro.setContentView(v, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // An ordinary application window: shown after the popup, it stands above it.
        pro.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
        return pro;
    }

    /**
     * Anchors the popup at the bottom of the activity's root view. Since setupPopup makes it full
     * height, it covers the screen. The isShowing check keeps repeated calls from showing it
     * twice.
     */
    public void showPopup() {
        if (!isShowing()) {
            showAtLocation(activity.findViewById(android.R.id.content).getRootView(), Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * The first upload step. bookId is the publication id from bookInfo.getPubid(). A missing or
     * empty source path shows a toast, hides the dialog and closes the popup. A reply code of 200
     * moves on to building the html. Any other code, an unparsable reply or an HTTP failure shows
     * a toast and hides the dialog, but leaves the popup open.
     */
    public void uploadBook(final int bookId) {
        try {
            if (bookInfo.getXmlUrl() != null && !bookInfo.getXmlUrl().isEmpty()) {
                File bookFile = new File(bookInfo.getXmlUrl());
                if (!bookFile.exists()) {
                    Toast.makeText(activity, "找不到源文件！", Toast.LENGTH_SHORT).show();
                    hideProgress();
                    dismissPop();
                    return;
                }
                HttpApi.saveBook(bookId, new FileInputStream(bookFile), new TextHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                        Toast.makeText(activity, "更新失败！", Toast.LENGTH_SHORT).show();
                        hideProgress();
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String response) {
                        Log.d("saveBook", bookId + "---" + response);
                        JSONObject json = null;
                        try {
                            json = new JSONObject(response);
                            int code = json.optInt("code");
                            if (code == 200) {
                                // Builds the html off the main thread because it does file I/O.
                                // Message 2 then resumes the chain on the handler's thread, where
                                // uploadHtml runs.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        prepareHtmlFile();
                                        handler.sendEmptyMessage(2);
                                    }
                                }).start();
                            } else if (code == 6004) {
                                Toast.makeText(activity, "发布失败！", Toast.LENGTH_SHORT).show();
                                hideProgress();
                            } else if (code == 5021) {
                                // Code 5021 only shows a toast. Unlike checkLoginThenSync, it does
                                // not offer the login prompt.
                                Toast.makeText(activity, "登录状态已过期！", Toast.LENGTH_SHORT).show();
                                hideProgress();
                            } else {
                                Toast.makeText(activity, "发布失败！", Toast.LENGTH_SHORT).show();
                                hideProgress();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(activity, "发布失败！", Toast.LENGTH_SHORT).show();
                            hideProgress();
                        }
                    }
                });
            } else {
                Toast.makeText(activity, "找不到源文件！", Toast.LENGTH_SHORT).show();
                hideProgress();
                dismissPop();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Asks whether to log in again. Confirming opens LoginActivity, closes the popup and closes
     * the prompt. Cancelling only clears the stored user info.
     */
    public void showLoginPrompt(String msg) {
        final PromDialog dialog = new PromDialog(activity, activity.getWindowManager());
        dialog.setMessage(msg);
        dialog.setButtonTexts("是", "否");
        dialog.setDialogCallback(new PromDialog.Dialogcallback() {
            @Override
            public void onConfirm() {
                Intent intent = new Intent(activity, LoginActivity.class);
                activity.startActivity(intent);
                dismissPop();
                dialog.dismissDialog();
            }

            @Override
            public void onCancel() {
                UserInfoManager.getInstance().clearUserInfo();
            }
        });
        dialog.showDialog();
    }

    /**
     * Blocking network and file I/O, so it must be called from a worker thread. The file is
     * fetched beside path and replaces any existing file only once it is whole; false, with the
     * existing file kept, when the download fails.
     */
    public boolean downloadFile(String url, String path) {
        File file = new File(path);
        File part = new File(path + ".part");
        try {
            URL myURL = new URL(url);
            URLConnection conn = myURL.openConnection();
            // getContentLength returns -1 when the length is unknown. The value is only printed
            // and is never checked against the bytes received.
            int fileSize = conn.getContentLength();//根据响应获取文件大小
            System.out.println("长度 :" + fileSize);
            //把数据存入路径+文件名
            byte[] bs = new byte[1024];
            int len;
            try (InputStream is = conn.getInputStream(); OutputStream os = new FileOutputStream(part)) {
                // read returns -1 at the end of the stream. Each pass writes just the len bytes
                // that were read, not the whole 1024-byte buffer.
                while ((len = is.read(bs)) != -1) {
                    os.write(bs, 0, len);
                }
            }
            // The old file is removed first, so the rename does not depend on whether renameTo
            // replaces an existing target.
            if (file.exists()) {
                file.delete();
            }
            return part.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            // Drops any partial data so a later call starts from an empty file. Deleting a file
            // that was never created just returns false.
            part.delete();
            return false;
        }
    }


    /**
     * Sets the popup to fill the screen and to take focus, so it receives the back key. The
     * non-null background lets outside touches and the back key dismiss it on older platform
     * versions. It then fills in the comparison views.
     */
    public void setupPopup() {
        this.setContentView(contentView);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setTouchable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        updateInfoViews();
    }


    /**
     * The second upload step. It sends the file at htmlPath, which prepareHtmlFile has just
     * rewritten. On code 200, the full local record is saved with bookId and maxVersion, and
     * message 1 ends the sync. Every other outcome shows a toast and hides the dialog, as
     * uploadBook does.
     */
    public void uploadHtml(final int bookId) {
        try {
            File htmlFile = new File(htmlPath);
            if (!htmlFile.exists()) {//如果源文件不存在
                Toast.makeText(activity, "找不到源文件！", Toast.LENGTH_SHORT).show();
                hideProgress();
                dismissPop();
                return;
            }
            FileInputStream input = new FileInputStream(htmlFile);
            Log.d("saveHtml", "--" + input);
            HttpApi.saveHtml(bookId, input, new TextHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                    Log.e("saveHtml", "" + response);
                    Toast.makeText(activity, "更新失败！", Toast.LENGTH_SHORT).show();
                    hideProgress();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String response) {
                    Log.d("saveHtml", bookId + "---" + response);
                    JSONObject json = null;
                    try {
                        json = new JSONObject(response);
                        int code = json.optInt("code");
                        if (code == 200) {
                            // Taken on the callback's thread and declared final so the worker can
                            // use it. The same value goes into both the database and bookInfo.
                            final String updateTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    Dao.getInstance(activity).updateBookFull(bookInfo.getBookName(), bookInfo.getTextNum(), updateTime, bookInfo.getXmlUrl(), bookInfo.getHtmlUrl(),
                                            bookInfo.getParaNum(), 1, bookInfo.getBookId(), bookId, maxVersion, netBook.getStatus());
                                    // Set before message 1 is sent, so the UpdateEvent the handler
                                    // posts carries the new time.
                                    bookInfo.setUpdatetime(updateTime);

                                    handler.sendEmptyMessage(1);
                                }
                            }).start();

                        } else if (code == 6004) {
                            Toast.makeText(activity, "发布失败！", Toast.LENGTH_SHORT).show();
                            hideProgress();
                        } else if (code == 5021) {
                            Toast.makeText(activity, "登录状态已过期！", Toast.LENGTH_SHORT).show();
                            hideProgress();
                        } else {
                            Toast.makeText(activity, "发布失败！", Toast.LENGTH_SHORT).show();
                            hideProgress();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Toast.makeText(activity, "发布失败！", Toast.LENGTH_SHORT).show();
                        hideProgress();
                    }
                }
            });
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes the tip visible. hideProgress hides it again, so each sync has to set its tip after
     * showProgress.
     */
    public void showTip(String tip) {
        tipView.setVisibility(View.VISIBLE);
        tipView.setText(tip);
    }

    /**
     * Fills the local column from bookInfo and the server column from netBook, then shows the
     * "new" marker on whichever side has the higher version. Examples: a local version of 4 and a
     * server version of "4" mark the server, since ties go to the server. A local version of 5 and
     * a server version of "" (which counts as 0) mark the local side.
     */
    public void updateInfoViews() {
        //version
        versionLocal.setText(bookInfo.getVersion() + "");
        lasttimeLocal.setText(activity.getString(R.string.last_time) + bookInfo.getUpdatetime());
        paranumLocal.setText(activity.getString(R.string.paranum) + bookInfo.getParaNum());
        textnumLocal.setText(activity.getString(R.string.textnum) + bookInfo.getTextNum());
        // The server version is shown as its raw string and may be blank. The local version is an
        // int, converted to text above.
        versionServer.setText(netBook.getVersion());
        lasttimeServer.setText(activity.getString(R.string.last_time) + netBook.getClientLastModifiedTime());
        paranumServer.setText(activity.getString(R.string.paranum) + netBook.getPostParagraphNum());
        textnumServer.setText(activity.getString(R.string.textnum) + netBook.getPostNum());
        int netVersion = 0;
        if (!netBook.getVersion().isEmpty()) {
            netVersion = Integer.parseInt(netBook.getVersion());
        }
        if (netVersion >= bookInfo.getVersion()) {
            newServer.setVisibility(View.VISIBLE);
            newLocal.setVisibility(View.GONE);
        } else if (netVersion < bookInfo.getVersion()) {
            newServer.setVisibility(View.GONE);
            newLocal.setVisibility(View.VISIBLE);
        }
    }

    public void dismissPop() {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * With no stored user id, it opens LoginActivity and makes no network call. Otherwise it asks
     * the server whether the session is still valid. If so, it shows the dialog and the tip and
     * starts uploadBook. If not, it offers showLoginPrompt. A failed request or a non-200 code is
     * only logged, and no dialog has been shown yet at that point.
     */
    public void checkLoginThenSync() {
        if (UserInfoManager.getUserId().isEmpty()) {
            Intent intent = new Intent(activity, LoginActivity.class);
            activity.startActivity(intent);
            dismissPop();
            return;
        }
        HttpApi.checkLogin(new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                Log.e("checkLogin", "res;" + response);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Log.d("checkLogin", "res;" + response);
                try {
                    JSONObject json = new JSONObject(response);
                    if (json.optInt("code") == 200) {
                        // getJSONObject and getBoolean throw when "data" or "isLogin" is missing.
                        // The catch below only prints the exception.
                        boolean isLogin = json.getJSONObject("data").getBoolean("isLogin");
                        if (!isLogin) {
                            showLoginPrompt("登录状态已过期，重新登录？");
                        } else {
                            showProgress();
                            showTip("同步中，请耐心等待..");
                            uploadBook(bookInfo.getPubid());
                        }
                    } else {
                        Log.d("checkLogin", "请求失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Runs on a worker thread started by uploadBook. It creates DEMO_DIR if needed, replaces
     * htmlPath with a copy of the asset template htmldemo.html, then has CreateOnlineHtml fill it
     * from the local book file. If an existing file cannot be deleted, nothing is written and
     * createHtml is skipped. IOExceptions are only printed. The caller sends message 2 either way.
     */
    public void prepareHtmlFile() {
        CreateOnlineHtml htmlCreator = new CreateOnlineHtml(activity, bookInfo.getXmlUrl(), htmlPath);
        try {
            File demoDir = new File(DEMO_DIR);
            if (!demoDir.exists()) {
                demoDir.mkdirs();
            }
            File htmlFile = new File(htmlPath);
            boolean success = true;
            if (htmlFile.exists()) {
                success = htmlFile.delete();
            }
            if (success) {
                try (OutputStream os = new FileOutputStream(htmlFile);
                        InputStream is = activity.getAssets().open("htmldemo.html")) {
                    byte[] buffer = new byte[1024];
                    int byteCount = is.read(buffer);
                    while (byteCount > 0) {
                        os.write(buffer, 0, byteCount);
                        byteCount = is.read(buffer);
                    }
                    os.flush();
                }
                // Runs only after the template is fully copied, flushed and closed, so
                // CreateOnlineHtml sees the whole template.
                htmlCreator.createHtml();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Safe to call when the dialog is already hidden. It also hides the tip, so a later
     * showProgress without showTip shows no stale text.
     */
    public void hideProgress() {
        if (dialog != null) {
            dialog.dismiss();
            tipView.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing when the dialog is already showing, so the nested callbacks cannot stack a
     * second show.
     */
    public void showProgress() {
        if (dialog != null && !dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Worker threads post here. Message 1 means a sync finished in either direction. Message 2
     * means the book file was uploaded and the html was rebuilt. Message 3 means a download failed.
     */
    Handler handler = new Handler() {
        // The no-argument Handler is bound to the Looper of the thread that constructs the popup.
        // That is the thread where these toasts and view calls run.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Toast.makeText(activity, "更新成功！", Toast.LENGTH_SHORT).show();
                    // Reads bookInfo after the worker thread updated it. xmlPath may be the path
                    // the constructor generated. maxVersion is the constructor's value, even after
                    // a download.
                    EventBus.getDefault().post(new UpdateEvent(bookInfo.getBookId(), bookInfo.getIspublished(), bookInfo.getBookName(), bookInfo.getTextNum(), bookInfo.getParaNum(), bookInfo.getUpdatetime(), maxVersion, xmlPath));
                    hideProgress();
                    dismissPop();
                    break;
                case 2:
                    // book file uploaded and html prepared: upload the html next
                    uploadHtml(bookInfo.getPubid());
                    break;
                case 3:
                    // A failed download leaves the popup open and posts no event, so the user can
                    // retry.
                    Toast.makeText(activity, "更新失败！", Toast.LENGTH_SHORT).show();
                    hideProgress();
                    break;
                default:
                    break;
            }
            // Forwards the message to the base Handler once the case has been handled.
            super.handleMessage(msg);
        }
    };

    /**
     * root is registered as a listener but has no case here. A tap on the dimmed background is
     * therefore consumed and does nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                dismissPop();
                break;
            case R.id.download:
                if (Utils.isNetworkAvailable(activity)) {
                    showProgress();
                    showTip("同步中，请耐心等待..");
                    // The server file is fetched into xmlPath first; if that fails, message 3 says
                    // so and nothing is stored. Then the server metadata goes to the database and
                    // into bookInfo, and message 1 is sent last, so the handler reads the updated
                    // fields.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            if (!downloadFile(netBook.getXmlPath(), xmlPath)) {
                                handler.sendEmptyMessage(3);
                                return;
                            }
                            // The version is parsed again here, with an empty string stored as 0.
                            // htmlFilePath is stored even though this path does not write that
                            // file.
                            Dao.getInstance(activity).updateBookBasic(netBook.getTitle(), bookInfo.getBookId(), xmlPath,
                                    htmlFilePath,
                                    netBook.getPostNum(),
                                    netBook.getPostParagraphNum(),
                                    netBook.getVersion().isEmpty() ? 0 : Integer.parseInt(netBook.getVersion()),
                                    netBook.getStatus());
                            bookInfo.setBookName(netBook.getTitle());
                            bookInfo.setTextNum(netBook.getPostNum());
                            bookInfo.setParaNum(netBook.getPostParagraphNum());
                            bookInfo.setUpdatetime(netBook.getClientLastModifiedTime());
                            handler.sendEmptyMessage(1);
                        }
                    }).start();
                } else {
                    Toast.makeText(activity, "网路不可连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.upload:
                if (Utils.isNetworkAvailable(activity)) {
                    // Only the network is checked here. The login check and the rest of the upload
                    // chain run asynchronously from checkLoginThenSync.
                    checkLoginThenSync();
                } else {
                    Toast.makeText(activity, "网路不可连接", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }
}
