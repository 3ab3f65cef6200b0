/*
 * Holds the configuration payload, of which only the photo server port is read.
 */
package sk.calmetia.service.models.data;

import com.google.gson.annotations.SerializedName;

public class ConfigurationData extends Data {

    /**
     * Stays 0 when the key is absent from the JSON.
     */
    @SerializedName("photo_server_port")
    private int photoServerPort;

    public int getPhotoServerPort() {
        return photoServerPort;
    }

    public ConfigurationData setPhotoServerPort(int photoServerPort) {
        this.photoServerPort = photoServerPort;
        return this;
    }

    @Override
    public String toString() {
        return "ConfigurationData{" +
                "photoServerPort=" + photoServerPort +
                '}';
    }
}
