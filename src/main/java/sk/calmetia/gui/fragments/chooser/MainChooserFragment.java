/*
 * Base for the main event chooser screens. getInstance picks a concrete subclass from the company
 * list and app properties and sets the shared data directory, and each subclass supplies a layout
 * and wires its buttons. The layout is inflated in onCreateView and initViews runs from
 * onActivityCreated, so subclasses can look up views in mMainView. The host activity receives
 * chosen events through MainChooserListener and must be an EventChooserActivity for sendLog to
 * work. Each start restarts the time service after a short delay.
 */
package sk.calmetia.gui.fragments.chooser;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.util.List;
import java.util.Properties;

import sk.calmetia.EventChooserActivity;
import sk.calmetia.R;
import sk.calmetia.TidoApplication;
import sk.calmetia.TimeService_;
import sk.calmetia.enums.EventType;
import sk.calmetia.enums.PopupType;
import sk.calmetia.gui.fragments.BaseFragment;
import sk.calmetia.interfaces.OnlineStateListener;
import sk.calmetia.service.models.data.Company;
import sk.calmetia.util.DataUploadManager;

public abstract class MainChooserFragment extends BaseFragment implements OnlineStateListener {
    protected View mMainView = null;
    protected MainChooserListener mCallback = null;
    protected List<Company> mCompanyList;
    /**
     * Static, so all chooser instances share the location set by the most recent getInstance call.
     */
    protected static File dataDir;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMainView = inflater.inflate(getLayoutResourceId(), container, false);
        return mMainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mMainView is set when subclasses wire their views.
        initViews();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            mCallback = (MainChooserListener) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement MainChooserListener");
        }
    }

    protected void setupVersionAction(TextView version) {
        String versionName;
        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            // If the package cannot be found, the label falls back to empty.
            versionName = this.getText(R.string.version) + " " + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            versionName = "";
            e.printStackTrace();

        }
        version.setText(versionName);

        // Tapping the version label uploads the data files and shows the info popup.
        version.setOnClickListener(view -> sendLog());
    }

    public List<Company> getCompanyList() {
        return mCompanyList;
    }

    public void setCompanyList(List<Company> companyList) {
        this.mCompanyList = companyList;
    }

    public void sendLog() {
        // Uploads data files for every company before building the popup text.
        DataUploadManager.uploadDataFiles(TidoApplication.getTidoApplication().getFileManager(), mCompanyList);
        final EventChooserActivity activity = (EventChooserActivity) getActivity();
        String version = "";
        try {
            PackageInfo pInfo = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            version = "<b>" + getString(R.string.version1) + ":</b> " + pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        String branch = "";
        // Joins each company's branches with a slash, so branches A and B give A/B; an empty
        // company list leaves the text empty.
        for (Company c : mCompanyList) {
            branch = branch + (branch.length() > 0 ? "/" : "") + c.getUsedBranches();
        }
        String message = version + "<br><b>" + getString(R.string.IdPevadzky) + ":</b> " + branch;

        // The popup is shown on the host activity's UI thread.
        activity.runOnUiThread(() -> activity.initiatePopupWindow(getString(R.string.info), message, null, PopupType.Normal, null));
    }

    public static MainChooserFragment getInstance(List<Company> companyList, Properties properties, Context context) {
        MainChooserFragment fragment;
        // Uses a tido folder on external storage when useSD is 1, the default, and storage is
        // mounted; otherwise uses the app's internal files directory.
        File mainLoc = (properties.getProperty("useSD", "1").equals("1") &&
                Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) ?
                new File(Environment.getExternalStorageDirectory(), "tido") : context.getFilesDir();

        dataDir = new File(mainLoc, "data");
        // Only a single company gets a specialised chooser; an empty or multi-company list gets
        // the standard one. With one company, orders=1 wins; then subdomain klinton or
        // simpleMode=1 gives the basic chooser; then simpleMode2=1; then the listed subdomains or
        // customEvents=1 select custom events.
        if (companyList.size() == 1) {
            String subdom = companyList.get(0).getSubDomain();
            if (properties.getProperty("orders", "0").equals("1")) {
                fragment = new OrdersMainChooserFragment();
            } else if (!subdom.equals("klinton") && !properties.getProperty("simpleMode", "0").equals("1")) {
                if (properties.getProperty("simpleMode2", "0").equals("1")) {
                    fragment = new BasicMainChooserFragment2();
                } else if (subdom.contains("roznava") || subdom.contains("staramama") || subdom.contains("zsvycapy") || properties.getProperty("customEvents", "0").equals("1")) {
                    fragment = new CustomEventsMainChooserFragment();
                } else {
                    fragment = new StandardMainChooserFragment();
                }
            } else {
                fragment = new BasicMainChooserFragment();
            }
        } else {
            fragment = new StandardMainChooserFragment();
        }
        fragment.setCompanyList(companyList);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Stops the time service, then starts it again 500 ms later; any failure in the delayed
        // start is swallowed, for example when the fragment is no longer attached.
        TimeService_.intent(requireActivity()).stop();
        (new Handler()).postDelayed(() -> {
            try {
                TimeService_.intent(requireActivity()).start();
            } catch (Exception e) {
            }
        }, 500);
    }


    /**
     * Vrati ID layoutu fragmentu.
     */
    protected abstract int getLayoutResourceId();

    /**
     * Inicializuje view fragmentu.
     */
    protected abstract void initViews();

    @Deprecated
    @Override
    public void setOnlineState(boolean isOnline) {
        // not used
    }

    public interface MainChooserListener {
        void onEventChosen(EventType eventType);

        void changeToSecondaryChooser();

        File getLogFile();
    }
}
