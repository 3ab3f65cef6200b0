package sk.calmetia.data.deprecated;

import java.io.File;
import java.io.IOException;
import java.util.Collection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;

import sk.calmetia.crypto.Crypto;
import sk.calmetia.io.DataWriter;
import sk.calmetia.service.models.data.Employee;
import sk.calmetia.util.Logging;
import sk.calmetia.util.XMLTools;

/**
 * Deprecated pre JSON 
 * Správa dát zamestnancov v XML.
 * Trieda je singleton pomocou statickej internej inštancie a privátneho konštruktora.
 */
@Deprecated
public class ZamestnanecXML {
    private static ZamestnanecXML xml;
    	DocumentBuilderFactory dFact;
    	DocumentBuilder build;
    	Document doc;
        Element root, employee;
        Text meno;
        
            private ZamestnanecXML() {
    		
    		//----------vytvorenie DOM stromu XML----------------------------------------------------------------
    		try {
    			dFact = DocumentBuilderFactory.newInstance();
                        build = dFact.newDocumentBuilder();
    		}catch(Exception e){
                }
                doc = build.newDocument();
                root = doc.createElement("TiDo");
                doc.appendChild(root);
    		//---------------------------------------------------------------------------------------------------
}
            
            private ZamestnanecXML(File f) {
    		
    		//----------vytvorenie DOM stromu XML----------------------------------------------------------------
    		try {
    			dFact = DocumentBuilderFactory.newInstance();
                        dFact.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                        build = dFact.newDocumentBuilder();
    		}catch(Exception e){
                }
                try{
                    doc = build.parse(f);
                }catch(Exception e){
                    Logging.log("Nepodarilo sa načítať employees.xml, "+(f!=null && f.exists()?"poškodená štruktúra":"súbor neexistuje"), Logging.SEVERE);
                    if(f!=null && f.exists()) {
                         Logging.log("Mažem poškodený súbor employee.xml.", Logging.WARNING);
                         f.delete();
                    }
                    doc = build.newDocument();
                    root = doc.createElement("TiDo");
                    doc.appendChild(root);
                }
    		//---------------------------------------------------------------------------------------------------
}
            
            /**
             * Vytvorí inštanciu tejdo údajov načítané z daného súboru.
             * POZOR: používajte len ak sa nenačíta prázdny objekt a UŽ nejaký údajový objekt existuje, inak použite statickú metódu processData(File)
             * @deprecated použite metódu statickú metódu processData(File)
             * @param f 
             */
            private ZamestnanecXML(File f, int f2) {
    		this(f);
            }

    /**
     * Metóda na zistenie, či daný súbor existuje a je platnou XML štruktúrou.
     * @param file
     * @return 
     */
    public static boolean isDataFileIntegrityOk(File file){
        boolean b;
        try{
    		DocumentBuilderFactory domFactory = DocumentBuilderFactory.newInstance();
            domFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder builder = domFactory.newDocumentBuilder();
            builder.parse(file);
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
            b = false;
        }
        return b;
    }

        private void createEmployees(){
            NodeList nl = doc.getElementsByTagName("employee");
            for (int i = 0; i < nl.getLength(); i++) {
                createEmployee(nl.item(i));
            }
        }
        
    public static synchronized String getXMLString() {
        String xmlString;
        try {
            xmlString = XMLTools.getXMLString(processData().doc);
        } catch(Exception e) {
            xmlString = null;
        }
        return xmlString;
    }
        
        /**
         * Statická metóda na získanie údajového objektu. 
         * Metóda pri prvom spustení načíta XML súbor s údajmi, a pri následných spustení vráti referenciu na vytvorený/napočítaný údajový objekt.
         * Súbor sa načíta z defaultnej cesty data/employees.xml
         * @return Statická inštancia údajov o zamestnancoch programu. Pri prvom spustení sa naplní daty zo súboru "employees.xml", pri dalších ma referenciu na toto vytvorené napočítane údajové zložky.
         */
    public static synchronized ZamestnanecXML processData() {
        if(xml==null) {
            synchronized(Employee.class) {
                xml =  initializeDataFile(new File("data", "employees.xml")); //defaultna cesta k datam
                xml.createEmployees();
            }
        }
        return xml;
    }
    
        /**
         * Statická metóda na získanie údajového objektu. 
         * Ak je zadaný súbor, údaje sa vždy načítajú z neho.
         * Inak sa pri prvom spustení načíta súbor z defaultnej cesty data/employees.xml a pri následných spusteniach sa vráti referencia na vytvorený údajový objekt.
         * @param f súbor s východisklom dát o zamestnancov.
         * @return Statická inštancia údajov o zamestnancoch programu.
         */
    public static synchronized ZamestnanecXML processData(File f){
        if (f!=null) {
            synchronized(Employee.class) {
                xml = initializeDataFile(f);
                xml.createEmployees();
            }
        } else {
            if(xml==null){
                synchronized(Employee.class) {
                    xml =  initializeDataFile(new File("data", "employees.xml"));
                    xml.createEmployees();
                }
            }    
        }
        return xml;
    }
    
