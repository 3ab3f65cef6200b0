/*
 * Keeps the registry of event types: a fixed set of built-in types plus custom types parsed from
 * text lines that come from a file or a web service. Each custom line becomes an EventType with
 * optional extra events before or after it, and lines whose id matches a built-in are dropped.
 * Both loaders replace generatedEventsList while holding its lock, then set
 * customEventsRecentlyUpdated and clear the name map. values() and najdiUdalostPodlaMena then
 * rebuild their cached list and map on next use. Every listing and lookup helper reads through
 * values().
 */
package sk.calmetia.enums;

import java.io.File;
import java.io.IOException;
import java.util.LinkedList;
import java.util.Scanner;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Response;

import sk.calmetia.io.DataWriter;
import sk.calmetia.service.ApiServiceFactory;
import sk.calmetia.service.models.Responses;
import sk.calmetia.util.Logging;

/** Enum pre udalostI zapisuvane na zariadeniach */
public class EventType {

	// Mapa mena udalosti na udalost, pouziva sa pri hladani udalosti podla mena
	private static TreeMap<String, EventType> meno_udalost;

	/**
	 * Used with find(), so group 1 is the first run of digits anywhere in the key, e.g.
	 * "udalost510" gives 510.
	 */
	private static Pattern numberPattern = Pattern.compile(".*?(\\d+).*");

	/**
	 * Cached built-in plus custom list; values() hands out this same object each time.
	 */
	private static LinkedList<EventType> joinedEventsList = new LinkedList<EventType>();

	/**
	 * Starts true so that the first values() call builds the joined list.
	 */
	private static boolean customEventsRecentlyUpdated = true;

	/**
	 * When set, each changed custom list received by updateFromUrl is written here.
	 */
	private static File customEventsFile = null;

	private static LinkedList<EventType> baseEvents = new LinkedList<EventType>();

	/**
	 * Custom events; its monitor is the lock shared by the loaders and the name lookup.
	 */
	private static LinkedList<EventType> generatedEventsList = new LinkedList<EventType>();

	/** Zakladne udalosti, ktore vzdy existuju - nemenia sa. */
	public static EventType
		PRICHOD = new EventType("Príchod", 1, true),
		ODCHOD = new EventType("Odchod", 2, true),
		DOVOLENKA_PN_P_NV_X = new EventType("Dovolenka, PN, P, NV, X", 3, false),
		SLUZOBNY_ODCHOD = new EventType("Služobný odchod", 4, true),
		PRERUSENIE = new EventType("Prerušenie - súkromné", 5, true),
		PRESTAVKA = new EventType("Prestávka", 15, true),
		LEKAR = new EventType("Prerušenie - lekár", 37, true),
		LEKAR_OCR = new EventType("Prerušenie - sprevádzanie", 69, true),
		NAHRADNE_VOLNO = new EventType("Náhradné voľno", 101, true),
		ZACIATOK_ZAKAZKY = new EventType("Začiatok zakázky", 16, false),
		KONIEC_ZAKAZKY = new EventType("Koniec zakázky", 17, false),
		SMOKING = new EventType("Fajčenie", 133, true);

	static {
		// Static initialisers run in source order, so the constants above already exist when this
		// block fills baseEvents.
		EventType[] pole = {PRICHOD, ODCHOD, DOVOLENKA_PN_P_NV_X, SLUZOBNY_ODCHOD,
				PRERUSENIE, PRESTAVKA, LEKAR, LEKAR_OCR, NAHRADNE_VOLNO, ZACIATOK_ZAKAZKY,
				KONIEC_ZAKAZKY, SMOKING};
		for (int i = 0; i < pole.length; i++)
			baseEvents.add(pole[i]);
	}

	private String localizedName;
	private boolean sendable = true;

	private LinkedList<ExtraEvent> extraBefore = new LinkedList<>();
	private LinkedList<ExtraEvent> extraAfter = new LinkedList<>();
	private String meno;
	private int id;
	private boolean active;

