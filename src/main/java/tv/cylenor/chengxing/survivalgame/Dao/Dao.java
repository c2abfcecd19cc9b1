/*
 * Stores and reads book records in the book_info table through one shared Dao per process. Every
 * method opens its own database through openDatabase, runs one statement, and closes the database
 * in finally, so no connection outlives a call. Most methods are synchronized on the single
 * instance, which keeps those open-run-close cycles from overlapping each other. Errors are
 * printed and swallowed: writers return nothing and readers return whatever they had built, such
 * as false, null or a partial list. Row readers map columns by position, so they depend on the
 * column order in which DBHelper creates the table.
 */
package tv.cylenor.chengxing.survivalgame.Dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import tv.cylenor.chengxing.survivalgame.DBHelper.DBHelper;
import tv.cylenor.chengxing.survivalgame.data.BookInfo;

public class Dao {
    /**
     * Kept for the life of the singleton; each openDatabase call builds a fresh DBHelper from it.
     */
    private Context context;
    private static Dao instance = null;

    private Dao(Context context) {
        this.context = context;
    }

    /**
     * Only the context from the first call is stored; later calls return the same Dao and ignore
     * their argument.
     */
    public static Dao getInstance(Context context) {
        if (instance == null) {
            instance = new Dao(context);
        }
        return instance;
    }

