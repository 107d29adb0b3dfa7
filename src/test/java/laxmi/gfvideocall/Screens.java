package laxmi.gfvideocall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Drives the app's screens as a user would. */
class Screens {
	static <T extends Activity> T openNext(Class<T> type) {
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(type, next).setup().get();
	}

	/** Taps the photo, picks from the gallery and returns a crop of the given colour. */
	static void pickPhoto(EditActivity screen, int colour) throws IOException {
		Bitmap crop = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
		crop.eraseColor(colour);
		File file = new File(Environment.getExternalStorageDirectory(), "tmp_avatar_crop.jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			crop.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		screen.findViewById(R.id.editImage).performClick();
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(file)));
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, null);
	}

	/** Adds a video to the media store, holding the given bytes unless they are null. */
	static Uri mediaVideo(String bytes) throws IOException {
		ContentResolver media = RuntimeEnvironment.getApplication().getContentResolver();
		ContentValues values = new ContentValues();
		values.put(MediaStore.Video.Media.DISPLAY_NAME, "picked.mp4");
		values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
		Uri item = media.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
		try (Cursor row = media.query(item, new String[] { MediaStore.Video.Media.DATA }, null, null, null)) {
			row.moveToFirst();
			File video = new File(row.getString(0));
			video.getParentFile().mkdirs();
			if (bytes != null) Files.writeString(video.toPath(), bytes);
		}
		return item;
	}

	/** Taps editVideo and picks a media store video holding the given bytes, as a document. */
	static void pickVideo(EditActivity screen, String bytes) throws IOException {
		pickVideo(screen, document("com.android.providers.media.documents", "video:" + ContentUris.parseId(mediaVideo(bytes))));
	}

	/** A document uri from a documents provider that the device has. */
	static Uri document(String authority, String id) {
		ResolveInfo provider = new ResolveInfo();
		provider.providerInfo = new ProviderInfo();
		provider.providerInfo.authority = authority;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), provider);
		return DocumentsContract.buildDocumentUri(authority, id);
	}

	/** Taps editVideo and picks the given uri. */
	static void pickVideo(EditActivity screen, Uri picked) {
		screen.findViewById(R.id.editVideo).performClick();
		shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(picked));
	}
}
