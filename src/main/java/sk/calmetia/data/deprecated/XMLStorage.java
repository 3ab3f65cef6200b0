/*
 * Keeps one shared DOM document in memory whose root collects offline "event" elements, each
 * holding a time as text plus one "user" child and one "params" child. newEvent appends to that
 * tree, getXML and ulozXMLdoSuboru serialize it, and readDataFromXML, getDataObjects and convert
 * read it back as maps, then as Data objects, then as Event lists grouped by company. The parser
 * and the document are static state, set up by the static initializer on non-Android platforms or
 * by inicializujNaAndroide. On Android that method must run before any other call. Public
 * accessors are synchronized on the class, so appends and reads do not interleave.
 */
package sk.calmetia.data.deprecated;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import sk.calmetia.Const;
import sk.calmetia.enums.EventType;
import sk.calmetia.enums.Os;
import sk.calmetia.io.DataWriter;
import sk.calmetia.service.models.data.Event;
import sk.calmetia.util.Logging;
import sk.calmetia.util.XMLTools;

/**
 * Trieda {@code XMLStorage} predstavuje vrstvu umožňujúcu produkciu XML dokumentov obsahujúcich dáta typu {@code Data} v čase offline režimu. Trieda tiež umožňuje
 * spätnú transformáciu nasporiadaných dát z XML dokumentu na objekty.
 * 
 * Použitie inicializácie závisí od platformy. Na Android zariadeniach je potrebné použiť statickú metódu {@code inicializujNaAndroide(File file)}, na ostatných platformách
 * sa dokument inicializuje v statickom inicializátore zo súboru {@code Const.DATA_XML_FILE}.
 * 
 * @see DataWriter
 */
@Deprecated
public class XMLStorage {

  /**
   * The single shared document; each successful initialization replaces it, dropping whatever
   * events the old tree held.
   */
  private static Document doc;
  /**
   * Element that newEvent appends to: either a freshly created "TiDo" element or the document
   * element of a parsed file.
   */
  private static Element root;

  /**
   * Factory and builder are kept for reuse by reset and the file-loading methods; they stay null
   * until one of the initializers creates them.
   */
  private static DocumentBuilderFactory dFact;
  private static DocumentBuilder build;

  static {
    // On Android this block does nothing, leaving doc, root and build null until
    // inicializujNaAndroide runs.
    if (Os.getOs() != Os.Android) {

      // A failure here is only logged; the code below still runs, and each inicializuj swallows
      // its own exception, so doc then stays null.
      try {
        dFact = DocumentBuilderFactory.newInstance();
        disableExternalEntities(dFact);
        build = dFact.newDocumentBuilder();
      } catch (Exception e) {
        Logging.getLogger().severe("Chyba v stat. inicializátore DOM pre spracovanie zaznamenaných dát: " + e);
        e.printStackTrace();
      }

      File subor = Const.DATA_XML_FILE;
      // An existing data file is loaded, so events saved by an earlier run are kept; otherwise an
      // empty "TiDo" document is created.
      if (subor.exists()) {
        inicializuj(subor);
      } else {
        inicializuj();
      }

    }

  }

  // zakáže DOCTYPE deklarácie, aby sa pri čítaní súboru nespracovali externé entity
  private static void disableExternalEntities(DocumentBuilderFactory factory) {
    try {
      // With this feature on, parsing any file that carries a DOCTYPE fails, and inicializuj(File)
      // catches that failure and keeps the previous document.
      factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
    } catch (ParserConfigurationException e) {
      // setFeature throws ParserConfigurationException when the parser does not know the feature;
      // the fallback only turns off entity-reference expansion.
      factory.setExpandEntityReferences(false);
    }
  }

  /**
   * Replaces the document with an empty one rooted at "TiDo", discarding all events; reset relies
   * on this.
   */
  private static void inicializuj() {

    try {
      doc = build.newDocument();
      root = doc.createElement("TiDo");
      doc.appendChild(root);
    } catch (Exception e) {
    }

  }

  private static void inicializuj(File subor) {

    // A null or missing file, or a parse failure, leaves doc and root unchanged, because they are
    // assigned only after parse returns.
    if (subor != null && subor.exists()) {

      try {
        doc = build.parse(subor);
        root = doc.getDocumentElement();
      } catch (Exception e) {
        //Ak je XML subor poškodený, dokument sa nepodarí načítať.
        e.printStackTrace();
      }
    }
  }

