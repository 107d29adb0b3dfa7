/*
 * Tests of editing a contact reached through the list, the contact screen's edit button and
 * EditActivity. They check that an edit lands on the tapped row by list position. They also check
 * that a new video is copied in and the old file removed. A pick that can't be read must leave the
 * stored video in place.
 */
package laxmi.gfvideocall;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CallDatabase;
import unnamed.Contact;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {
	/**
	 * Uses the same database the activities open, so rows added here show in their lists.
	 */
	private final CallDatabase db = new CallDatabase(RuntimeEnvironment.getApplication());

	private EditActivity editContact(int row) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.listView1);
		// The row index, not a database id, picks the contact.
		list.performItemClick(list, row, row);
		Screens.openNext(Seconds_Activity.class).findViewById(R.id.edit).performClick();
		return Screens.openNext(EditActivity.class);
	}

	private Contact savedContact(int row) {
		// A freshly built MainActivity reloads the static contacts list from the database.
		Robolectric.buildActivity(MainActivity.class).setup();
		return MainActivity.contacts.get(row);
	}

	@Test
	public void editsNameAndVideoOfTheTappedContactAfterAnEarlierDeletion() throws Exception {
		File oldVideo = File.createTempFile("old", ".mp4");
		db.addContact("Bob", "222", new byte[] { 1 }, "/bob.mp4");
		db.addContact("Cat", "333", new byte[] { 2 }, oldVideo.getPath());
		// With ids 1 (Default), 2 (Bob) and 3 (Cat), deleting Bob leaves Cat at list row 1. Her
		// update must therefore find her by position, not by id 2.
		db.deleteContact("222", "Bob");
		EditActivity edit = editContact(1);
		edit.nameEdit.setText("Cathy");
		Screens.pickVideo(edit, "new clip");
		edit.doneImage.performClick();

		Seconds_Activity contact = Screens.openNext(Seconds_Activity.class);
		assertEquals("Cathy", ((TextView) contact.findViewById(R.id.sname)).getText().toString());
		Contact saved = savedContact(1);
		assertEquals("Cathy", saved.getName());
		assertTrue(saved.getVideo().contains("/Fake Video Call/VID_"));
		// Saving a new video deletes the file the contact had before.
		assertFalse(oldVideo.exists());
		// The row at position 0 keeps its name, so the update touched only the tapped row.
		assertEquals("Default", savedContact(0).getName());
	}

	@Test
	public void changingPhotoAndVideoSavesBoth() throws Exception {
		db.addContact("Bob", "222", new byte[] { 1 }, "/bob.mp4");
		EditActivity edit = editContact(1);
		Screens.pickPhoto(edit, Color.BLUE);
		Screens.pickVideo(edit, "new clip");
		edit.doneImage.performClick();
		Contact saved = savedContact(1);
		assertArrayEquals(edit.croppedPhoto, saved.getImage());
		assertTrue(saved.getVideo().contains("/Fake Video Call/VID_"));
	}

	@Test
	public void aPickedVideoReplacesTheStoredOneOnlyWhenCopiedAndSaved() throws Exception {
		File oldVideo = File.createTempFile("old", ".mp4");
		db.addContact("Bob", "222", new byte[] { 1 }, oldVideo.getPath());
		EditActivity edit = editContact(1);
		Screens.pickVideo(edit, Screens.mediaVideo("new clip"));
		// Back drops the picked video and leaves the old file in place.
		edit.backImage.performClick();
		assertTrue(oldVideo.exists());

		edit = editContact(1);
		// An unresolvable content uri, a document on external storage and a media row with no file
		// behind it. The test expects none of these to replace the stored path.
		Screens.pickVideo(edit, Uri.parse("content://nothing.here/video/1"));
		Screens.pickVideo(edit, Screens.document("com.android.externalstorage.documents", "primary:a.mp4"));
		Screens.pickVideo(edit, Screens.mediaVideo(null));
		edit.doneImage.performClick();
		assertEquals(oldVideo.getPath(), savedContact(1).getVideo());
	}
}
