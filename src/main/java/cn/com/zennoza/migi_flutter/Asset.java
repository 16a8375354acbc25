/*
 * Holds one row of the assets table; fromMap fills id and name from a cursor already positioned on
 * that row.
 */
package cn.com.zennoza.migi_flutter;

import android.database.Cursor;

public class Asset {
    String id;
    String name;
    String url;

    static Asset fromMap(Cursor cursor){
        Asset asset = new Asset();

        asset.id = cursor.getString(cursor.getColumnIndex("id"));
        asset.name = cursor.getString(cursor.getColumnIndex("name"));

        return asset;
    }
}
