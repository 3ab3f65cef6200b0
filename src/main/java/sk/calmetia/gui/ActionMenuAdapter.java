/*
 * Builds list rows for an ActionMenuData menu, each showing a main text, an optional supplementary
 * text and an icon; ACTION entries with a Callable run it when the row is tapped. The item count
 * comes from the entries list handed to the superclass, and getView reads the same entries back by
 * position through ActionMenuData.getData.
 */
package sk.calmetia.gui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import sk.calmetia.R;

/**
 * Adapter umoznujuci zobrazovat data z {@link ActionMenuData}
 * Adapter je schopny zobrazovat aj rozne runnable akcie
 */
public class ActionMenuAdapter extends ArrayAdapter<ActionMenuData> {

    private final Context context;
    private ActionMenuData data;
    private Integer defaultIcon;

    public ActionMenuAdapter(Context context, ActionMenuData data, Integer defaultIcon) {
        super(context, R.layout.advanced_list_item_layout, data.getEntries());
        this.context = context;
        this.data = data;
        this.defaultIcon = defaultIcon;
    }

    /**
     * Inflates a new row on every call and ignores convertView, so a view set to GONE here never
     * carries over into another position's row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = inflater.inflate(R.layout.advanced_list_item_layout, parent, false);


        ActionMenuData.ActionDataEntry data = this.data.getData(position);

        System.out.println(data);

        TextView tvMainInfo = (TextView) rowView.findViewById(R.id.adlv_main_info);
        TextView tvAdditionalInfo = (TextView) rowView.findViewById(R.id.adlv_additional_info);
        ImageView icon = (ImageView) rowView.findViewById(R.id.adlv_icon);

        tvMainInfo.setText(data.mainText);

        // Null and empty supplementary text both remove the second line rather than leave a blank
        // gap.
        if (data.suplText != null && !data.suplText.isEmpty()) {
            tvAdditionalInfo.setText(data.suplText);
            tvAdditionalInfo.setVisibility(View.VISIBLE);
        } else {
            tvAdditionalInfo.setVisibility(View.GONE);
        }
        // Icon order is the entry's own resource, then the adapter default; with neither, the
        // image is removed from the layout.
        if (data.icon != null) {
            icon.setImageResource(data.icon);
        } else if (defaultIcon != null) {
            icon.setImageResource(defaultIcon);
        } else {
            icon.setVisibility(View.GONE);
        }

        final Callable callable = data.getCallable();
        // Only ACTION entries with a callable become clickable; an exception from call is printed
        // and the row is left as it is.
        if (callable != null && data.action == ActionMenuData.ActionType.ACTION) {
            rowView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        callable.call();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        return rowView;
    }
}
