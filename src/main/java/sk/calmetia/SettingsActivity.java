/*
 * Hosts the settings screen: a tab pager over four settings fragments that share one Properties
 * object, plus OK and Cancel buttons. On create it makes the settings, data and lib folders, takes
 * the application's properties or defaults, and hands them to the fragment base class before
 * building the pager. OK asks each fragment to write its values back into that shared object and
 * saves it through the application. When the encrypted customer value changed, it also moves push
 * topic subscriptions from the old company list to the new one. OK, Cancel, Back and the toolbar
 * arrow all end by starting the launcher activity and finishing.
 */
package sk.calmetia;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import sk.calmetia.gui.fragments.settings.SettingsAdvancedFragment;
import sk.calmetia.gui.fragments.settings.SettingsBaseFragment;
import sk.calmetia.gui.fragments.settings.SettingsBasicFragment;
import sk.calmetia.gui.fragments.settings.SettingsFragmentPagerAdapter;
import sk.calmetia.gui.fragments.settings.SettingsNfcFragment;
import sk.calmetia.gui.fragments.settings.SettingsPermissionsFragment;
import sk.calmetia.push.PushHelper;
import sk.calmetia.service.models.data.Company;
import sk.calmetia.util.PermissionsUtils;

public class SettingsActivity extends BaseActivity
{
	List<SettingsBaseFragment> fragments = new LinkedList<SettingsBaseFragment>();
	public static final int MY_PERMISSIONS_REQUEST = 1;
	SettingsFragmentPagerAdapter pageAdapter;
	Properties props;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try
		{
			createDirs();

			setContentView(R.layout.activity_settings_pager);
			// The application normally returns file-loaded or default properties; the null
			// fallback still gives the fragments an object to edit.
			props = TidoApplication.getTidoApplication().getProperties();
			if (props == null)
				props = createDefaultProps();

			// Registers the shared Properties with the fragment base class before any page exists;
			// OK later saves this same object after the pages refresh it.
			SettingsBaseFragment.setProps(props);
			fragments = new LinkedList<SettingsBaseFragment>();
			fragments.add(new SettingsBasicFragment());
			fragments.add(new SettingsPermissionsFragment());
			fragments.add(new SettingsAdvancedFragment());
			fragments.add(new SettingsNfcFragment());

			// Fragments and titles are matched by position, so createHeaderTitles must keep the
			// same order as the list built above.
			pageAdapter = new SettingsFragmentPagerAdapter(getSupportFragmentManager(), fragments, createHeaderTitles());
			final ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
			pager.setAdapter(pageAdapter);
			pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener()
			{
				@Override
				public void onPageScrolled(int i, float v, int i1)
				{
				}

				@Override
				public void onPageSelected(int i)
				{
					// Closing the keyboard on each page change keeps an input from one tab from
					// staying open over the next tab.
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(pager.getWindowToken(), 0);
				}

				@Override
				public void onPageScrollStateChanged(int i)
				{
				}
			});
			TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
			// Creates one tab per adapter page and keeps tab selection and page selection in sync.
			tabLayout.setupWithViewPager(pager);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		findViewById(R.id.okButton).setOnClickListener(v -> {
			// Captured before saving because getCompanies reads the application's current
			// properties, which updateProperties replaces.
			List<Company> oldCompanies = TidoApplication.getTidoApplication().getCompanies();
			// "demo" is used when the key is absent, matching the value createDefaultProps writes.
			String oldCustomerEncr = props.getProperty("customerEncripted", "demo");

			// Each fragment writes its edited values into props before they are persisted.
			setProps();
			TidoApplication.getTidoApplication().updateProperties(props);

			String newCustomerEncr = props.getProperty("customerEncripted", "demo");

			// Example: moving from the default "demo" to another encrypted customer unsubscribes
			// the old companies plus a "demo" company, then subscribes the companies derived from
			// the new properties.
			if (!oldCustomerEncr.equals(newCustomerEncr)) {
				List<Company> companiesToUnsubscribe = new LinkedList<>();
				companiesToUnsubscribe.addAll(oldCompanies);
				// Added explicitly so the demo topic is dropped even when the old company list
				// does not contain it.
				companiesToUnsubscribe.add(new Company("demo", "", ""));

				PushHelper.unsubscribeFromTopics(companiesToUnsubscribe);

				// Read after updateProperties, so this list reflects the newly saved customer.
				List<Company> companiesToSubscribe = TidoApplication.getTidoApplication().getCompanies();
				// Subscribing 2000 ms later on the main thread leaves a gap between the
				// unsubscribe calls and the new subscriptions.
				new Handler(Looper.getMainLooper())
					.postDelayed(() -> PushHelper.subscribeToTopics(companiesToSubscribe), 2000);

			}
			startTidoActivity();
			super.finish();
		});

