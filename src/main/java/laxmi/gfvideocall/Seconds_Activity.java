/*
 * Shows one contact's photo and name, lets the user pick a delay with a seek bar, and schedules a
 * broadcast to MyBroadcastReceiver after that many seconds before going to the home screen.
 * onCreate takes the contact from MainActivity's static contacts and position, then overrides
 * those values with extras when EditActivity sent them. Edit passes the current values on to
 * EditActivity, and delete removes the row and reopens MainActivity; both refuse position 0.
 * scheduleCall reads the delay from secondsText, which the seek bar keeps at its progress plus
 * two.
 */
package laxmi.gfvideocall;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import unnamed.AdManager;
import unnamed.CallDatabase;

public class Seconds_Activity extends Activity {
	ImageView userImage;
	ImageView videoCallButton;
	TextView nameText;
	TextView secondsText;
	ImageView backButton;
	ImageView editButton;
	ImageView deleteButton;
	/**
	 * Never changed here; it is only sent along as the "call" extra.
	 */
	boolean callEnabled=true;
	String name;
	String number;
	String videoPath;
	byte[] photo;
	SQLiteDatabase database;
	CallDatabase dbHelper;
	/**
	 * Public and static, holding the decoded photo of the contact shown last.
	 */
	public static Bitmap photoBitmap;
	int position;
	/**
	 * The same oval crop as EditActivity.makeCircular; source is recycled.
	 */
	private Bitmap makeCircular(final Bitmap source) {
		Bitmap result = Bitmap.createBitmap(source.getWidth(),source
				.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas mCanvas = new Canvas(result);
		Paint paint = new Paint();
		Rect mRect = new Rect(0, 0, source.getWidth(), source.getHeight());
		final RectF mRectF = new RectF(mRect);
		paint.setAntiAlias(true);
		mCanvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.RED);
		mCanvas.drawOval(mRectF, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		mCanvas.drawBitmap(source, mRect, mRect, paint);
		source.recycle();
		return result;
	}
	public static Bitmap decodeBitmap(byte[] Image) {
		return BitmapFactory.decodeByteArray(Image, 0, Image.length);
	}
	public void scheduleCall() {
		// secondsText must hold a whole number, or parseInt throws. For example, progress 8 shows
		// 10 and schedules 10000 ms; until the bar first moves, the text comes from the layout.
		int millis=(Integer.parseInt(secondsText.getText().toString()))*1000;
		Intent myIntent = new Intent(Seconds_Activity.this, MyBroadcastReceiver.class);
		myIntent.putExtra("name",name);
		myIntent.putExtra("number",number);
		myIntent.putExtra("photo",photo);
		myIntent.putExtra("call",callEnabled);
		myIntent.putExtra("position",position);
		myIntent.putExtra("videoPath",videoPath);
        AlarmManager alarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);
        // Request code and intent never change, so only one call can be pending at a time, and
        // setting it again replaces the alarm. FLAG_UPDATE_CURRENT puts this contact's extras into
        // the existing PendingIntent.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 234324243, myIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	        // RTC_WAKEUP counts in wall-clock time and wakes the device when the alarm fires.
	        alarmManager.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+millis, pendingIntent);
		Toast.makeText(this, "Call set in "+millis/1000+" seconds", Toast.LENGTH_SHORT).show();
		// Going to the home screen puts the app in the background while the alarm waits.
		Intent startMain = new Intent(Intent.ACTION_MAIN);
		startMain.addCategory(Intent.CATEGORY_HOME);
		startMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startMain);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seconds_activity);
		AdManager.showAdmobBanner(this, (RelativeLayout)findViewById(R.id.adView), AdManager.admobInterstitialId);
		dbHelper = new CallDatabase(this);
		database = dbHelper.getWritableDatabase();
		// MainActivity.contacts and MainActivity.position must already be set when this activity
		// starts. EditActivity hands over the edited values as extras, which take their place.
		name=MainActivity.contacts.get(MainActivity.position).getName();
		number=MainActivity.contacts.get(MainActivity.position).getNumber();
		photo=MainActivity.contacts.get(MainActivity.position).getImage();
		position=MainActivity.position;
		videoPath=MainActivity.contacts.get(MainActivity.position).getVideo();
		if (getIntent().hasExtra("name")) {
			name=getIntent().getStringExtra("name");
			number=getIntent().getStringExtra("number");
			// Image bytes travel under the "path" key, as EditActivity sends them.
			photo=getIntent().getByteArrayExtra("path");
			position=getIntent().getIntExtra("position",0);
			videoPath=getIntent().getStringExtra("videoPath");
		}
		// A null photo throws here, so either source must supply image bytes.
		photoBitmap=decodeBitmap(photo);
		userImage=(ImageView)findViewById(R.id.user);
		videoCallButton=(ImageView)findViewById(R.id.videoCall);
		nameText=(TextView)findViewById(R.id.sname);
		secondsText=(TextView)findViewById(R.id.sec);
		backButton=(ImageView)findViewById(R.id.back);
		editButton=(ImageView)findViewById(R.id.edit);
		deleteButton=(ImageView)findViewById(R.id.delete);
		deleteButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Position 0, the first list entry, is treated as a built-in contact that can be
				// neither deleted nor edited.
				if(position==0)
					{
					Toast.makeText(Seconds_Activity.this, "Default contacts can not be Deleted",Toast.LENGTH_SHORT).show();
					}
				else{
				// The row is removed by number and name, not by position; restarting MainActivity
				// rebuilds its list from the database.
				dbHelper.deleteContact(number,name);
				startActivity(new Intent(Seconds_Activity.this,MainActivity.class));
				}
			}
		});
		editButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(position==0)
					{
					Toast.makeText(Seconds_Activity.this, "Default contacts can not be Editable",Toast.LENGTH_SHORT).show();
					}
				else{
				Intent i= new Intent(Seconds_Activity.this,EditActivity.class);
				i.putExtra("name",name);
				i.putExtra("number",number);
				i.putExtra("path",photo);
				i.putExtra("position",position);
				i.putExtra("videoPath",videoPath);
				startActivity(i);
				}
			}
		});
		backButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();	
			}
		});
		videoCallButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				scheduleCall();
			}
		});
		SeekBar seekBar =(SeekBar)findViewById(R.id.seekBar1);
		// Scaled to 500x500 before rounding; makeCircular then recycles the scaled bitmap.
		userImage.setImageBitmap(makeCircular(Bitmap.createScaledBitmap(photoBitmap,500,500, true)));
		nameText.setText(name);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Two is added, so the shortest delay is 2 seconds: a bar at 0 shows 2.
				secondsText.setText(String.valueOf(progress+2));
			}
		});
	}
	@Override
	protected void onDestroy() {
		dbHelper.close();
		super.onDestroy();
	}
}
