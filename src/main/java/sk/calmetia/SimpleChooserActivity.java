/*
 * Shows a list of strings passed in the "array" extra under a custom title bar and returns the
 * tapped item to the caller. The title and icon come from optional extras with fallbacks. Tapping
 * an item returns result code aconsts.stringValue with the item text under "return"; the return
 * button returns aconsts.previousActivity instead.
 */
package sk.calmetia;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import sk.calmetia.gui.SimpleChooserAdapter;

public class SimpleChooserActivity extends ListActivity
	{
		private Button				retButton;
		private String	titleString;

		public void onCreate(Bundle savedInstanceState)
		{
			super.onCreate(savedInstanceState);
			// Must be requested before setListAdapter, which sets the list content; setFeatureInt
			// then applies the window_title layout that initializeHeader reads.
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

			String[] values = getIntent().getStringArrayExtra("array");
			titleString = getIntent().getStringExtra("title");
			if (titleString == null)
			{
				titleString = getString(R.string.title_chooser_default);
			}
			// Falls back to the launcher icon when the extra is missing.
			int icon = getIntent().getIntExtra("icon", R.mipmap.ic_launcher);
			setListAdapter(new SimpleChooserAdapter(this, values, icon));
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.window_title);
			initializeHeader();
		}

		private void initializeHeader()
		{
			((TextView) findViewById(R.id.title)).setText(titleString);
			retButton = (Button) findViewById(R.id.returnButton);
			retButton.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					Intent returnIntent = new Intent();
					setResult(aconsts.previousActivity, returnIntent);
					finish();
				}
			});
		}

		protected void onListItemClick(ListView l, View v, int position, long id)
		{
			super.onListItemClick(l, v, position, id);
			Object o = this.getListAdapter().getItem(position);
			// The adapter item's toString is the value the caller receives.
			String chosenItem = o.toString();
			Intent returnIntent = new Intent();
			returnIntent.putExtra("return", chosenItem);
			setResult(aconsts.stringValue, returnIntent);
			finish();
		}
	}
