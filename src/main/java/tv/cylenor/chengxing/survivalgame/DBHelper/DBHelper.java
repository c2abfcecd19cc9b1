/*
 * Declares the SQLite database file for the app and creates its single table, book_info, on first
 * open; at version 1 the upgrade hook does nothing, and Dao reads these columns by position.
 */
package tv.cylenor.chengxing.survivalgame.DBHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {


    public DBHelper(Context context) {
        super(context, "survivalgame.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The column order here fixes the cursor indices Dao uses, for example id 0, xmlUrl 7,
        // ispublished 10, pubid 11 and status 13.
        db.execSQL("create table book_info(id integer PRIMARY KEY AUTOINCREMENT, bookname text, authname text," +
                "authid text, textnum integer, createtime text,updatetime text,xmlUrl text,htmlurl text," +
                "paragraphnum integer,ispublished integer,pubid integer,version integer,status integer)");
    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
