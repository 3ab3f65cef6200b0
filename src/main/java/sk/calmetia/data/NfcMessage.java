package sk.calmetia.data;

/**
 * Posted on the EventBus when a chip was read, by the phone's NFC or the ACR122U reader.
 */
public class NfcMessage {
	private String chipId;

	public NfcMessage(String chipId) {
		this.chipId = chipId;
	}

	public String getChipId() {
		return chipId;
	}

	@Override
	public String toString() {
		return "NfcMessage{" +
				"chipId='" + chipId + '\'' +
				'}';
	}
}
