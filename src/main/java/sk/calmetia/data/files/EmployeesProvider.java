package sk.calmetia.data.files;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.logging.Level;

import retrofit2.Call;

import sk.calmetia.crypto.Crypto;
import sk.calmetia.data.deprecated.ZamestnanecProvider;
import sk.calmetia.data.deprecated.ZamestnanecXML;
import sk.calmetia.io.DataReader;
import sk.calmetia.io.DataWriter;
import sk.calmetia.network.ConnectionChecker;
import sk.calmetia.service.ApiServiceFactory;
import sk.calmetia.service.models.Responses;
import sk.calmetia.service.models.data.Company;
import sk.calmetia.service.models.data.Employee;
import sk.calmetia.service.models.data.EmployeesData;
import sk.calmetia.util.Logging;

/**
 * Tato tida je odkladaciskom a ciel nazbieranych zamestnancov z viacerych predajni. Dodatocne toto je provider, co systemovi ponukne zamestnanca, ktory sa buďto nachadza v nastavenej pobocke alebo zadal pobocku pri prihlasovani.
 */
public class EmployeesProvider {
    
        private static Set<Employee> employees = new TreeSet<>();
        
        /**
         * Získanie aktuálnych zamestnancov
         * @return 
         */
        public static synchronized Set<Employee> getEmployees() {
            return new TreeSet<>(employees);
        }
        
        /**
         * Získanie mien aktuálnych zamestnancov
         * @param company skratka firmy podla domeny
         * @return 
         */
        public static synchronized Set<Employee> getEmployeesForCompany(String company) {
            Set<Employee> workers = new TreeSet<>();
            for(Employee e : employees) {
                if(company!=null && company.equals(e.getCompany())) {
                    workers.add(e);
                }
            }
            return workers;
        }
        
        /**
         * Získanie mien aktuálnych zamestnancov z danej pobočky.
         * @param branchNumber Pobočka, ktorej zamestnancov chceme získať
         * @return Výsledná postupnosť mien zamestnancov
         */
        public static synchronized Set<Employee> getEmployees(String branchNumber, String company) {
            if(branchNumber==null || branchNumber.equals("")) {
                if(company == null) {
                    return getEmployees();
                }
                return getEmployeesForCompany(company);
            }
            int branchId = Integer.parseInt(branchNumber);
            Set<Employee> workers = new TreeSet<>();
            for(Employee e : employees) {
                if(company ==null || company.equals(e.getCompany()))
                    if(e.getBranchId()==branchId)
                        workers.add(e);
            }
            return workers;
        }
        
        /**
         * Získanie mien aktuálnych zamestnancov
         * @return 
         */
        public static synchronized String[] getEmployeesNames(String company) {
            Set<String> emplNames = new TreeSet<>();
            for (Employee e : employees) {
                if(company == null || company.equals(e.getCompany())) {
                    emplNames.add(e.getName());
                }
            }
            String[] names = emplNames.toArray(new String[0]);
            Arrays.sort(names);
            return names;
        }
        
        /**
         * Získanie mien aktuálnych zamestnancov
         * @param branchNumber číslo pobočky z ktorej sa ma pobočka zamestnancom vygenerovať
         * @return 
         */
        public static synchronized String[] getEmployeesNames(String branchNumber, String company) {
            Set<Employee> employees = getEmployees(branchNumber, company);
            String[] emplNames = new String[employees.size()];
            int i   = 0;
            for (Employee e : employees) {
                emplNames[i] = e.getName();
                i++;
            }
            Arrays.sort(emplNames);
            return emplNames;
        }
        
        /**
         * Vymaže zamestnanca z evidovaných zamestnancov v zozname employees.
         * @param employee Zamestnanec, ktorého chceme odstrániť.
         */
        public static synchronized void removeEmployee(Employee employee) {
            employees.remove(employee);
        }
        
        
        /**
         * Stiahne údaje o zamestnancoch daných firiem z internetu.
         * 
         * @param companies Firmy, ktorých zamestnancov sťahujeme.
         * @param outputFile Definovaný súbor na výstup údajov, null ak sa nemajú ukladať.
         * @return Zoznam stiahnutých zamestnancov, null ak sťahovanie zlyhalo.
         */
        public static Set<Employee>update(List<Company> companies, File outputFile){
            Set<Employee> allEmployees = new HashSet<>();
            for (Company company : companies) {
                Collection<Employee> compEmployees;
                try {
                    Logging.getLogger().finest("Prebiehe kontrola zoznamu zamestnancov.");
                    compEmployees = downloadListFromInternet(company.getUsedBranches(),company.getMainUrl());
                    allEmployees.addAll(compEmployees);
                    for (Employee emp : compEmployees) {
                        emp.setCompany(company.getSubDomain());
                    }
                    Logging.getLogger().finest("Počet zamestnancov: " + compEmployees.size());
                } catch (Exception ex) {
                    Logging.getLogger().warning("Exception počas načítania zoznamu zamestnancov zo servera.");
                    Logging.log(ex.getStackTrace(), Level.WARNING);
                    Logging.getLogger().warning("Ruším načítavanie zoznamu...");
                    return null;
                }
            }
            
            synchronized (EmployeesProvider.class) {
                employees.clear();
                employees.addAll(allEmployees);
            }
            
            if (outputFile != null) {
                saveFile(allEmployees, outputFile);
                Logging.getLogger().finest("Prebehlo stiahnutie a zapísanie zoznamu zamestnancov");
            }          
            
            return allEmployees;
        }
        
