/*
 * Holds one list row's views, found once at inflation so binding does not search the view tree
 * again.
 */
package sk.calmetia.gui.fragments.lists.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media.R;
import androidx.recyclerview.widget.RecyclerView;

public class CommonListViewHolder extends RecyclerView.ViewHolder {
    /**
     * base view which will be altered (data binding, clicking etc...)
     */
    public View parentView;
    public ImageView imageView;
    public TextView textField;

    public CommonListViewHolder(View view) {
        super(view);
        // The adapter puts its click listener on this root view, so a tap anywhere on the row
        // counts.
        parentView = view;
        this.imageView = view.findViewById(R.id.icon);
        this.textField = parentView.findViewById(sk.calmetia.R.id.lv_main_info);
    }


}
