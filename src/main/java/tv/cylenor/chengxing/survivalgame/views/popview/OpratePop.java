/*
 * Shows a book row's popup menu and runs the publish chain that uploads a book to the server. Taps
 * arrive in onClick. Each publish step ends in an HTTP callback or a worker thread, which starts
 * the next step by sending an empty message to the shared handler. saveBook, saveHtml and the
 * final success step therefore run on the thread that built the popup. The static nested handlers
 * and tasks reach the shared fields postId, htmlPath, dialog and tipView through their pop
 * reference. Failure branches call onPublishFailed, which only hides the progress dialog, so the
 * chain stops there.
 */
package tv.cylenor.chengxing.survivalgame.views.popview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

import tv.cylenor.chengxing.survivalgame.Dao.Dao;
import tv.cylenor.chengxing.survivalgame.R;
import tv.cylenor.chengxing.survivalgame.activitys.EditActivity;
import tv.cylenor.chengxing.survivalgame.activitys.LoginActivity;
import tv.cylenor.chengxing.survivalgame.data.BookInfo;
import tv.cylenor.chengxing.survivalgame.event.DeleteBookEvent;
import tv.cylenor.chengxing.survivalgame.event.ExportBookEvent;
import tv.cylenor.chengxing.survivalgame.event.PublishEvent;
import tv.cylenor.chengxing.survivalgame.http.HttpApi;
import tv.cylenor.chengxing.survivalgame.manager.UserInfoManager;
import tv.cylenor.chengxing.survivalgame.util.CreateOnlineHtml;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.OprateXml;
import tv.cylenor.chengxing.survivalgame.views.dialog.PromDialog;

/**
 * The popup of a book row: edit, publish, export and delete. Publishing goes in steps: a post id
 * when the book has none (PostIdHandler, message 2), the book file (SaveBookHandler, message 3
 * once the server's page is made), the page (SaveHtmlHandler, message 4 once the row is marked
 * published).
 */
public class OpratePop extends PopupWindow implements View.OnClickListener, IConstants {

    /**
     * An Activity rather than a plain Context, because the popup starts activities and the delete
     * prompt needs its window manager.
     */
    Activity context;
    BookInfo book;
    View anchor;
    // -1 until the server gives the book one
    int postId;
    // the book file, where the post id is stored (OprateXml.setBookId)
    OprateXml postIdHolder;
    // the page made for the server
    String htmlPath;
    /**
     * Made on the first showProgress call and reused for every later step's tip.
     */
    Dialog dialog;
    TextView tipView;

