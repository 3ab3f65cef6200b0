/*
 * Wraps the list returned by both job endpoints.
 */
package sk.calmetia.service.models.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JobDetailsData extends Data {

    /**
     * Filled from orders or order-activities, whichever is present, and stays null when neither
     * key appears.
     */
    @SerializedName(value = "orders", alternate = "order-activities")
    private List<JobDetails> jobs;

    public List<JobDetails> getJobs() {
        return jobs;
    }

    public JobDetailsData setJobs(List<JobDetails> jobs) {
        this.jobs = jobs;
        return this;
    }

    @Override
    public String toString() {
        return "JobDetailsData{" +
                "jobs=" + jobs +
                '}';
    }
}
