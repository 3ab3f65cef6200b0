/*
 * Keeps one process-wide list of branches, each tagged with a company, and answers lookups by id
 * or name where a null company matches every branch. build loads the list from a JSON file,
 * falling back to BranchProviderLegacy when parsing throws. update fetches branches from the
 * server, replaces the list only when its content changed, and then rewrites the given file. The
 * synchronized lookups and the replacement lock on the class, so a lookup never sees the list half
 * refilled.
 */
package sk.calmetia.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

import sk.calmetia.data.deprecated.BranchProviderLegacy;
import sk.calmetia.io.DataReader;
import sk.calmetia.io.DataWriter;
import sk.calmetia.service.ApiService;
import sk.calmetia.service.ApiServiceFactory;
import sk.calmetia.service.models.Responses;
import sk.calmetia.service.models.data.Branch;
import sk.calmetia.service.models.data.BranchData;
import sk.calmetia.service.models.data.Company;
import sk.calmetia.util.Logging;

/**
 * Poskytuje mapu mien stredisk a ich idp
 * 
 */
public class BranchProvider {

	private static List<Branch> branches = new LinkedList<Branch>();

	private static Pattern numberPattern = Pattern.compile("\\d+");

	/**
	 * Names come in list order; an unknown company gives an empty array.
	 */
	public static synchronized String[] getNamesOfAllBranches(String company) {
		List<String> strings = new LinkedList<String>();

		for (Branch branch : branches) {
			if (company == null || company.equals(branch.getCompany())) {
				strings.add(branch.getName());
			}
		}

		return strings.toArray(new String[strings.size()]);
	}

	/**
	 * First branch with the id wins; null when none matches.
	 */
	public static synchronized String findNameOfBranch(int id, String company) {
		for (Branch branch : branches) {
			if (company == null || company.equals(branch.getCompany())) {
				if (branch.getId() == id) {
					return branch.getName();
				}
			}
		}
		return null;
	}

	public static synchronized Branch findBranch(int id, String company) {
		for (Branch branch : branches) {
			if (company == null || company.equals(branch.getCompany())) {
				if (branch.getId() == id) {
					return branch;
				}
			}
		}
		return null;
	}

	/**
	 * Matches the exact name and returns the id as a decimal string; string must be non-null.
	 */
	public static synchronized String findIdp(String string, String company) {

		for (Branch branch : branches) {
			if (company == null || company.equals(branch.getCompany())) {
				if (string.equals(branch.getName())) {
					return Integer.toString(branch.getId());
				}
			}
		}
		return null;
	}

	/**
	 * Each entry must parse as an int or NumberFormatException escapes; unknown ids are skipped,
	 * and the TreeSet orders and drops duplicates by Branch's comparison.
	 */
	public static Set<Branch> getSelectedBranches(String[] sidp, String company) {
		TreeSet<Branch> branches = new TreeSet<Branch>();

		for (String s : sidp) {
			Branch branch = BranchProvider.findBranch(Integer.parseInt(s),
					company);
			if (branch != null) {
				branches.add(branch);
			}
		}

		return branches;

	}

	/**
	 * All or nothing: if any company fails, null is returned and neither the list nor the file
	 * changes, even for companies already fetched.
	 */
	public static List<Branch> update(List<Company> companies, File branchFile) {
		List<Branch> all = new LinkedList<>();
		for (Company company : companies) {
			String mainUrl = company.getMainUrl();
			List<Branch> branches = loadFromServer(mainUrl);
			if (branches == null) {
				Logging.getLogger().warning(
						"Nepodarilo sa načítať súbor so strediskami zo servera. použijem predchá.");
				return null;
			}
			for (Branch branch : branches) {
				// The lookups' company filters match against this subdomain.
				branch.setCompany(company.getSubDomain());
			}
			all.addAll(branches);
		}
		boolean updated = updateList(all);
		if (branchFile != null && updated) {
			updateDataFile(all, branchFile);
		}
		return all;
	}