    public OpratePop(Activity context, View anchor, BookInfo book) {
        super(context);
        this.context = context;
        this.anchor = anchor;
        this.book = book;
        postId = book.getPubid();
        // Built once here; only PostIdHandler uses it, to write a newly given post id into the
        // book file.
        postIdHolder = new OprateXml(context, book.getXmlUrl(), book.getHtmlUrl());
        // The page path depends only on the book name, so two books with the same name write the
        // same file under DEMO_DIR.
        htmlPath = DEMO_DIR + book.getBookName() + ".html";
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_oprate, null);
        contentView.findViewById(R.id.edt).setOnClickListener(this);
        contentView.findViewById(R.id.publish).setOnClickListener(this);
        contentView.findViewById(R.id.export).setOnClickListener(this);
        contentView.findViewById(R.id.delete).setOnClickListener(this);
        setContentView(contentView);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable lets Back reach the popup; with outside touch on, a tap elsewhere dismisses
        // it.
        setFocusable(true);
        setOutsideTouchable(true);
        // a background lets outside touches and Back close the popup
        setBackgroundDrawable(new BitmapDrawable());
    }

    public void showPop() {
        if (!isShowing()) {
            // Shows the menu below the row's anchor view; the isShowing check makes a repeated
            // call do nothing.
            showAsDropDown(anchor);
        }
    }

    public void dismissPop() {
        if (isShowing()) {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edt:
                // The editor receives the book's name, both file paths, its local id and its
                // published flag under these extra keys; the popup closes once the activity is
                // started.
                Intent intent = new Intent(context, EditActivity.class);
                intent.putExtra("bookName", book.getBookName());
                intent.putExtra("xmlurl", book.getXmlUrl());
                intent.putExtra("htmlurl", book.getHtmlUrl());
                intent.putExtra("id", book.getBookId());
                intent.putExtra("ispublished", book.getIspublished());
                context.startActivity(intent);
                dismissPop();
                break;
            case R.id.publish:
                publish();
                break;
            case R.id.export:
                // Export is only announced here; the popup does no file work and leaves it to
                // subscribers of ExportBookEvent.
                EventBus.getDefault().post(new ExportBookEvent(book));
                dismissPop();
                break;
            case R.id.delete:
                // The prompt is a separate dialog, so closing the popup right after does not close
                // it.
                showDeletePrompt();
                dismissPop();
                break;
            default:
                break;
        }
    }

    /**
     * Signed out, it opens login. A book without a post id asks the server for one first.
     */
    void publish() {
        // An empty user id counts as signed out; publishing does not start, so the user taps
        // publish again after logging in.
        if (UserInfoManager.getUserId().isEmpty()) {
            context.startActivity(new Intent(context, LoginActivity.class));
            dismissPop();
            return;
        }
        // Shown before the branch so that every later failure, which calls onPublishFailed, has a
        // dialog to hide.
        showProgress("发布中，请耐心等待..");
        // Any id of 0 or more counts as given, and such a book goes straight to uploading its
        // file; -1 asks the server for an id first.
        if (postId > -1) {
            handler.sendEmptyMessage(2);
        } else {
            HttpApi.generatePostId(new PostIdHandler(this));
        }
    }

    // 确认后删除本子文件、网页和记录
    void showDeletePrompt() {
        PromDialog promDialog = new PromDialog(context, context.getWindowManager());
        promDialog.setMessage("确定删除《" + book.getBookName() + "》吗？");
        promDialog.setDialogCallback(new PromDialog.Dialogcallback() {
            @Override
            public void onConfirm() {
                // Both files are removed before the database row, and DeleteBookEvent is posted
                // only after the row is gone.
                new File(book.getXmlUrl()).delete();
                new File(book.getHtmlUrl()).delete();
                Dao.getInstance(context).deleteBookByNameAndId(book.getBookName(), book.getBookId());
                EventBus.getDefault().post(new DeleteBookEvent());
            }

            @Override
            public void onCancel() {
            }
        });
        promDialog.showDialog();
    }

    // step 2: the book file
    void saveBook() {
        try {
            // The post id as it is at call time is copied into the handler, so a later change to
            // the field does not alter what this request's callback logs.
            HttpApi.saveBook(postId, new FileInputStream(book.getXmlUrl()), new SaveBookHandler(this, postId));
        } catch (FileNotFoundException e) {
            Toast.makeText(context, "找不到源文件！", Toast.LENGTH_SHORT).show();
            onPublishFailed();
        }
    }

    // step 3: the page made in afterBookSaved
    void saveHtml() {
        try {
            // htmlPath must hold the page made by afterBookSaved; a missing file ends the chain
            // here with a toast.
            HttpApi.saveHtml(postId, new FileInputStream(htmlPath), new SaveHtmlHandler(this, postId));
        } catch (FileNotFoundException e) {
            Toast.makeText(context, "找不到源文件！", Toast.LENGTH_SHORT).show();
            onPublishFailed();
        }
    }

    void onSaveBookResponse() {
        // Called on any successful HTTP reply before its code is read, so the tip changes even
        // when the code then ends the chain.
        showProgress("正在上传网页..");
    }

    /**
     * Runs on a worker thread: copies the asset htmldemo.html to htmlPath and fills it from the
     * book file. If the old page cannot be deleted, it stays as it was.
     */
    void afterBookSaved() {
        try {
            // The folder is made first because FileOutputStream cannot create a missing parent
            // directory.
            new File(DEMO_DIR).mkdirs();
            File htmlFile = new File(htmlPath);
            // Short-circuit: delete is tried only when the file exists, and the copy runs when
            // there was no file or the delete succeeded.
            if (!htmlFile.exists() || htmlFile.delete()) {
                // Both streams close at the end of this block, before the fill step reads
                // htmlPath, so the fill sees the whole copied template.
                try (OutputStream os = new FileOutputStream(htmlFile);
                        InputStream is = context.getAssets().open("htmldemo.html")) {
                    byte[] buffer = new byte[1024];
                    int byteCount = is.read(buffer);
                    // read returns -1 at the end of the asset, which ends the loop; with a
                    // 1024-byte buffer it never returns 0, so the check stops only at the end. For
                    // example, a 2500-byte template can be copied as 1024, 1024 and 452 bytes.
                    while (byteCount > 0) {
                        os.write(buffer, 0, byteCount);
                        byteCount = is.read(buffer);
                    }
                    os.flush();
                }
                new CreateOnlineHtml(context, book.getXmlUrl(), htmlPath).createHtml();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // the callbacks have shown the failure's message
    void onPublishFailed() {
        hideProgress();
    }

    void showProgress(String tip) {
        // The dialog and its tip view are built once and kept; later calls only change the text
        // and show the dialog if it is hidden.
        if (dialog == null) {
            View v = LayoutInflater.from(context).inflate(R.layout.dialog_txt_loading, null);
            tipView = (TextView) v.findViewById(R.id.tip);
            dialog = new Dialog(context, R.style.balloon_dialog);
            // Cancelable, so Back can hide the dialog while the requests already sent carry on.
            dialog.setCancelable(true);
            dialog.setContentView(v, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        tipView.setText(tip);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    void hideProgress() {
        // The null check covers a call made before any showProgress has built the dialog.
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Message 2: the post id is known. 3: the book file is saved and the page made. 4: the page
     * is saved and the row marked published.
     */
    Handler handler = new Handler() {
        // Created with no looper argument, the Handler belongs to the thread that constructed the
        // popup, so messages sent from the MakePageTask and MarkPublishedTask threads are handled
        // back on that thread.
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    saveBook();
                    break;
                case 3:
                    saveHtml();
                    break;
                case 4:
                    // Only the success path comes here: a toast, the dialog and popup closed, then
                    // PublishEvent with the local book id.
                    Toast.makeText(context, R.string.published_success, Toast.LENGTH_SHORT).show();
                    hideProgress();
                    dismissPop();
                    EventBus.getDefault().post(new PublishEvent(book.getBookId()));
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Static, holding the popup explicitly; each response handler and task reaches the popup's
     * fields through such a reference.
     */
    static class PostIdHandler extends TextHttpResponseHandler {
        final OpratePop pop;

        PostIdHandler(OpratePop pop) {
            this.pop = pop;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            Log.e("generatePostId", "res" + response);
            Toast.makeText(this.pop.context, "发布失败！", Toast.LENGTH_SHORT).show();
            this.pop.onPublishFailed();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            Log.d("generatePostId", "res" + response);
            try {
                JSONObject object = new JSONObject(response);
                // optInt turns the envelope's string code "200" into the number 200; a missing or
                // non-numeric code gives 0 and takes the failure branch.
                if (object.optInt("code") == 200) {
                    JSONObject data = object.getJSONObject("data");
                    if (data != null) {
                        // The new id goes to the field, the book file and the row, all before
                        // message 2; a later publish from this same popup then takes the postId >
                        // -1 path.
                        this.pop.postId = data.getInt("bookId");
                        this.pop.postIdHolder.setBookId(this.pop.postId);
                        // Flag 0 records the author and post id without marking the book
                        // published; MarkPublishedTask writes 1 at the end.
                        Dao.getInstance(this.pop.context).updateAuthorInfo(this.pop.book.getBookId(), UserInfoManager.getNickname(), UserInfoManager.getUserId(), 0, this.pop.postId);
                        this.pop.handler.sendEmptyMessage(2);
                    }
                } else {
                    Log.d("pubid--", "请求失败！");
                    Toast.makeText(this.pop.context, "发布失败！", Toast.LENGTH_SHORT).show();
                    this.pop.onPublishFailed();
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Handler for the save-book request. The post id is carried along only for logging.
     */
    static class SaveBookHandler extends TextHttpResponseHandler {
        final OpratePop pop;
        final int postId;

        SaveBookHandler(OpratePop pop, int postId) {
            this.pop = pop;
            this.postId = postId;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            Toast.makeText(this.pop.context, "发布失败！", Toast.LENGTH_SHORT).show();
            this.pop.onPublishFailed();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            Log.d("saveBook", this.postId + "---" + response);
            this.pop.onSaveBookResponse();
            try {
                // 200 continues the chain; 5021 gets its own toast; 6004 and every other code
                // share the generic failure.
                switch (new JSONObject(response).optInt("code")) {
                    case 200: {
                        // The page is built off the callback's thread because afterBookSaved
                        // copies and fills files.
                        new Thread(new MakePageTask(this)).start();
                        break;
                    }
                    case 5021: {
                        Toast.makeText(this.pop.context, "登录状态已过期！", Toast.LENGTH_SHORT).show();
                        this.pop.onPublishFailed();
                        break;
                    }
                    case 6004:
                    default: {
                        Toast.makeText(this.pop.context, "发布失败！", Toast.LENGTH_SHORT).show();
                        this.pop.onPublishFailed();
                    }
                }
            }
            catch (JSONException e) {
                // A reply that is not JSON ends the chain the same way a failure code does.
                e.printStackTrace();
                Toast.makeText(this.pop.context, "发布失败！", Toast.LENGTH_SHORT).show();
                this.pop.onPublishFailed();
            }
        }

    }

    static class MakePageTask implements Runnable {
        final SaveBookHandler outer;

        MakePageTask(SaveBookHandler outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            // afterBookSaved returns before message 3 is sent on this same thread, so saveHtml
            // runs only once the page-making step has finished.
            this.outer.pop.afterBookSaved();
            this.outer.pop.handler.sendEmptyMessage(3);
        }
    }

    static class SaveHtmlHandler extends TextHttpResponseHandler {
        final OpratePop pop;
        final int postId;

        SaveHtmlHandler(OpratePop pop, int postId) {
            this.pop = pop;
            this.postId = postId;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
            Log.e("saveHtml", "" + response);
            Toast.makeText(this.pop.context, "更新失败！", Toast.LENGTH_SHORT).show();
            this.pop.onPublishFailed();
            EventBus.getDefault().post(new PublishEvent(this.pop.book.getBookId()));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String response) {
            Log.d("saveHtml", this.postId + "---" + response);
            try {
                // Codes are handled as in the book step, but success marks the row instead of
                // making a page.
                switch (new JSONObject(response).optInt("code")) {
                    case 200: {
                        // The database write runs on its own thread; message 4 comes from that
                        // thread once the write returns.
                        new Thread(new MarkPublishedTask(this)).start();
                        break;
                    }
                    case 5021: {
                        Toast.makeText(this.pop.context, "登录状态已过期！", Toast.LENGTH_SHORT).show();
                        this.pop.onPublishFailed();
                        break;
                    }
                    case 6004: {
                        Toast.makeText(this.pop.context, "发布失败！", Toast.LENGTH_SHORT).show();
                        this.pop.onPublishFailed();
                        break;
                    }
                    default: {
                        Toast.makeText(this.pop.context, "发布失败！", Toast.LENGTH_SHORT).show();
                        this.pop.onPublishFailed();
                        break;
                    }
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this.pop.context, "发布失败！", Toast.LENGTH_SHORT).show();
                this.pop.onPublishFailed();
            }
        }

    }

    static class MarkPublishedTask implements Runnable {
        final SaveHtmlHandler outer;

        MarkPublishedTask(SaveHtmlHandler outer) {
            this.outer = outer;
        }

        @Override
        public void run() {
            // The flag is 1 here, where the post-id path passes 0; both pass the post id. Message 4 is
            // sent only after this write.
            Dao.getInstance(this.outer.pop.context).updateAuthorInfo(this.outer.pop.book.getBookId(), UserInfoManager.getNickname(), UserInfoManager.getUserId(), 1, this.outer.postId);
            this.outer.pop.handler.sendEmptyMessage(4);
        }
    }
}
