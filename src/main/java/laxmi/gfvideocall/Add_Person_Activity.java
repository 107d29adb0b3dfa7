package laxmi.gfvideocall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import unnamed.CallDatabase;

/**
 * Adds a contact on EditActivity's screen, with its photo crop and video copy. The screen starts
 * with the placeholder photo and no video; Done needs a picked photo and a picked video.
 */
public class Add_Person_Activity extends EditActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("path", CallDatabase.placeholderPhoto(this));
		super.onCreate(savedInstanceState);
		doneImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String newName = nameEdit.getText().toString();
				String newNumber = numberEdit.getText().toString();
				if (newName.equalsIgnoreCase("")) {
					Toast.makeText(Add_Person_Activity.this, "Please Add Name!", Toast.LENGTH_SHORT).show();
				} else if (newNumber.equalsIgnoreCase("")) {
					Toast.makeText(Add_Person_Activity.this, "Please Add Number!", Toast.LENGTH_SHORT).show();
				} else if (croppedPhoto == null) {
					Toast.makeText(Add_Person_Activity.this, "Please Add Photo!", Toast.LENGTH_SHORT).show();
				} else if (newVideoFile == null) {
					Toast.makeText(Add_Person_Activity.this, "Please Add Video!", Toast.LENGTH_SHORT).show();
				} else {
					dbHelper.addContact(newName, newNumber, croppedPhoto, newVideoFile.toString());
					// MainActivity rebuilds its list from the database in onCreate.
					startActivity(new Intent(Add_Person_Activity.this, MainActivity.class));
				}
			}
		});
	}
}
