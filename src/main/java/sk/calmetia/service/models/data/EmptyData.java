/*
 * Payload with no fields, for responses whose data this client does not read.
 */
package sk.calmetia.service.models.data;

public class EmptyData extends Data {

    @Override
    public String toString() {
        return "EmptyData{" +
                " }";
    }
}
