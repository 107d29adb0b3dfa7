/*
 * Shows an incoming call from the extras of the intent that starts it: a name, a number, photo
 * bytes and a video path. The photo bytes go through Seconds_Activity.decodeBitmap. Answering
 * swaps the answer button for the video view and plays the path. The activity finishes either when
 * that playback completes or when decline is tapped.
 */
package laxmi.gfvideocall;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

/**
 * The incoming video call that MyBroadcastReceiver starts. Answer plays the contact's video; the
 * call ends when the video ends or when decline is pressed.
 */
public class AndroidCallActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_activity);
		// Read once here and captured by the answer listener, so the path stays fixed while this
		// activity lives.
		final String videoPath = getIntent().getStringExtra("videoPath");
		((ImageView) findViewById(R.id.callPhoto)).setImageBitmap(Seconds_Activity.decodeBitmap(getIntent().getByteArrayExtra("photo")));
		((TextView) findViewById(R.id.callName)).setText(getIntent().getStringExtra("name"));
		((TextView) findViewById(R.id.callNumber)).setText(getIntent().getStringExtra("number"));
		final VideoView videoView = findViewById(R.id.callVideo);
		final ImageView answer = findViewById(R.id.answer);
		answer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Once hidden, answer can't be tapped again, so playback can't be started twice.
				answer.setVisibility(View.GONE);
				videoView.setVisibility(View.VISIBLE);
				// Set before start, so the completion of this playback is what closes the screen.
				videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						finish();
					}
				});
				// A file path or an android.resource:// URI.
				videoView.setVideoPath(videoPath);
				videoView.start();
			}
		});
		findViewById(R.id.decline).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