		findViewById(R.id.cancelButton).setOnClickListener(v -> cancel());
		try
		{
			initializeHeader();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// check permissions
		if (PermissionsUtils.isPermissionRequestNeeded(this))
		{
			PermissionsUtils.requestNeededPermissions(this, MY_PERMISSIONS_REQUEST);
		}
	}

	@Override
	public void onBackPressed()
	{
		cancel();
	}

	/**
	 * Leaves without calling setProps, so edits made in the fragments are not saved; the launcher
	 * is started again before this activity finishes.
	 */
	void cancel()
	{
		startTidoActivity();
		super.finish();
	}

	/**
	 * Order must match the fragments added in onCreate: basic, permissions, advanced, NFC.
	 */
	private List<String> createHeaderTitles()
	{
		List<String> headers = new LinkedList<String>();
		headers.add(getString(R.string.set_title_basic));
		headers.add(getString(R.string.set_title_permissions));
		headers.add(getString(R.string.set_title_advanced));
		headers.add(getString(R.string.set_title_nfc));

		return headers;
	}

	/**
	 * Hides the toolbar's inner layout and shows a back arrow, whose tap arrives in
	 * onOptionsItemSelected as android.R.id.home.
	 */
	private void initializeHeader()
	{
		setTitle(getText(R.string.settings_activity_name));
		Toolbar myToolbar = (Toolbar) findViewById(R.id.toolbar);
		LinearLayout lay = (LinearLayout) myToolbar.findViewById(R.id.toolbar_lin_layout);
		lay.setVisibility(View.GONE);

		myToolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_mtrl_am_alpha);
		setSupportActionBar(myToolbar);
	}

	/**
	 * Defaults used when no saved file exists; TidoApplication also calls this. An empty pwField
	 * means no settings password, which SettingsLauncherActivity treats as direct access.
	 */
	public static Properties createDefaultProps()
	{
		Properties props = new Properties();
		props.setProperty("branch", "1");
		props.setProperty("pwField", "");
		props.setProperty("customerEncripted", "demo");
		props.setProperty("propFrontFacingCam", "1");
		props.setProperty("nfc", "0");
		props.setProperty("useCamForNFC", "1");
		props.setProperty("nfcDialogTimeout", "5");
		props.setProperty("useSD", "1");
		props.setProperty("displayAlwaysOn", "1");
		props.setProperty("removeStatusBar", "0");
		props.setProperty("orders", "0");
		props.setProperty("photoRotation", "0");
		return props;
	}

	/**
	 * Each fragment refreshes independently: an exception in one is printed and the rest still
	 * run, so the saved result can mix refreshed and unrefreshed values.
	 */
	private void setProps()
	{
		for (SettingsBaseFragment f: fragments)
		{
			try
			{
				f.refreshProps();
			}
			catch (Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch (item.getItemId())
		{
			case android.R.id.home:
				cancel();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * mkdir returns false without throwing when a folder already exists, so running this on every
	 * create is harmless.
	 */
	private void createDirs()
	{
		File f = getFilesDir();

		File settings = new File(f, "settings");
		File data = new File(f, "data");
		File lib = new File(f, "lib");
		settings.mkdir();
		data.mkdir();
		lib.mkdir();
	}

	private void startTidoActivity()
	{
		startActivity(new Intent(this, TidoLauncher_.class));
	}

	/**
	 * Hands results to the superclass; no request code is handled here.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}
}
