/*
 * Holds the SQL for the photo cache table: onCreate runs the create statement, onUpgrade runs a
 * decoded statement and then onCreate, and onDelete runs that same decoded statement alone.
 */
package big.mobi.bigone.db;

import android.database.sqlite.SQLiteDatabase;

import encrypt.EncryptManager;

public class BO1PhotoCacheTable {
	/**
	 * The table name and the id column are plain text; the rest of the column list comes from a
	 * decoded string, built once when the class loads.
	 */
	private static final String DATABASE_CREATE = "CREATE TABLE if not exists photo ("
			+ "id integer primary key autoincrement,"
			+ EncryptManager.getInstance().decode("FVlaVVZCWx5eaERBQVdRQ19fSkUSXRBbWVNUbRJfQl5MEUEZX0VEFBFRHl1aVVZFbRJfQl5MEUEZX0VEFBFCGV9DXxhTXh5SHg==");
	
	public static void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE);
	}

	public static void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		database.execSQL(EncryptManager.getInstance().decode("NWJ4YBhlczN8chBxdxI0aH5jbGISAVhYRFc="));
		onCreate(database);
	}
	
	public static void onDelete (SQLiteDatabase database) {
		database.execSQL(EncryptManager.getInstance().decode("NWJ4YBhlczN8chBxdxI0aH5jbGISAVhYRFc="));
	}

}
