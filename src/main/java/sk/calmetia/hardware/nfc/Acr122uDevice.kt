/*
 * Implements NfcDevice for a USB smart-card reader through the ACS Reader library. connect stores
 * the listener, replaces the Reader, finds a supported attached USB device, registers the receiver
 * and requests USB permission. When the permission broadcast comes back granted, prepareReader
 * opens the reader on an io thread, then installs a state listener on the main thread. Each change
 * into the card-present state runs onCardAttached, which sends UID_COMMAND, hex-encodes the reply,
 * strips the status word and hands the UID to the listener on the main thread. The cardReader
 * field is shared by connect, prepareReader and disconnect, which closes it and clears it to null.
 */
package sk.calmetia.hardware.nfc

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.util.Log
import android.widget.Toast
import com.acs.smartcard.Reader
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

private const val TAG = "Acr122uDevice"
private const val ACTION_USB_PERMISSION = "com.android.example.USB_PERMISSION"
/**
 * Sent unchanged through Reader.control for every card detected.
 */
private val UID_COMMAND = byteArrayOf(0xFF.toByte(), 0xCA.toByte(), 0x00, 0x00, 0x00)

class Acr122uDevice : NfcDevice {

    private var eventListener: NfcDevice.EventListener? = null
    private var cardReader: Reader? = null

    // Acts only on a granted permission broadcast that carries a device. Detach broadcasts also
    // match the filter but fail the action check and do nothing.
    private var usbBroadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            val action = intent?.action

            if (intent != null && ((ACTION_USB_PERMISSION == action) and intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false))) {
                val usbDevice = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                if (usbDevice != null) {
                    prepareReader(context, usbDevice)
                }
            }
        }
    }

    override fun connect(context: Context, eventListener: NfcDevice.EventListener?) {
        this.eventListener = eventListener
        val usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager

        // Closes the reader from an earlier connect call before replacing it, so that one is not
        // left open.
        cardReader?.close()
        val cardReader = Reader(usbManager)
        this.cardReader = cardReader

        // With no supported device attached, the listener is still stored, but no receiver is
        // registered and no permission is requested.
        getConnectedReaderDevice(usbManager, cardReader)?.let { reader ->
            registerReceiver(context)
            //ask usb permissin for reader
            val permissionIntent =
                PendingIntent.getBroadcast(context, 0, Intent(ACTION_USB_PERMISSION), 0)
            // The outcome arrives asynchronously at usbBroadcastReceiver.
            usbManager.requestPermission(reader, permissionIntent)
        }
    }

    override fun disconnect(context: Context) {
        cardReader?.close()
        cardReader = null

        // The receiver may never have been registered, and unregistering an unknown receiver
        // throws, so the exception is swallowed.
        try {
            context.unregisterReceiver(usbBroadcastReceiver)
        } catch (e: Exception) {
        }
    }

    private fun registerReceiver(context: Context) {
        val filter = IntentFilter()
        filter.addAction(ACTION_USB_PERMISSION)
        filter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED)

        try {
            context.registerReceiver(usbBroadcastReceiver, filter)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun prepareReader(context: Context, usbDevice: UsbDevice) {
        // open runs on an io thread, and only the toast and the listener setup move to the main
        // thread.
        Single.just(usbDevice)
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .flatMap {
                // If disconnect has already cleared cardReader, the lambda yields null, which
                // RxJava rejects, so the error branch logs instead.
                cardReader?.let { cardReader ->
                    cardReader.open(it)
                    Single.just(cardReader)
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ reader ->
                Toast.makeText(context, "ACR122U connected", Toast.LENGTH_SHORT).run { show() }
                reader.setOnStateChangeListener { slotNum, prevState, currState ->
                    Log.i(TAG, "Card state: $currState")
                    // Other state changes, such as card removal, are only logged.
                    if (currState == Reader.CARD_PRESENT) {
                        onCardAttached(reader, slotNum, prevState, currState)
                    }
                }
            }, {
                Log.e(TAG, "ACR122U not connected", it)
            })
    }

    internal fun onCardAttached(reader: Reader, slotNum: Int, prevState: Int, currState: Int) {
        // A warm reset powers the card before the command is sent.
        reader.power(slotNum, Reader.CARD_WARM_RESET)

        // The buffer caps the reply at 100 bytes, and responseLength reports how many were used.
        val response = ByteArray(100)
        // CCID escape control code
        val responseLength = reader.control(
            slotNum,
            3500,
            UID_COMMAND,
            UID_COMMAND.size,
            response,
            response.size
        )
        // Trims the buffer to the bytes actually returned, so leftover zeros are not hex-encoded.
        val uid = response.copyOf(responseLength)
        Log.i(TAG, "Card present")
        // A reply of 0x0A, 0x90, 0x00 becomes "0a9000", which yields the UID "0a". A reply that
        // does not end in "9000" reports nothing.
        val id = uid.toHexString()
        Log.i(TAG, "Card read: $responseLength, id: $id")
        // A successful response ends with the 9000 status word, which is not part of the UID
        if (id.endsWith("9000"))
            onUidSuccess(id.removeSuffix("9000"))
    }

    private fun onUidSuccess(uid: String) {
        // Moves delivery to the main thread, so onCardDetected always runs there. Errors are
        // ignored.
        Single.just(uid)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                eventListener?.onCardDetected(uid)
            }, {

            })
    }

    private fun ByteArray.toHexString(): String {
        val sb = StringBuilder()
        forEach {
            // Masking with 0xFF turns signed bytes into 0–255, so -1 becomes "ff". Single digits
            // are padded, so 10 becomes "0a".
            var hex = Integer.toHexString(0xFF and it.toInt())
            if (hex.length == 1)
                hex = "0$hex"
            sb.append(hex)
        }

        return sb.toString()
    }

    private fun getConnectedReaderDevice(usbManager: UsbManager, cardReader: Reader): UsbDevice? {
        // Returns the first supported device in the order of deviceList, or null if none is
        // supported.
        usbManager.deviceList.values.forEach {
            if(cardReader.isSupported(it)) {
                return it
            }
        }

        return null
    }
}
