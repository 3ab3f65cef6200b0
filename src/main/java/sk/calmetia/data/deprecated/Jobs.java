/*
 * Maps job activity names to job ids per branch, loaded from an XML properties file. inicialize
 * must succeed before the other calls, since branchesData stays null until then. When the file has
 * only unprefixed keys, all data sits under the empty branch key and every branch sees it.
 */
package sk.calmetia.data.deprecated;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Properties;

import sk.calmetia.util.Logging;

@Deprecated
public class Jobs {
    private static HashMap<String, HashMap<String, String>> branchesData;
    
    private static File file;
    
    public synchronized static String[] getJobs(String branch) {
        // a single entry under "" means the data is shared by all branches
        String key = (branchesData.size() == 1 && branchesData.containsKey("")) ? "" : branch;
        HashMap<String, String> jobs = branchesData.get(key);
        if (jobs == null)
            return new String[] {};
        // Inner maps are only created while adding an entry, so a map found here is never empty.
        return jobs.keySet().toArray(new String[1]);
    }
    
    /**
     * Example: key "5=Welding" with value "J17" stores J17 under Welding for branch 5, while key
     * "Welding" alone goes under branch ""; parts after the second are ignored.
     */
    public synchronized static void inicialize(File file) {
        Logging.log("Načítanie zoznamu zákaziek zo súboru.", Logging.FINEST);
        Jobs.file = file;
        if (file.exists()) {
            
            HashMap<String, HashMap<String, String>> data = new HashMap<String, HashMap<String, String>>();
            
            Logging.log("Súbor so zákazkami existuje.", Logging.FINEST);
            Properties props = new Properties();
            try {
                HashMap<String, String> activities;
                
                props.loadFromXML(new FileInputStream(file));
                Logging.log("Počet položiek v zákazke props: " + props.size(), Logging.FINEST);
                for (String j : props.stringPropertyNames()) {
                    String jobID = props.getProperty(j);
                    // key is either "branch=activity" or just "activity"
                    String[] ss = j.split("=");
                    
                    String branch = ss.length > 1 ? ss[0] : "";
                    String activity = ss.length > 1 ? ss[1] : ss[0];
                    
                    activities = data.get(branch);
                    if (activities == null) {
                        activities = new HashMap<String, String>();
                        data.put(branch, activities);
                    }
                    activities.put(activity, jobID);
                    Logging.log("Zákazky strediska(" + branch + ") : " + activities, Logging.FINEST);
                }
                // The new map replaces the old one only after the whole file parsed, so a read
                // error or a missing file keeps the previous data.
                branchesData = data;
            } catch (IOException e) {
                Logging.log("Nepodarilo sa načítať súbor s aktivitami zákaziek", Logging.WARNING);
                e.printStackTrace();
            }
        } else {
            Logging.log("Súbor so zákazkami sa nenašiel", Logging.WARNING);
        }
    }
    
    public synchronized static String getJobActivityID(String jobActivity, String branch) {
        String key = (branchesData.size() == 1 && branchesData.containsKey("")) ? "" : branch;
        // The branch must have data, else get on the missing inner map throws
        // NullPointerException; an unknown activity returns null.
        return branchesData.get(key).get(jobActivity);
    }
    
    public static String[] getBranchesWithData() {
        return branchesData.keySet().toArray(new String[] {});
    }
    
    /**
     * Keeps the given branches that have data; the HashSet drops duplicates and loses input order.
     */
    public static String[] getBranchesWithData(String[] branches) {
        HashSet<String> usedBranches = new HashSet<String>();
        for (String branch : branches)
            if (branchesData.get(branch) != null)
                usedBranches.add(branch);
        return usedBranches.toArray(new String[] {});
    }
}
