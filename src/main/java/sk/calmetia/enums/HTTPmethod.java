/*
 * HTTP method kinds; each holds its method text, which is empty for Other.
 */
package sk.calmetia.enums;

public enum HTTPmethod {
	GET("GET"), POST("POST"), Other("");

	private String methodString;

	private HTTPmethod(String methodString) {
		this.methodString = methodString;
	}


}
