/*
 * Holds app-wide state as a singleton: the settings Properties, the decrypted customer name, a
 * FileManager built from those properties, and job providers set by other code. On start it loads
 * the properties file from the settings folder or falls back to defaults. It then starts the
 * exception logger unless the customer is excluded, initialises Firebase and the company domain,
 * and subscribes to push topics for the companies derived from the properties. updateProperties
 * replaces the properties, recomputes the customer, saves the file and rebuilds the FileManager.
 */
package sk.calmetia;

import androidx.multidex.MultiDexApplication;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.google.firebase.FirebaseApp;

import java.io.File;
import java.util.List;
import java.util.Properties;

import okhttp3.OkHttpClient;

import sk.calmetia.analytics.ExceptionLogger;
import sk.calmetia.crypto.CustomerCrypterFactory;
import sk.calmetia.data.CompanyProvider;
import sk.calmetia.data.FileManager;
import sk.calmetia.data.JobActivitiesProvider;
import sk.calmetia.data.JobProvider;
import sk.calmetia.push.PushHelper;
import sk.calmetia.service.models.data.Company;
import sk.calmetia.util.Vseobecne;

public class TidoApplication extends MultiDexApplication
{
	private static TidoApplication application;

	private Properties properties;
	private String customer;
	private JobProvider jobProvider;
	private JobActivitiesProvider jobActivitiesProvider;
	private FileManager fileManager;

	@Override
	public void onCreate()
	{
		super.onCreate();

		// Set first so getTidoApplication works for any code reached from the rest of onCreate.
		application = this;

		initProps();

		// Depends on customer, so initProps must run before this check.
		if (canUseAdditionalServices())
		{
			ExceptionLogger.init(this);
		}

		FirebaseApp.initializeApp(this);

		CompanyProvider.initDomain("vendor.example");

		fileManager = new FileManager(this, properties);

		PushHelper.registerNotificationChannels(this);
		PushHelper.subscribeToTopics(getCompanies());
	}

	private static OkHttpClient createHttpClient()
	{
		return new OkHttpClient.Builder()
			.addNetworkInterceptor(new StethoInterceptor())
			.build();
	}

	public Properties getProperties()
	{
		return properties;
	}

	public boolean canUseAdditionalServices()
	{
		// equalsIgnoreCase with a null argument returns false, so a null customer also counts as
		// allowed.
		return !"sintra".equalsIgnoreCase(customer);
	}

	private void initProps()
	{
		File propsFile = new File(new File(getFilesDir(), "settings"), "props.properties");
		if (propsFile.exists())
		{
			properties = Vseobecne.nacitajProps(propsFile);
			// The customer is the stored encrypted value decrypted with the "tido" crypter and
			// lowercased; TidoLauncher compares it against lowercase names.
			customer = CustomerCrypterFactory.getInstance("tido").decrypt(properties.getProperty("customerEncripted")).toLowerCase();
		}
		else
		{
			properties = SettingsActivity.createDefaultProps();
			// Matches the "demo" value that the defaults store, without decrypting it.
			customer = "demo";
		}
	}

	public void updateProperties(Properties props)
	{
		properties = props;
		// Updated before the file is written, so memory holds the new values even if saving fails.
		customer = CustomerCrypterFactory.getInstance("tido").decrypt(props.getProperty("customerEncripted")).toLowerCase();

		try
		{
			File settings = new File(getFilesDir(), "settings");
			if (!settings.exists())
			{
				settings.mkdirs();
			}

			File propsFile = new File(settings, "props.properties");
			Vseobecne.ulozProps(properties, propsFile);
			// FileManager takes the properties at construction, so it is rebuilt after every save.
			requestFileManagerUpdate();

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public List<Company> getCompanies()
	{
		// Computed on every call from the current properties; a caller that needs the list from
		// before a change must fetch it first, as SettingsActivity does.
		return CompanyProvider.getCompanyBaseData(properties, CustomerCrypterFactory.getInstance("tido"));
	}

	public String getCustomer()
	{
		return customer;
	}

	public static TidoApplication getTidoApplication()
	{
		return application;
	}

	public JobProvider getJobProvider()
	{
		return jobProvider;
	}

	public void setJobProvider(JobProvider jobProvider)
	{
		this.jobProvider = jobProvider;
	}

	public JobActivitiesProvider getJobActivitiesProvider()
	{
		return jobActivitiesProvider;
	}

	public void setJobActivitiesProvider(JobActivitiesProvider jobActivitiesProvider)
	{
		this.jobActivitiesProvider = jobActivitiesProvider;
	}

	public FileManager getFileManager()
	{
		return fileManager;
	}

	public void requestFileManagerUpdate()
	{
		fileManager = new FileManager(this, properties);
	}
}
