/*
 * Launches the main screen as a launcher would. It prints the title, the number of listed contacts
 * and each row's name and number to standard output. It asserts nothing, so it passes whenever the
 * screen starts.
 */
package laxmi.gfvideocall;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as a launcher does and prints what its first screen lists. */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("laxmi.gfvideocall");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		ListView list = main.findViewById(R.id.listView1);
		System.out.println(main.getTitle() + ": " + list.getCount() + " contact(s)");
		for (int i = 0; i < list.getCount(); i++) {
			// Each row is inflated fresh from the adapter, the way the list would draw it.
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(((TextView) row.findViewById(R.id.rowName)).getText() + "  "
					+ ((TextView) row.findViewById(R.id.rowNumber)).getText());
		}
	}
}
