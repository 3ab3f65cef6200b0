package sk.calmetia.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import retrofit2.Call;
import retrofit2.Response;

import sk.calmetia.io.DataReader;
import sk.calmetia.io.DataWriter;
import sk.calmetia.service.ApiService;
import sk.calmetia.service.ApiServiceFactory;
import sk.calmetia.service.models.Responses;
import sk.calmetia.service.models.data.JobDetails;

/**
 * Provider of JobDetails. communication with API is done via passed ApiService.
 */
public abstract class AbstractJobProvider {

	private List<JobDetails> jobDetailsList = new ArrayList<JobDetails>();
	private File dataFile;

	/**
	 * File dataFile must be passed to synchronize json data. If the file
	 * content is not a json array, legacy mapping of job details is created.
	 * 
	 * @param jobsFile
	 *            JobDetail json file.
	 */
	public void initialize(File jobsFile) {
		dataFile = jobsFile;
		if (jobsFile != null && jobsFile.exists()) {
			String data = DataReader.getContentOfFileAsString(jobsFile);
			if (data.startsWith("[")) {
				Gson gson = gson();
				Type listType = new TypeToken<ArrayList<JobDetails>>() {
				}.getType();
				jobDetailsList = gson.fromJson(data, listType);
			} else {
				// stary property xml tvar
				jobDetailsList = getLegacyJobDetails(jobsFile);
			}
		}
	}

	private List<JobDetails> getLegacyJobDetails(File jobsFile) {
		List<JobDetails> details = new LinkedList<JobDetails>();
		Properties props = new Properties();
		try {
			props.loadFromXML(new FileInputStream(jobsFile));
			for (String key : props.stringPropertyNames()) {
				String value = props.getProperty(key);
				String[] split = key.split("=");
				JobDetails detail = new JobDetails();
				detail.setBranchId(Integer.parseInt(split[0]));
				detail.setName(split[1]);
				detail.setId(Integer.parseInt(value));
				details.add(detail);
			}
		} catch (IOException e) {
		}
		return details;
	}

	/**
	 * Update jobs list from WebApi.
	 * 
	 * @param apiUrl
	 *            some of employee.company url.
	 * @param branchId
	 *            branch id the jobs are asked for.
	 */
	public void update(String apiUrl, String branchId) {
		ApiService api = ApiServiceFactory.getService(apiUrl);

		Call<Responses.JobDetailsResponse> jobDetails = getJobResponseCall(api,
				branchId);
		try {
			Response<Responses.JobDetailsResponse> response = jobDetails
					.execute();
			Responses.JobDetailsResponse jobDetailsResponse = response.body();
			if (jobDetailsResponse != null && jobDetailsResponse.isSuccess()
					&& jobDetailsResponse.getData() != null) {
				jobDetailsList = jobDetailsResponse.getData().getJobs();
				saveList();
			}
		} catch (Exception e) {
		}
	}

	protected abstract Call<Responses.JobDetailsResponse> getJobResponseCall(
			ApiService api, String branchId);

	/**
	 * Gets from current work activity names for given employee.
	 * 
	 * @return TreeSet of job names.
	 */
	public Set<String> getJobsNames(int idp) {
		Set<String> activities = new TreeSet<String>();
		for (JobDetails jobDetail : jobDetailsList) {
			if (jobDetail.getBranchId() == idp || jobDetail.getBranchId() == -1) {
				activities.add(jobDetail.getName());
			}
		}
		return activities;
	}

	/**
	 * Gets from current work activity ID for given employee and work activity.
	 * 
	 * @param jobActivity
	 *            job activity.
	 * @param idp
	 *            branch id.
	 * @return activity ID.
	 */
	public int getJobId(String jobActivity, int idp) {
		for (JobDetails jobDetail : jobDetailsList) {
			if (jobDetail.getBranchId() == idp || jobDetail.getBranchId() == -1) {
				if (jobDetail.getName().equals(jobActivity)) {
					return jobDetail.getId();
				}
			}
		}
		return -1;
	}

	/**
	 * Returns branch id's for all returned branches.
	 * 
	 * @return branches id's
	 */
	public String[] getActiveBranches() {
		Set<String> activeBranches = new TreeSet<String>();
		for (JobDetails jobDetail : jobDetailsList) {
			activeBranches.add(Integer.toString(jobDetail.getBranchId()));
		}
		return activeBranches.toArray(new String[activeBranches.size()]);
	}

	private static Gson gson() {
		return new GsonBuilder().setPrettyPrinting().create();
	}

	private void saveList() {
		Gson gson = gson();
		String toJson = gson.toJson(jobDetailsList);
		try {
			DataWriter.write(toJson, dataFile);
		} catch (IOException e) {
		}
	}

	/**
	 * Returns JobDetails for given employee branch or for the shared ones
	 * with id=-1.
	 * 
	 * @param idp
	 *            employee branch id.
	 * @return JobDetails.
	 */
	public List<JobDetails> getDetails(int idp) {
		ArrayList<JobDetails> details = new ArrayList<JobDetails>();
		for (JobDetails jobDetail : jobDetailsList) {
			if (jobDetail.getBranchId() == idp || jobDetail.getBranchId() == -1) {
				details.add(jobDetail);
			}
		}
		return details;
	}
}
