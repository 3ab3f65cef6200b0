/*
 * Replaces the parent's success notice with a green timed popup that puts the record's employee
 * name in bold before the stored-event text, posting it through runOnUiThread.
 */
package sk.calmetia;

import sk.calmetia.data.Record;
import sk.calmetia.enums.PopupType;

public class EventChooserActivityKlinton extends EventChooserActivity {

    @Override
    public void showDataSentSuccess(final Record record) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                initiatePopupWindow(getString(R.string.info),
                        "<b>"+record.getEmployee().getName()+": </b>" + getString(R.string.event_stored), aconsts.popupWindowTimeout, PopupType.Green, null);
            }
        });
    }

}
