/*
 * Turns a list of Contact objects into contact_row views for a list, decoding each stored photo
 * into the row's image.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import laxmi.gfvideocall.R;
import laxmi.gfvideocall.Seconds_Activity;

/** The contact list's rows: photo, name and number. */
public class ContactAdapter extends ArrayAdapter<Contact> {
	public ContactAdapter(Context context, ArrayList<Contact> contacts) {
		super(context, R.layout.contact_row, contacts);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses a recycled row when the list offers one. Photo, name and number are all set on
		// every call, so nothing from the row's earlier contact remains.
		View row = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.contact_row, parent, false);
		Contact c = getItem(position);
		((ImageView) row.findViewById(R.id.rowPhoto)).setImageBitmap(Seconds_Activity.decodeBitmap(c.getImage()));
		((TextView) row.findViewById(R.id.rowName)).setText(c.getName());
		((TextView) row.findViewById(R.id.rowNumber)).setText(c.getNumber());
		return row;
	}
}
