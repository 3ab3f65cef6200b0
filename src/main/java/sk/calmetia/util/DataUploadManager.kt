/*
 * Bundles the app's data, database and log files into a timestamped zip and sends it through
 * LogSender on an io thread. uploadDataFiles returns at once, and the zip is deleted after the
 * send attempt.
 */
package sk.calmetia.util

import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.Date
import java.util.logging.Level

import sk.calmetia.data.FileManager
import sk.calmetia.network.LogSender
import sk.calmetia.service.models.data.Company

class DataUploadManager {
    companion object {
        @JvmStatic
        fun uploadDataFiles(manager: FileManager, companies:List<Company>) {
            val filesToZip = mutableListOf<File>()
            filesToZip.add(manager.eventsFile)
            filesToZip.add(manager.branchXml)
            filesToZip.add(manager.companyDataFile)
            filesToZip.add(manager.zamXmlFile)
            filesToZip.add(manager.propsFile)
            filesToZip.add(manager.dbFile)
            filesToZip.add(manager.logFile)
            val logFile = manager.logFile
            // The rotated log sits beside the current one with its extension swapped for .old, so
            // app.log gives app.old. Zipper skips files that don't exist, so a missing old log is
            // left out.
            val oldLog = File(logFile.parent ?: "test", logFile.name.split(".").firstOrNull() + ".old")
            filesToZip.add(oldLog)
            val outputFile = File(manager.context.filesDir, Date().time.toString() + ".zip")
            // doFinally runs after the subscriber, so the zip is deleted only after sending ends,
            // even on failure.
            Zipper.zip(filesToZip, outputFile).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .doFinally { outputFile.delete() }
                    .subscribe { file, error ->
                        if (file != null) {
                            // A failed send is logged as a warning and not rethrown, so the
                            // subscriber never errors.
                            try {
                                LogSender.sendLog(companies, file)
                            } catch (e: Exception) {
                                Logging.getLogger().log(Level.WARNING, "faidled to send log. " + e.message)
                            }
                        }
                        if (error != null) {
                            error.printStackTrace()
                        }
                    }
        }
    }
}
