package sk.calmetia.service.models.data;

import com.google.gson.annotations.SerializedName;

import java.util.Objects;

/**
 * A branch (center) of a company. Identity is id, name and company, so a renamed branch counts as
 * a change of the list; the natural order is by id.
 */
public class Branch implements Comparable<Branch> {

    @SerializedName("id")
    private int id;

    @SerializedName("name")
    private String name;

    /**
     * The company's subdomain.
     */
    @SerializedName("company")
    private String company;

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

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * By id, then company and name, so it is 0 only for equal branches.
     */
    @Override
    public int compareTo(Branch o) {
        int c = Integer.compare(id, o.id);
        if (c == 0) c = compare(company, o.company);
        if (c == 0) c = compare(name, o.name);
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
        Branch branch = (Branch) o;
        return id == branch.id &&
                Objects.equals(name, branch.name) &&
                Objects.equals(company, branch.company);
    }

    @Override
    public int hashCode() {
        return Objects.hash(id, name, company);
    }

    @Override
    public String toString() {
        return "Branch{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", company='" + company + '\'' +
                '}';
    }
}
