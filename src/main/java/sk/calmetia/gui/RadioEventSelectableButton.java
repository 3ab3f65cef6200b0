/*
 * Radio button that opens a dialog of event names when tapped and writes the chosen EventType into
 * the record held by RadioEventButton. The superclass constructor registers the button and sets
 * its own text and click listener, and this constructor then replaces both. An optional
 * DialogVisibilityChangedListener is told after the dialog is shown and after it is dismissed.
 */
package sk.calmetia.gui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import sk.calmetia.R;
import sk.calmetia.enums.EventType;

/**
 * Trieda sluzi pre zobrazenie udalosti v gui, zapisuje event do aktualneho recordu
 * po kliknuti na tlacidlo
 */
public class RadioEventSelectableButton extends RadioEventButton{

    /**
     * Last event picked from the dialog; stays null until a pick is made while a current record
     * exists.
     */
    private EventType selectedEventType = null;
    
    private DialogVisibilityChangedListener listener;
    

    public RadioEventSelectableButton(Context context, EventType eventType, String buttonText, String[] choices) {
        super(context, eventType);
        
        setText(buttonText);
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {

                DialogInterface.OnClickListener choiceListener = new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialogInterface, int item) {
                        // The chosen label is mapped back to an EventType by name; with no current
                        // record the pick is dropped and selectedEventType keeps its old value.
                        EventType eventType = EventType.najdiUdalostPodlaMena(choices[item]);

                        if (getCurrentRecord() != null) {
                            getCurrentRecord().setEventType(eventType);
                            selectedEventType = eventType;
                        }
                    }
                };
                System.out.println("NFC event selected: " + getText());

                final Dialog dialog = createEventDialog(choices, choiceListener);
        
                // Showing is posted to the view's queue, so the dialog opens after this click
                // handling returns, and onDialogShowed fires only after show.
                post(new Runnable() {
                    @Override
                    public void run() {
                        dialog.show();
                        if (listener != null)
                            listener.onDialogShowed();
                    }
                });

            }
        });
    }

    /**
     * Cancel and back close the dialog without a choice. Every dismissal, including one after a
     * pick, calls onDialogDismissed.
     */
    public Dialog createEventDialog(String[] choices, DialogInterface.OnClickListener choiceListener) {
        AlertDialog.Builder b = new AlertDialog.Builder(getContext());

        b.setTitle(getContext().getString(R.string.title_chooser_default));
        b.setNegativeButton(getContext().getString(android.R.string.cancel), null);
        b.setItems(choices, choiceListener);
        b.setCancelable(true);

        AlertDialog alertDialog = b.create();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                if(listener != null)
                    listener.onDialogDismissed();
            }
        });
        return  alertDialog;
    }


    /**
     * Returns the dialog pick, not the type given to the constructor; RadioEventButton.setRecord
     * reads the eventType field directly and so does not see this pick.
     */
    @Override
    public EventType getEventType() {
        return selectedEventType;
    }

    public void clearSelectedEvent() {
        selectedEventType = null;
    }
    
    
    public void setDialogVisibilityChangedListener(DialogVisibilityChangedListener listener){
        this.listener = listener;
    }
    
    public interface DialogVisibilityChangedListener {
        
        void onDialogShowed();
        
        void onDialogDismissed();
    }
 
    
}
