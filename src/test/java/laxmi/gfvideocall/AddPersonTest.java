/*
 * Robolectric tests of adding a contact. They go from the main list's add button, to the add
 * screen, through Done's field checks, to the saved row showing on the list. Screens supplies the
 * photo crop and the picked video.
 */
package laxmi.gfvideocall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.Contact;

@RunWith(RobolectricTestRunner.class)
public class AddPersonTest {
	/**
	 * Opened from the intent the add button starts rather than built directly, so the launch from
	 * the list is covered too.
	 */
	private Add_Person_Activity openAddScreen() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.addButton).performClick();
		return Screens.openNext(Add_Person_Activity.class);
	}

	@Test
	public void addsContactWithCopiedVideoAndListsItLast() throws Exception {
		Add_Person_Activity add = openAddScreen();
		add.nameEdit.setText("Anna");
		add.numberEdit.setText("555");
		Screens.pickPhoto(add, Color.GREEN);
		Screens.pickVideo(add, "anna's clip");
		add.doneImage.performClick();

		MainActivity main = Screens.openNext(MainActivity.class);
		// Two rows: the one a new database holds, then Anna at index 1.
		assertEquals(2, ((ListView) main.findViewById(R.id.listView1)).getCount());
		Contact anna = MainActivity.contacts.get(1);
		assertEquals("Anna", anna.getName());
		assertEquals("555", anna.getNumber());
		// The stored path points at a copy in the app's video folder, and that copy holds the
		// picked bytes.
		assertTrue(anna.getVideo().contains("/Fake Video Call/VID_"));
		assertEquals("anna's clip", Files.readString(new File(anna.getVideo()).toPath()));
	}

	@Test
	public void emptyNameOrMissingVideoSavesNothing() throws Exception {
		Add_Person_Activity add = openAddScreen();
		add.numberEdit.setText("555");
		// The name is checked before the number, photo and video, so the first toast is about the
		// name.
		add.doneImage.performClick();
		assertEquals("Please Add Name!", ShadowToast.getTextOfLatestToast());
		add.nameEdit.setText("Anna");
		Screens.pickPhoto(add, Color.GREEN);
		add.doneImage.performClick();
		assertEquals("Please Add Video!", ShadowToast.getTextOfLatestToast());
		// Only the initial row is left, so neither refused Done wrote anything.
		assertEquals(1, add.dbHelper.queryContacts().getCount());
	}
}
