/*
 * Receives the alarm set by Seconds_Activity.scheduleCall and opens AndroidCallActivity with that
 * contact's name, number, photo, position and video path.
 */
package laxmi.gfvideocall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MyBroadcastReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String name=intent.getStringExtra("name");
		String number=intent.getStringExtra("number");
		byte[] photo=intent.getByteArrayExtra("photo");
		int position=intent.getIntExtra("position",0);
		String videoPath=intent.getStringExtra("videoPath");
		Intent i=new Intent(context,AndroidCallActivity.class);
		// A receiver's context has no task of its own, so NEW_TASK is needed to start an activity;
		// CLEAR_TASK empties that task first.
		i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK );
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
		i.putExtra("name",name);
		i.putExtra("number",number);
		i.putExtra("photo",photo);
		i.putExtra("position",position);
		i.putExtra("videoPath",videoPath);
		context.startActivity(i);
		
	}

}
