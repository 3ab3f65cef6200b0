/*
 * Stand-in for com.acs.smartcard.Reader, the driver of ACS's USB smart card readers (here the
 * ACR122U NFC reader), which no registry here serves. No reader hardware is driven: the stand-in
 * takes any ACS USB device as supported and keeps one slot. A run puts a card on the open readers
 * with presentCard(uid) and takes it off with removeCard(); each open reader tells its listener of
 * the change, and while the card is there control() answers the PC/SC Get Data command
 * (FF CA 00 00 Le) with the card's UID followed by the status word 90 00.
 */
package com.acs.smartcard;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import java.util.ArrayList;
import java.util.List;

public class Reader {

    public static final int CARD_ABSENT = 1;
    public static final int CARD_PRESENT = 2;

    public static final int CARD_WARM_RESET = 2;

    /**
     * ACS's USB vendor id.
     */
    private static final int ACS_VENDOR_ID = 0x072F;

    private static final List<Reader> openReaders = new ArrayList<>();
    private static byte[] cardUid;

    /**
     * Told when a card comes to or leaves a slot.
     */
    public interface OnStateChangeListener {
        void onStateChange(int slotNum, int prevState, int currState);
    }

    private UsbDevice device;
    private OnStateChangeListener listener;

    /**
     * The stand-in talks to no USB device, so it does not use the manager.
     */
    public Reader(UsbManager manager) {
    }

    public boolean isSupported(UsbDevice device) {
        return device != null && device.getVendorId() == ACS_VENDOR_ID;
    }

    /**
     * @throws IllegalArgumentException if the device is not a supported reader
     */
    public void open(UsbDevice device) {
        if (!isSupported(device)) {
            throw new IllegalArgumentException("Not a supported reader: " + device);
        }
        this.device = device;
        synchronized (Reader.class) {
            openReaders.add(this);
        }
    }

    public void close() {
        synchronized (Reader.class) {
            openReaders.remove(this);
        }
        device = null;
    }

    public void setOnStateChangeListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Powers the card in the slot (any action: the stand-in's card needs none).
     *
     * @throws IllegalStateException if the reader is closed or no card is there
     */
    public void power(int slotNum, int action) {
        checkOpen();
        if (currentUid() == null) {
            throw new IllegalStateException("No card in slot " + slotNum);
        }
    }

    /**
     * Sends a command to the reader and writes its answer to outBuffer.
     *
     * @return the length of the answer
     */
    public int control(int slotNum, int controlCode, byte[] inBuffer, int inBufferLength,
                       byte[] outBuffer, int outBufferLength) {
        checkOpen();
        byte[] answer;
        if (inBufferLength == 5 && inBuffer[0] == (byte) 0xFF && inBuffer[1] == (byte) 0xCA
                && inBuffer[2] == 0 && inBuffer[3] == 0) {
            byte[] uid = currentUid();
            if (uid == null) {
                answer = new byte[]{0x63, 0x00};
            } else {
                // Le 00 asks for the whole UID, any other Le for at most that many bytes
                int length = inBuffer[4] == 0 ? uid.length : Math.min(uid.length, inBuffer[4] & 0xFF);
                answer = new byte[length + 2];
                System.arraycopy(uid, 0, answer, 0, length);
                answer[length] = (byte) 0x90;
                answer[length + 1] = 0x00;
            }
        } else {
            // any other command is not supported
            answer = new byte[]{0x6A, (byte) 0x81};
        }
        if (answer.length > outBufferLength) {
            throw new IllegalArgumentException("Answer of " + answer.length + " bytes does not fit");
        }
        System.arraycopy(answer, 0, outBuffer, 0, answer.length);
        return answer.length;
    }

    private void checkOpen() {
        if (device == null) {
            throw new IllegalStateException("Reader is not open");
        }
    }

    private static synchronized byte[] currentUid() {
        return cardUid;
    }

    /**
     * Puts a card with the given UID (hex digits, e.g. "04A1B2C3") on the open readers, replacing
     * any card there, and tells their listeners on the calling thread.
     */
    public static void presentCard(String uidHex) {
        byte[] uid = new byte[uidHex.length() / 2];
        for (int i = 0; i < uid.length; i++) {
            uid[i] = (byte) Integer.parseInt(uidHex.substring(2 * i, 2 * i + 2), 16);
        }
        changeCard(uid, CARD_PRESENT);
    }

    /**
     * Takes the card off the open readers and tells their listeners on the calling thread.
     */
    public static void removeCard() {
        changeCard(null, CARD_ABSENT);
    }

    private static void changeCard(byte[] uid, int currState) {
        List<Reader> readers;
        synchronized (Reader.class) {
            cardUid = uid;
            readers = new ArrayList<>(openReaders);
        }
        for (Reader reader : readers) {
            OnStateChangeListener listener = reader.listener;
            if (listener != null) {
                listener.onStateChange(0, currState == CARD_PRESENT ? CARD_ABSENT : CARD_PRESENT, currState);
            }
        }
    }
}
