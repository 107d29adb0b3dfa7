/*
 * Checks the call screen end to end. A receiver turns an intent's extras into the call activity,
 * answer plays the given video path, and completion closes the screen.
 */
package laxmi.gfvideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class AndroidCallActivityTest {
	@Test
	public void answerPlaysTheContactsVideoUntilItEnds() {
		Intent alarm = new Intent().putExtra("name", "Bob").putExtra("number", "222")
				.putExtra("photo", new byte[] { 1 }).putExtra("videoPath", "/videos/bob.mp4");
		// The receiver is called directly with a plain intent, so no alarm is involved; the next
		// activity it starts is the call screen.
		new MyBroadcastReceiver().onReceive(RuntimeEnvironment.getApplication(), alarm);
		AndroidCallActivity call = Screens.openNext(AndroidCallActivity.class);
		assertEquals("Bob", ((TextView) call.findViewById(R.id.callName)).getText().toString());

		call.findViewById(R.id.answer).performClick();
		ShadowVideoView video = shadowOf((VideoView) call.findViewById(R.id.callVideo));
		assertEquals("/videos/bob.mp4", video.getVideoPath());
		assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
		// Completion is fired by hand with a null player, and that alone must finish the activity.
		video.getOnCompletionListener().onCompletion(null);
		assertTrue(call.isFinishing());
	}
}
