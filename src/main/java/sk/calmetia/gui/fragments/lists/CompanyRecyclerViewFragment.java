/*
 * Wraps a company list in an adapter for the shared list base and reports the picked company to
 * the host. Unlike the other pickers, it keeps the companies in the order given, with no sorting.
 */
package sk.calmetia.gui.fragments.lists;

import java.util.List;

import sk.calmetia.data.CompanyProvider;
import sk.calmetia.data.FlowModel;
import sk.calmetia.gui.fragments.lists.adapters.CompanyRecyclerAdapter;
import sk.calmetia.service.models.data.Company;

/**
 * Lists companies and reports the chosen one to the hosting activity, which must implement
 * CompanyChosenListener.
 */
public class CompanyRecyclerViewFragment extends ListBaseFragment<CompanyRecyclerViewFragment.CompanyChosenListener> {


    public interface CompanyChosenListener{
        @Deprecated
        void onCompanyChosen(Company selectedCompany, FlowModel flowModel);
        void onCompanyChosen(Company selectedCompany);
    }

    /**
     * @deprecated use {@link CompanyRecyclerViewFragment#companiesToPick(List)} instead
     */
    @Deprecated
    public void getCompany(final FlowModel flowModel) {
        // The deprecated path pulls every company from CompanyProvider instead of taking a list
        // from the caller, and its click passes the flow model back along with the company.
        List<Company> companies = CompanyProvider.getCompanies();
        System.out.println(companies);
        adapter = new CompanyRecyclerAdapter(companies, new CompanyRecyclerAdapter.ItemClickCallback() {
            @Override
            public void onItemClick(Company p) {
                // Detaching the adapter first empties the list before the host is told, so no
                // second tap can reach the host.
                rv.setAdapter(null);
                mCallback.onCompanyChosen(p, flowModel);
            }
        });
    }

    /**
     * Uses the given list as it is, neither copied nor sorted.
     */
    public void companiesToPick(List<Company> companies) {
        adapter = new CompanyRecyclerAdapter(companies, new CompanyRecyclerAdapter.ItemClickCallback() {
            @Override
            public void onItemClick(Company p) {
                rv.setAdapter(null);
                mCallback.onCompanyChosen(p);
            }
        });
    }
}
