package sk.calmetia.service.models;

import com.google.gson.annotations.SerializedName;

/**
 * JSON envelope of every ApiService reply: {"success": ..., "message": ..., "data": {...}}.
 * Responses fixes the payload type for each call.
 */
public class Response<T> {

    @SerializedName("success")
    private boolean success;

    /**
     * The server's explanation, mostly set when success is false.
     */
    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private T data;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    @Override
    public String toString() {
        return "Response{" +
                "success=" + success +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
