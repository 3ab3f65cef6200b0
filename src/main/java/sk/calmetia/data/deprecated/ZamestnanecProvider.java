package sk.calmetia.data.deprecated;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import sk.calmetia.service.models.data.Employee;

/**
 * Trieda {@code ZamestnanecProvider} vessels the set of employees and their methods.
 */

@Deprecated
public class ZamestnanecProvider
{
    /**
     * In a TreeSet, membership and duplicates follow Employee's natural ordering, not equals.
     * Adding an employee that compares equal to a stored one changes nothing.
     */
    private static Set<Employee> employees           = new TreeSet<Employee>();

    /**
     * Method return set of type Employee filled with employees.
     *
     * @return set of employees.
     */
    public synchronized static Set<Employee> getEmployees()
    {
        // A copy taken under the lock, so callers can iterate it while the provider changes.
        return new TreeSet<Employee>(employees);
    }

    public synchronized static void manageEmployee(Employee employee)
    {
        employees.add(employee);
    }

    public static synchronized Set<Employee> getEmployeesForCompany(String company)
    {
        Set<Employee> set = new TreeSet<Employee>();
        for (Employee employee : employees)
        {
            // A null company gives an empty set here, while the other lookups treat null as any
            // company.
            if (company == null)
                continue;
            if (!company.equals(employee.getCompany()))
                continue;
            set.add(employee);
        }
        return set;
    }

    /**
     * Method return set of type Employee filled with employees from the concrete branch (id).
     *
     * @param id branch identification.
     * @param company company entity.
     * @return set of employees.
     */
    public synchronized static Set<Employee> getEmployees(String id, String company)
    {
        // Everything is returned only when id is null or empty and company is null. An empty or
        // null id together with a company throws NumberFormatException.
        if ((id == null || id.equals("")) && (company == null))
            return ZamestnanecProvider.getEmployees();

        int id_int = Integer.parseInt(id);

        Set<Employee> set = new TreeSet<Employee>();
        for (Employee employee : employees)
        {
            if (company != null && !company.equals(employee.getCompany()))
                continue;
            if (employee.getBranchId() == id_int)
                set.add(employee);
        }
        return set;
    }

    /**
     * Method return array of employees.
     *
     * @return array of strings with employees names on it.
     */
    public synchronized static String[] getEmployeesNames(String company)
    {
        // The TreeSet already drops duplicate names, including the same name in different
        // companies, and keeps them sorted.
        Set<String> set = new TreeSet();
        for (Employee employee : employees)
        {
            if (company != null)
                if (!company.equals(employee.getCompany()))
                    continue;
            set.add(employee.getName());
        }

        String[] nazvyZamestnancov = set.toArray(new String[] {});
        Arrays.sort(nazvyZamestnancov);
        return nazvyZamestnancov;
    }

    /**
     * Method return names of employees on the concrete branch filled into the array.
     *
     * @param id  branch identification
     * @return array of string with employees names.
     */
    public synchronized static String[] getEmployeesNames(String id, String company)
    {
        // Unlike getEmployeesNames(company), this keeps duplicate names.
        Set<Employee> zamestnanci = ZamestnanecProvider.getEmployees(id, company);

        String[] nazvyZamestnancov = new String[zamestnanci.size()];
        int i = 0;
        for (Employee zamestnanec : zamestnanci)
        {
            nazvyZamestnancov[i] = zamestnanec.getName();
            i++;
        }

        Arrays.sort(nazvyZamestnancov);
        return nazvyZamestnancov;
    }

    /**
     * Method remove employee from the set.
     *
     * @param employee employee to remove.
     */
    public synchronized static void removeEmployee(Employee employee)
    {
        employees.remove(employee);
    }

    /**
     * Controlling if local employees are equals to network.
     *
     * @param employeesNetwork employees from the network.
     * @param employeesLocal local employees data.
     * @return true, if employees are the same.
     */
    public static boolean areEmployeesTheSame(Collection<Employee> employeesLocal, Collection<Employee> employeesNetwork)
    {
        boolean suRovnake = true;


        // Order is ignored. With duplicates in lists, local [A, A, B] against network [A, B, B]
        // still gives true.
        if (employeesLocal.size() == employeesNetwork.size())
        {
            System.out.println("rovnaký počet zamestnancov");

            suRovnake = employeesLocal.containsAll(employeesNetwork);
            System.out.println("obsahuje všetkých zamestnancov: "+suRovnake);
        }
        else
        {
            System.out.println("Rozdielny počet zamestnancov + v XML " + employeesLocal.size() + " z webu " + employeesNetwork.size() );
            suRovnake = false;
        }

        return suRovnake;
    }

    public synchronized static Employee findEmployeeForId(String id, String company)
    {
        return findEmployeeForId(Integer.parseInt(id), company);
    }

    /**
     * Method find the employee according to ID
     *
     */
    public synchronized static Employee findEmployeeForId(int id, String company)
    {
        Employee employee = null;

        for (Employee employeeIterated : employees)
        {
            if (company != null)
                if (!company.equals(employeeIterated.getCompany()))
                    continue;
            // Returns the first match in set order. A null company matches any company.
            if (id == employeeIterated.getId())
            {
                employee = employeeIterated;
                break;
            }
        }

        return employee;
    }

