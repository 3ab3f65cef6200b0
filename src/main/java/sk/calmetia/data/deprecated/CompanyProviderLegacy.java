/*
 * Holds a process-wide set of companies read from a text file of
 * displayName=usedBranches=subDomain lines, each stamped with the current domain, and finds a
 * company by subdomain. It can also build company records from properties whose customerEncripted
 * and branch values list entries separated by '=', decrypting each customer name into a subdomain.
 * initDomain must run before build or getCompanyBaseData for the chosen domain to be used.
 */
package sk.calmetia.data.deprecated;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import sk.calmetia.crypto.CustomerCrypter;
import sk.calmetia.crypto.CustomerCrypterFactory;
import sk.calmetia.io.DataReader;
import sk.calmetia.io.DataWriter;
import sk.calmetia.service.models.data.Company;
import sk.calmetia.util.Logging;

@Deprecated
public class CompanyProviderLegacy {
    private static Set<Company> companies = new HashSet<Company>();
    private static String domain = "attendance.example";
    
    /**
     * Only companies created after this call get the new domain; ones already built keep the old
     * value.
     */
    public static void initDomain(String domain) {
        CompanyProviderLegacy.domain = domain;
    }
    
    public static String getDomain() {
        return domain;
    }
    
    /**
     * A null subDomain matches nothing and returns null.
     */
    public synchronized static Company getCompany(String subDomain) {
        for (Company c : companies)
            if (subDomain != null && subDomain.equals(c.getSubDomain()))
                return c;
        return null;
    }
    
    /**
     * Returns a copy, taken without the class lock.
     */
    public static List<Company> getCompanies() {
        return new LinkedList<Company>(companies);
    }
    
    public static Set<Company> build(File dataFile) {
        Set<Company> newList = new HashSet<Company>();
        // Lines split on LF or CRLF; the two println calls echo the line count and each line to
        // standard output.
        String[] ss = DataReader.getContentOfFileAsString(dataFile).split("\\r?\\n");
        System.out.println(ss.length);
        for (String s : ss) {
            System.out.println(s);
            // line format: displayName=usedBranches=subDomain
            String[] str = s.split("=");
            
            Company newCompany = new Company();
            // Lines with fewer than three parts are dropped silently; parts past the third are
            // ignored.
            if (str.length >= 3) {
                newCompany.setDisplayName(str[0]);
                newCompany.setUsedBranches(str[1]);
                newCompany.setSubDomain(str[2]);
                newCompany.setDomain(domain);
                
                newList.add(newCompany);
            }
        }
        
        // The set is swapped only when at least one line was valid, so an empty or malformed file
        // keeps the previous companies.
        if (newList.size() > 0) {
            synchronized (CompanyProviderLegacy.class) {
                companies.clear();
                companies.addAll(newList);
            }
        }
        
        return newList;
    }
    
    private static void writeCompaniesToFile(Set<Company> companies, File dataFile) {
        StringBuilder sb = new StringBuilder();
        int i = 0;
        for (Company com : companies) {
            // Joins entries with CRLF and no trailing break, in the set's iteration order.
            sb.append(i == 0 ? "" : "\r\n");
            sb.append(com.getDisplayName() + "=" + com.getUsedBranches() + "=" + com.getSubDomain());
            i++;
        }
        try {
            DataWriter.write(sb.toString(), dataFile);
        } catch (IOException e) {
            e.printStackTrace();
            Logging.getLogger().warning("Nepodarilo sa zapísať súbor s klientmi: " + e.getMessage());
        }
    }
    
    private static boolean isSameSet(Set<Company> oldCompanies, Set<Company> newCompanies) {
        if (oldCompanies.size() != newCompanies.size())
            return false;
        Set<Company> testList1 = new HashSet<Company>(oldCompanies);
        Set<Company> testList2 = new HashSet<Company>(newCompanies);
        
        testList1.removeAll(newCompanies);
        testList2.removeAll(oldCompanies);
        
        return (testList1.size() == 0 && testList2.size() == 0);
    }
    
    /**
     * split drops trailing empty parts: "a=b" gives 2 parts and true, while "a" and "a=" give 1
     * part and false.
     */
    public static boolean isMultipleCustomers(String custmers) {
        return custmers.split("=").length > 1;
    }
    
    public static boolean isMultipleCustomers(Properties props) {
        return isMultipleCustomers(props.getProperty("customerEncripted"));
    }
    
    public static List<Company> getCompanyBaseData(Properties props, CustomerCrypter crypter) {
        // Both properties must exist, or split on null throws; entries pair up by index, so branch
        // needs at least as many parts as customerEncripted.
        String[] customers = props.getProperty("customerEncripted").split("=");
        String[] usedBranches = props.getProperty("branch").split("=");
        
        List<Company> customerBaseData = new LinkedList<Company>();
        for (int i = 0; i < customers.length; i++) {
            String customer = customers[i];
            String subDomain = "demo";
            // The literal demo entry is used as is; every other entry goes through the crypter.
            if (!customer.equals("demo"))
                subDomain = crypter.decrypt(customers[i]);
            
            String branches = usedBranches[i];
            
            Company customerData = new Company();
            customerData.setSubDomain(subDomain);
            customerData.setUsedBranches(branches);
            customerData.setDomain(domain);
            customerData.setDisplayName(subDomain);
            
            customerBaseData.add(customerData);
        }
        
        return customerBaseData;
    }
    
    public static List<Company> getCompanyBaseData(Properties props) {
        return getCompanyBaseData(props, CustomerCrypterFactory.getInstance(null));
    }
}
