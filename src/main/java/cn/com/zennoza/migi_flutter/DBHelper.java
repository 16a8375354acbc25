package cn.com.zennoza.migi_flutter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import io.flutter.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBHelper  extends SQLiteOpenHelper {
    /**
     * Because this is an absolute path, the file is opened at exactly this location rather than
     * under the context's default database directory.
     */
    private static final String DATABASE_NAME = "/data/data/cn.com.zennoza.migi/databases/migi.db";
    /**
     * onUpgrade does nothing, so an existing file at a lower version is only stamped with version
     * 3, with no schema change.
     */
    private static final int DATABASE_VERSION = 3;
    private static final String TAG = "DBHelper";
    /**
     * Shared handle that every query method uses; it stays null until a caller assigns it.
     */
    public SQLiteDatabase mDatabase;
/**
 * Used only by queryImageData to find the app's data directory.
 */
private Context context;
    public DBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Runs only for a file that has no schema version yet; IF NOT EXISTS leaves tables that are
     * already present untouched.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // The tables that the widgets read and write, where the Dart side has not made them yet
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS pages (id TEXT PRIMARY KEY, title TEXT NOT NULL DEFAULT '', "
                + "text TEXT NOT NULL DEFAULT '', type TEXT, status INTEGER NOT NULL DEFAULT 0, "
                + "isDeleted INTEGER NOT NULL DEFAULT 0, isSynced INTEGER NOT NULL DEFAULT 0, "
                + "calendarDate INTEGER, assets TEXT NOT NULL DEFAULT '')");
        sqLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS assets (id TEXT PRIMARY KEY, name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
    }

    public DBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION);   //Call parent class function

    }

    /**
     * The all-information-add-in function
     */
    public DBHelper(Context context, String name,
                    SQLiteDatabase.CursorFactory factory, int version,
                    DatabaseErrorHandler errorHandler) {
        super(context, DATABASE_NAME, factory, DATABASE_VERSION, errorHandler);   //Call parent class function

    }

    public ArrayList<Page> queryTodoData() {
        Cursor pagesCursor = this.mDatabase.query("pages", null, "type = 'todo' AND status = 0 AND isDeleted = 0", null, null, null, "calendarDate DESC");
        ArrayList<Page> pages = new ArrayList<Page>();
        try {
            while (pagesCursor != null && pagesCursor.moveToNext())
            {
                pages.add(Page.fromMap(pagesCursor));
            }
        }catch (SQLException e){

        }
        pagesCursor.close();
        Log.d("list", "pages-----" + pages.size());
        return pages;
    }

    /**
     * Expects the page text to be a JSON array of objects, each with a boolean checked field. It
     * sets entry index to isChecked, resets isSynced and writes status 1 only if every entry is
     * now checked.
     */
    public void updateTodoData(String id, int index, Boolean isChecked) {
        ContentValues cv;
        Cursor pagesCursor = this.mDatabase.query("pages", null, "id = ?", new String[]{id}, null, null, null);
        Log.d("list", "cursor----------" + pagesCursor + " " + index + "id" + id + "checked--" + isChecked);
        Page page;
        // If no row matches id, pageText stays empty, new JSONArray throws JSONException, and
        // nothing is written.
        String pageText = "";
        if (pagesCursor.moveToNext())
        {
           page = Page.fromMap(pagesCursor);
           pageText = page.text;
        }
        pagesCursor.close();
        try {
            JSONArray todoList = new JSONArray(pageText);
            // An index outside the array makes get throw JSONException, which is caught below and
            // leaves the row unchanged.
            JSONObject item = (JSONObject) todoList.get(index);
            item.put("checked", isChecked);
            cv = new ContentValues();
            int status = 1;// 0 未完成 1已完成
            // Example: checked values [true, false, true] break at i = 1 and store status 0, while
            // [true, true] keep status 1. An entry without checked makes getBoolean throw, which
            // aborts the whole update.
            for (int i = 0; i < todoList.length();i++) {
                boolean _isChecked = ((JSONObject)todoList.get(i)).getBoolean("checked");
                if(!_isChecked) {
                    status = 0;
                    break;
                }
            }

            cv.put("text", todoList.toString());
            // Setting isSynced to 0 marks the row as changed since its last sync.
            cv.put("isSynced", 0);
            cv.put("status", status);
            this.mDatabase.update("pages", cv, "id = ?", new String[] { id });
        } catch (JSONException e) {
            Log.d("list", "error------------" + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * First gathers every asset id from open image pages, then looks those ids up in assets. For
     * each asset it builds <dataDir>/app_flutter/assets/<id>.<ext> from the extension of its name.
     */
    public ArrayList<String> queryImageData() {
        Cursor pagesCursor = this.mDatabase.query("pages", null, "type = 'image' AND status = 0 AND isDeleted = 0", null, null, null, "calendarDate DESC");
        ArrayList<String> assetIds = new ArrayList<String>();
        ArrayList<String> imagePaths = new ArrayList<String>();
        String assetDir = context.getApplicationInfo().dataDir + "/app_flutter/assets";
        Log.d("list", "assetDir-=---" + assetDir);
        try {
            while (pagesCursor != null && pagesCursor.moveToNext())
            {
                Page page = Page.fromMap(pagesCursor);
                assetIds.addAll(page.assets);
            }
            pagesCursor.close();

            String[] arr = assetIds.toArray(new String[0]);
            String ids = "";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                ids = String.join(",", assetIds);
            }
            Log.d("list", "res---" + "id IN (" + TextUtils.join(",", Collections.nCopies(arr.length, "'?'")) + ")");
            // Adds one ? placeholder per id so the ids are bound as arguments; the ids [a, b] give
            // id IN (?,?).
            String sql = "SELECT * FROM assets WHERE id IN (" + TextUtils.join(",", Collections.nCopies(arr.length, "?")) + ")";
            Cursor assetsCursor = this.mDatabase.rawQuery(sql,arr);
            while (assetsCursor != null && assetsCursor.moveToNext()) {
                Asset asset = Asset.fromMap(assetsCursor);
                Log.d("list","asset id ========= " + asset.id);
                // 拿到后缀
                String filePath = new File(asset.name).toString();
                // Takes the text after the last dot, so an asset with id a1 and name photo.jpg
                // maps to assetDir/a1.jpg. When no extension is found, the result is an empty
                // string.
                String fileExt = MimeTypeMap.getFileExtensionFromUrl(filePath);
                Log.d("list", "fileExt----- " + fileExt);
                File file = new File(assetDir + "/" + asset.id + "." + fileExt);

                // Assets whose file is missing from disk are skipped without any error.
                if(file.exists()) {
                    imagePaths.add(file.getAbsolutePath());
                }

            }
            assetsCursor.close();
        } catch (SQLException e) {

        }
        Log.d("list","paths ========= " + imagePaths);
        return imagePaths;
    }
}
