/*
 * Same per-branch mapping of activity names to job ids as Jobs, loaded the same way from an XML
 * properties file. The map starts empty instead of null, so lookups before inicialize return no
 * activities, and none of the methods take a lock.
 */
package sk.calmetia.data.deprecated;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Properties;

import sk.calmetia.util.Logging;

@Deprecated
public class JobsActivities {
    private static File file;
    /**
     * Replaced as a whole by inicialize after a full parse, never edited in place.
     */
    private static HashMap<String, HashMap<String, String>> branchesData = new HashMap<String, HashMap<String, String>>();
    
    public static String[] getJobsActivities(String branch) {
        // a single entry under "" means the data is shared by all branches
        String key = (branchesData.size() == 1 && branchesData.containsKey("")) ? "" : branch;
        // An unknown branch, or any branch before loading, gives an empty array.
        HashMap<String, String> activities = branchesData.get(key);
        if (activities == null)
            return new String[] {};
        return activities.keySet().toArray(new String[1]);
    }
    
    public static void inicialize(File file) {
        Logging.log("Načítanie zoznamu aktivít zákaziek zo súboru.", Logging.FINEST);
        JobsActivities.file = file;
        if (file.exists()) {
            
            HashMap<String, HashMap<String, String>> data = new HashMap<String, HashMap<String, String>>();
            
            Properties props = new Properties();
            try {
                HashMap<String, String> activities;
                
                props.loadFromXML(new FileInputStream(file));
                for (String j : props.stringPropertyNames()) {
                    String jobID = props.getProperty(j);
                    // key is either "branch=activity" or just "activity"
                    String[] ss = j.split("=");
                    
                    // Key "5=Painting" files Painting under branch 5; a key without '=' files it
                    // under "", the shared entry.
                    String branch = ss.length > 1 ? ss[0] : "";
                    String activity = ss.length > 1 ? ss[1] : ss[0];
                    
                    activities = data.get(branch);
                    if (activities == null) {
                        activities = new HashMap<String, String>();
                        data.put(branch, activities);
                    }
                    activities.put(activity, jobID);
                }
                // A load failure or a missing file leaves the earlier map untouched.
                branchesData = data;
            } catch (IOException e) {
                Logging.log("Nepodarilo sa načítať súbor s aktivitami zákaziek", Logging.WARNING);
                e.printStackTrace();
            }
        } else {
            Logging.log("Súbor s aktivitami zákaziek sa nenašiel", Logging.WARNING);
        }
    }
    
    public static String getJobActivityID(String jobActivity, String branch) {
        String key = (branchesData.size() == 1 && branchesData.containsKey("")) ? "" : branch;
        // Throws NullPointerException when the branch has no entry, including before inicialize;
        // an unknown activity returns null.
        return branchesData.get(key).get(jobActivity);
    }
    
    public static String[] getBranchesWithData() {
        return branchesData.keySet().toArray(new String[] {});
    }
}
