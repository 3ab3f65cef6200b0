package sk.calmetia.service.models.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

/**
 * An employee as the server lists them; Record carries it between activities, so it is
 * Serializable. Identity is company, id, name and branch, so two employees of one name stay apart
 * in sets; the natural order is by name.
 */
public class Employee implements Comparable<Employee>, Serializable {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * The PIN the employee confirms an event with.
     */
    @SerializedName("password")
    private String password;

    /**
     * The personal number, which "find by ID" searches.
     */
    @SerializedName("uid")
    private String uid;

    @SerializedName("center_id")
    private int branchId;

    @SerializedName("chip_id")
    private String chipId;

    /**
     * The company's subdomain.
     */
    @SerializedName("company")
    private String company;

    public Employee() {

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getBranchId() {
        return branchId;
    }

    public void setBranchId(int branchId) {
        this.branchId = branchId;
    }

    public String getChipId() {
        return chipId;
    }

    public void setChipId(String chipId) {
        this.chipId = chipId;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * By name, then id, branch and company, so it is 0 only for equal employees.
     */
    @Override
    public int compareTo(Employee o) {
        int c = compare(name, o.name);
        if (c == 0) c = Integer.compare(id, o.id);
        if (c == 0) c = Integer.compare(branchId, o.branchId);
        if (c == 0) c = compare(company, o.company);
        return c;
    }

    private static int compare(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareTo(b);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Employee employee = (Employee) o;
        return id == employee.id &&
                branchId == employee.branchId &&
                Objects.equals(name, employee.name) &&
                Objects.equals(company, employee.company);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, branchId, company);
    }

    @Override
    public String toString() {
        // The PIN is left out.
        return "Employee{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", uid='" + uid + '\'' +
                ", branchId=" + branchId +
                ", chipId='" + chipId + '\'' +
                ", company='" + company + '\'' +
                '}';
    }
}