	/**
	 * Konstruktor, ktory nastavi vsetky atributy udalosti.
	 * @param meno meno udalosti - co sa zobrazi po vyberani moznosti
	 * @param id cislovy identifikator udalosti. Je unikatny pre klucovanie a odosielanie udalosti
	 * @param active urcuje, ci udalost bude aktivna
	 */
	private EventType(String meno, int id, boolean active) {

		this.meno = meno;
		this.id = id;
		this.active = active;
	}

	public static LinkedList<EventType> values() {
		// The list is rebuilt only after a load changed the custom events; otherwise the cached
		// list is returned unchanged.
		if (customEventsRecentlyUpdated) {
			joinedEventsList.clear();
			joinedEventsList.addAll(baseEvents);
			synchronized(generatedEventsList) {
				joinedEventsList.addAll(generatedEventsList);
			}
			customEventsRecentlyUpdated = false;
			return joinedEventsList;
		} else
			return joinedEventsList;
	}

	public static File getCustomEventsFile() {
		return customEventsFile;
	}

	public static void setCustomEventsFile(File customEventsFile) {
		EventType.customEventsFile = customEventsFile;
	}

	/**
	 * A line has the form key=name=extras. The id comes from the digits in the key. A name
	 * containing "??dummy??" gives a non-sendable event, with the marker removed from the name.
	 * For example, "e510=Test??dummy??=" gives id 510, name "Test", sendable false, and no extras.
	 * A line without "=" returns null, and a key without digits makes group(1) throw.
	 */
	private static EventType generateUdalostFromString(String line) {
		System.out.println(line);
		EventType ret = null;
		String[] properties = line.split("=", 3);
			Matcher matcher= numberPattern.matcher(properties[0]);
			matcher.find();
			String number = matcher.group(1);
			if (properties.length > 1) {
				boolean sendable = !properties[1].toLowerCase().contains("??dummy??");
				ret = new EventType(properties[1].replace("??dummy??", ""), Integer.parseInt(number), true);
				ret.setSendable(sendable);
				// An empty third field means no extras; each parsed extra event is sorted into the
				// before or after list by its application.
				if (properties.length > 2 && !"".equals(properties[2])) {
					LinkedList<ExtraEvent> events = parseExtraEvents(properties[2]);
					for (ExtraEvent extraEvent: events)
						if (extraEvent.appl == ExtraEvent.Application.BEFORE)
							ret.extraBefore.add(extraEvent);
						else
							ret.extraAfter.add(extraEvent);
				}
			}
		return ret;
	}

	public static boolean isInBaseEvents(int eventId) {
		for (EventType event: baseEvents)
			if (event.id == eventId)
				return true;
		return false;
	}

	/**
	 * Blocks until the response arrives. Only IOException is caught and logged; an answer without
	 * a body (a non-success HTTP status) changes nothing.
	 */
	public static void updateFromUrl(String serviceUrl) {
		Call<Responses.CustomEventsResponse> call = ApiServiceFactory.getService(serviceUrl).getCustomEvents();
		try {
			Response<Responses.CustomEventsResponse> response = call.execute();
			Responses.CustomEventsResponse customEvents = response.body();
			if (customEvents != null && customEvents.isSuccess()) {
				String eventsString = customEvents.getData().getEventsString();
				if (eventsString != null)
					processCustomEventsData(eventsString);
			}
		} catch (IOException e1) {
			Logging.getLogger().info("Nepodarilo za načítať udalosti.");
		}
	}

	/**
	 * Blank lines are skipped. A line that fails to parse, including one without "=" whose null
	 * result fails on getId(), is printed and skipped alone.
	 */
	private static void processCustomEventsData(String data) {
		LinkedList<EventType> events = new LinkedList<EventType>();
		for (String line: data.split("\\r?\\n")) {
			if (!"".equals(line))
				try {
					if (!isInBaseEvents(generateUdalostFromString(line).getId()))
						events.add(generateUdalostFromString(line));
				} catch (Exception e) {
						e.printStackTrace();
				}
		}
		synchronized(generatedEventsList) {
			// The comparison uses EventType.equals, which compares only id, name and extras. An
			// empty or unchanged payload therefore leaves the list, the file and the caches as
			// they are.
			if (!events.equals(generatedEventsList) && !events.isEmpty()) {
				generatedEventsList.clear();
				generatedEventsList.addAll(events);
				if (customEventsFile != null)
	                try {
						// The raw text is saved, not the filtered list, so generateEventsFromFile
						// can later read the same lines back.
						DataWriter.write(data, customEventsFile);
					} catch (IOException e) {
						e.printStackTrace();
						Logging.getLogger().warning("Nepodarilo sa zapísať súbor s udalosťami: " + e.getMessage());
					}
				// Makes the next values() call rebuild the joined list, and the next lookup by name
				// its map.
				customEventsRecentlyUpdated = true;
				meno_udalost = null;
			}
		}
	}

