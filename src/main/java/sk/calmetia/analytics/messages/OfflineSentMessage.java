/*
 * Carries an OfflineResult to the Analytics handler, which reads its overall, rejected and
 * no-response counts; the result can be replaced through setResult.
 */
package sk.calmetia.analytics.messages;

import sk.calmetia.data.OfflineResult;

/**
 * Message about result after sending offline data
 */
public class OfflineSentMessage {
    OfflineResult result =  null;

    public OfflineSentMessage(OfflineResult result) {
        this.result = result;
    }

    public OfflineResult getResult() {
        return result;
    }

    public void setResult(OfflineResult result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "OfflineSentMessage{" +
                "result=" + result +
                '}';
    }
}
