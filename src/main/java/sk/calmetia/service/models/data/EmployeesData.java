package sk.calmetia.service.models.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of getEmployees; employees is null when the key is absent.
 */
public class EmployeesData extends Data {

    @SerializedName("employees")
    private List<Employee> employees;

    public List<Employee> getEmployees() {
        return employees;
    }

    @Override
    public String toString() {
        return "EmployeesData{" +
                "employees=" + employees +
                '}';
    }
}
