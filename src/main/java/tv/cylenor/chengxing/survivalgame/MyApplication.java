/*
 * Runs app-wide setup at process start: initializes SettingUtil with this context, creates the XML
 * and demo directories named in IConstants when they are missing, and reads the UMENG_CHANNEL
 * meta-data from the manifest into channel, which other code fetches through getChannel.
 */
package tv.cylenor.chengxing.survivalgame;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import tv.cylenor.chengxing.survivalgame.data.BookInfo;
import tv.cylenor.chengxing.survivalgame.util.IConstants;
import tv.cylenor.chengxing.survivalgame.util.sp.SettingUtil;

public class MyApplication extends Application implements IConstants {
    private String channel;
    /**
     * Only set and read through its accessors; onCreate does not touch it.
     */
    private String transferUrl;
    private String title = "";
    private List<BookInfo> bookList = new ArrayList<>();
    private List<String> names = new ArrayList<>();

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getTransferUrl() {
        return transferUrl;
    }

    public void setTransferUrl(String transferUrl) {
        this.transferUrl = transferUrl;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        SettingUtil.init(this);
        // 渠道
        ApplicationInfo appInfo = null;
        File file = new File(XML_DIR);
        if (!file.exists()) {
            Log.d("createpath---xml","-----");
            // mkdirs also creates any missing parent directories; its boolean result is ignored.
            file.mkdirs();
        }
        File demofile = new File(DEMO_DIR);
        if (!demofile.exists()) {
            Log.d("createpath---html" ,"-----");
            demofile.mkdirs();
        }
        String pName = getPackageName();
        try {
            // GET_META_DATA is required, because without it the returned ApplicationInfo has a
            // null metaData bundle.
            appInfo = getPackageManager().getApplicationInfo(pName, PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Bundle.getString returns null when the key is absent, which leaves channel null.
        setChannel(appInfo.metaData.getString("UMENG_CHANNEL"));
    }
}
