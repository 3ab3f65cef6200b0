/*
 * Lists job names for the host to pick from and reports the choice through JobChosenListener.
 * jobsToBePicked sorts the given names with LocalizedStringComparatorSK, or in reverse when the
 * application property reversedSortOrders is "1". The deprecated getJob reads names for the
 * employee's branch from the job provider and keeps the set's order. The base fragment attaches
 * the built adapter in onStart.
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

public class JobRecycleViewFragment extends ListBaseFragment<JobRecycleViewFragment.JobChosenListener> {

    LocalizedStringComparatorSK comparator = new LocalizedStringComparatorSK();

    public interface JobChosenListener {
        @Deprecated
        void onJobChosen(String choosenJob, FlowModel flowModel);
        void onJobChosen(String choosenJob);
    }

    /**
     * @deprecated use {@link JobRecycleViewFragment#jobsToBePicked(List)} instead
     */
    @Deprecated
    public void getJob(final FlowModel flowModel) {
        // Needs an employee already in the flow model, because its branch id picks which job names
        // are loaded.
        Set<String> jobs = TidoApplication.getTidoApplication().getJobProvider().getJobsNames(flowModel.getEmployee().getBranchId());
        List<String> jobList = new LinkedList<>(jobs);
        adapter = new StringsRecycleAdapter(jobList, new StringsRecycleAdapter.ItemClickCallback() {
            @Override
            public void onItemClick(String p) {
                rv.setAdapter(null);
                mCallback.onJobChosen(p, flowModel);
            }
        });
    }

    public void jobsToBePicked(List<String> jobs) {
        List<String> jobList = new LinkedList<>(jobs);
        // Only the exact string "1" reverses the order: an absent property defaults to the empty
        // string, and values such as "true" keep the normal order.
        if (TidoApplication.getTidoApplication().getProperties().getProperty("reversedSortOrders", "").equals("1")) {
            // reverseOrder wraps the same comparator, so names that would sort as A, B, C come out
            // as C, B, A.
            Collections.sort(jobList, Collections.reverseOrder(comparator));
        } else {
            Collections.sort(jobList, comparator);
        }

        adapter = new StringsRecycleAdapter(jobList, new StringsRecycleAdapter.ItemClickCallback() {
            @Override
            public void onItemClick(String p) {
                // Clears the adapter before reporting, leaving an empty list behind whatever the
                // host does next.
                rv.setAdapter(null);
                mCallback.onJobChosen(p);
            }
        });
    }
}
