/*
 * Wraps the photo cache table for inserts, lookups and clearing. open must run before any other
 * call, since it creates the helper and the writable database that createPhoto, fetchPhoto and
 * deleteAll use; close releases it through the helper. Rows are looked up by a caller-given id
 * together with a dimension type.
 */
package big.mobi.bigone.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class BO1PhotoDbAdapter {
	private SQLiteDatabase db;
    private BO1DatabaseHelper dbHelper;
    private Context context;
       
	public static final String DB_TABLE = "photo";
	
	public static final String KEY_ROW_ID = "id";
	public static final String KEY_DIMENSION_TYPE = "dimension_type";
	public static final String KEY_LIKE_COUNT = "like_count";
	public static final String KEY_COMMENT_COUNT = "comment_count";
	public static final String KEY_PHOTO = "photo";

	public BO1PhotoDbAdapter(Context c) {
        this.context = c;
    }
	
	public BO1PhotoDbAdapter open() {
        dbHelper = new BO1DatabaseHelper(context);
        db = dbHelper.getWritableDatabase();
        return this;
    }
	
	public void close() {
        dbHelper.close();
    }
	
	/**
	 * Returns the new row id from SQLiteDatabase.insert, or -1 if the insert fails, for example
	 * when the id is already present, since id is the table's primary key.
	 */
	public long createPhoto(int id, short dimension_type, short like_count, short comment_count, byte[] photo) {
        ContentValues cv = createContentValues(id, dimension_type, like_count, comment_count, photo);
        return db.insert(DB_TABLE, null, cv);
    }
    
    private ContentValues createContentValues(int id, short dimension_type, short like_count, short comment_count, byte[] photo) {
        ContentValues values = new ContentValues();
        // The caller's id is written into the autoincrement key column, so the row keeps that id
        // instead of a generated one.
        values.put(KEY_ROW_ID, id);
        values.put(KEY_DIMENSION_TYPE, dimension_type);
        values.put(KEY_LIKE_COUNT, like_count);
        values.put(KEY_COMMENT_COUNT, comment_count);
        values.put(KEY_PHOTO, photo);
        return values;
    }
    
    public Cursor fetchPhoto(int id, byte dimension_type) {
    	// Both numbers are joined straight into the where clause, so no selection arguments are
    	// needed; for id 7 and type 2 it reads id=7 AND dimension_type=2.
    	String where = KEY_ROW_ID + "=" + id + " AND " + KEY_DIMENSION_TYPE + "=" + (int)dimension_type;
        Cursor c =
            db.query(DB_TABLE, new String[] {
            		KEY_ROW_ID, KEY_DIMENSION_TYPE, KEY_LIKE_COUNT, KEY_COMMENT_COUNT, KEY_PHOTO},
            		where, null, null, null, null);   
        // The caller owns the returned Cursor and must close it.
        return c;
    }
    
    public boolean deleteAll() {
    	// A null where clause removes every row of the table; the result is true only when delete
    	// reports a count above zero.
    	boolean success = db.delete(DB_TABLE, null, null) > 0;
		return success;
    }
}
