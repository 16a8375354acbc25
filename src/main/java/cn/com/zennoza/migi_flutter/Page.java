/*
 * Holds one note or page record as plain fields, with defaults set by the constructor. `fromMap`
 * builds a record from the current row of a database cursor. It overwrites only a few columns and
 * splits the comma-joined `assets` column into a set.
 */
package cn.com.zennoza.migi_flutter;

import android.database.Cursor;

import java.util.Arrays;
import java.util.HashSet;

public class Page {
    String encodedData;
    String id;
    String title;
    String pinyin;
    String recordChangeTag;
    HashSet<String> assets;
    int renamed;
    String oldTitle;
    String type;
    String url;
    String text;
    Boolean marked;
    long createdDate;
    int updateTime;
    long modifiedDate;
    Boolean isSynced;
    String parentId;
    String parentType;
    long calendarDate;
    int isDeleted;

    String icon;
    int iconType;
    String location;
    String weather;
    int expireDate;
    int expireType;

    int status;
    Boolean openSync;


    /**
     * Both timestamps and `calendarDate` take the current wall-clock milliseconds. `id`,
     * `encodedData`, `recordChangeTag`, `updateTime` and `expireDate` keep their Java defaults
     * (null or 0).
     */
    public Page() {
        this.isDeleted = 0;
        this.openSync = false;
        this.createdDate = System.currentTimeMillis();
        this.modifiedDate = System.currentTimeMillis();
        this.isSynced = false;
        this.title = "";
        this.pinyin = "";
        this.assets = new HashSet<String>();
        this.renamed = 0;
        this.oldTitle = "";
        this.type = "plain";
        this.url = "";
        this.text = "";
        this.marked = false;
        this.parentId = "";
        this.parentType = "";
        this.calendarDate = System.currentTimeMillis();
        this.icon = "";
        this.iconType = 0;
        this.location = "";
        this.weather = "sun";
        this.expireType = 1;
        this.status = 0;
    }

    /**
     * Reads only `id`, `text`, `title`, `status`, `calendarDate` and `assets` from the cursor's
     * current row. Every other field keeps its constructor default, so the record is partial.
     */
    static Page fromMap(Cursor rs) {
        Page note = new Page();
        note.id = rs.getString(rs.getColumnIndex("id"));
        note.text = rs.getString(rs.getColumnIndex("text"));
        note.title = rs.getString(rs.getColumnIndex("title"));
        note.status = rs.getInt(rs.getColumnIndex("status"));
        note.calendarDate = rs.getLong(rs.getColumnIndex("calendarDate"));

        String assetsArray = rs.getString(rs.getColumnIndex("assets"));
        // For example "a.png,b.png,a.png" becomes a set of two paths, since duplicates collapse.
        // An empty column yields a set holding one empty string.
        note.assets = new HashSet<String>(Arrays.asList(assetsArray.split(",")));
        return note;
    }
}
