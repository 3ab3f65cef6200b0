/*
 * Lists job activity names as strings and reports the tapped one to the host through
 * JobActivityChosenListener. The deprecated builder reads names for the current employee's branch
 * from the application's job activities provider and keeps the set's iteration order.
 * jobActivitiesToBePicked instead sorts a caller-supplied list with LocalizedStringComparatorSK.
 * Either way the adapter is shown only once the base fragment's onStart attaches it.
 */
package sk.calmetia.gui.fragments.lists;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import sk.calmetia.TidoApplication;
import sk.calmetia.data.FlowModel;
import sk.calmetia.data.LocalizedStringComparatorSK;
import sk.calmetia.gui.fragments.lists.adapters.StringsRecycleAdapter;

public class JobActivityRecycleViewFragment extends ListBaseFragment<JobActivityRecycleViewFragment.JobActivityChosenListener> {

    LocalizedStringComparatorSK comparator = new LocalizedStringComparatorSK();

    public interface JobActivityChosenListener {
        @Deprecated
        void onJobActivityChosen(String mChosenJobActivity, FlowModel flowModel);
        void onJobActivityChosen(String mChosenJobActivity);
    }

    /**
     * @deprecated use {@link JobActivityRecycleViewFragment#jobActivitiesToBePicked(List)}
     */
    @Deprecated
    public void getJobActivity(final FlowModel flowModel) {
        // Requires the flow model to already carry an employee, whose branch id selects the
        // activity names.
        Set<String> jobacts = TidoApplication.getTidoApplication().getJobActivitiesProvider().getJobsNames(flowModel.getEmployee().getBranchId());
        // The list follows the set's iteration order, because no comparator is applied on this
        // path.
        List<String> sortedJobacts = new LinkedList<>(jobacts);
        adapter = new StringsRecycleAdapter(sortedJobacts, new StringsRecycleAdapter.ItemClickCallback() {
            @Override
            public void onItemClick(String p) {
                rv.setAdapter(null);
                mCallback.onJobActivityChosen(p, flowModel);
            }
        });
    }

    public void jobActivitiesToBePicked(List<String> jobActivities) {
        // Copying first keeps the caller's list in its original order.
        List<String> activityList = new LinkedList<>(jobActivities);
        Collections.sort(activityList, comparator);
        adapter = new StringsRecycleAdapter(activityList, new StringsRecycleAdapter.ItemClickCallback() {
            @Override
            public void onItemClick(String p) {
                // Detaching the adapter empties the list before the host is told, so no later tap
                // on the same list can follow.
                rv.setAdapter(null);
                mCallback.onJobActivityChosen(p);
            }
        });
    }
}