    /**
     * The method finds employee according to his unical identificator.
     *
     * @param uid unical identificator of employee object.
     * @return @{code Employee} object founded.
     */
    public synchronized static Employee findEmployeeByUID(String uid)
    {
        Employee foundEmployee = null;
        if (uid == null) return foundEmployee;

        for (Employee employee : employees)
        {
            if (uid.equals(employee.getUid()))
            {
                foundEmployee = employee;
                break;
            }
        }

        return foundEmployee;
    }

    public synchronized static Set<String> getEmployeesNamesSet(String company)
    {
        Set<String> set = new TreeSet<String>();
        for (Employee employee : employees)
        {
            if (company != null)
                if (!company.equals(employee.getCompany()))
                    continue;
            set.add(employee.getName());
        }

        return set;
    }

    /**
     * Method finds the employee according to name.
     *
     * @param name selected employee name.
     * @return selected Employee object.
     */
    public synchronized static Employee findEmployeeForName(String name, String company)
    {
        Employee workerNow = null;
        for (Employee worker : employees)
        {
            if (company != null)
                if (!company.equals(worker.getCompany()))
                    continue;

            // name must not be null.
            if (name.equals(worker.getName()))
            {
                workerNow = worker;
                break;
            }
        }
        return workerNow;
    }

    /**
     * Method find employee according to the name and branch where they work (IDP).
     *
     * @param name name of employee.
     * @param branch branch where employee works.
     * @param company company of employee
     * @return Employee object selected from the group of employees on the branch.
     */
    public synchronized static Employee findEmployeeForNameAndBranch(String name, String branch, String company)
    {
        Set<Employee> zamestnanci = getEmployees(branch, company);
        Employee zamestnanecNow = null;
        for (Employee zamestnanec : zamestnanci)
        {
            // Every employee on the branch must have a non-null name.
            if (zamestnanec.getName().equals(name))
            {
                zamestnanecNow = zamestnanec;
                break;
            }
        }
        return zamestnanecNow;
    }

    public synchronized static Employee findEmployeeForNameAndBranch(String name, Integer branch, String company)
    {
        // A null branch throws NullPointerException.
        return findEmployeeForNameAndBranch(name, branch.toString(), company);
    }

    /**
     * The method finds employee according to the chip ID.
     *
     * @param chip string obtained from the chip
     * @return employee with matching chip ID.
     */
    public synchronized static Employee findEmployeeForChip(String chip, String company)
    {
        if (chip == null || chip.isEmpty()) return null;

        // prerob prijate ID chipu na standardnu UID notaciu
        chip = chip.toLowerCase();
        // replaceFirst removes the first "0x" anywhere, not only at the start: "0xAB12" becomes
        // "ab12", and "ab0xcd" becomes "abcd". The stored chip ID is normalised the same way
        // before comparing.
        chip = chip.replaceFirst("0x","");

        // spracuj vstup so zamestnancom
        for (Employee employee : employees)
        {
            if (company != null)
                if (!company.equals(employee.getCompany()))
                    continue;

            String chipId = employee.getChipId();
            if (chipId != null && !chipId.isEmpty())
            {
                chipId = chipId.toLowerCase();
                chipId = chipId.replaceFirst("0x","");

                if (chip.equals(chipId))
                    return employee;
            }
        }

        return null;
    }

    /**
     * Method controls if entered password is equal to the true password of employee.
     *
     * @param zamestnanecID employee ID
     * @param heslo entered employee password
     * @return true if passwords are the same.
     *
     */
    public synchronized static boolean isPasswordCorrect(String zamestnanecID, String heslo, String company)
    {
        boolean passwordMatches = false;
        try
        {
            Employee employee = findEmployeeForId(zamestnanecID, company);
            System.out.println(employee);
            String password = employee.getPassword();
            // The comparison ignores case. A missing stored password matches only empty input. An
            // unknown employee, a non-numeric id or a null heslo ends in the catch and returns
            // false.
            passwordMatches = heslo.equalsIgnoreCase(password == null ? "" : password);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return false;
        }

        if (passwordMatches) return true;
        else
            return false;
    }

    /**
     * Strips every "0x", but only when the text starts with one: "0xAB0x1" becomes "ab1". A null
     * uid throws NullPointerException.
     */
    public static String normalizeChipUid(String uid)
    {
        String _new_uid;
        _new_uid = uid.toLowerCase();
        if (_new_uid.startsWith("0x"))
            _new_uid = _new_uid.replace("0x", "");

        return _new_uid;
    }

    /**
     * Uloz hodnoty v mape na instanciu zamestnanca.
     * @param employee nova instancia zamestnanca, ktorej sa parametre nastavia
     * @param params mapa parametrov - kluce musia byt ID-cka datovych elementov
     * @return naplneny objekt zamestnanca
     */
    private static Employee setValues(Employee employee, Map<String, String> params) {
        // parsuj jednotlive parametre a uloz na spravne miesta
        String meno = params.get("meno");
        if (meno != null) employee.setName(meno);

        String id = params.get("idz");
        if (id != null) employee.setId(Integer.parseInt(id));

        String heslo = params.get("heslo");
        if (heslo != null) employee.setPassword(heslo);

        String osCislo = params.get("oscislo");
        if (osCislo != null) employee.setUid(osCislo);

        String branchId = params.get("idp");
        if (branchId != null) employee.setBranchId(Integer.parseInt(branchId));

        String chip = params.get("chip");
        if (chip != null) employee.setChipId(chip);

        String company = params.get("company");
        if (company != null) employee.setCompany(company);

        return employee;
    }

    /**
     * The method erases everything from the set employees.
     */
    public synchronized static void reset()
    {
        employees.clear();
    }

}