    /**
     * Builds a new DBHelper each time and asks for a readable database, which SQLiteOpenHelper
     * normally opens writable, so the update methods can use it. Any failure is swallowed and null
     * is returned; the caller's first use of db then throws inside its own try and is only
     * printed.
     */
    public SQLiteDatabase openDatabase() {
        SQLiteDatabase db = null;
        try {
            db = new DBHelper(context).getReadableDatabase();
        } catch (Exception e) {
        }
        return db;
    }
    /**
     * Matches on pubid, not the local id, so it changes every row sharing that pubid, or none;
     * status is bound first because its placeholder comes first.
     */
    public synchronized void updateStatusByPubId(int pubid,int status){//设定发布状态
        SQLiteDatabase db = openDatabase();
        try {
            String sql = "update book_info set status=? where pubid=?";
            db.execSQL(sql,new Object[]{status,pubid});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    /**
     * Targets one row by local id; createtime and every other column stay as they were.
     */
    public synchronized void updateVersionAndTime(int newVersion,String timeStamp,int bookid){//更改书籍的版本和修改日期
        SQLiteDatabase db = openDatabase();
        try {
            String sql = "update book_info set version=?,updatetime=? where id=?";
            db.execSQL(sql,new Object[]{newVersion,timeStamp,bookid});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    /**
     * Sets the author and publish fields on one row by local id, leaving content, version, status
     * and timestamps alone.
     */
    public synchronized void updateAuthorInfo(int bookId,String authorName,String authorId,int isPublished,int publishId){//更新发布信息
        SQLiteDatabase db = openDatabase();
        try {
            String sql = "update book_info set authname=?,authid=?,ispublished=?,pubid=? where id=?";
            db.execSQL(sql,new Object[]{authorName,authorId,isPublished,publishId,bookId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    /**
     * A row is removed only when both name and id match; the id goes in as text because delete
     * takes String arguments, and the integer affinity of the id column lets SQLite compare it
     * numerically.
     */
    public synchronized void deleteBookByNameAndId(String name,int id){//删除书籍信息
        SQLiteDatabase db = openDatabase();
        try {
            String sql = "bookname=? and id=?";
            db.delete("book_info",sql,new String[]{name,id+""});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    /**
     * Rewrites the content fields, version and status by local id; author fields, publish fields
     * and both timestamps are kept.
     */
    public synchronized void updateBookBasic(String bookname,int bookId,String xmlUrl,String htmlUrl,
                                      int textNum,int paraNum,int version,int status){//更新书籍基本信息(无发布信息,以及id)
        SQLiteDatabase db = openDatabase();
        try {
            String sql = "update book_info set bookname=?, xmlUrl=?,htmlurl=?,textnum=?,paragraphnum=?," +
                    "version=?,status=?where id=?";
            db.execSQL(sql,new Object[]{bookname,xmlUrl,htmlUrl,textNum,paraNum,
                    version,status,bookId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    //更新书籍信息，除作者作id，发布id
    public synchronized void updateBookPublish(String newName, int textNum, String timeStamp,
                                      String url, String htmlUrl, int paranum,
                                      int ispublished, int targetId, int version) {
        // Leaves authname, authid, pubid and status untouched; the method takes targetId before
        // version, but it is bound last because it fills the where clause.
        SQLiteDatabase db = openDatabase();
        try {
            String sql = "update book_info set bookname=?,textnum=?," +
                    "updatetime=?,xmlUrl=?,htmlurl=?,paragraphnum=?,ispublished=?,version=? where id=?";
            db.execSQL(sql,new Object[]{newName,textNum,timeStamp,url,htmlUrl,paranum,
                    ispublished,version,targetId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    /**
     * Overwrites every column except id, createtime, authname and authid on the row whose id is
     * targetId.
     */
    public synchronized void updateBookFull(String newName, int textNum, String timeStamp,
                                      String url, String htmlUrl, int paranum,
                                      int ispublished, int targetId,int pubid,int version,int status) {
        SQLiteDatabase db = openDatabase();
        try {
            String sql = "update book_info set bookname=?,textnum=?," +
                    "updatetime=?,xmlUrl=?,htmlurl=?,paragraphnum=?,ispublished=?,pubid=?,version=?,status=?" +
                    " where id=?";
            db.execSQL(sql,new Object[]{newName,textNum,timeStamp,url,htmlUrl,paranum,
                    ispublished,pubid,version,status,targetId});
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }

    /**
     * Passing null for id lets AUTOINCREMENT assign the next id; the new id is not returned, so a
     * caller needing it has to read it back, for example through getMaxId.
     */
    public synchronized void insertBook(BookInfo book) {
        SQLiteDatabase db = openDatabase();
        try {
            String sql = "insert into book_info(id,bookname, authname," +
                    "authid,textnum,createtime,updatetime,xmlUrl,htmlurl,paragraphnum,ispublished,pubid,version,status) values (null,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            // The thirteen values must follow the column list order, bookname through status, one
            // per placeholder.
            db.execSQL(sql,new Object[]{book.getBookName(),book.getAuthName(),book.getAuthId(),book.
                    getTextNum() ,book.getCreatetime() ,book.getUpdatetime() ,book.getXmlUrl() ,book.getHtmlUrl(),
                    book.getParaNum() ,book.getIspublished() ,book.getPubid() ,book.getVersion(),book.getStatus()});
            Log.d("addinfo maxId", "--");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
    /**
     * Compares the argument with the pubid column at index 11 of each row, scanning the whole
     * table and stopping at the first match; an empty table gives false.
     */
    public synchronized boolean hasBookWithId(int id){//判断是否有该书籍的id
        boolean hasTheBook = false;
        Cursor cursor = null;
        SQLiteDatabase db = openDatabase();
        try {
            String sql = "select * from book_info";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                int pubid = cursor.getInt(11);
                if(pubid==id){
                    hasTheBook = true;
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(db!=null){
                db.close();
            }
            if(cursor!=null){
                cursor.close();
            }
        }
        return hasTheBook;
    }
    /**
     * Scans all rows and compares column 7, xmlUrl, by exact string equality, stopping at the
     * first match.
     */
    public synchronized boolean hasBookWithXmlUrl(String xmlUrl){//判断是否有该书籍的xmlurl
        boolean hasTheBook = false;
        Cursor cursor = null;
        SQLiteDatabase db = openDatabase();
        try {
            String sql = "select * from book_info";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                // A row whose xmlUrl is null makes equals throw; the catch then ends the scan, and
                // false is returned unless an earlier row had matched.
                String url = cursor.getString(7);
                if(url.equals(xmlUrl)){
                    hasTheBook = true;
                    break;
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        } finally {
            if(db!=null){
                db.close();
            }
            if(cursor!=null){
                cursor.close();
            }
        }
        return hasTheBook;
    }

    /**
     * Not synchronized, unlike the other methods. Reads the id of whichever row the unordered
     * query returns last; the break makes the loop run at most once, and on an empty table
     * moveToLast fails so 0 is returned.
     */
    public int getMaxId() {//获取所有书籍中，最大的id
        SQLiteDatabase db = openDatabase();
        int maxId = 0;
        Cursor cursor = null;
        try {
            String sql = "select id from book_info";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToLast()) {
                maxId = cursor.getInt(0);
                break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        Log.d("maxId", "--" + maxId);
        return maxId;
    }
    /**
     * Only rows with ispublished equal to 1 and a matching authid are read; since the where clause
     * fixes the flag, the book is built with 1 instead of reading column 10. No rows, or a failed
     * query, yields an empty list rather than null.
     */
    public synchronized List<BookInfo> getPublishedBooksByAuthor(String publisherId) {//根据作者id获取已经发布的书籍信息
        List<BookInfo> books = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase db = openDatabase();
        try {
            String sql = "select * from book_info where ispublished=? and authid=?";
            // Both values are bound as text; SQLite applies the integer affinity of ispublished,
            // so the string 1 compares equal to the stored 1.
            cursor = db.rawQuery(sql, new String[]{"1",publisherId});
            while (cursor.moveToNext()) {
                int bookId = cursor.getInt(0);
                String bookName = cursor.getString(1);
                String authorName = cursor.getString(2);
                String authorId = cursor.getString(3);
                int textNum = cursor.getInt(4);
                String createTime = cursor.getString(5);
                String updateTime = cursor.getString(6);
                String source = cursor.getString(7);
                String sourceHtml = cursor.getString(8);
                int paranum = cursor.getInt(9);
                int pubId = cursor.getInt(11);
                int version = cursor.getInt(12);
                int status = cursor.getInt(13);
                BookInfo book = new BookInfo(bookId, bookName, authorName, authorId, textNum,
                        createTime, updateTime, source, sourceHtml, paranum, 1, pubId,version,status);
                books.add(book);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return books;
    }
    /**
     * Scans every row rather than filtering in SQL and builds a BookInfo when column 0 equals
     * bookId; returns null when no row matches or the query fails.
     */
    public synchronized BookInfo getBookById(int bookId) {//根据书籍的id获取书籍信息
        BookInfo book = null;
        Cursor cursor = null;
        SQLiteDatabase db = openDatabase();
        try {
            String sql = "select * from book_info";
            cursor = db.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                if (cursor.getInt(0) == bookId) {
                    String bookName = cursor.getString(1);
                    String authorName = cursor.getString(2);
                    String authorId = cursor.getString(3);
                    int textNum = cursor.getInt(4);
                    String createTime = cursor.getString(5);
                    String updateTime = cursor.getString(6);
                    String source = cursor.getString(7);
                    String sourceHtml = cursor.getString(8);
                    int paranum = cursor.getInt(9);
                    int isPublished = cursor.getInt(10);
                    int pubId = cursor.getInt(11);
                    int version = cursor.getInt(12);
                    int status = cursor.getInt(13);
                    // There is no break, so the scan goes on over later rows; id is the primary
                    // key, so at most one row can match.
                    book = new BookInfo(bookId, bookName, authorName, authorId, textNum,
                                createTime, updateTime, source, sourceHtml, paranum, isPublished, pubId
                                ,version,status);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
            return book;
        }
        /**
         * Same mapping as getPublishedBooksByAuthor but filters on ispublished 0 with no author
         * condition, passing 0 as the flag instead of reading it.
         */
        public synchronized List<BookInfo> getUnpublishedBooks() {//获取未发布书籍列表
            List<BookInfo> list = new ArrayList<>();
            Cursor cursor = null;
            SQLiteDatabase db = openDatabase();
            try {
                String sql = "select * from book_info where ispublished=?";
                cursor = db.rawQuery(sql, new String[]{"0"});
                while (cursor.moveToNext()) {
                    int bookId = cursor.getInt(0);
                    String bookName = cursor.getString(1);
                    String authorName = cursor.getString(2);
                    String authorId = cursor.getString(3);
                    int textNum = cursor.getInt(4);
                    String createTime = cursor.getString(5);
                    String updateTime = cursor.getString(6);
                    String source = cursor.getString(7);
                    String sourceHtml = cursor.getString(8);
                    int paranum = cursor.getInt(9);
                    int pubId = cursor.getInt(11);
                    int version = cursor.getInt(12);
                    int status = cursor.getInt(13);
                    BookInfo book = new BookInfo(bookId, bookName, authorName, authorId,
                                textNum, createTime, updateTime, source, sourceHtml, paranum, 0, pubId,
                                version,status);
                    list.add(book);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (db != null) {
                    db.close();
                }
                if (cursor != null) {
                    cursor.close();
                }
            }
            return list;
        }

}
