/*
 * Keeps one process-wide map from a company key to its ordered list of events, and mirrors the
 * whole map to a single file. init must run first: it sets the file and, on the first call that
 * finds an existing file, loads it from JSON or from the older XML form. Each add that saves
 * rewrites the full map as pretty-printed JSON. Every public method is synchronized on the class,
 * so the shared map is used by one thread at a time.
 */
package sk.calmetia.data.files;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import sk.calmetia.data.deprecated.XMLStorage;
import sk.calmetia.io.DataReader;
import sk.calmetia.io.DataWriter;
import sk.calmetia.service.models.data.Event;

public class EventStorage {

    private static File sourceFile;

    /**
     * Companies keep their insertion order here and in the saved JSON; the values are the live
     * lists that adds append to.
     */
    private static LinkedHashMap<String, LinkedList<Event>> events = new LinkedHashMap<>();

    private static Gson gson = new GsonBuilder().setPrettyPrinting().create();

    private static boolean initialized = false;

    public static synchronized void init(File file) {
        sourceFile = file;
        // sourceFile is replaced on every call, but loading happens at most once, so later saves
        // go to the newest file without reloading it.
        if (!initialized && sourceFile != null && sourceFile.exists()) {
            String json = DataReader.getContentOfFileAsString(sourceFile);
            // A leading brace marks JSON; any other content is passed to the XML converter.
            if (json.startsWith("{")) {
                events = loadFromJson(json);
            } else {
                events = loadFromXml(sourceFile);
            }
            initialized = true;
        }
    }

    public static synchronized void addEvent(String company, Event event) throws IOException {
        getListForCompany(company).add(event);
        saveList();
    }

    public static synchronized void addEvents(String company, List<Event> events, boolean save) throws IOException {
        getListForCompany(company).addAll(events);
        if (save) {
            saveList();
        }
    }

    public static synchronized void addEvents(String company, List<Event> events) throws IOException {
        addEvents(company, events, true);
    }

    /**
     * Entries are merged without saving, and the file is then written once for the whole batch
     * rather than once per company.
     */
    public static synchronized void addEvents(Map<String, LinkedList<Event>> events) throws IOException {
        for (Map.Entry<String, LinkedList<Event>> entry : events.entrySet()) {
            addEvents(entry.getKey(), entry.getValue(), false);
        }
        saveList();
    }

    public static synchronized void reset() {
        events.clear();
        sourceFile.delete();
    }

    /**
     * The caller gets a copy. Asking for an unknown company still creates an empty entry, and the
     * next save writes it out.
     */
    public static synchronized List<Event> getEvents(String company) {
        return new LinkedList<>(getListForCompany(company));
    }

    private static LinkedList<Event> getListForCompany(String company) {
        // Null and the empty key share one list.
        if (company == null) {
            company = "";
        }
        LinkedList<Event> list = events.get(company);
        if (list == null) {
            list = new LinkedList<>();
            events.put(company, list);
        }
        return list;
    }

    /**
     * The outer map is copied into a HashMap, which loses company order; the inner lists are the
     * same objects the store keeps.
     */
    public static synchronized Map<String, LinkedList<Event>> getAllEvents() {
        return new HashMap<>(events);
    }

    private static void saveList() throws IOException {
        DataWriter.write(gson.toJson(events), sourceFile);
    }

    private static LinkedHashMap<String, LinkedList<Event>> loadFromJson(String json) {
        // The anonymous subclass captures the full generic type, so Gson builds LinkedHashMap and
        // LinkedList values that match the field.
        Type type = new TypeToken<LinkedHashMap<String, LinkedList<Event>>>() {
        }.getType();
        return gson.fromJson(json, type);
    }

    private static LinkedHashMap<String, LinkedList<Event>> loadFromXml(File file) {
        return XMLStorage.convert(file);
    }
}
