/*
 * Lists Branch records by their name with the branch SVG icon. ItemClickCallback is a Branch-typed
 * form of the click listener, so callers can implement it without writing the generic type.
 */
package sk.calmetia.gui.fragments.lists.adapters;

import java.util.List;

import sk.calmetia.gui.SvgImages;
import sk.calmetia.service.models.data.Branch;

public class BranchRecycleAdapter extends AbstractListRecycleAdapter<Branch> {

    public BranchRecycleAdapter(List<Branch> list, OnItemClickedListener<Branch> listener) {
        super(list, listener);
    }

    protected String getItemName(Branch branch) {
        return branch.getName();
    }

    @Override
    protected String getIconName() {
        return SvgImages.BRANCH;
    }

    public interface ItemClickCallback extends OnItemClickedListener<Branch> {}
}