        public static Set<Employee>update(String mainUrl,String usedBranches, File outputFile){
            Collection<Employee> compEmployees;
            try {
                compEmployees = downloadListFromInternet(usedBranches,mainUrl);
            } catch (Exception ex) {
                ex.printStackTrace();
                Logging.getLogger().warning("Exception počas načítania zoznamu zamestnancov zo servera.");
                return null;
            }
            Logging.getLogger().finest("Kontrola zoznamu zamestnancov.");
            synchronized (EmployeesProvider.class) {
                employees.clear();
                employees.addAll(compEmployees);
            }
            
            if (outputFile != null) {
                saveFile(compEmployees, outputFile);
                Logging.getLogger().finest("Prebehlo stiahnutie a zapísanie zoznamu zamestnancov");
            }          
            
            return new HashSet<>(employees);
        }
        
        private static void saveFile(Collection<Employee> compEmployees, File outputFile) {
            Gson gson = getGson();
            String data = gson.toJson(compEmployees);
            data = Crypto.encrypt(data);
            try{
                DataWriter.write(data, outputFile);
            } catch (Exception ex) {
                Logging.getLogger().finest("Nepodarilo sa zapísať dátový súbor so zamestnancami.");
                ex.printStackTrace();
            }
        }
        
        public static void saveUnEncrypted(File outputFile) {
            Gson gson = getGson();
            String data = gson.toJson(employees);
            try{
                DataWriter.write(data, outputFile);
            } catch (Exception ex) {
                Logging.getLogger().finest("Nepodarilo sa zapísať dátový súbor so zamestnancami.");
                ex.printStackTrace();
            }
        }
        
        /**
         * Inicializácia zamestnancov zo súboru
         * @param jsonFile 
         */
        private static void loadFromFile(File jsonFile) {
            if (jsonFile != null && jsonFile.exists()) {
                try {
                    String data = DataReader.getContentOfFileAsString(jsonFile);
                    data = Crypto.decrypt(data);
                    Gson gson = getGson();
                    List<Employee> list = new LinkedList<>();
                    try {
                        list = gson.fromJson(data, new TypeToken<LinkedList<Employee>>() {}.getType());
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logging.getLogger().finest("Nepodarilo sa načítať dátový súbor so zamestnancami, použíjem starý spôsob.");
                        ZamestnanecXML.processData(jsonFile);
                        list = new LinkedList<>(ZamestnanecProvider.getEmployees());
                    }
                    employees = new TreeSet<>(list);
                } catch(Exception ex) {
                    Logging.getLogger().finest("Nepodarilo sa načítať dátový súbor so zamestnancami");
                    ex.printStackTrace();
                }
            }
        }

        private static Gson getGson() {
            return new GsonBuilder().setPrettyPrinting().create();
        }

        /**
         * Spustí vlákno ich stiahnutie aktuálnych údajov z internetu s danou periodou
         * @param mainUrl 
         * @param usedBranches 
         * @param repeatInMinutes
         * @param dataFile súbor dát, kam sa uložia neskontrolované údaje o zamestnancoch.
         */
        public static void startEmployeesDataDownloadDaemon(final String mainUrl,
                final String usedBranches, final int repeatInMinutes, final File dataFile) {
        
            Thread thread = new Thread(new Runnable() {
                int dataCountThreadNo = 1; //Ordinal číslo vlákna na načítanie údajov
                @Override
                public void run() {
                    do {
                        Thread worker = new Thread(new Runnable() {
                            /**
                             * Metóda na stiahnutie zoznamu kontrolovaných pracovníkov z internetu.
                             */
                            @Override
                            public void run() {
                                Logging.getLogger().finest("Spustenie vlákna na sťahovanie dát o užívateľoch.");
                                if(!ConnectionChecker.isServiceAvailableNew(mainUrl)) {
                                    Logging.getLogger().finest("Ukončenie vlákna na sťahovanie dát o užívateľoch z dôvodu nefunkčného pripojenia.");
                                    return;
                                }
                                //Synchronized, aby neprebiehalo zaroven s predchadzajucim vlaknom stahovanie
                                synchronized(EmployeesProvider.class) {
                                    EmployeesProvider.update(mainUrl,usedBranches, dataFile);
                                }
                            }
                        });
                        worker.setDaemon(false);
                        worker.setName("EmployeeDataThread-" + dataCountThreadNo++);
                        worker.start();
                        try {
                            Thread.sleep(repeatInMinutes * 60 *1000);
                        } catch (Exception ex) {
                        }
                    } while (repeatInMinutes > 0);
                }
            });
            thread.setDaemon(true);
            thread.setName("ZamestnanecDataStartingDaemon");
            thread.start();
            Logging.getLogger().log(Level.FINEST, "Vytvorenie {0}vlakna na stiahnutie užívateľských dát.", repeatInMinutes > 0 ? "opakujúceho sa ("+repeatInMinutes+" min.) " : "neopakujúceho sa ");
        }
        
