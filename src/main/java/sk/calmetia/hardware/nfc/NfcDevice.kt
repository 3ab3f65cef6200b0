/*
 * Contract for card readers: connect with a listener that receives each detected card UID, and
 * disconnect to release it.
 */
package sk.calmetia.hardware.nfc

import android.content.Context

interface NfcDevice {
    fun connect(context: Context, eventListener: EventListener?)
    fun disconnect(context: Context)

    interface EventListener {
        fun onCardDetected(uid: String)
    }
}
