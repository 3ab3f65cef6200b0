/*
 * Describes one saved record for the Analytics handler: the outcome state, the record, an optional
 * server message and device flags. The state, record and message come through the constructor,
 * while the flags and the camera name default to false and null and are set through setters before
 * the message is posted.
 */
package sk.calmetia.analytics.messages;

import sk.calmetia.data.Record;

public class RecordMessage {
    public enum State {
        /**
         * Each constant carries the lowercase name that Analytics sends as the "state" parameter,
         * for example REJECTED is sent as "rejected".
         */
        OK("ok"), REJECTED("rejected"), OFFLINE("offline");

        private State(String name) {
            this.name = name;
        }
        private String name;

        public String getName() {
            return name;
        }
    }
    private State state;
    /**
     * Text returned by the server, or null when there was none; Analytics sends null as "N/A".
     */
    private String serverMessage;
    private Record record;

    private boolean nfcOn = false;
    private boolean dragonBtOn = false;
    private boolean nfcPhotoOn = false;

    /**
     * Camera name sent unchanged as the "camera" parameter; it stays null unless setCamera is
     * called.
     */
    private String camera = null;


    public RecordMessage(State state, Record record, String serverMessage) {
        this.state = state;
        this.serverMessage = serverMessage;
        this.record = record;
    }

    public State getState() {
        return state;
    }

    public String getServerMessage() {
        return serverMessage;
    }

    public Record getRecord() {
        return record;
    }

    public boolean isNfcOn() {
        return nfcOn;
    }

    public void setNfcOn(boolean nfcOn) {
        this.nfcOn = nfcOn;
    }

    public boolean isDragonBtOn() {
        return dragonBtOn;
    }

    public void setDragonBtOn(boolean dragonBtOn) {
        this.dragonBtOn = dragonBtOn;
    }


    public String getCamera() {
        return camera;
    }

    public void setCamera(String camera) {
        this.camera = camera;
    }

    public boolean isNfcPhotoOn() {
        return nfcPhotoOn;
    }

    public void setNfcPhotoOn(boolean nfcPhotoOn) {
        this.nfcPhotoOn = nfcPhotoOn;
    }

    @Override
    public String toString() {
        return "RecordMessage{" +
                "state=" + state +
                ", serverMessage='" + serverMessage + '\'' +
                ", record=" + record +
                ", nfcOn=" + nfcOn +
                ", dragonBtOn=" + dragonBtOn +
                ", camera='" + camera + '\'' +
                '}';
    }
}
