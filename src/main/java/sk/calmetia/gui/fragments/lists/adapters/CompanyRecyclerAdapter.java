/*
 * Lists Company records by their display name with the branch SVG icon; ItemClickCallback fixes
 * the listener's type to Company so callers can implement it without generics.
 */
package sk.calmetia.gui.fragments.lists.adapters;

import java.util.List;

import sk.calmetia.gui.SvgImages;
import sk.calmetia.service.models.data.Company;

public class CompanyRecyclerAdapter extends AbstractListRecycleAdapter<Company> {
    public CompanyRecyclerAdapter(List<Company> list, OnItemClickedListener<Company> listener) {
        super(list, listener);
    }

    @Override
    protected String getItemName(Company company) {
        return company.getDisplayName();
    }

    @Override
    protected String getIconName() {
        return SvgImages.BRANCH;
    }

    public interface ItemClickCallback extends OnItemClickedListener<Company> {}
}