        public static void startEmployeesDataDownloadDaemon(final List<Company> companies,
                final int repeatInMinutes, final File dataFile) {
        
            Thread thread = new Thread(new Runnable() {
                int dataCountThreadNo = 1; //Ordinal číslo vlákna na načítanie údajov
                @Override
                public void run() {
                    do {
                        Thread worker = new Thread(new Runnable() {
                            /**
                             * Metóda na stiahnutie zoznamu kontrolovaných pracovníkov z internetu.
                             */
                            @Override
                            public void run() {
                                Logging.getLogger().finest("Spustenie vlakna na sťahovanie dát o užívateľoch.");
                                if(!ConnectionChecker.isServiceAvailableNew(companies.get(0).getMainUrl())) {
                                    Logging.getLogger().finest("Ukončenie vlákna na sťahovanie dát o"
                                            + " užívateľoch z dôvodu nefunkčného pripojenia.");
                                    return;
                                }
                                //Synchronized, aby neprebiehalo zaroven s predchadzajucim vlaknom stahovanie
                                synchronized(EmployeesProvider.class) {
                                    EmployeesProvider.update(companies, dataFile);
                                }
                            }
                        });
                        worker.setDaemon(false);
                        worker.setName("EmployeeDataThread-" + dataCountThreadNo++);
                        worker.start();
                        try {
                            Thread.sleep(repeatInMinutes * 60 *1000);
                        } catch (Exception ex) {
                        }
                    } while (repeatInMinutes > 0);
                }
            });
            thread.setDaemon(true);
            thread.setName("ZamestnanecDataStartingDaemon");
            thread.start();
            Logging.getLogger().log(Level.FINEST, "Vytvorenie {0}vlákna na stiahnutie užívateľských dát.",
                    repeatInMinutes > 0 ? "opakujúceho sa ("+repeatInMinutes+" min.) " : "neopakujúceho sa ");
        }
        
        public static Collection<Employee> downloadListFromInternet(String usedBranches, String mainUrl) throws Exception{
            Call<Responses.EmployeesResponse> listCall = ApiServiceFactory.getService(mainUrl).getEmployees(usedBranches);
            try {
                Responses.EmployeesResponse responses = listCall.execute().body();
                EmployeesData empl = responses.getData();
                return empl.getEmployees();
            } catch (Exception e){
                Logging.getLogger().info("Nepodarilo sa načítať zoznam zamestnancov z internetu.");
                throw e;
            }    
        }
        
        public static boolean areEmployeesTheSame(final Collection<Employee> currentEmpls, final Collection<Employee> downloadedEmpls) {
            
            if(currentEmpls.size() == downloadedEmpls.size()) {
                System.out.println("rovnaký počet zamestnancov");
                
                boolean terazNovy = currentEmpls.containsAll(downloadedEmpls);
                System.out.println("obsahuje všetkých zamestnancov: " + terazNovy);
                return terazNovy;
                
            } else {
                //Je rozdielny
                System.out.println("Rozdielny počet zamestnancov + v XML " + currentEmpls.size()+ " z webu " + downloadedEmpls.size());
                return false;
            }
        }
        
        /**
         * Nájde zamestnanca pre dané číslo (id).
         * @param id Číslo zamestnanca
         * @param company skratka Domény daného zamestnanca - reťazec musí byť uložený v Employeesm
         * @return Zamestnanec s daným ID, null ak sa nenachádza v zozname.
         */
        public static synchronized Employee findEmployeeForId(String id, String company) {
            return findEmployeeForId(Integer.parseInt(id), company);
        }
        
        /**
         * Nájde zamestnanca pre dané číslo (id).
         * @param id Číslo zamestnanca
         * @param company skratka Domény daného zamestnanca - reťazec musí byť uložený v Employeesm
         * @return Zamestnanec s daným ID, null ak sa nenachádza v zozname.
         */
        public static synchronized Employee findEmployeeForId(int id, String company) {
            for(Employee e : employees) {
                if (company == null || company.equals(e.getCompany())) {
                    if(id == e.getId()) {
                       return e; 
                    }
                }
            }
            return null;
        }
        
