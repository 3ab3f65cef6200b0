/*
 * One order or order activity from the job endpoints, as read by Gson.
 */
package sk.calmetia.service.models.data;

import com.google.gson.annotations.SerializedName;

public class JobDetails {

    @SerializedName("id")
    private int id;

    /**
     * Reads either name or activity_name, so both endpoints fill the same field; Gson keeps the
     * last of them if both appear and writes the value back as name.
     */
    @SerializedName(value = "name", alternate = "activity_name")
    private String name;

    @SerializedName("center_id")
    private int branchId;

    public int getId() {
        return id;
    }

    public JobDetails setId(int id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public JobDetails setName(String name) {
        this.name = name;
        return this;
    }

    public int getBranchId() {
        return branchId;
    }

    public JobDetails setBranchId(int branchId) {
        this.branchId = branchId;
        return this;
    }

    @Override
    public String toString() {
        return "JobDetails{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", branchId=" + branchId +
                '}';
    }
}
