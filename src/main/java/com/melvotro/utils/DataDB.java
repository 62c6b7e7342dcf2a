/*
 * Stores favorite tracks in one SQLite table through SQLiteOpenHelper, with methods to list,
 * insert, look up and delete rows by the track's id. Each method opens the database itself, and
 * all except deleteDatafave close it before returning.
 */
package com.melvotro.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melvotro.model.DbModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataDB extends SQLiteOpenHelper implements Config {

    public DataDB(Context context) {
        // Schema version 1; raising it runs onUpgrade, which drops the table along with all saved
        // favorites.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // _id is the local row key and is used only for ordering; id holds the track's own id and
        // has no unique constraint.
        db.execSQL("CREATE TABLE "+ TABLE_NAME +" ( _id INTEGER PRIMARY KEY, id INTEGER, title TEXT, duration INTEGER, size INTEGER, love INTEGER, image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS "+ TABLE_NAME +"");
        onCreate(sqLiteDatabase);
    }

    //get all data from db
    public List<DbModel> getAllDataFave() {
        List<DbModel> datas = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase();
        // Newest inserts come first, since each insert gets a larger _id.
        String aQuery = "SELECT  * FROM " + TABLE_NAME + " ORDER BY _id DESC";
        Cursor cursor = db.rawQuery(aQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DbModel data = new DbModel();
                // Column indexes follow the CREATE TABLE order and skip 0 (_id), so this read
                // depends on that order.
                data.setId(cursor.getInt(1));
                data.setTitle(cursor.getString(2));
                data.setDuration(cursor.getInt(3));
                data.setSize(cursor.getInt(4));
                data.setLike(cursor.getInt(5));
                data.setImage((cursor.getString(6)));

                datas.add(data);

            } while (cursor.moveToNext());
        }
        cursor.close();

        db.close();

        // return data list
        return datas;
    }

    //insert data to db
    public void insertDatafave(HashMap<String, String> data){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        // Values arrive as strings, and the INTEGER affinity of the numeric columns stores them as
        // integers; a missing key puts null in that column.
        values.put("id", data.get("id"));
        values.put("title", data.get("title"));
        values.put("duration", data.get("duration"));
        values.put("size", data.get("size"));
        values.put("love", data.get("love"));
        values.put("image", data.get("image"));
        db.insert(TABLE_NAME, null, values);
        db.close();
    }

    //checkFave from db by origin id
    public String checkFave(String id) {
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE id=?";
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(id)});
        String originID = null;
        if (cursor.moveToFirst()) {
            do {
                // Gives the title (column 2) of the last matching row, or null when no row has
                // that id.
                originID = cursor.getString(2);
            } while (cursor.moveToNext());
        }
        cursor.close();

        db.close();
        return originID;
    }

    // delete one row by origin id
    public void deleteDatafave(String id){
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("DELETE FROM "+ TABLE_NAME +" WHERE id=?", new Object[]{String.valueOf(id)});
    }
}
