/*
 * Renders an array of strings as list rows, each with the same icon.
 */
package sk.calmetia.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import sk.calmetia.R;

/**
 * Custom adapter na zobrazenie textov a ikon do listu
 */
public class SimpleChooserAdapter extends ArrayAdapter<String> {
    private final Context context;
    private final String[] values;

    private final int icon;

    public SimpleChooserAdapter(Context context, String[] values, Integer icon) {
        super(context, R.layout.list_item_layout, values);
        this.context = context;
        this.values = values;


        // A null icon falls back to the launcher mipmap, so every row has an image.
        this.icon = icon == null ? R.mipmap.ic_launcher : icon;
    }

    /**
     * Inflates a new row per call and reads values by position. list_item_layout must contain
     * lv_main_info and a view with androidx.media's icon id; otherwise findViewById returns null
     * and the setters throw.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.list_item_layout, parent, false);
        TextView textView = (TextView) rowView.findViewById(R.id.lv_main_info);
        ImageView imageView = (ImageView) rowView.findViewById(androidx.media.R.id.icon);
        textView.setText(values[position]);

        imageView.setImageResource(icon);



        return rowView;
    }
}
