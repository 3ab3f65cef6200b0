package sk.calmetia.io;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class DataWriter {
    /**
     * Writes the text as UTF-8, as DataReader reads it, replacing the file's content; a missing
     * parent folder is created.
     */
    public static void write(String data, File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("Nepodarilo sa vytvoriť priečinok: " + parent);
        }
        try (OutputStream os = new FileOutputStream(file)) {
            os.write(data.getBytes("UTF-8"));
        }
    }
}
