/*
 * Describes a customer account as Gson reads it and builds its base URL from it. getMainUrl joins
 * the subdomain to the domain and falls back to a fixed host suffix when no domain is set.
 * Equality rests on subdomain plus domain alone.
 */
package sk.calmetia.service.models.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class Company extends Data implements Serializable {

    @SerializedName("subdomain")
    private String subDomain;

    @SerializedName("display_name")
    private String displayName;

    @SerializedName("branches")
    private String usedBranches;

    /**
     * Read from the JSON key d; a null or empty value selects the default suffix in getMainUrl.
     */
    @SerializedName("d")
    private String domain;

    /**
     * Used by Gson, which then sets the fields directly.
     */
    public Company() {

    }

    public Company(String subDomain, String usedBranches, String domain) {
        this.subDomain = subDomain;
        this.usedBranches = usedBranches;
        this.domain = domain;
    }

    public String getMainUrl() {
        if (domain == null || "".equals(domain)) {
            return "https://" + subDomain + ".timeclock.example";
        }

        return "https://" + subDomain + "." + domain;
    }

    public String getSubDomain() {
        return subDomain;
    }

    public void setSubDomain(String subDomain) {
        this.subDomain = subDomain;
    }

    public String getDisplayName() {
        // Falls back to subDomain only when displayName is null; an empty name is returned as is.
        return displayName == null ? subDomain : displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getUsedBranches() {
        return usedBranches;
    }

    public void setUsedBranches(String usedBranches) {
        this.usedBranches = usedBranches;
    }

    /**
     * displayName and usedBranches are ignored, so companies that differ only there are equal, and
     * hashCode uses the same two fields.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Company company = (Company) o;
        return Objects.equals(subDomain, company.subDomain) &&
                Objects.equals(domain, company.domain);
    }

    @Override
    public int hashCode() {

        return Objects.hash(subDomain, domain);
    }

    @Override
    public String toString() {
        return "Company{" +
                "displayName='" + displayName + '\'' +
                ", subdomain='" + subDomain + '\'' +
                ", domain='" + domain + '\'' +
                '}';
    }
}
