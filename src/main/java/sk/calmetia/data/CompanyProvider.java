/*
 * Keeps one process-wide set of companies that other code looks up by subdomain. The set is filled
 * in one of three ways: by parsing a JSON file (`build`), by fetching each company from its own
 * API (`update`), or, on desktop, by one company derived from a URL (`initOnDesktop`).
 * `getCompanyBaseData` turns the "customerEncripted" and "branch" properties into seed companies
 * that `update` can then fill in from the server. `getCompany`, `getCompanies` and the replace
 * steps in `build` and `update` all synchronize on the class. `initDomain` must run before
 * `getCompanyBaseData`, because the domain is stamped onto every seed company.
 */
package sk.calmetia.data;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import sk.calmetia.crypto.CustomerCrypter;
import sk.calmetia.crypto.CustomerCrypterFactory;
import sk.calmetia.data.deprecated.CompanyProviderLegacy;
import sk.calmetia.io.DataReader;
import sk.calmetia.io.DataWriter;
import sk.calmetia.service.ApiServiceFactory;
import sk.calmetia.service.models.data.Company;
import sk.calmetia.util.Logging;

public class CompanyProvider{
    /**
     * Shared lookup set; `build` and `update` replace its whole contents rather than merging.
     */
    private static Set<Company> companies = new HashSet<>();
    private static String domain = "attendance.example";
    /**
     * Set only by `initOnDesktop`; it lets `getCompany` fall back to the sole company whatever
     * subdomain is asked for.
     */
    private static boolean onDesktop = false;

    public static void initDomain(String domain){
        CompanyProvider.domain = domain;
    }

    public static String getDomain(){return domain;}

    /**
     * Tries an exact subdomain match first, and a null subdomain never matches. On desktop with
     * exactly one company, that company is returned for any lookup: with only "acme" stored,
     * asking for "other" returns acme, but with two companies stored it returns null.
     */
    public static synchronized Company getCompany(String subdomain) {
        for (Company c : companies)
            if (subdomain != null && subdomain.equals(c.getSubDomain()))
                return c;
        if (onDesktop && companies.size() == 1) {
            for (Company c : companies) {
                return c;
            }
        }

        return null;
    }

    public static synchronized List<Company> getCompanies(){
        // Returns a copy, so callers can iterate it without holding the class lock while other
        // threads replace the set.
        return new LinkedList<>(companies);
    }

    public static Set<Company> build(File source) {
        String content = DataReader.getContentOfFileAsString(source);
        Set<Company> companySet = new HashSet<>();
        try {
            // Any parse exception hands the file to the legacy-format reader instead.
            companySet = getGson().fromJson(content, new TypeToken<HashSet<Company>>(){}.getType());
        } catch (Exception e){
            companySet = CompanyProviderLegacy.build(source);
        }
        // Content with no JSON at all (an empty file) parses to null; the legacy reader takes it too.
        if (companySet == null) {
            companySet = CompanyProviderLegacy.build(source);
        }

        // Clear and addAll run inside one block on the same monitor as `getCompany`, so readers
        // see either the old set or the new one, never an empty one in between.
        synchronized(CompanyProvider.class) {
            companies.clear();
            companies.addAll(companySet);
        }
        return companySet;
    }

    private static Gson getGson() {
        return new GsonBuilder().create();
    }

    /**
     * Nacita z API zoznam klientov
     * @param sources - databazove udaje o klientoch
     * @param store - volitelne - ulozi pripadne stiahnute data do suboru
     * @return - zoznam prijatych kompánii
     */
    public static Set<Company> update(List<Company> sources, File store) {
        // A company whose request throws, including one with a null body, is skipped with a
        // warning. Domain, subdomain and branches are copied from the local source onto the
        // server's copy, overriding what the server sent.
        Set<Company> companyResult = new HashSet<>();
        for (Company c : sources) {
            try {
                Company companyFromServer = ApiServiceFactory.getService(c.getMainUrl())
                        .getCompany().execute().body().getData();
                companyFromServer.setDomain(c.getDomain());
                companyFromServer.setSubDomain(c.getSubDomain());
                companyFromServer.setUsedBranches(c.getUsedBranches());
                companyResult.add(companyFromServer);

            } catch (Exception e) {
                Logging.getLogger().warning("Chyba pri na\u010d\u00edtan\u00ed mena klienta.");
            }
        }
        //ulozime to na disk
        if (store != null && !companyResult.isEmpty()) {
            String content = getGson().toJson(companyResult);
            try {
                DataWriter.write(content, store);
            } catch (IOException ioe) {
                Logging.getLogger().warning("Nepodarilo sa zap\u00edsa\u0165 s\u00fabor s klientmi: " + ioe.getMessage());
            }
        }
        // An empty result keeps the previous set, so a round where every request fails does not
        // erase known companies.
        if (!companyResult.isEmpty()) {
            synchronized (CompanyProvider.class) {
                companies.clear();
                companies.addAll(companyResult);
            }
        }

        return companyResult;
    }

    public static void initOnDesktop(String sampleUrl, Properties props){
        String url = sampleUrl.replace("https://","").replace("http://","")
                .replace("/","");
        url = url.split("\\.")[0];
        Company onlyOne = new Company();
        onlyOne.setSubDomain(url);
        onlyOne.setDisplayName(url);
        // With no "branch" property, the company gets an empty branch string.
        String usedBranches = props.getProperty("branch", "");

        onlyOne.setUsedBranches(usedBranches);
        companies.add(onlyOne);
        onDesktop = true;
    }

    public static boolean isMultipleCustomers(String encoded){
        // `split` drops trailing empty pieces, so "a=b" gives two pieces (true), while "a" and
        // "a=" give one piece each (false).
        String[] customers = encoded.split("=");
        return customers.length > 1;
    }

    public static boolean isMultipleCustomers(Properties props){
        String encoded = props.getProperty("customerEncripted");
        return isMultipleCustomers(encoded);
    }

    /**
     * Customers and branches are paired by index, so "branch" needs at least as many "="-separated
     * parts as "customerEncripted" has. The literal "demo" skips decryption. The local list hides
     * the static field, so the shared set is not changed here.
     */
    public static List<Company> getCompanyBaseData(Properties props, CustomerCrypter customer){
        String prev = props.getProperty("customerEncripted");
        String[] customers = prev.split("=");
        String[] branches = props.getProperty("branch").split("=");
        List<Company> companies = new LinkedList<>();
        for(int i = 0; i < customers.length; i++){
            String customerRaw = customers[i];
            String customerReal = "demo";
            if(!customerRaw.equals("demo")){
                customerReal = customer.decrypt(customers[i]);
            }
            String branch = branches[i];
            Company baseCompany = new Company();
            baseCompany.setSubDomain(customerReal);
            baseCompany.setUsedBranches(branch);
            baseCompany.setDomain(domain);
            baseCompany.setDisplayName(customerReal);
            companies.add(baseCompany);
        }

        return companies;
    }

    public static List<Company> getCompanyBaseData(Properties props){
        return getCompanyBaseData(props, CustomerCrypterFactory.getInstance(null));
    }

}
