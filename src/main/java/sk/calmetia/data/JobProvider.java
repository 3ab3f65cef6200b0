/*
 * Plugs the API's jobs request for a branch into the shared logic of `AbstractJobProvider`.
 */
package sk.calmetia.data;

import retrofit2.Call;

import sk.calmetia.service.ApiService;
import sk.calmetia.service.models.Responses;

public class JobProvider extends AbstractJobProvider {

    @Override
    protected Call<Responses.JobDetailsResponse> getJobResponseCall(ApiService service, String branchId) {
        return service.getJobs(branchId);
    }

}