	/**
	 * Single-server variant; branches keep whatever company value the server sent.
	 */
	public static List<Branch> update(String apiUrl, File branchFile) {
		List<Branch> branches = loadFromServer(apiUrl);
		if (branches == null) {
			return null;
		}
		boolean updated = updateList(branches);
		if (branchFile != null && updated) {
			updateDataFile(branches, branchFile);
		}
		return branches;
	}

	public static synchronized List<Branch> build(File in) {
		List<Branch> loadedBranches = null;
		// A missing file returns null and keeps the current list; in must not be null.
		if (!in.exists()) {
			return loadedBranches;
		}

		try {
			loadedBranches = loadBranchFromPropertyXml(in);
		} catch (Exception e) {
			Logging.getLogger().warning(
					"Nepodarilo sa načítať súbor so strediskami, použijem predchádzajúce api: "
							+ e.getMessage());
			loadedBranches = BranchProviderLegacy.build(in);
		}

		// Replaces the list even when both loaders yield null, leaving it empty.
		branches.clear();
		if (loadedBranches != null) {
			branches.addAll(loadedBranches);
		}
		return loadedBranches;
	}

	/**
	 * Parses the whole file as a JSON array of Branch; malformed content throws, sending build to
	 * the legacy loader.
	 */
	private static List<Branch> loadBranchFromPropertyXml(File in)
			throws Exception {
		String data = DataReader.getContentOfFileAsString(in);
		Gson gson = getGson();
		Type listType = new TypeToken<List<Branch>>() {
		}.getType();
		return gson.fromJson(data, listType);
	}

	/**
	 * Order-insensitive: sizes must match, then each copy drops every element equal to one in the
	 * other; [A,B] and [B,A] count as the same.
	 */
	private static boolean isSameList(List<Branch> loaded, List<Branch> received) {
		if (loaded.size() != received.size()) {
			return false;
		}
		List<Branch> loadedCopy = new LinkedList<Branch>(loaded);
		List<Branch> receivedCopy = new LinkedList<Branch>(received);

		loadedCopy.removeAll(receivedCopy);
		receivedCopy.removeAll(loaded);

		return loadedCopy.size() == 0 && receivedCopy.size() == 0;
	}

	/**
	 * Returns true only when the content was replaced, which is what triggers the file write.
	 */
	private static boolean updateList(List<Branch> newList) {
		if (isSameList(branches, newList)) {
			return false;
		}
		synchronized (BranchProvider.class) {
			branches.clear();
			branches.addAll(newList);
			return true;
		}
	}

	/**
	 * Write failures are logged, not thrown; the in-memory list stays updated.
	 */
	private static void updateDataFile(List<Branch> all, File branchFile) {
		try {
			writeToFile(all, branchFile);
		} catch (IOException e) {
			e.printStackTrace();
			Logging.getLogger().warning(
					"Nepodarilo sa zapísať súbor so strediskami: "
							+ e.getMessage());
		}
	}

	static void writeToFile(List<Branch> branches, File file)
			throws IOException {
		if (file == null) {
			return;
		}
		Gson gson = getGson();
		String toJson = gson.toJson(branches);
		DataWriter.write(toJson, file);
	}

	/**
	 * Retrofit's execute blocks, so this must not run on Android's main thread; any failure,
	 * including a success body without data, yields null.
	 */
	static List<Branch> loadFromServer(String apiUrl) {
		ApiService api = ApiServiceFactory.getService(apiUrl);
		Logging.log("Update zoznamu zamestnancov.", Logging.FINEST);
		Call<Responses.BranchResponse> response = api.getBranches();
		try {
			Response<Responses.BranchResponse> execute = response.execute();
			Responses.BranchResponse body = execute.body();
			if (body == null || !body.isSuccess()) {
				return null;
			}
			BranchData data = body.getData();
			return data.getBranches();
		} catch (Exception e) {
			Logging.log(
					"Nepodarilo sa načítať zoznam stredísk: " + e.getMessage(),
					Logging.WARNING);
			return null;
		}
	}

	private static Gson getGson() {
		return new GsonBuilder().setPrettyPrinting().create();
	}

}
