/*
 * Binds a list of items into rows built from list_item_layout, each with an icon and a text, and
 * reports a tapped item only after the row's exit animation ends. Subclasses give the row text
 * through getItemName and the icon either as an SVG name through getIconName or, when that returns
 * null, as a drawable resource through getIconImageResource.
 */
package sk.calmetia.gui.fragments.lists.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import sk.calmetia.R;
import sk.calmetia.animation.AnimationListenerAdapter;
import sk.calmetia.gui.AnimationProvider;
import sk.calmetia.util.UIUtils;

/**
 * Genericky adapter zoznamu s ikonou a textom, klik na polozku sa ohlasi po skonceni animacie
 *
 * @param <T>
 */
public abstract class AbstractListRecycleAdapter<T> extends RecyclerView.Adapter<CommonListViewHolder> {

    /**
     * Filled on the first onCreateViewHolder with a non-null icon name and then shared by every
     * row, so the SVG is loaded once per adapter.
     */
    Drawable cachedIconDrawable;
    /**
     * Kept by reference, not copied; changes to the caller's list show only after the adapter is
     * notified.
     */
    private List<T> list;
    OnItemClickedListener<T> listener;

    AnimationProvider animationProvider;

    public AbstractListRecycleAdapter(List<T> list, OnItemClickedListener<T> listener) {
        this.list = list;
        this.listener = listener;
        animationProvider = new AnimationProvider();
    }


    @Override
    public CommonListViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        CommonListViewHolder vh = createCommonListViewHolderLayout(viewGroup);
        setupIcon(vh, viewGroup);

        return vh;
    }

    private CommonListViewHolder createCommonListViewHolderLayout(ViewGroup viewGroup) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        View view = inflater.inflate(R.layout.list_item_layout, viewGroup, false);
        return new CommonListViewHolder(view);
    }

    private void setupIcon(CommonListViewHolder vh, ViewGroup viewGroup) {
        Context context = viewGroup.getContext();
        int dimensionPixelSize = context.getResources().getDimensionPixelSize(R.dimen.list_icon_size);
        if (getIconName() != null) {
            if (this.cachedIconDrawable == null) {
                this.cachedIconDrawable = UIUtils.loadSvgImageDrawable(vh.imageView.getContext(), getIconName(), dimensionPixelSize, dimensionPixelSize);
            }
            vh.imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            vh.imageView.setImageDrawable(this.cachedIconDrawable);
        } else {
            vh.imageView.setImageResource(getIconImageResource());
        }
    }

    @Override
    public void onBindViewHolder(CommonListViewHolder vh, int index) {

        final T t = list.get(index);

        setupTextValue(t, vh);
        // The click listener and in-animation are set on every bind because holders are recycled
        // and must act for the item now at this position.
        setupAnimation(vh, t, index);

    }

    private void setupTextValue(T t, CommonListViewHolder vh) {
        vh.textField.setText(getItemName(t));
    }

    /*override in subclasses*/
    protected abstract String getItemName(T t);

    protected abstract String getIconName();

    /**
     * Used only when getIconName returns null; the default 0 sets no image.
     */
    protected int getIconImageResource() {
        return 0;
    }

    private void setupAnimation(CommonListViewHolder vh, final T t, int index) {
        vh.parentView.setOnClickListener(view -> {
            animationProvider.setAnimationOut(vh.imageView, vh.textField, new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    // Posting defers the callback to a later pass of the view's message queue,
                    // after the animation end callback has returned; t is the item captured at
                    // bind time.
                    view.post(() -> listener.onItemClick(t));
                }
            });
        });
        animationProvider.setAnimationIn(vh.imageView, vh.textField, index);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    @FunctionalInterface
    public interface OnItemClickedListener<T> {
        void onItemClick(T t);
    }
}