  /**
   * Always rebuilds the factory and builder, then loads the file, or creates an empty "TiDo"
   * document when the file is null or missing. A parse failure is ignored and keeps the prior
   * document, which is null on a first call.
   */
  public static void inicializujNaAndroide(File subor) {

    try {
      dFact = DocumentBuilderFactory.newInstance();
      disableExternalEntities(dFact);
      build = dFact.newDocumentBuilder();
    } catch (Exception e) {
      Logging.getLogger().severe("Chyba v stat. inicializátore DOM pre spracovanie zaznamenaných dát: " + e);
      e.printStackTrace();
    }

    if (subor != null && subor.exists()) {

      try {
        doc = build.parse(subor);
        root = doc.getDocumentElement();
      } catch (Exception e) {
      }
    } else {
      try {
        doc = build.newDocument();
        root = doc.createElement("TiDo");
        doc.appendChild(root);
      } catch (Exception e) {
      }
    }
  }

  public static synchronized String getXML() {
    return XMLTools.getXMLString(doc);
  }

  public static synchronized void reset() {
    XMLStorage.inicializuj();
  }

  /**
   * Produces <event id=eventId [company]>time<user branch photo id/><params .../></event> under
   * root. eventId, time, branchId and employeeId must be non-null because toString is called on
   * them. Example: (3, 1000L, 2, 7, null, null, {a: null}) gives <event id="3">1000<user
   * branch="2" photo="" id="7"/><params a=""/></event>.
   */
  public static synchronized void newEvent(Integer eventId, Long time, Integer branchId, Integer employeeId, String photo, String company,
      Map<String, String> params) {
    // vygeneruj user element
    Element user = doc.createElement("user");
    user.setAttribute("branch", branchId.toString());
    user.setAttribute("photo", photo == null ? "" : photo);
    user.setAttribute("id", employeeId.toString());

    // vygeneruj params prvok
    Element paramsElement = doc.createElement("params");
    // With null params the params element has no attributes; null values are written as "", so a
    // later read cannot tell null from empty.
    if (params != null)
      for (String param : params.keySet()) {
        paramsElement.setAttribute(param, params.get(param) != null ? params.get(param) : "");
      }

    // vygeneruj event element
    Element event = doc.createElement("event");
    event.setAttribute("id", eventId.toString());

    // When company is null the attribute is omitted, and readDataFromXML then maps "company" to
    // null.
    if (company != null)
      event.setAttribute("company", company);

    // The time is a text node directly under the event; readDataFromXML recovers it through the
    // event's text content, trimmed.
    event.appendChild(doc.createTextNode(time.toString()));

    event.appendChild(user);
    event.appendChild(paramsElement);

    // pripoj do hlavneho stromu, ktory je aktualne v pamati.
    root.appendChild(event);
  }

  public static synchronized String getXMLString() {
    return XMLTools.getXMLString(doc);
  }

  /*
   * Metóda získa zoznam dát načítaných z aktuálneho XML dokumentu a vráti ho v listovej hierarchii.
   */
  public static synchronized LinkedList<Map<String, Object>> getData() {

    return readDataFromXML();
  }

  /**
   * Turns each map into a Data object: the time is parsed as epoch milliseconds into a Calendar,
   * and the event, idz and idp ids are parsed as integers. An event without a user child has no
   * "idz", so parseInt throws and no list is returned.
   */
  public static synchronized List<Data> getDataObjects() {

    List<Map<String, Object>> zaznamy = getData();
    LinkedList<Data> dataObjekty = new LinkedList<XMLStorage.Data>();

    for (Map<String, Object> event : zaznamy) {
      Data data = new Data();

      data.setCalendarTime(Long.parseLong((String) event.get("time")));
      System.out.println(event.get("idz"));
      data.setIdz(Integer.parseInt((String) event.get("idz")));
      data.setIdp(Integer.valueOf((String) event.get("idp")));

      // The numeric id attribute of the event is mapped to an EventType through
      // EventType.getUdalost.
      data.setEventType(EventType.getUdalost(Integer.parseInt((String) event.get("event"))));

      data.setCestaKFoto((String) event.get("photo"));

      // Overwrites Data's default "" with the attribute value or null; convert then uses that
      // value, null included, as a map key.
      data.setCompany(event.get("company") == null ? null : (String) event.get("company"));

      Object extra = event.get("extra");
      if (extra != null) {
        // readDataFromXML only ever stores a HashMap<String, String> under "extra", which is what
        // this cast assumes.
        Map<String, String> extra_params = (Map<String, String>) extra;
        for (String param : extra_params.keySet()) {
          data.setExtraParam(param, extra_params.get(param));
        }
      }

      dataObjekty.add(data);
    }

    return dataObjekty;
  }