        /**
         * Načíta zamestnanca z XML uzla (employee node).
         * Daný XML uzol obsahuje všetky informácie o zamestnancovi.
         * @param node employee node alebo XML fragmet s uvedenou štruktúrou.
         * @return načítaný zamestnanec zo zadaného parametra.
         */
        private Employee createEmployee(Node node) {
            Node nameNode=node.getFirstChild(), attribute;
            NamedNodeMap nnm = node.getAttributes();
            Employee e = new Employee();
            for(int i=0; i< nnm.getLength(); i++)
                switch((attribute=nnm.item(i)).getNodeName()) {
                    case "branch":
                        e.setBranchId(Integer.parseInt(attribute.getNodeValue()));
                        break;
                    case "chip":
                        e.setChipId(attribute.getNodeValue());
                        break;
                    case "uid":
                        e.setUid(attribute.getNodeValue());
                        break;
                    case "p": //Heslo
                        e.setPassword(Crypto.decrypt(attribute.getNodeValue()));
                        break;
                    case "company":
                        e.setCompany(attribute.getNodeValue());
                        break;    
                    case "id":
                        e.setId(Integer.parseInt(attribute.getNodeValue()));
                        break;
                    default:
                }
            e.setName(Crypto.decrypt(nameNode.getTextContent()));
            ZamestnanecProvider.manageEmployee(e); 
            return e;
	}

    public static synchronized ZamestnanecXML initializeDataFile(File file) {
        return xml = new ZamestnanecXML(file);
    }

/* Správa údajov tejto triedy */
    
        /*
         * Metóda na zápis všetkých aktuálnych zamestnancov do xml súboru dataFile
         * dataFile - adresa a súbor, do ktorého máme zapísať zamestnancov. Ak je null, použije defaultnú cestu.
         */
        public static void updateDataFile(Collection<Employee> employees, File dataFile) {
            xml = new ZamestnanecXML();
            for(Employee e : employees)
            	xml.addEmployee(e);
            
            String data = getXMLString();
            
            if(dataFile == null) {
		try {
                    DataWriter.write(data, new File("data", "employees.xml")); // defaultna
		} catch (IOException e) {
                    e.printStackTrace();
		}
	}else {
		try {
                    DataWriter.write(data, dataFile);
		} catch (IOException e) {
                    e.printStackTrace();
		}
            }
        }
        
    public static void saveUnencryptedXml(Collection<Employee> employees, File dataFile) {
        xml = new ZamestnanecXML();
        for(Employee e : employees)
            xml.addEmployeeNoEncryption(e);

        String data = getXMLString();
        if(dataFile == null) {
            try {
                DataWriter.write(data, new File("data", "employees-plain.json")); // defaultna
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else {
            try {
                DataWriter.write(data, dataFile);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
        
        /**
         * Pridá daného zamestnanca do XML.
         * Pridá zamestnanca pre ID a jeho meno
         * @param employee zamestnanec
         */
        private void addEmployee(Employee employee) {
            this.employee = doc.createElement("employee"); //Vytvorenie elementu
            this.employee.setAttribute("active", "1");
            this.employee.setAttribute("branch", Integer.toString(employee.getBranchId()));
            this.employee.setAttribute("id", Integer.toString(employee.getId()));
            this.employee.setAttribute("uid", employee.getUid());
            if(employee.getChipId()!=null){
                this.employee.setAttribute("chip", employee.getChipId());
            }
            if(employee.getPassword()!= null){
            	this.employee.setAttribute("p", Crypto.encrypt(employee.getPassword()));
            }
            if(employee.getCompany()!= null){
                this.employee.setAttribute("company", employee.getCompany());
            }
            meno = doc.createTextNode(Crypto.encrypt(employee.getName())); //Vytvorenie textu s menom
            this.employee.appendChild(meno); //Vloženie mena do elementu employee
            root.appendChild(this.employee); //Pripojenie elementu k datům
        }
        
    /**
     * Pridá daného zamestnanca do XML.
     * PRIDA ZAMESTNANCOV BEZ ENCRYPTION --> podobne ako addEmployee
     * @deprecated 
     * @param user zamestnanec
     */
    private void addEmployeeNoEncryption(Employee user) {
        this.employee = doc.createElement("employee"); //Vytvorenie elementu
        this.employee.setAttribute("active", "1");
        this.employee.setAttribute("branch", Integer.toString(user.getBranchId()));
        this.employee.setAttribute("id", Integer.toString(user.getId()));
        this.employee.setAttribute("uid", user.getUid());
        if(user.getChipId()!=null) {
            this.employee.setAttribute("chip", user.getChipId());
        }
        if(user.getPassword()!= null) {
            this.employee.setAttribute("p", user.getPassword());
        }
        if(user.getCompany()!= null) {
            this.employee.setAttribute("company", user.getCompany());
        }
        meno = doc.createTextNode(user.getName()); //Vytvorenie textu s menom
        this.employee.appendChild(meno); //Vloženie mena do elementu employee
        root.appendChild(this.employee); //Pripojenie elementu k datům
    }

    /**
     * POZOR TATO TRIDA JE DEPRECATE lebo je pouzity stary zapis employeesXML namiesto JSON formatu
     * @param args
     */
    public static void main(String[] args) {
        System.out.println(isDataFileIntegrityOk(new File("employees.xml")));
    }
}
