/*
 * Serializable bundle describing how one record was handled: the record, a success flag, a flag
 * for saving it for offline use, and the server's response text. It holds no logic, and every
 * field keeps its default (null or false) until its setter is called.
 */
package sk.calmetia.data;

import java.io.Serializable;

public class ResultMessage implements Serializable {
	private Record record;
	private boolean sucess;
	private boolean savedForOffline;
	private String serverResponse;

	public Record getRecord() {
		return record;
	}

	public void setRecord(Record record) {
		this.record = record;
	}

	public boolean isSucess() {
		return sucess;
	}

	public void setSucess(boolean sucess) {
		this.sucess = sucess;
	}

	public boolean isSavedForOffline() {
		return savedForOffline;
	}

	public void setSavedForOffline(boolean savedForOffline) {
		this.savedForOffline = savedForOffline;
	}

	public String getServerResponse() {
		return serverResponse;
	}

	public void setServerResponse(String serverResponse) {
		this.serverResponse = serverResponse;
	}

	@Override
	public String toString() {
		return "ResultMessage{" +
				"sucess=" + sucess +
				", savedForOffline=" + savedForOffline +
				", serverResponse='" + serverResponse + '\'' +
				", record=" + record +
				'}';
	}
}
