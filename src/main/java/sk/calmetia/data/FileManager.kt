/*
 * Resolves the working directory and a fixed set of files under it. On construction it also sets
 * up logging, creates the data folder, adds a media-scanner marker to it and removes old photos.
 * The directory is a "tido" folder on external storage when the useSD property is "1" (its
 * default), storage is mounted and the storage root is writable. Otherwise it is the app's
 * internal files directory. The settings and database files stay in internal storage in every
 * case.
 */
package sk.calmetia.data

import android.content.Context
import android.os.Environment
import android.util.Log
import sk.calmetia.aconsts
import java.io.File
import java.util.Calendar
import java.util.Properties
import java.util.logging.Level
import sk.calmetia.util.Logging

class FileManager(val context: Context, val props: Properties) {

    val TAG = javaClass.simpleName
    
    val logFile : File
    val dataDir : File
    val zamXmlFile : File
    val dataXml : File
    val branchXml : File
    val companyDataFile : File
    val jobFile : File
    val jobActFile : File
    val eventsFile : File
    
    /**
     * Computed on each read under the internal files directory, whatever work directory was
     * chosen; the settings folder is not created here.
     */
    val propsFile : File
        get() {
            val settingsDir = File(context.filesDir, "settings")
            return File(settingsDir, "props.properties")
        }

    val dbFile: File
        get() = context.getDatabasePath("backup.db")

    init {
        val workDirectory =
                if (isUseExternalStorage() && Environment.getExternalStorageDirectory().canWrite()) {
                    val externalDir = File(Environment.getExternalStorageDirectory(), "tido")
                    externalDir.mkdirs()
                    externalDir
                } else {
                    context.filesDir
                }

        Log.d(TAG, "Pracovny adreasar: " + workDirectory.absolutePath)

        // The log file is set up first, so logging is in place before the folders and cleanup that
        // follow.
        logFile = File(workDirectory, "Log.log")
        handleLogFile(logFile)

        val dataDirectory = File(workDirectory, "data")
        dataDirectory.mkdirs()
        dataDir = dataDirectory
        
        zamXmlFile = File(workDirectory, "employees.xml")
        dataXml = File(workDirectory, "data.xml")
        branchXml = File(workDirectory, "branches.xml")
        companyDataFile = File(workDirectory, aconsts.DATA_FILE_COMPANY)
        jobFile = File(workDirectory, "job")
        jobActFile = File(workDirectory, "jobact")
        eventsFile = File(workDirectory, "events")
        
        // Both steps use dataDir, so they must follow its assignment; construction removes photos
        // older than 45 days.
        handleNoMediaFile(dataDir)
        removeOldPhotos(-45)

    }

    fun removeOldPhotos(daysBack: Int) {
        val cal = Calendar.getInstance()
        // The sign is normalised, so 45 and -45 both move the cutoff 45 days back; zero keeps the
        // current moment as the cutoff.
        cal.add(Calendar.DAY_OF_YEAR, if (daysBack > 0) -1 * daysBack else daysBack)
        val time = cal.timeInMillis

        for (file in dataDir.listFiles()) {
            val fileName = file.name
            // Only files named "<milliseconds>.jpg" are handled: the name without the extension is
            // read as a timestamp, and the file is deleted when that is before the cutoff. A name
            // that does not parse is printed and the file kept.
            if (fileName != null && fileName.isNotEmpty() && (fileName.endsWith(".jpg"))) {
                val stringTime = fileName.replace(".jpg", "")
                try {
                    val fileTime = java.lang.Long.parseLong(stringTime)
                    if (fileTime < time) {
                        file.delete()
                    }
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }

            }
        }
    }

    private fun isUseExternalStorage(): Boolean {
        return props.getProperty("useSD", "1") == "1" && Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED
    }

    private fun handleNoMediaFile(dataDir: File) {
        // The .nomedia marker keeps Android's media scanner from indexing the photos in the data
        // folder; a failure to create it is ignored.
        val noMediaFile = File(dataDir, ".nomedia")

        try {
            if (!noMediaFile.exists()) {
                noMediaFile.createNewFile()
            }
        } catch (ex: Exception) {
            // nothing
        }

    }

    private fun handleLogFile(file: File) {
        // The backup step runs before the logger is pointed at the file; then the level is set to
        // INFO and a checker is started on the same file with the same threshold of 3.
        Logging.backupLogFileLargerThan(3, file)
        Logging.setLogFile(file, null)
        Logging.setLoggingLevel(Level.INFO)
        Logging.LoggingChecker.start(file, 3, Logging.INFO)
    }


}
