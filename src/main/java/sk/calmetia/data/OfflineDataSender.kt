/*
 * Sends the events stored in the offline events file on a background thread and mirrors each
 * reported record into the backup database. sendOfflineData returns at once when the file does not
 * exist. Otherwise the thread sets a listener on EventProcessor and runs EventProcessor.start on
 * the file under the EventStorage class lock. It then clears
 * EventChooserActivity.offlineDataChecked and posts the result as an OfflineSentMessage on the
 * default EventBus. Each reported record becomes an "update" intent to BackupDbService, marked as
 * sent, with the response and the current time.
 */
package sk.calmetia.data

import android.content.Intent
import android.text.TextUtils
import java.util.Date
import org.greenrobot.eventbus.EventBus
import sk.calmetia.EventChooserActivity
import sk.calmetia.TidoApplication
import sk.calmetia.analytics.messages.OfflineSentMessage
import sk.calmetia.data.files.EventStorage
import sk.calmetia.db.BackupDbModel
import sk.calmetia.db.BackupDbService
import sk.calmetia.enums.EventType
import sk.calmetia.service.models.Responses
import sk.calmetia.service.models.data.Event

class OfflineDataSender {

    companion object {
        /**
         * Numbers the sending threads in the order they are created; the first is named
         * OfflineDataSendingThread0.
         */
        var offlineDataSendingThreadCounter: Int = 0

        @JvmStatic
        fun sendOfflineData() {
            val fileManager = TidoApplication.getTidoApplication().fileManager
            println("subor s offline existuje: " + fileManager.eventsFile.exists())
            if (!fileManager.eventsFile.exists()) {
                return
            }

            val sendOfflineRecordsThread = Thread(Runnable {
                val eventsFile = fileManager.eventsFile

                val listener = object : OfflineSentEventListener {

                    override fun sendingStarted() {
                    }

                    // Only records with a non-empty response are mirrored. The map must hold IDP,
                    // IDZ, UDALOST and OFFLINE_TIME as numeric text, because each value is forced
                    // non-null and then converted. UDALOST is turned into an EventType by
                    // getUdalost.
                    override fun recordSent(params: Map<String, String>, response: String) {
                        if (!TextUtils.isEmpty(response)) {
                            val context = TidoApplication.getTidoApplication()
                            val trackRecord = Intent(context, BackupDbService::class.java)
                            trackRecord.putExtra("sk.calmetia.action", "update")
                            trackRecord.putExtra("data", BackupDbModel(
                                null,
                                params["IDP"]!!.toInt(),
                                params["IDZ"]!!.toInt(),
                                EventType.getUdalost(params["UDALOST"]!!.toInt()),
                                null,
                                params["OFFLINE_TIME"]!!.toLong(),
                                null,
                                null,
                                null,
                                true,
                                response,
                                null,
                                Date().time,
                                null))

                            TidoApplication.getTidoApplication().startService(trackRecord)
                        }
                    }

                    // Unlike the map form, this mirrors every reported event with no check on the
                    // response. offlineTime must be set, and the response is stored as its string
                    // form.
                    override fun recordSent(event: Event, saveEventResponse: Responses.SaveEventResponse) {
                        val context = TidoApplication.getTidoApplication()
                        val trackRecord = Intent(context, BackupDbService::class.java)
                        trackRecord.putExtra("sk.calmetia.action", "update")
                        trackRecord.putExtra("data", BackupDbModel(
                            null,
                            event.branchId,
                            event.employeeId,
                            event.event,
                            null,
                            event.offlineTime!!,
                            null,
                            null,
                            null,
                            true,
                            saveEventResponse.toString(),
                            null,
                            Date().time,
                            null))

                        TidoApplication.getTidoApplication().startService(trackRecord)
                    }

                    // Removes this listener from EventProcessor once sending is over, undoing the
                    // setListener call below.
                    override fun sendingFinished(offlineResult: OfflineResult) {

                        EventProcessor.setListener(null)
                    }
                }

                // Set before start, so records sent during the run are reported through it.
                EventProcessor.setListener(listener)
                // Under the storage's lock, as EventProcessor's daemon sends, so no event is stored
                // between the read and the reset that start does.
                val offlineResult = synchronized(EventStorage::class.java) { EventProcessor.start(eventsFile) }
                // Runs only after start has returned, so subscribers to OfflineSentMessage receive
                // the finished result.
                EventChooserActivity.offlineDataChecked = false
                EventBus.getDefault().post(OfflineSentMessage(offlineResult))
            })

            sendOfflineRecordsThread.name = "OfflineDataSendingThread" + offlineDataSendingThreadCounter++
            sendOfflineRecordsThread.start()
        }
    }
}