        public static synchronized Employee findEmployeeByUID(String id) {
            if(id == null) {
                return null;
            }
            for(Employee e : employees) {
                if(id.equalsIgnoreCase(e.getUid())) {
                       return e; 
                    }
            }
            return null;
        }

        public static synchronized Set<String> getEmployeesNamesSet(String company) {
            Set<String> names = new TreeSet<>();
            for (Employee e : employees) {
                if (company == null || company.equals(e.getCompany())) {
                    names.add(e.getName());
                }
            }
            return names;

        }

    /**
     * Nájde zamestnanca pre dané mmeno.
     * @param name Meno zamestnanca
     * @param company skratka Domény daného zamestnanca - reťazec musí byť uložený v Employeesm
     * @return Zamestnanec s daným menom, null ak sa nenachádza v zozname.
     */
    public static synchronized Employee findEmployeeForName(String name, String company) {
        for (Employee e : employees) {
            if (company == null || company.equals(e.getCompany())) {
                if (name.equals(e.getName())) {
                    return e;
                }
            }
        }
        return null;
    }

        /**
         * Nájde zamestnanca pre dané menom.
         * @param name Meno zamestnanca
         * @param company skratka Domény daného zamestnanca - reťazec musí byť uložený v Employeesm
         * @return Zamestnanec s daným menom, null ak sa nenachádza v zozname.
         */
    public static synchronized Employee findEmployeeForNameAndBranch(String name, String branchNumber, String company) {
        Set<Employee> employees = getEmployees(branchNumber, company);
        for (Employee e : employees) {
            if (e.getName().equals(name)) {
                return e;
            }
        }
        return null;
    }

        /**
         * Nájde zamestnanca pre dané menom.
         * @param name Meno zamestnanca
         * @param branchNumber Číslo pobočky daného užívateľa.
         * @return Zamestnanec s daným menom, null ak sa nenachádza v zozname.
         */
    public static synchronized Employee findEmployeeForNameAndBranch(String name, Integer branchNumber, String company) {
        return findEmployeeForNameAndBranch(name, branchNumber.toString(), company);
    }

        /**
         * Vyhľadanie zamestnanca so zadaním čipa RFID.
         * @param rfid jednoznačný identifikátor zo čipu - hexadecimálny reťazec bez 0x
         * @param company skratka Domény daného zamestnanca - reťazec musí byť uložený v Employeesm
         * @return Zamestnanec s daným číslom RFID čipu, null ak sa nenachádza v zozname.
         */
        public static synchronized Employee findEmployeeForChip(String rfid, String company) {
            if(rfid==null || rfid.isEmpty()) {
                return null; 
        }
            
            rfid = rfid.toLowerCase().replaceFirst("0x", "");
        
        for (Employee e : employees) {
                if (company == null || company.equals(e.getCompany())) {
                    String uid = e.getChipId();
                    if (uid != null && !uid.isEmpty()) {
                        if (rfid.equals(uid.toLowerCase().replaceFirst("0x", ""))) {
                            return e;
                        }
                    }
                }
            }
            return null;
        }
        
        /**
         * Skontroluje, či je heslo pracovníka správne (bez ohľadu na veľkosť písmen).
         * @param id Číslo pracovníka
         * @return True, ak je heslo zadané správne, inak false.
         */
        public static synchronized boolean isPasswordCorrect(String id, String password, String company) {
            try {
                Employee e = findEmployeeForId(id,company);
                System.out.println(e);
                String epassword = e.getPassword();
                if(epassword==null) {
                    epassword = "";
                }
                return password.equalsIgnoreCase(epassword);
            }catch(Exception ex) {
                ex.printStackTrace();
                return false;
            }
        }
        
        /**
         * Normalizuje reťazec (UID) číselne a identifikačne načítané z RFID čipu zamestnanca.
         * Repreentuje hexadecimálny formát UID -> reťazec znakov neobsahujúci 0x začiatok (malé písmená).
         * @param uid
         * @return 
         */
        public static String normalizeChipUid(String uid) {
            uid = uid.toLowerCase();
            if(uid.startsWith("0x")) {
                uid = uid.replace("0x", "");
            }
            return uid;
        }
        
        public static synchronized void reset() {
                employees.clear();
        }
        
        /**
         * Inicializácia dát o zamestnancoch zo súboru, pri úspešnom načítaní sa staré dáta nahradia.
         * @param dataFile definovaný dátový súbor pre načítanie nového objektu. POZOR hodnota null sa nepovažuje za chybu
         */
        public static void initialize(File dataFile){
            loadFromFile(dataFile);
        }
}
