/*
 * Keeps a process-wide list of branches loaded from a data file and answers lookups by id, name
 * and company, where a null company matches any company. build fills the list from an XML
 * properties file, falling back to id=name[=company] lines; writeToFile writes the XML form that
 * build reads back. Lookups scan the shared list under the class lock.
 */
package sk.calmetia.data.deprecated;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.InvalidPropertiesFormatException;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import sk.calmetia.io.DataReader;
import sk.calmetia.service.models.data.Branch;
import sk.calmetia.util.Logging;

@Deprecated
public class BranchProviderLegacy {
	/**
	 * Replaced in place by build and updateList, both under the class lock, which the lookups also
	 * hold.
	 */
	private static List<Branch> branches = new LinkedList<Branch>();
	private static Pattern digits = Pattern.compile("\\d+");
	public static synchronized String[] getNamesOfAllBranches(String company) {
		List<String> names = new LinkedList<String>();
		for (Branch b : branches) {
			if (company == null || company.equals(b.getCompany()))
				names.add(b.getName());
		}
		return names.toArray(new String[names.size()]);

	}

	public static synchronized String findNameOfBranch(int id, String company) {
		for (Branch b : branches) {
			if ((company == null || company.equals(b.getCompany())) && b.getId() == id)
				return b.getName();
		}
		return null;

	}

	public static synchronized Branch findBranch(int id, String company) {
		for (Branch b : branches) {
			if ((company == null || company.equals(b.getCompany())) && b.getId() == id)
				return b;
		}
		return null;

	}

	/**
	 * Returns the first match's id as a decimal string; branchName must not be null, since equals
	 * is called on it.
	 */
	public static synchronized String findIdp(String branchName, String company) {
		for (Branch b : branches) {
			if ((company == null || company.equals(b.getCompany())) && branchName.equals(b.getName()))
				return Integer.toString(b.getId());
		}
		return null;

	}

	/**
	 * Keys must be decimal ids, else parseInt throws NumberFormatException; unknown ids are
	 * skipped, and the TreeSet de-duplicates by Branch's own ordering.
	 */
	public static Set<Branch> getSelectedBranches(String[] selected, String company) {
		Set<Branch> sb = new TreeSet<Branch>();
		for (String key : selected) {
			Branch b = findBranch(Integer.parseInt(key), company);
			if (b != null)
				sb.add(b);
		}
		return sb;
	}

	/**
	 * A missing or unreadable file returns null and leaves the current list untouched.
	 */
	public static synchronized List<Branch> build(File dataFile) {
		if (!dataFile.exists())
			return null;

		List<Branch> newBranchList = new LinkedList<Branch>();
		try {

			// InvalidPropertiesFormatException extends IOException, so its catch must stay before
			// the IOException one for the line-based fallback to be reached.
			newBranchList = loadBranchFromPropertyXml(dataFile);

		} catch (InvalidPropertiesFormatException e) {
			// not an XML properties file, fall back to "id=name[=company]" lines
			newBranchList = loadFromSeparatedValues(dataFile);
		} catch (IOException e1) {
			Logging.getLogger().warning("Nepodarilo sa načítať súbor so strediskami: " + e1.getMessage());
			return null;
		}

		// Only reached after a successful parse, so a failed read leaves the previous branches in
		// place.
		branches.clear();
		branches.addAll(newBranchList);

		return newBranchList;

	}

	private static List<Branch> loadFromSeparatedValues(File dataFile) {
		List<Branch> newBranchList = new LinkedList<Branch>();
		// Every line yields a Branch, blank or malformed ones included, which come out as a
		// default Branch.
		String[] lines = DataReader.getContentOfFileAsString(dataFile).split("\r?\n");
		for (String line : lines) {
			Branch b = createBranchFromLine(line);
			newBranchList.add(b);
		}
		return newBranchList;
	}

	private static List<Branch> loadBranchFromPropertyXml(File dataFile) throws InvalidPropertiesFormatException, IOException {
		List<Branch> newBranchList;
		newBranchList = new LinkedList<Branch>();

		Properties extProps = new Properties();
		extProps.loadFromXML(new FileInputStream(dataFile));

		Branch b;
		for (Object property : extProps.keySet()) {
			if (property instanceof String) {
				String key = (String)property;
				String value = extProps.getProperty(key);
				b = new Branch();
				// A key that is not a plain integer throws NumberFormatException, which build does
				// not catch.
				b.setId(Integer.parseInt(key));
				if (value.contains("=")){
					// Limit -1 keeps a trailing empty part, so "Main=" gives company "", while
					// "Main=ACME=X" keeps only ACME.
					String[] ss = value.split("=", -1);
					b.setName(ss[0]);
					b.setCompany(ss[1]);
				}
				else
					b.setName(value);
				newBranchList.add(b);
			}
		}
		return newBranchList;
	}

	/**
	 * Relies on Branch.equals: sizes must match, then each list must become empty when the other's
	 * elements are removed from it.
	 */
	private static boolean isSameList(List<Branch> oldBranchList, List<Branch> newBranchList) {
		if (oldBranchList.size() != newBranchList.size())
			return false;
		List<Branch> testList1 = new LinkedList<Branch>(oldBranchList);
		List<Branch> testList2 = new LinkedList<Branch>(newBranchList);

		testList1.removeAll(newBranchList);
		testList2.removeAll(oldBranchList);

		return (testList1.size() == 0 && testList2.size() == 0);
	}

	/**
	 * Returns true only when the contents differed and were swapped.
	 */
	private static boolean updateList(List<Branch> newBranchList) {
		if (isSameList(branches, newBranchList))
			return false;

		synchronized (BranchProviderLegacy.class) {
			branches.clear();
			branches.addAll(newBranchList);
		}
		return true;
	}

	private static void updateDataFile(List<Branch> newBranchList, File dataFile) {
		try {
			writeToFile(newBranchList, dataFile);
		} catch (IOException e) {
			e.printStackTrace();
			Logging.getLogger().warning("Nepodarilo sa zapísať súbor so strediskami: " + e.getMessage());
		}
	}

	public static void writeToFile(List<Branch> newBranchList, File dataFile) throws IOException {

		Properties extProps = new Properties();
		for (Branch b : newBranchList) {
			// Stores id mapped to name, or to name=company when a company is set, the same value
			// layout loadBranchFromPropertyXml splits.
			extProps.put(Integer.toString(b.getId()), b.getName() + (b.getCompany() == null ? "" : "=" + b.getCompany()));
		}
		extProps.storeToXML(new FileOutputStream(dataFile), null, "UTF-8");
	}

	private static Branch createBranchFromLine(String line) {
		// Example: "12=Main=ACME" gives id 12, name Main, company ACME, and "id12=Main" also
		// yields 12 since find takes the first digit run; no digits before the first '=', or no
		// '=' at all, returns a default Branch, and parts past the third are ignored.
		String[] ss = line.split("=");
		Branch b = new Branch();
		Matcher id = digits.matcher(ss[0]);
		if (!id.find())
			return b;
		if (ss.length < 2)
			return b;
		b.setId(Integer.parseInt(id.group()));
		b.setName(ss[1]);
		if (ss.length == 3)
			b.setCompany(ss[2]);
		return b;
	}
}
