/*
 * Keeps contacts in one SQLite table whose _id, given on insert, sets their order. queryContacts
 * returns every row sorted by that id. updateContact finds its row by position in the same order
 * rather than by id. A new database starts with one row built from bundled resources, and deletion
 * matches on number and name together.
 */
package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import laxmi.gfvideocall.R;

/** One table of contacts, kept in the order they were added. */
public class CallDatabase extends SQLiteOpenHelper {
	private static final String TABLE = "contacts";
	private final Context context;

	public CallDatabase(Context context) {
		// The file is contacts.db at schema version 1. onUpgrade does nothing, so raising this
		// number would leave the existing table unchanged.
		super(context, "contacts.db", null, 1);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// AUTOINCREMENT never reuses the ids of deleted rows, so _id order stays insertion order.
		// Ids can have gaps, which is why updateContact counts by position.
		db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _name TEXT, _number TEXT, _image BLOB, _video TEXT)");
		// The default contact, at position 0: a placeholder photo and clip shipped with the app.
		db.insert(TABLE, null, values("Default", "0123456789", placeholderPhoto(context),
				"android.resource://" + context.getPackageName() + "/" + R.raw.default_video));
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** The bytes of the placeholder photo shipped in res. */
	public static byte[] placeholderPhoto(Context context) {
		try (InputStream in = context.getResources().openRawResource(R.drawable.photo)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} catch (IOException e) {
			// Turns the checked failure into an unchecked one, so callers such as onCreate need no
			// handler.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Shared by inserts and updates, so an update rewrites all four fields, not just the changed
	 * ones.
	 */
	private static ContentValues values(String name, String number, byte[] image, String video) {
		ContentValues v = new ContentValues();
		v.put("_name", name);
		v.put("_number", number);
		v.put("_image", image);
		v.put("_video", video);
		return v;
	}

	public Cursor queryContacts() {
		// All columns of all rows, oldest first; the cursor is the caller's to close.
		return getReadableDatabase().query(TABLE, null, null, null, null, null, "_id");
	}

	public void addContact(String name, String number, byte[] image, String video) {
		getWritableDatabase().insert(TABLE, null, values(name, number, image, video));
	}

	/** Updates the contact at place (counted from 1) in queryContacts() order. */
	public void updateContact(int place, String name, String number, byte[] image, String video) {
		// Example: with ids 1 and 3 left after id 2 was deleted, place 2 gives OFFSET 1, which
		// selects _id 3. If place is past the end, the subquery yields NULL and no row changes.
		getWritableDatabase().update(TABLE, values(name, number, image, video),
				"_id = (SELECT _id FROM " + TABLE + " ORDER BY _id LIMIT 1 OFFSET ?)",
				new String[] { String.valueOf(place - 1) });
	}

	public void deleteContact(String number, String name) {
		// Both columns must match, and every matching row goes, so two identical contacts are
		// removed together.
		getWritableDatabase().delete(TABLE, "_number = ? AND _name = ?", new String[] { number, name });
	}
}
