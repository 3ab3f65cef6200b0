/*
 * Body for the log upload, serialized by Gson with idp sent as center_id.
 */
package sk.calmetia.service.models.data;

import com.google.gson.annotations.SerializedName;

public class Log {

    @SerializedName("content")
    String logContent;

    @SerializedName("center_id")
    String idp;

    @SerializedName("file_name")
    String fileName;

    /**
     * Arguments come in the order fileName, idp, logContent, which differs from the field order.
     */
    public Log(String fileName, String idp, String logContent) {
        this.fileName = fileName;
        this.idp = idp;
        this.logContent = logContent;
    }

}
