/*
 * Starts, from a headless fragment kept across activity recreation, the background loading of
 * locally stored company, employee, event and branch data and the updaters that refresh them. It
 * also starts job and job-activity loading and updaters when the "orders" property is "1". attach
 * must run first, because it supplies the static properties and the company list that onStart and
 * onStop read. onStart launches each loader on its own thread without waiting for it, then starts
 * the matching updater; onStop stops the updaters and the version checker again. An employee
 * update error comes back through onEmployeeUpdateError and shows a dialog that leads to the
 * settings screen.
 */
package sk.calmetia.gui.fragments.guiless;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;
import java.util.Properties;

import sk.calmetia.R;
import sk.calmetia.SettingsLauncherActivity;
import sk.calmetia.TidoApplication;
import sk.calmetia.data.BranchProvider;
import sk.calmetia.data.CompanyProvider;
import sk.calmetia.data.FileManager;
import sk.calmetia.data.JobActivitiesProvider;
import sk.calmetia.data.JobProvider;
import sk.calmetia.data.files.EmployeesProvider;
import sk.calmetia.data.files.EventStorage;
import sk.calmetia.service.models.data.Company;
import sk.calmetia.util.Logging;
import sk.calmetia.util.UpdateVersionChecker;
import sk.calmetia.workers.BranchIdUpdater;
import sk.calmetia.workers.EmployeeListUpdater;
import sk.calmetia.workers.JobsActivityUpdater;
import sk.calmetia.workers.JobsUpdater;

public class DataInitiationAndUpdateFragment  extends Fragment implements EmployeeListUpdater.EmployeeListUpdateErrorCallback{

	/**
	 * Key under which attach looks for an existing fragment before adding a new one, and under
	 * which remove finds it.
	 */
	private static final String FRAGMENT_TAG = "sk.calmetia.gui.fragments.guiless.DataInitiationAndUpdateFragment";
	/**
	 * Instance returned by the latest attach call.
	 */
	private static DataInitiationAndUpdateFragment fragment;
	private FileManager fileManager;

	/**
	 * Set by attach and passed to every updater and to CompanyProvider.update; with orders
	 * enabled, onStart reads its first element, so the list must then be non-empty.
	 */
	private List<Company> companyList;
	private UpdateVersionChecker updateVersionChecker;

