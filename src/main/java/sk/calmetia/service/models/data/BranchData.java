package sk.calmetia.service.models.data;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Payload of getBranches; branches is null when the key is absent.
 */
public class BranchData extends Data {

    @SerializedName("centers")
    private List<Branch> branches;

    public List<Branch> getBranches() {
        return branches;
    }

    @Override
    public String toString() {
        return "BranchData{" +
                "branches=" + branches +
                '}';
    }
}
