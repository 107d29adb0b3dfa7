/*
 * Shows the stored contacts in a list and opens Seconds_Activity for the one tapped. onCreate
 * loads every row from queryContacts, in cursor order, into the static contacts list and hands it
 * to ContactAdapter. A tap stores its index in the static position, and Seconds_Activity reads
 * both statics rather than intent extras. The add button opens Add_Person_Activity and also shows
 * an interstitial ad if one has loaded.
 */
package laxmi.gfvideocall;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;

import unnamed.AdManager;
import unnamed.CallDatabase;
import unnamed.Contact;
import unnamed.ContactAdapter;

public class MainActivity extends Activity {
	ImageView addButton;
	SQLiteDatabase database;
	/**
	 * Index into contacts of the last tapped row; Seconds_Activity reads it, so it must be set
	 * before that activity starts.
	 */
	public static int position;
	CallDatabase dbHelper;
	ListView listView;
	/**
	 * Rebuilt on every onCreate; Seconds_Activity indexes it with position, so its order must
	 * match the list shown.
	 */
	public static ArrayList<Contact> contacts;
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		AdManager.initAds(this, AdManager.admobNativeId);
		AdManager.showAdmobBanner(this, (RelativeLayout)findViewById(R.id.adView), AdManager.admobBannerId);
		listView=(ListView)findViewById(R.id.listView1);
		addButton=(ImageView)findViewById(R.id.addButton);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(MainActivity.this,Add_Person_Activity.class));
				// The ad appears only if it has already loaded; otherwise the new activity opens
				// on its own.
				if (AdManager.admobInterstitial.isLoaded()) {
					AdManager.admobInterstitial.show();
				}
			}
		});
		
		dbHelper=new CallDatabase(this);
		database = dbHelper.getWritableDatabase();
		contacts=new ArrayList<Contact>();
		Cursor cursor = dbHelper.queryContacts();
		// moveToFirst is false for an empty table, which leaves contacts empty.
		if(cursor.moveToFirst())
		{
			do
			{
				Contact c= new Contact();
				c.setName(cursor.getString(cursor.getColumnIndex("_name")));
				c.setNumber(cursor.getString(cursor.getColumnIndex("_number")));
				c.setImage(cursor.getBlob(cursor.getColumnIndex("_image")));
				c.setVideo(cursor.getString(cursor.getColumnIndex("_video")));
				contacts.add(c);
			}while(cursor.moveToNext());
		}
		cursor.close();
		listView.setAdapter(new ContactAdapter(MainActivity.this,contacts));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int pos, long id) {
				position=pos;
					Intent i=new Intent(MainActivity.this,Seconds_Activity.class);
					startActivity(i);
			}
		});
	}
	@Override
	protected void onDestroy() {
		dbHelper.close();
		super.onDestroy();	
	}
}
