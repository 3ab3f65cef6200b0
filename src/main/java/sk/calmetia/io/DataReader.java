/*
 * Reads a whole file into one buffer sized by its length and decodes it as UTF-8. Any failure,
 * such as a missing file, is logged and returns null.
 */
package sk.calmetia.io;

import java.io.File;
import java.io.FileInputStream;

import sk.calmetia.util.Logging;

public class DataReader {
    public static String getContentOfFileAsString(File file) {
        byte[] buffer = new byte[Long.valueOf(file.length()).intValue()];
        try {
            FileInputStream is = new FileInputStream(file);
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        } catch(Exception e) {
            Logging.getLogger().severe("Nepodarilo sa prečítať obsah súboru: "+file);
            Logging.getLogger().severe(e.toString());
            return null;
        }
    }
}
