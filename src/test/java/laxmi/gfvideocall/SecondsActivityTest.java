/*
 * Tests the contact screen opened from the list: scheduling a video call through AlarmManager and
 * deleting a contact. Firing an alarm sends its pending intent, runs the main looper, and takes
 * started activities until the call screen turns up.
 */
package laxmi.gfvideocall;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.CallDatabase;

@RunWith(RobolectricTestRunner.class)
public class SecondsActivityTest {
	private Seconds_Activity openContact(int row) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.listView1);
		list.performItemClick(list, row, row);
		return Screens.openNext(Seconds_Activity.class);
	}

	private Intent fireAlarm() throws Exception {
		AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
		// Sends the next scheduled alarm's operation as if it had gone off.
		shadowOf(alarms).getNextScheduledAlarm().operation.send();
		// Runs queued main-thread work so the broadcast reaches the receiver and the call screen
		// gets started.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call;
		// Skips other started activities, such as the contact screen, until the call one. A null
		// result, when none is left, ends in an exception.
		while (!(call = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).getComponent()
				.getClassName().equals(AndroidCallActivity.class.getName())) {
		}
		return call;
	}

	@Test
	public void videoCallBringsTheCallOfTheLastContactSet() throws Exception {
		new CallDatabase(RuntimeEnvironment.getApplication()).addContact("Bob", "222", new byte[] { 1 }, "/bob.mp4");
		Seconds_Activity contact = openContact(0);
		((SeekBar) contact.findViewById(R.id.seekBar1)).setProgress(3);
		contact.findViewById(R.id.videoCall).performClick();
		assertEquals("Call set in 5 seconds", ShadowToast.getTextOfLatestToast());
		// The first alarm carries the contact at row 0.
		assertEquals("Default", fireAlarm().getStringExtra("name"));

		// A second call, set from row 1 without moving the seek bar, carries that contact's name,
		// number and video path.
		openContact(1).findViewById(R.id.videoCall).performClick();
		Intent call = fireAlarm();
		assertEquals("Bob", call.getStringExtra("name"));
		assertEquals("222", call.getStringExtra("number"));
		assertEquals("/bob.mp4", call.getStringExtra("videoPath"));
	}

	@Test
	public void deleteRemovesAContactButNotTheDefault() {
		new CallDatabase(RuntimeEnvironment.getApplication()).addContact("Bob", "222", new byte[] { 1 }, "/bob.mp4");
		// Row 0 refuses deletion with a toast, while row 1 is deleted and the list reopens showing
		// only Default.
		openContact(0).findViewById(R.id.delete).performClick();
		assertEquals("Default contacts can not be Deleted", ShadowToast.getTextOfLatestToast());
		openContact(1).findViewById(R.id.delete).performClick();
		MainActivity main = Screens.openNext(MainActivity.class);
		assertEquals(1, ((ListView) main.findViewById(R.id.listView1)).getCount());
		assertEquals("Default", MainActivity.contacts.get(0).getName());
	}
}