  /*
   * Uloží aktuálny XML dokument do súboru. Ak súbor nie je zadaný, použije sa predvolený súbor dát.
   */
  public static synchronized void ulozXMLdoSuboru(File subor) {

    // A null argument falls back to the default data file; an IOException is only printed, so
    // callers get no signal of failure.
    File dataFile = subor == null ? Const.DATA_XML_FILE : subor;

    try {
      DataWriter.write(XMLTools.getXMLString(doc), dataFile);
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  /**
   * Metóda načíta dáta poskytnuté v aktuálnom XML dokumente do listovej štruktúry.
   * 
   * @return Zoznam dát uložených do HashMapy.
   */
  private static synchronized LinkedList<Map<String, Object>> readDataFromXML() {

    // getElementsByTagName walks all descendants in document order, so events come back in file or
    // append order. Each map has "event", "time" and "company", plus "idz", "idp", "photo" and
    // "extra" when the children exist.
    NodeList eventList = doc.getElementsByTagName("event");
    LinkedList<Map<String, Object>> eventListReformat = new LinkedList<Map<String, Object>>();
    for (int eventListCnt = 0; eventListCnt < eventList.getLength(); eventListCnt++) {
      Map<String, Object> mvEvent = new HashMap<String, Object>();

      Node event = eventList.item(eventListCnt);
      NamedNodeMap attr = event.getAttributes();
      // Every event needs an id attribute; without one, getNamedItem returns null and the read
      // stops with an exception.
      mvEvent.put("event", attr.getNamedItem("id").getTextContent());
      mvEvent.put("time", event.getTextContent().trim());

      mvEvent.put("company", attr.getNamedItem("company") == null ? null : attr.getNamedItem("company").getTextContent());

      // childnodes - user, params
      for (int childListCnt = 0; childListCnt < event.getChildNodes().getLength(); childListCnt++) {

        Node childNode = event.getChildNodes().item(childListCnt);

        if (childNode.getNodeType() == Node.ELEMENT_NODE) {
          String key = childNode.getNodeName();
          if (key.equals("user")) {
            // atributy zamestanca
            NamedNodeMap nmp = childNode.getAttributes();
            // newEvent always writes id, branch and photo, so these lookups find all three for
            // events it created.
            mvEvent.put("idz", nmp.getNamedItem("id").getTextContent());
            mvEvent.put("idp", nmp.getNamedItem("branch").getTextContent());
            mvEvent.put("photo", nmp.getNamedItem("photo").getTextContent());
          } else if (key.equals("params")) {
            Map<String, String> params = new HashMap<String, String>();

            NamedNodeMap nmp = childNode.getAttributes();
            for (int x = 0; x < nmp.getLength(); x++) {
              Node param = nmp.item(x);
              params.put(param.getNodeName(), param.getTextContent() == null ? "" : param.getTextContent());
            }
            mvEvent.put("extra", params);
          }
        }
      }
      // ulozenie vytriedeneho eventu
      eventListReformat.add(mvEvent);
    }
    return eventListReformat;
  }
  
  /**
   * Loads the file into the shared document, replacing the in-memory events when loading succeeds,
   * then groups its events by company in order of first appearance. Example: companies A, B, A
   * give {A:[e1,e3], B:[e2]}. On non-Android, a missing file keeps the current document, which is
   * then converted.
   */
  public static synchronized LinkedHashMap<String, LinkedList<Event>> convert(File file) {
    
    if (Os.getOs() == Os.Android) {
      XMLStorage.inicializujNaAndroide(file);
    } else {
      XMLStorage.inicializuj(file);
    }

    LinkedHashMap<String, LinkedList<Event>> eventsInCompanies = new LinkedHashMap<>();
    for (Data data : XMLStorage.getDataObjects()) {

      // priprav zoznym Event-ov pre danu spolocnost
      LinkedList<Event> eventsInCompany = eventsInCompanies.get(data.company);
      // A list is created the first time a company is seen; re-putting an existing key below keeps
      // its original position in the LinkedHashMap.
      if (eventsInCompany == null) {
        eventsInCompany = new LinkedList<>();
      }

      // vytvor event model technologie
      Event event = 
          new Event()
        .setEmployeeId(data.idz)
        .setBranchId(data.idp)
        .setOfflineTime(data.calendar.getTimeInMillis())
        .setEvent(data.eventType)
        .setPhotoPath(data.cestaKFoto);

      // pripadne naplň event specifickými extra parametrami
      Map<String, String> extraParams = data.extraParams;
      if (extraParams != null && !extraParams.isEmpty()) {

        // A missing IDZAK leaves orderId null; a non-numeric value throws NumberFormatException
        // out of convert.
        event.setOrderId(extraParams.get("IDZAK") == null ? null : Integer.valueOf(extraParams.get("IDZAK")));
        event.setOrderName(extraParams.get("ZAKAZKA_TEXT"));
        event.setActivityName(extraParams.get("ZAKAZKA_OZN"));
      }
      
      eventsInCompany.add(event);

      // ulož prerobene udalosti spat do globalnej premennej
      eventsInCompanies.put(data.company, eventsInCompany);

    }
    
    return eventsInCompanies;
    
  }

  public static void main(String[] args) {

    inicializujNaAndroide(new File("D:\\Tido test\\data\\data.xml"));

    System.out.println(readDataFromXML());
    System.out.println(getDataObjects());

  }

  /*
   * Mapová trieda slúžiaca na uloženie dát potencionálne prítomnych v uloženom XML dokumente. `extraParams` je mapa parametrov špecifických len pre konkrétne aplikácie. Napr.:
   * v časopočtovej to môžu byť zákazky a činnosti.
   */
  public static class Data implements Comparable {

    /**
     * Starts as "", but getDataObjects always overwrites it with the attribute value or null.
     */
    private String company = "";
    /**
     * Null until setCalendar or setCalendarTime is called; toString and compareTo dereference it.
     */
    private Calendar calendar;
    private HashMap<String, String> extraParams = new HashMap<String, String>();

    private EventType eventType;
    private Integer idz, idp;
    private String cestaKFoto;

    /**
     * Null keys are ignored, while null values are stored as given.
     */
    public void setExtraParam(String key, String param) {
      if (key == null) {
        return;
      }
      extraParams.put(key, param);
    }

    public String getExtraParam(String param) {
      return extraParams.get(param);
    }

    public Map<String, String> getExtraParams() {
      return extraParams;
    }

    public Calendar getCalendar() {
      return calendar;
    }

    public void setCalendar(Calendar calendar) {
      this.calendar = calendar;
    }

    public void setCalendarTime(Long calendarTime) {
      // getInstance uses the default zone and locale, but setting the millis fixes the instant, so
      // compareTo is zone-independent.
      calendar = Calendar.getInstance();
      calendar.setTimeInMillis(calendarTime);
    }

    public String getCestaKFoto() {
      return cestaKFoto;
    }

    public void setCestaKFoto(String cestaKFoto) {
      this.cestaKFoto = cestaKFoto;
    }

    public Integer getIdp() {
      return idp;
    }

    public void setIdp(Integer idp) {
      this.idp = idp;
    }

    public Integer getIdz() {
      return idz;
    }

    public void setIdz(Integer idz) {
      this.idz = idz;
    }

    public EventType getEventType() {
      return eventType;
    }

    public void setEventType(EventType eventType) {
      this.eventType = eventType;
    }

    public String getCompany() {
      return company;
    }

    public void setCompany(String company) {
      this.company = company;
    }

    @Override
    public String toString() {
      return "Data{" + "udalost=" + eventType + ", idz=" + idz + ", idp=" + idp + ", company= " + company + ", Foto=" + cestaKFoto + ", calendar=" + calendar.getTimeInMillis()
          + '}';
    }

    @Override
    public int compareTo(Object o) {
      // Orders records by calendar instant; the raw Comparable casts its argument, so comparing
      // with anything other than Data throws ClassCastException.
      return calendar.compareTo(((Data) o).getCalendar());
    }
  }
}