	/**
	 * Static and overwritten by every attach call, including one that finds an existing fragment;
	 * it is null until attach has run, and both onStart and onStop read it.
	 */
	private static Properties properties;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		fileManager = TidoApplication.getTidoApplication().getFileManager();
	}

	@Override
	public void onStart(){
		super.onStart();
		System.out.println("DataInitUpdateFragmet - onStart(): zapinanie vlaken...");

		// Employee data is loaded only when the file exists; the updater started below does not
		// wait for this thread.
		if(fileManager.getZamXmlFile().exists()) {
			new Thread(() -> EmployeesProvider.initialize(fileManager.getZamXmlFile())).start();
		}

		// Runs on its own thread, so the updaters started next may run before
		// CompanyProvider.build has finished.
		initiateCompanyIds();
		EmployeeListUpdater.start(companyList, fileManager.getZamXmlFile(), this);

		new Thread(() ->  EventStorage.init(fileManager.getEventsFile())).start();

		initializeBranchesId();
		BranchIdUpdater.start(companyList, fileManager.getBranchXml());

		// A missing "orders" key counts as "0", which skips all job data. Both job updaters use
		// only the first company's main URL and used branches.
		if(properties.getProperty("orders", "0").equals("1")){
			initializeJobsActivity();
			initializeJobs();

			JobsUpdater.start(companyList.get(0).getMainUrl(), companyList.get(0).getUsedBranches(), fileManager.getJobFile());
			JobsActivityUpdater.start(companyList.get(0).getMainUrl(), companyList.get(0).getUsedBranches(), fileManager.getJobActFile());

		}
		// The version checker is created only when this allows it, which is why onStop tests it
		// for null.
		if (TidoApplication.getTidoApplication().canUseAdditionalServices())
			initiateUpdateChecker();

		startCompanyUpdate();
	}

	private void startCompanyUpdate() {
		Runnable runnable = new Runnable() {
			public void run() {
				/* Wait a while before refreshing the company data */
				try {
					// Delays the refresh by 5 s after onStart; an interrupt only prints its trace,
					// and the refresh still follows if the fragment is added.
					Thread.sleep(5000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// The refresh is skipped if the fragment was removed or detached during the wait.
				if(isAdded()){
					CompanyProvider.update(companyList, fileManager.getCompanyDataFile());
				}
			}
		};
		new Thread(runnable, "companyDownloadThread").start();
	}

	private void initiateCompanyIds() {
		Runnable runnable = () -> {
            if (fileManager.getCompanyDataFile().exists()) {
                CompanyProvider.build(fileManager.getCompanyDataFile());
            }
        };
		new Thread(runnable, "companyLoaderThread").start();
	}

	private void initializeBranchesId(){
		Runnable runnable = () -> BranchProvider.build(fileManager.getBranchXml());
		Thread branchIdThread= new Thread(runnable);
		branchIdThread.setName("BranchesInitThread");
		branchIdThread.start();
	}

	private void initializeJobs(){
		Runnable runnable = () -> {
            JobProvider jobProvider = new JobProvider();
            // The application holds the provider before initialize has read the job file.
            TidoApplication.getTidoApplication().setJobProvider(jobProvider);
            jobProvider.initialize(fileManager.getJobFile());
        };
		Thread jobsIdThread= new Thread(runnable);
		jobsIdThread.setName("JobsInitThread");
		jobsIdThread.start();
	}
	
	private void initializeJobsActivity(){
		Runnable runnable = () -> {
            JobActivitiesProvider jobsActivitiesProvider = new JobActivitiesProvider();
            TidoApplication.getTidoApplication().setJobActivitiesProvider(jobsActivitiesProvider);
            jobsActivitiesProvider.initialize(fileManager.getJobActFile());
        };
		Thread jobsActivityIdThread= new Thread(runnable);
		jobsActivityIdThread.setName("JobsActivityInitThread");
		jobsActivityIdThread.start();
	}

	/**
	 * This creates the fragment only when none is registered under the tag. Otherwise it returns
	 * the registered instance, and the companyList passed now is used only when that instance has
	 * none (one the fragment manager restored after the process was ended).
	 */
	public static DataInitiationAndUpdateFragment attach(AppCompatActivity activity, Properties properties, List<Company> companyList) {
		// The properties are replaced on every call, even when an existing fragment is returned.
		DataInitiationAndUpdateFragment.properties = properties;
		FragmentManager fm = activity.getSupportFragmentManager();
		if (fm.findFragmentByTag(FRAGMENT_TAG) == null) {
			fragment = new DataInitiationAndUpdateFragment();
			fragment.companyList = companyList;
			
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commit();
            
            // Retaining keeps this instance and its fields when the activity is recreated, so
            // companyList and the version checker survive.
            fragment.setRetainInstance(true);
        } else {
			fragment = (DataInitiationAndUpdateFragment) fm.findFragmentByTag(FRAGMENT_TAG);
			if (fragment.companyList == null) fragment.companyList = companyList;
		}
		return fragment;
	}

	public void initiateUpdateChecker() {
		updateVersionChecker = new UpdateVersionChecker();
		Logging.log("Zapinanie kontroly novej verzie...");
		updateVersionChecker.start();
	}


	@Override
	public void onStop(){
		super.onStop();
		System.out.println("DataInitUpdateFragmet - onStop(): vypinanie vlaken...");
		EmployeeListUpdater.stop();
		BranchIdUpdater.stop();

		// Same check as in onStart, read from the current properties, so the job updaters are
		// stopped only when that value is "1".
		if(properties.getProperty("orders", "0").equals("1")){
			JobsUpdater.stop();
			JobsActivityUpdater.stop();
		}
		if (updateVersionChecker != null) {
			updateVersionChecker.stop();
		}
	}

    public static void remove(AppCompatActivity activity) {
		FragmentManager fm = activity.getSupportFragmentManager();
		Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG);
		if(fragment != null){
			// commitAllowingStateLoss lets the removal go through even after the activity has
			// saved its state.
			fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
		}
    }

	private void launchSettingsOnError(){
		if(getActivity() != null){
			// runOnUiThread builds the dialog on the UI thread whichever thread reports the error;
			// nothing is shown when the fragment has no activity.
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// Any NullPointerException raised while building or showing the dialog is
					// swallowed, and no dialog appears.
					try {
						AlertDialog.Builder builder = new  AlertDialog.Builder(getContext());
						builder.setTitle(getString(R.string.error));
						builder.setMessage(getString(R.string.settings_error));
						builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// OK opens the settings activity and finishes the hosting
								// activity.
								Intent intent = new Intent(getContext(), SettingsLauncherActivity.class);
								getContext().startActivity(intent);
								getActivity().finish();
							}
						});
						builder.show();
					} catch(NullPointerException e) {  /* NOOP */ }
				}
			});
		}
	}

	@Override
	public void onEmployeeUpdateError() {
		launchSettingsOnError();
	}
}
