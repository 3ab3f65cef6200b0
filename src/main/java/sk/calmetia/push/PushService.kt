/*
 * Handles incoming push messages: a notification payload is shown as a system notification, and a
 * data payload carries instructions that change stored properties and files. Data is acted on only
 * when its centerId is "-1" or appears among the companies' branch ids. processReceivedData runs
 * the steps in a fixed order. First comes an optional upload and pause, then property edits and
 * photo and log cleanup. A single save follows if any property changed, then data file deletion
 * and a final pause.
 */
package sk.calmetia.push

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.Properties
import java.util.TreeSet
import sk.calmetia.R
import sk.calmetia.TidoApplication
import sk.calmetia.crypto.CustomerCrypterFactory
import sk.calmetia.data.CompanyProvider
import sk.calmetia.util.DataUploadManager
import timber.log.Timber

class PushService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        Timber.d("Notification received.")

        // Check if message contains a notification payload.
        message.notification?.let {
            processNotification(it);
        }

        // Check if message contains a data payload.
        val data = message.data
        // One message can carry both payloads. The notification is shown whatever its branch,
        // while the data is filtered.
        if (data.isNotEmpty() && correctBranch(data)) {
            processReceivedData(data)
        }

    }

    private fun correctBranch(data: Map<String, String>) : Boolean {
        val application = TidoApplication.getTidoApplication();
        val companies = application.companies
        val centerId = data["centerId"]

        // "-1" addresses every device. A missing centerId equals no branch id, so such data is
        // ignored. For example, usedBranches "3,7" accepts centerId "7", but not " 7", because the
        // ids are not trimmed.
        if (centerId != null && centerId == "-1") {
            return true
        }

        for (company in companies) {
            val branches = company.usedBranches
            val centerIds = branches.split(",")

            for (id in centerIds) {
                if (centerId == id) {
                    return true
                }
            }
        }

        return false
    }

    private fun processReceivedData(data: Map<String, String>) {

        printReceivedInstructions(data)

        var dataUploadComplete = false

        val uploadLog = data["uploadLog"] ?: ""
        // Only the exact value "1" starts an upload.
        if (uploadLog == "1") {
            uploadData()
            dataUploadComplete = true
        }

        if (dataUploadComplete) {
            // Puts 5 seconds between starting the upload and the deletions further below. An
            // interrupted sleep is ignored, and processing continues.
            try {
                Timber.d("Waiting 5 seconds to finish data upload...")
                Thread.sleep(5000)
            } catch (e:Exception) {
                //ignore
            }
        }

        val props = TidoApplication.getTidoApplication().properties;
        val allPropertiesChanged = processAllBooleanValues(data, props)
        val settingsPasswordChanged = updateSettingsPasswordIfNecessary(data, props)
        val newCenterIdAdded = addCenterId(data, props)
        deletePhotosIfNecessary(data, props)
        deleteLogLocks(data)

        // The helpers edit props in place and report whether they changed anything. This way the
        // properties are written once, and only when something changed.
        if (allPropertiesChanged || settingsPasswordChanged || newCenterIdAdded) {
            Timber.d("Saving main properties");
            TidoApplication.getTidoApplication().updateProperties(props);
        }

        // Deletion comes after the save, so an error here cannot undo the property changes already
        // written.
        deleteDataFilesIfNeeded(data, props)

        if (dataUploadComplete) {
            try {
                Timber.d("Waiting additional 3 seconds to make sure all is done...")
                Thread.sleep(3000)
            } catch (e:Exception) {
                //ignore
            }
        }
    }

    private fun printReceivedInstructions(data: Map<String, String>) {
        for (e in data.entries) {
            // The settings password is never written to the log
            val shownValue = if (e.key == "pwField") "***" else e.value
            Timber.d("push instruction: ${e.key}=${shownValue}")
        }
    }

    private fun deletePhotosIfNecessary(data: Map<String, String>, props: Properties) {
        val deletePhotosDays = data["deletePhotosOlderThan"] ?: ""
        if (deletePhotosDays.isNotEmpty()) {
            try {
                // A non-numeric value makes toInt throw. The catch logs it, and the remaining
                // steps still run.
                val days = deletePhotosDays.toInt()
                val application = TidoApplication.getTidoApplication();
                application.fileManager.removeOldPhotos(days);
            } catch (e:Exception) {
                Timber.e("Something went wrong when deleting photos");
                Timber.e(e);
            }
        }
    }

    private fun deleteDataFilesIfNeeded(data: Map<String, String>, props: Properties) {
        val deleteData = data["deleteData"] ?: ""
        if (deleteData == "1") {
            val application = TidoApplication.getTidoApplication()
            val fileManager = application.fileManager
            // Each file is deleted only if it exists; a missing file is just logged.
            val filesList = listOf(fileManager.zamXmlFile,
                fileManager.dataXml,
                fileManager.branchXml,
                fileManager.jobFile,
                fileManager.jobActFile,
                fileManager.eventsFile,
                fileManager.companyDataFile)
            for (f in filesList) {
                if (f.exists()) {
                    val deletionResult = f.delete();
                    Timber.d("Deletion of file ${f.name} was ${if (deletionResult) "successful" else "not successful."}")
                } else {
                    Timber.d("File ${f.name} doesn't exists")
                }
            }
        }
    }

    private fun deleteLogLocks(data: Map<String, String>) {
        val deleteLck = data["deleteLck"] ?: ""
        if (deleteLck == "1") {
            Timber.d("Going to delete log artifacts.")
            val application = TidoApplication.getTidoApplication()
            application.fileManager.logFile.parentFile?.listFiles()?.forEach {
                Timber.d("Processing file: ${it.name}");
                // Deletes, for example, "x.lck" and "x.log.1", but keeps "x.log", because ".log."
                // needs a dot after "log". Directories are skipped.
                if (it.isFile() && (it.name.contains(".lck") || it.name.contains(".log."))) {
                    Timber.d("File to be deleted: ${it.name}")
                    it.delete()
                } else {
                    Timber.d("File ${it.name} skipped.")
                }
            }
        }
    }

    /**
     * Adds the comma-separated ids from centersToAdd to every "|"-separated group of the "branch"
     * property, which defaults to "1". For example, branch "3,1|5" with centersToAdd "2" becomes
     * "1,2,3|2,5" and returns true. "1,2|2" with "2" stays as it is and returns false. Ids sort as
     * strings, so "10" comes before "9". An empty centersToAdd changes nothing.
     */
    private fun addCenterId(data: Map<String, String>, props: Properties) : Boolean {
        val centerIds = data["centersToAdd"]

        if (centerIds == null) {
            return false
        }

        val splitIds = centerIds.split(",")
        if (centerIds.isNotEmpty()) {
            val oldBranchString = props.getProperty("branch", "1")
            val branches = oldBranchString.split("|")

            var changesMade = false
            var processedBranches = ""
            for (branch in branches) {
                val usedCenters = branch.split(",")
                val centers = TreeSet<String>()
                centers.addAll(usedCenters)
                // addAll returns true only if at least one id was new to this group.
                if (centers.addAll(splitIds)) {
                    changesMade = true
                    val sb = StringBuilder()
                    centers.forEachIndexed { index: Int, s: String ->
                        if (index == 0) {
                            sb.append(s)
                        } else {
                            sb.append(",")
                            sb.append(s)
                        }
                    }
                    // A group that gained an id is written sorted, the others as they were.
                    if (processedBranches.isEmpty()) {
                        processedBranches = sb.toString()
                    } else {
                        processedBranches += "|" + sb.toString()
                    }
                } else {
                    processedBranches += if (processedBranches.isEmpty()) branch else "|" + branch
                }
            }
            if (changesMade) {
                props.put("branch", processedBranches)
                return true
            }
        }
        return false
    }

    private fun processAllBooleanValues(data: Map<String, String>, props: Properties) : Boolean {
        // Each key goes through processBooleanValue, and the result is true if any one of them
        // changed.
        val propertiesToCheck = listOf("displayAlwaysOn", "customEvents", "propUseSmoking", "requests", "myAttendance", "myPlan", "showExitDialog")
        var changesProcessed = false
        propertiesToCheck.forEach { k ->
            if (processBooleanValue(k, data, props)) {
                changesProcessed = true
            }
        }
        return changesProcessed
    }

    private fun updateSettingsPasswordIfNecessary(data: Map<String, String>, props: Properties): Boolean {
        val newPassword = data["pwField"]
        // Any present value, even an empty one or one equal to the stored password, is stored and
        // counts as a change.
        return if (newPassword != null) {
            props.put("pwField", newPassword)
            true
        } else {
            false
        }
    }

    private fun processBooleanValue(key: String, data: Map<String, String>, props: Properties) : Boolean {
        val newValue = data[key];
        val oldValue = props.getProperty(key, "");
        // Only "0" or "1" is accepted. An unset property reads as "", so the first valid value
        // always counts as a change. For example, stored "1" with push "1" gives false, and push
        // "yes" also gives false.
        return if (newValue != null && (newValue == "0" || newValue == "1")) {
            if (oldValue != newValue) {
                props.put(key, newValue);
                true
            } else {
                false
            }
        } else {
            //Do nothing, we process only valid value and only valid change
            false
        }
    }

    private fun uploadData() {
        Timber.d("Uploading log and configuration.")
        val application = TidoApplication.getTidoApplication();
        val fileManager = application.fileManager;
        val companies = CompanyProvider.getCompanyBaseData(TidoApplication.getTidoApplication().properties,
            CustomerCrypterFactory.getInstance("tido"))
        DataUploadManager.uploadDataFiles(fileManager, companies);
    }

    private fun processNotification(notification: RemoteMessage.Notification) {
        val notificationBuilder =
            NotificationCompat.Builder(this, "other")
                .setAutoCancel(true)
                .setContentTitle(notification.title)
                .setContentText(notification.body)
                .setStyle(NotificationCompat.BigTextStyle().bigText(notification.body))
                .setSmallIcon(R.drawable.clock_five)
                .setColor(ContextCompat.getColor(this, R.color.primaryColor))
                .build()

        val notificationManager = NotificationManagerCompat.from(this)
        // The fixed id 555 makes each new notification replace the previous one instead of
        // stacking.
        notificationManager.notify(555, notificationBuilder)
    }
}
