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
     * Buttons are added on construction and removed when they leave the window (e.g. with their
     * destroyed activity), so setRecord walks the buttons on screen.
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

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A button shown again after it left the window is walked again.
        if (!list.contains(this)) list.add(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        list.remove(this);
    }

    /**
     * Copies the event of each checked button into the new record; when several are checked, the
     * last in creation order wins.
     */
    public static void setRecord(Record r) {
        record = r;

        for (RadioEventButton radioEventButton : list) {
            System.out.println("RadioEventButton is checked? " + radioEventButton.isChecked());
            if(radioEventButton.isChecked() && r != null)
            r.setEventType(radioEventButton.eventType);

        }

    }

    public static Record getCurrentRecord() {
        return record;
    }
}
