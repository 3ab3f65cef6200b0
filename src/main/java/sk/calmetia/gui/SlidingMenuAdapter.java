/*
 * Shows a list of SlidingMenuItemRow entries in a RecyclerView, one row per entry inflated from
 * sm_list_item. Each row shows a title, an icon and a divider that can be hidden, and a tap on a
 * row passes the view and the row's position to the OnItemClickListener given at construction.
 */
package sk.calmetia.gui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sk.calmetia.R;

public class SlidingMenuAdapter extends RecyclerView.Adapter<SlidingMenuAdapter.ViewHolder> {

    /**
     * The caller's list is kept as passed, not copied, and getItemCount and onBindViewHolder both
     * read it directly.
     */
    List<SlidingMenuItemRow> rowItems;

    private OnItemClickListener mListener;

    public SlidingMenuAdapter(List<SlidingMenuItemRow> rowitems, OnItemClickListener listener) {
        this.rowItems = rowitems;
        this.mListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Inflated with attachToRoot false because RecyclerView attaches the row itself.
        final View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.sm_list_item, parent, false);

        ViewHolder viewHolder = new ViewHolder(view);
        // The divider is looked up as a plain View because only its visibility changes.
        viewHolder.divider = view.findViewById(R.id.sm_devider);
        viewHolder.textView = (TextView) view.findViewById(R.id.sm_lv_title);
        viewHolder.imageView = (ImageView) view.findViewById(R.id.sm_lv_icon);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        SlidingMenuItemRow item = rowItems.get(position);

        // A null title or a zero icon id leaves whatever the view already shows in place.
        if (item.getTitle() != null) {
            holder.textView.setText(item.getTitle());
        }
        if (item.getIcon() != 0) {
            holder.imageView.setImageResource(item.getIcon());
        }
        if (item.isShowDivider()) {
            holder.divider.setVisibility(View.VISIBLE);
        } else {
            holder.divider.setVisibility(View.GONE);
        }

        // The lambda keeps the position this row was bound at, so the listener gets that index.
        holder.mView.setOnClickListener(view -> mListener.onClick(view, position));
    }

    @Override
    public int getItemCount() {
        return rowItems.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        View mView, divider;
        TextView textView;
        ImageView imageView;

        ViewHolder(View v) {
            super(v);
            mView = v;
        }
    }

    public interface OnItemClickListener {
        void onClick(View view, int position);
    }

}
