/*
 * Decides the app's first screen. After reading properties and customer from the application, it
 * shows the terms activity unless terms are accepted or the customer is on the auto-accept list.
 * Otherwise, optionally after a 2200 ms delay, it opens the settings launcher when no properties
 * file exists, or the event chooser for the customer with the properties as an extra. A cancelled
 * terms result closes the launcher; acceptance is stored and the same routing runs.
 */
package sk.calmetia;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import java.util.Properties;

import sk.calmetia.prefs.TermsPref_;
import sk.calmetia.util.Logging;

public class TidoLauncher extends Activity
{
	/**
	 * Identifies the terms result in onActivityResult.
	 */
	private static final int REQUEST_TERMS = 123;
	private String customer;

	/**
	 * Static, so the reference is shared across instances; init refreshes it on each create.
	 */
	static Properties props;

	/**
	 * When true, routing waits 2200 ms instead of running at once.
	 */
	boolean postpone = false;

	TermsPref_ termsPref;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		init();

		if (startTerms())
		{
			// Routing waits for onActivityResult when the terms screen was started.
			return;
		}

		if (postpone)
		{
			new Handler().postDelayed(() -> startSettingsOrChooserActivity(), 2200);

		}
		else
		{
			startSettingsOrChooserActivity();
		}
	}

	boolean startTerms()
	{
		boolean start = false;
		// isAutoAcceptedCustomer runs only when terms are not yet accepted, and it stores
		// acceptance as a side effect.
		if (!termsPref.isAccepted().get() && !isAutoAcceptedCustomer())
		{
			start = true;
			TermsActivity_.intent(this).startForResult(REQUEST_TERMS);
		}
		return start;
	}

	private void init()
	{
		props = TidoApplication.getTidoApplication().getProperties();
		customer = TidoApplication.getTidoApplication().getCustomer();
	}

	private boolean isAutoAcceptedCustomer()
	{
		if (customer == null)
		{
			return false;
		}
		// Tests whether the stored auto-accept value contains the customer name; a null customer
		// never matches.
		boolean autoAccept = termsPref.autoAccepted().get().contains(customer);
		if (autoAccept)
		{
			termsPref.isAccepted().put(true);
		}

		return autoAccept;
	}

	void startSettingsOrChooserActivity()
	{
		// Checks the file on disk through FileManager rather than the in-memory properties, which
		// are present even before any save.
		if (!TidoApplication.getTidoApplication().getFileManager().getPropsFile().exists())
		{
			Logging.log("Properites neexistuju, spustanie nastaveni.", Logging.FINEST);
			startActivity(new Intent(this, SettingsLauncherActivity.class));
			finish();
		}
		else
		{
			Logging.log("Properites su inicializovane.", Logging.FINEST);
			Intent i;
			// One customer value gets its own chooser activity; every other customer gets the
			// standard one.
			if (customer.equals("klinton"))
			{
				Logging.log("Spustam EventChooserActivityKlinton.", Logging.FINEST);
				i = new Intent(this, EventChooserActivityKlinton.class);
			}
			else
			{
				Logging.log("Spustam EventChooserActivity.", Logging.FINEST);
				i = new Intent(this, EventChooserActivity.class);
			}
			Logging.log("Spustam EventChooserActivity.", Logging.FINEST);
			// Properties extends Hashtable, which is Serializable, so it can travel as an intent
			// extra.
			i.putExtra(aconsts.propExtra, props);
			System.out.println(props.getClass() + ": " + props.keySet());
			startActivity(i);
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if (requestCode == REQUEST_TERMS)
		{
			// Disagree or Back on the terms screen yields RESULT_CANCELED and closes the launcher
			// without routing.
			if (resultCode == Activity.RESULT_CANCELED)
			{
				finish();
			}
			else
			{
				termsPref.isAccepted().put(true);
				startSettingsOrChooserActivity();
			}
		}
	}
}
