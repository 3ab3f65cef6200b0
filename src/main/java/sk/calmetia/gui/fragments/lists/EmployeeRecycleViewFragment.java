/*
 * Presents employees sorted with LocalizedEmployeeComparatorSk and reports the tapped one to the
 * host activity through EmployeeChosenListener. Two overloads of getEmployee build the adapter.
 * The deprecated one looks employees up by branch and company subdomain and returns the flow model
 * with the choice, while the other sorts whatever collection it is given. The adapter only appears
 * once the base fragment's onStart attaches it, so a builder must run before the fragment starts.
 */
package sk.calmetia.gui.fragments.lists;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import sk.calmetia.data.FlowModel;
import sk.calmetia.data.LocalizedEmployeeComparatorSk;
import sk.calmetia.data.files.EmployeesProvider;
import sk.calmetia.gui.fragments.lists.adapters.EmployeeRecycleAdapter;
import sk.calmetia.service.models.data.Employee;

public class EmployeeRecycleViewFragment extends ListBaseFragment<EmployeeRecycleViewFragment.EmployeeChosenListener> {

    LocalizedEmployeeComparatorSk comparator = new LocalizedEmployeeComparatorSk();

    public interface EmployeeChosenListener {
        @Deprecated
        void onEmployeeChosen(Employee mSelectedItem, FlowModel flowModel);

        void onEmployeeChosen(Employee employee);
    }

    /**
     * @deprecated use {@link EmployeeRecycleViewFragment#getEmployee(Collection)}
     */
    @Deprecated
    public void getEmployee(String mSelectedBranch, final FlowModel flowModel) {
        System.out.println("getEmployee: " + (flowModel.getCompany() == null ? null : flowModel.getCompany().getSubDomain()) + ", " + mSelectedBranch);
        // Both the branch and the subdomain feed the lookup, and a flow model with no company
        // passes a null subdomain.
        Set<Employee> emplSet = EmployeesProvider.getEmployees(mSelectedBranch, flowModel.getCompany() == null ? null : flowModel.getCompany().getSubDomain());
        System.out.println(emplSet);
        List<Employee> employees = new LinkedList<Employee>(emplSet);
        Set<Employee> allEmployees = EmployeesProvider.getEmployees();
        System.out.println("getEmployee all: " + allEmployees);
        // The copy is what gets sorted; the set keeps whatever order the provider gave it.
        Collections.sort(employees, comparator);
        System.out.println(employees);
        adapter = new EmployeeRecycleAdapter(employees, new EmployeeRecycleAdapter.ItemClickCallback() {
            @Override
            public void onItemClick(Employee p) {
                rv.setAdapter(null);
                mCallback.onEmployeeChosen(p, flowModel);
            }
        });
    }

    public void getEmployee(Collection<Employee> employees) {
        // Copying into a LinkedList lets any Collection, such as a Set, be sorted without touching
        // the caller's instance.
        List<Employee> list = new LinkedList<Employee>(employees);
        Collections.sort(list, comparator);
        adapter = new EmployeeRecycleAdapter(list, new EmployeeRecycleAdapter.ItemClickCallback() {
            @Override
            public void onItemClick(Employee p) {
                // Clearing the adapter empties the list at once, so each shown list reports a
                // single choice.
                rv.setAdapter(null);
                mCallback.onEmployeeChosen(p);
            }
        });
    }
}
