/*
 * Counters for one offline-sending run. `EventProcessor` raises the overall count on every send
 * attempt, and the successful or rejected count only when the server answered. Attempts that got
 * no answer therefore show up as overall minus successful minus rejected. `noServerResponse`
 * changes only through its own increment method.
 */
package sk.calmetia.data;

/**
 * Výsledky o získaných a odoslaných dátach.
 */
public class OfflineResult {

	/**
	 * Incremented before the request runs, so it includes requests that threw.
	 */
	int overallEvents = 0;
	int successfullEvents = 0;
	int rejectedByServer = 0;
	int noServerResponse = 0;
	
	public void increaseOverallEvents(){
		++overallEvents;
	}
	
	public void increaseSuccessfulEvents(){
		++successfullEvents;
	}
	
	public void increaseRejectedByServer(){
		++rejectedByServer;
	}
	
	public void increaseNoServerResponse(){
		++noServerResponse;
	}
	
	public int getOverallEvents(){
		return overallEvents;
	}
	
	public int getSuccessfullEvents(){
		return successfullEvents;
	}
	
	public int getRejectedByServer(){
		return rejectedByServer;
	}
	
	public int getNoServerResponse(){
		return noServerResponse;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("OfflineResult{");
		sb.append("overallEvents=").append(overallEvents);
		sb.append(", successfullEvents=").append(successfullEvents);
		sb.append(", rejectedByServer=").append(rejectedByServer);
		sb.append(", noServerResponse=").append(noServerResponse);
		sb.append('}');
		return sb.toString();
	}
	
}