	public static EventType najdiUdalostPodlaMena(String meno) {

		// Built on the first lookup, and again after custom events are loaded; under the loaders'
		// lock, so a load cannot drop the map between building and reading it.
		synchronized (generatedEventsList) {
			if (meno_udalost == null) {
				meno_udalost = new TreeMap<String, EventType>();
				// The built-in events are put first, so a custom event with the same name replaces
				// the built-in in the map.
				for (EventType udalost: values())
					meno_udalost.put(udalost.getMeno(), udalost);
			}

			return meno_udalost.get(meno);
		}
	}

	/**
	 * Unlike the web load, this always clears the list and resets the caches. An exception from
	 * any line ends the whole load, leaving the lines read so far. A missing file is only logged
	 * and leaves the list unchanged.
	 */
	public static void generateEventsFromFile(File file) {
		try {
			Scanner scan = new Scanner(file);
			String line;
			synchronized (generatedEventsList) {
				generatedEventsList.clear();
				while (scan.hasNextLine()) {
					line = scan.nextLine();
					// Lines of two characters or fewer are treated as blank.
					if (line.length() > 2) {
						EventType event = generateUdalostFromString(line);
						if (!isInBaseEvents(event.getId()))
							generatedEventsList.add(event);
					}
				}
				customEventsRecentlyUpdated = true;
				meno_udalost = null;
			}
			scan.close();
		} catch (Exception e) {
			Logging.getLogger().warning("Chyba pri načítaní udalosti zo súboru: " + e.getMessage());
			e.printStackTrace();
		}
	}

	public boolean isActive() {
			return active;
	}

	/** Ciselna reprezentacia udalosti. */
	public int ciselnaReprezentacia() {
			return id;
	}

	public void setActive(boolean active) {
			this.active = active;
	}

	public int getId() {
			return id;
	}

	public LinkedList<ExtraEvent> getExtraBefore() {
		return extraBefore;
	}

	public LinkedList<ExtraEvent> getExtraAfter() {
		return extraAfter;
	}

	public String getMeno() {
		return meno;
	}

	/**
	 * Returns the first event with this id, or null if there is none.
	 */
	public static EventType getUdalost(int number) {
		for (EventType e: values())
			if (e.ciselnaReprezentacia() == number)
				return e;
		return null;
	}

	public static String[] getMenaUdalosti(boolean onlyActive) {
		LinkedList<String> eventsList = new LinkedList<>();

		for (EventType event: values()) {
			if (onlyActive && !event.isActive())
				continue;
			eventsList.add(event.getMeno());
		}

		return eventsList.toArray(new String[] {});
	}

	public static String[] getMenaUdalostiZakazky(boolean onlyActive) {
		LinkedList<String> eventsList = new LinkedList<>();

		for (EventType event: values()) {
			if (onlyActive && !event.isActive())
				continue;
			eventsList.add(event.getMeno());
		}

		// These two built-ins are inactive. With onlyActive true they appear only here at the end;
		// with onlyActive false they appear twice.
		eventsList.add(ZACIATOK_ZAKAZKY.getMeno());
		eventsList.add(KONIEC_ZAKAZKY.getMeno());

		return eventsList.toArray(new String[] {});
	}

