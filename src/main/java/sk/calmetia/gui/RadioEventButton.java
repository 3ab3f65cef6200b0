package sk.calmetia.gui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatRadioButton;

import java.util.LinkedList;

import sk.calmetia.data.Record;
import sk.calmetia.enums.EventType;

/**
 * Trieda sluzi pre zobrazenie udalosti v gui, zapisuje event do aktualneho recordu
 * po kliknuti na tlacidlo
 */
public class RadioEventButton extends AppCompatRadioButton{

    /**
     * Static: every button writes into the same current record.
     */
    static Record record = null;

    /**
     * Buttons are added on construction and never removed, so setRecord walks every button ever
     * created.
     */
    private static LinkedList<RadioEventButton> list = new LinkedList<>();


    EventType eventType;

    public RadioEventButton(Context context,final EventType eventType) {
        super(context);
        this.eventType = eventType;
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,1f));
        // A null eventType shows empty text.
        setText(eventType == null ? "" : eventType.getMeno());
        list.add(this);
        this.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                System.out.println("NFC event selected: " + getText());
                if (record != null)
                    record.setEventType(RadioEventButton.this.eventType);
            }
        });
    }

    public EventType getEventType() {
        return eventType;
    }

    /**
     * Copies the event of each selected button into the new record; when several are selected, the
     * last in creation order wins.
     */
    public static void setRecord(Record r) {
        record = r;

        for (RadioEventButton radioEventButton : list) {
            System.out.println("RadioEventButton is selected? " + radioEventButton.isSelected());
            if(radioEventButton.isSelected() && r != null)
            r.setEventType(radioEventButton.eventType);

        }

    }

    public static Record getCurrentRecord() {
        return record;
    }
}
