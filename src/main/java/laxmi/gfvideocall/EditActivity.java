/*
 * Lets the user change a saved contact's name, number, photo and video, then writes the result to
 * the database and reopens Seconds_Activity with it. onCreate reads the current values from the
 * starting intent's extras and wires the buttons. Tapping the photo starts a gallery pick;
 * onActivityResult sends that pick to a crop activity, and the crop's answer leaves PNG bytes in
 * croppedPhoto. The video button's pick is copied into the "Fake Video Call" folder and recorded
 * in newVideoFile. The done button chooses which values to save by whether croppedPhoto and
 * newVideoFile are still null, and the database helper opened in onCreate is closed in onDestroy.
 */
package laxmi.gfvideocall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.CallDatabase;
import unnamed.FileCopier;

public class EditActivity extends Activity {
	/**
	 * Built anew on each accepted save to open Seconds_Activity with the saved values.
	 */
	private Intent secondsIntent;
	EditText nameEdit;
	EditText numberEdit;
	ImageView profileImage;
	Bitmap photoBitmap;
	ImageView doneImage;
	ImageView backImage;
	/**
	 * Image bytes from the "path" extra; saved again unchanged when no crop has finished.
	 */
	byte[] photo;
	/**
	 * PNG bytes from the last finished crop; while it stays null the done handler falls back to
	 * photo.
	 */
	byte[] croppedPhoto = null;
	SQLiteDatabase database;
	CallDatabase dbHelper;
	String name;
	String number;
	/**
	 * Video path from the starting intent; saved again when no new video was picked, and its file
	 * is deleted when one was.
	 */
	String videoPath;
	/**
	 * List index from the extras, defaulting to 0; one is added to it before every updateContact
	 * call.
	 */
	int position;
	Button editVideoButton;
	File videoFile;
	/**
	 * Written only by the done handler, from the result of File.delete on the old video.
	 */
	boolean oldVideoDeleted =false;
	/**
	 * The copy made in the app folder; stays null until a copy finishes without throwing, and that
	 * null is what the done handler tests.
	 */
	File newVideoFile = null;
	/**
	 * Returns a new ARGB_8888 bitmap of the same size that keeps only the part of source inside
	 * the oval fitting its bounds, leaving the rest transparent. The oval is drawn first, then
	 * SRC_IN keeps source pixels only where the oval has alpha, so the red paint never shows.
	 * Because source is recycled, callers must finish with it first; for example, a 500x500 input
	 * gives a 500x500 disc.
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

	/**
	 * Decodes the whole array; BitmapFactory gives null for bytes that are not an image, and a
	 * null array throws on Image.length.
	 */
	public static Bitmap decodeBitmap(byte[] Image) {
		return BitmapFactory.decodeByteArray(Image, 0, Image.length);
	}
	/**
	 * Returns null for a null uri, a null cursor, an empty cursor or a null path; the
	 * NullPointerException is caught.
	 */
	@SuppressLint("NewApi") private String getVideoPath(Uri uri) {
	    String videoPath = null;
	    if (uri == null)
	        return null;
	    Cursor cursor = null;
	    String[] proj = { MediaStore.Video.VideoColumns.DATA };
	    if (Build.VERSION.SDK_INT>Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(this, uri)) {
	        // Above API 19 a document uri's id has the form "type:number".
	        // The part after the colon is looked up as the MediaStore _ID.
	        String wholeID = DocumentsContract.getDocumentId(uri);
	        // Split at colon, use second item in the array
	        String id = wholeID.split(":")[1];
	        String sel = MediaStore.Video.Media._ID + "=?";
	        cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 
	            proj, sel, new String[]{ id }, null);
	    } else {
	    // Any other uri is asked for its DATA column directly.
	    cursor = getContentResolver().query(uri, proj, null, null, null);
	    }
	    try {
	            int column_index = cursor
	                    .getColumnIndex(MediaStore.Video.Media.DATA);
	            if (cursor.moveToFirst())
	            videoPath = cursor.getString(column_index).toString();
	    } catch (NullPointerException e) {
	    } finally {
	        if (cursor != null)
	            cursor.close();
	    }
	    return videoPath;
	}
	/**
	 * PNG is lossless, so the quality argument 0 is ignored and every pixel is kept; these bytes
	 * are what the database and the extras carry.
	 */
	public byte[] compressToPng(Bitmap bmp) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 0, stream);
		return stream.toByteArray();
	}
	/**
	 * Request codes are 2 for the gallery pick, 11 for a crop that returns the bitmap in the
	 * "data" extra, 12 for a crop that writes to a file, and 7 for the video pick. Codes 12 and 7
	 * check for RESULT_OK.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
		// Code 2 does not look at resultCode; only a null intent stops the crop from being
		// started.
		if(requestCode==2 && imageReturnedIntent != null)
		{
				Uri selectedImageUri = imageReturnedIntent.getData();
					try {
					    //call android default's cropping function
					    Intent cropIntent = new Intent("com.android.camera.action.CROP");
					    //indicate image type and Uri
					    Uri picUri = Uri.fromFile( new File(Environment.getExternalStorageDirectory(), "tmp_avatar_crop.jpg"));
					    // Code 12 reads the crop back from this same fixed file on external
					    // storage, so both places must use the same name.
					    cropIntent.setType("image/*");
					    cropIntent.setData(selectedImageUri);
					    //set crop properties
					    cropIntent.putExtra("crop", "true");
					    //indicate aspect of desired crop
					    cropIntent.putExtra("aspectX", 1);
					    // A 1:1 aspect with a 640x640 output gives a square crop.
					    cropIntent.putExtra("aspectY", 1);
					    //indicate output X and Y
					    cropIntent.putExtra("outputX", 640);
					    cropIntent.putExtra("outputY", 640);
					    //retrieve data on return
					    cropIntent.putExtra("return-data", true);
					    //start the activity - we handle returning in onActivityResult
				        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M)
				        {
				           // From API 23 the crop is asked to write to picUri and answers with
				           // code 12; earlier versions return the bitmap inline under code 11.
				           cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri);
				           startActivityForResult( cropIntent, 12 );
				        }
				        else
				        {
				        	 startActivityForResult(cropIntent, 11);
				        }
					}
					catch(ActivityNotFoundException anfe){
					    //display an error message
					    String errorMessage = "Whoops - your device doesn't support the crop action!";
					    Toast toast = Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT);
					    toast.show();
					}	
	}
	if(requestCode == 12 && resultCode == RESULT_OK)
	{
		// A missing or unreadable file decodes to null, which leaves the current photo in place.
		Bitmap thePic = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory()+"/"+"tmp_avatar_crop.jpg");
		if (thePic != null) {
			// Compressed before makeCircular, because makeCircular recycles thePic.
			croppedPhoto=compressToPng(thePic);
			profileImage.setImageBitmap(makeCircular(thePic));
			profileImage.getDrawingCache(true);
		}
	}
	// Code 11 does not look at resultCode; it acts only when the intent carries a "data" bitmap.
	if (requestCode == 11) {
		if (imageReturnedIntent != null) {
			Bundle extras = imageReturnedIntent.getExtras();
			if (extras != null && extras.getParcelable("data") != null) {
				Bitmap scaledBitmap = extras.getParcelable("data");
				Log.e("w",String.valueOf(scaledBitmap.getWidth()));
				Log.e("h",String.valueOf(scaledBitmap.getHeight()));
				// As with code 12, the bytes are taken before makeCircular recycles the bitmap.
				croppedPhoto = compressToPng(scaledBitmap);
				profileImage.setImageBitmap(makeCircular(scaledBitmap));
				profileImage.getDrawingCache(true);
			}
		}
	}
	if (resultCode == RESULT_OK) {
	    if (requestCode == 7) {
	    	 String pickedPath = getVideoPath(imageReturnedIntent.getData());
	    	 // Without a path the video is left as it is.
	    	 if (pickedPath == null)
	    		 return;
	    	 videoFile = new File(pickedPath);
	    	 // The copy is named VID_ plus the local time in the pattern yyyyMMdd_HHmmss, so two
	    	 // picks within the same second map to the same name.
	    	 String path= Environment.getExternalStorageDirectory().getAbsolutePath()+"/Fake Video Call/"; 
	    	 File copiedFile= new File(path+File.separator +"VID_"+new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date().getTime())+".mp4");
			try {
				FileCopier.copy(videoFile, copiedFile);
				 // Runs only if the copy did not throw, so a failed copy keeps the earlier choice.
				 newVideoFile=copiedFile;
				 Toast.makeText(this, " Video Updated!", Toast.LENGTH_SHORT).show();	    
			} catch (IOException e) {
				e.printStackTrace();
			}
	    }
	}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_activity);
		dbHelper=new CallDatabase(this);
		database = dbHelper.getWritableDatabase();
		name=getIntent().getStringExtra("name");
		number=getIntent().getStringExtra("number");
		videoPath=getIntent().getStringExtra("videoPath");
		// The "path" extra carries the image bytes, not a path, and must be present, because it is
		// decoded below without a null check.
		photo=getIntent().getByteArrayExtra("path");
		position=getIntent().getIntExtra("position", 0);
		nameEdit=(EditText)findViewById(R.id.editNameEdit);
		numberEdit =(EditText)findViewById(R.id.editNumberEdit);
		profileImage=(ImageView)findViewById(R.id.editImage);
		doneImage=(ImageView)findViewById(R.id.done);
		backImage=(ImageView)findViewById(R.id.back);
		editVideoButton =(Button)findViewById(R.id.editVideo);
		photoBitmap=decodeBitmap(photo);
		// Scaled to 500x500 before rounding, so the circle has the same size whatever the stored
		// photo's size.
		profileImage.setImageBitmap(makeCircular(Bitmap.createScaledBitmap(photoBitmap,500,500, true)));
		nameEdit.setText(name);
		numberEdit.setText(number);
		backImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	    editVideoButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setType("video/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				// The chooser's answer comes back as request code 7.
				startActivityForResult(Intent.createChooser(intent, "Select Video"), 7);	
			}
		});
		profileImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				final CharSequence[] items = { "Choose from Gallery","Cancel" };
				AlertDialog.Builder builder = new AlertDialog.Builder(EditActivity.this);
				builder.setTitle("Add Profile Photo!");
				builder.setItems(items, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int item) {
						// Items are matched by their label text, so a renamed label must be
						// changed in the array and here alike.
						if (items[item].equals("Choose from Gallery")) {
							// The picked image comes back as request code 2, which starts the
							// crop.
							startActivityForResult(new Intent(Intent.ACTION_PICK,android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI),2);
						}
						else if (items[item].equals("Cancel")) {
							dialog.dismiss();
						}
					}
				});
				builder.show(); 
			}
		});
		doneImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newName = nameEdit.getText().toString();
				String newNumber = numberEdit.getText().toString();
				// Only an exactly empty field is rejected; a name made of spaces is accepted.
				if (newName.equalsIgnoreCase("")) {
					Toast.makeText(EditActivity.this, "Please Add Name!",Toast.LENGTH_SHORT).show();
				} else if (newNumber.equalsIgnoreCase("")) {
					Toast.makeText(EditActivity.this, "Please Add Number!",Toast.LENGTH_SHORT).show();
				}else if(newVideoFile==null&& croppedPhoto==null)
				{
				dbHelper.updateContact(position+1,newName, newNumber,photo,videoPath);
				// Seconds_Activity reads these extras in place of its list entry and expects the
				// photo under "path", the same key used here.
				secondsIntent = new Intent(EditActivity.this,
						Seconds_Activity.class);
				secondsIntent.putExtra("name",newName);
				secondsIntent.putExtra("number",newNumber);
				secondsIntent.putExtra("path",photo);
				secondsIntent.putExtra("position",position);
				secondsIntent.putExtra("videoPath",videoPath);
				startActivity(secondsIntent);
				}
				else if(newVideoFile==null&&croppedPhoto!=null)
				{
					dbHelper.updateContact(position+1,newName, newNumber,croppedPhoto,videoPath);
					secondsIntent = new Intent(EditActivity.this,
							Seconds_Activity.class);
					secondsIntent.putExtra("name",newName);
					secondsIntent.putExtra("number",newNumber);
					secondsIntent.putExtra("path",croppedPhoto);
					secondsIntent.putExtra("position",position);
					secondsIntent.putExtra("videoPath",videoPath);
					startActivity(secondsIntent);	
				}
				else if(newVideoFile!=null)
				{
					// The old file at videoPath is deleted once the new path is saved, and the
					// result is kept in oldVideoDeleted.
					dbHelper.updateContact(position+1,newName, newNumber,croppedPhoto==null?photo:croppedPhoto,newVideoFile.toString());
					oldVideoDeleted=new File(videoPath).delete();
					secondsIntent = new Intent(EditActivity.this,
							Seconds_Activity.class);
					secondsIntent.putExtra("name",newName);
					secondsIntent.putExtra("number",newNumber);
					secondsIntent.putExtra("path",croppedPhoto==null?photo:croppedPhoto);
					secondsIntent.putExtra("position",position);
					secondsIntent.putExtra("videoPath",newVideoFile.toString());
					startActivity(secondsIntent);	
				}
		}
		});
	}
	@Override
	protected void onDestroy() {
		dbHelper.close();
		super.onDestroy();
	}
}
