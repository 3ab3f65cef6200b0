/*
 * Builds a sorted, tappable branch list for the shared list base and hands the tapped Branch to
 * the host's listener. A caller fills the adapter through one of the two builder methods before
 * the fragment starts, and the base then attaches it in onStart. Each click detaches the adapter
 * before notifying the host, so the list stops taking further taps.
 */
package sk.calmetia.gui.fragments.lists;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import sk.calmetia.data.BranchProvider;
import sk.calmetia.data.FlowModel;
import sk.calmetia.data.LocalizedBranchIdComparatorSk;
import sk.calmetia.gui.fragments.lists.adapters.BranchRecycleAdapter;
import sk.calmetia.service.models.data.Branch;
import sk.calmetia.service.models.data.Company;

/**
 * Shows branches for picking and reports the tapped one to the hosting activity, which must
 * implement BranchChosenListener.
 */
public class BranchRecycleViewFragment extends ListBaseFragment<BranchRecycleViewFragment.BranchChosenListener> {

    /**
     * Both builders share this comparator, so every branch list comes out in the same order.
     */
    LocalizedBranchIdComparatorSk comparator =new LocalizedBranchIdComparatorSk();

    public interface BranchChosenListener {
        @Deprecated
        void onBranchChosen(Integer branchId, FlowModel flowModel);
        void onBranchChosen(Branch branch);
    }

    /**
     * @deprecated use {@link BranchRecycleViewFragment#branchesToPick(Collection, Company)}}
     */
    @Deprecated
    public void getBranch(final FlowModel flowModel) {
        // Splits the company's used-branch string on commas and lets BranchProvider pick the
        // matching branches for the company's subdomain.
        Set branches = BranchProvider.getSelectedBranches(getActiveBranches(flowModel.getCompany().getUsedBranches()), flowModel.getCompany() == null ? null : flowModel.getCompany().getSubDomain());
        // A set can't be sorted in place, so the result is copied into a list first.
        List branchesList = new LinkedList<>(branches);
        Collections.sort(branchesList, comparator);
        adapter = new BranchRecycleAdapter(branchesList, new BranchRecycleAdapter.ItemClickCallback() {
            @Override
            public void onItemClick(Branch p) {
                rv.setAdapter(null);
                mCallback.onBranchChosen(p);
            }
        });
    }

    public void branchesToPick(Collection<Branch> branches, Company company) {
        // Copying leaves the caller's collection in its own order while this list is sorted.
        List<Branch> branchList = new LinkedList<>(branches);
        Collections.sort(branchList, comparator);
        adapter = new BranchRecycleAdapter(branchList, new BranchRecycleAdapter.ItemClickCallback() {
            @Override
            public void onItemClick(Branch p) {
                rv.setAdapter(null);
                mCallback.onBranchChosen(p);
            }
        });
    }

    /**
     * A plain comma split with no trimming: "3,7,12" gives three ids, "3, 7" keeps the leading
     * space in " 7", and trailing empty pieces are dropped.
     */
    private String[] getActiveBranches(String string) {
        return string.split(",");
    }
}
