/*
 * Launches the main screen with the package's launcher intent. It checks that a fresh database
 * lists exactly one row, the Default contact, drawn through the adapter.
 */
package laxmi.gfvideocall;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void newDatabaseListsTheDefaultContact() {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("laxmi.gfvideocall");
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
		ListView list = main.findViewById(R.id.listView1);
		assertEquals(1, list.getCount());
		// With no recycled row passed, getView inflates a new one.
		TextView name = list.getAdapter().getView(0, null, list).findViewById(R.id.rowName);
		assertEquals("Default", name.getText().toString());
	}
}