	@Override
	public String toString() {
			return "Udalosť[" + id + "=" + meno + "; Events before=" + extraBefore + "; Events after=" + extraAfter + "]";
	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals; active, sendable and localizedName are left out of both.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((extraAfter == null) ? 0 : extraAfter.hashCode());
		result = prime * result + ((extraBefore == null) ? 0 : extraBefore.hashCode());
		result = prime * result + id;
		result = prime * result + ((meno == null) ? 0 : meno.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		EventType other = (EventType) obj;
		if (extraAfter == null) {
			if (other.extraAfter != null)
				return false;
		} else if (!extraAfter.equals(other.extraAfter))
			return false;
		if (extraBefore == null) {
			if (other.extraBefore != null)
				return false;
		} else if (!extraBefore.equals(other.extraBefore))
			return false;
		if (id != other.id)
			return false;
		if (meno == null) {
			if (other.meno != null)
				return false;
		} else if (!meno.equals(other.meno))
			return false;
		return true;
	}

	public static LinkedList<ExtraEvent> parseExtraEvents(String template) {
		LinkedList<ExtraEvent> eventList = new LinkedList<>();
		if (template != null && !"".equals(template)) {
			// Extra events are separated by '|'. Empty pieces, as from "a||b", are skipped.
			String[] parts = template.split("\\|");
			for (String part: parts)
				if (!"".equals(part))
					eventList.add(parseExtraEvent(part));
		}
		return eventList;
	}

	public static ExtraEvent parseExtraEvent(String template) {
		ExtraEvent event = null;
		if (template != null && !"".equals(template)) {
			// parts[0] is a direction mark followed by =id, where a leading "<" means before and
			// anything else means after. parts[1] is either "now" or a comma list of day times. In
			// each day entry, character 1 is the day digit and the time starts at index 3. For
			// example, "<=42;d1=08:30,d0=07:00" gives id 42, before, custom time, with 08:30 on
			// day 1, then 07:00 on every day, because later entries overwrite earlier ones.
			String[] parts = template.split(";");
			ExtraEvent.Application appl = (parts[0].startsWith("<") ? ExtraEvent.Application.BEFORE: ExtraEvent.Application.AFTER);
			int id = Integer.parseInt(parts[0].split("=")[1]);
			ExtraEvent.TimeType ttype;
			if (parts[1].toLowerCase().contains("now"))
				ttype = ExtraEvent.TimeType.NOW;
			else
				ttype = ExtraEvent.TimeType.CUSTOM;
			event = new ExtraEvent(id, appl, ttype);
			if (ttype == ExtraEvent.TimeType.CUSTOM) {
				for (String part: parts[1].split(",")) {
					int day = Integer.parseInt(part.substring(1, 2));
					event.setDefaultTime(part.substring(3), day);
				}
			}
		}
		return event;
	}

	public boolean isSendable() {
		return sendable;
	}

	public void setSendable(boolean sendable) {
		this.sendable = sendable;
	}

	public static String[] getPrichodEventsNames() {
		LinkedList<String> array = new LinkedList<>();
		array.add(PRICHOD.getMeno());
		// Built-in arrivals are listed first, followed by any event whose id is in the 500–599
		// range.
		for (EventType event: values())
			if (event.getId() >= 500 && event.getId() < 600)
				array.add(event.getMeno());
		return array.toArray(new String[array.size()]);
	}

	public static String[] getOdchodEventsNames() {
		LinkedList<String> array = new LinkedList<>();
		array.add(ODCHOD.getMeno());
		for (EventType event: values())
			if (event.getId() >= 600 && event.getId() < 700)
				array.add(event.getMeno());
		return array.toArray(new String[array.size()]);
	}

	public static String[] getPrerusenieEventsNames(boolean withSmoking) {
		LinkedList<String> array = new LinkedList<>();
		array.add(PRERUSENIE.getMeno());
		// The range 32–69 also takes in the built-ins with ids 37 and 69.
		for (EventType event: values())
			if (event.getId() >= 32 && event.getId() < 70)
				array.add(event.getMeno());
		if (withSmoking)
			array.add(SMOKING.getMeno());
		return array.toArray(new String[array.size()]);
	}

	public String getLocalizedName() {
		return localizedName;
	}

	public void setLocalizedName(String localizedName) {
		this.localizedName = localizedName;
	}
	
}
