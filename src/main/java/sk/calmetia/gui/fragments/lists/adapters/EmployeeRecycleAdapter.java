/*
 * Lists Employee records by their name with the employee SVG icon; ItemClickCallback fixes the
 * listener's type to Employee so callers can implement it without generics.
 */
package sk.calmetia.gui.fragments.lists.adapters;

import java.util.List;

import sk.calmetia.gui.SvgImages;
import sk.calmetia.service.models.data.Employee;

public class EmployeeRecycleAdapter extends AbstractListRecycleAdapter<Employee> {

    public EmployeeRecycleAdapter(List<Employee> list, OnItemClickedListener<Employee> listener) {
        super(list, listener);
    }

    protected String getItemName(Employee employee) {
        return employee.getName();
    }

    @Override
    protected String getIconName() {
        return SvgImages.EMPLOYEE;
    }

    public interface ItemClickCallback extends OnItemClickedListener<Employee> {}
}
