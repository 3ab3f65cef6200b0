/*
 * Base for the picker fragments: it inflates a single RecyclerView layout, then finds the view and
 * adds a divider decoration once the activity exists. It attaches the adapter a subclass built
 * when the fragment starts and detaches it when the fragment stops. The host context is stored as
 * the typed callback T that subclasses notify on item clicks. A subclass must set the adapter
 * field before onStart, or the list is attached empty.
 */
package sk.calmetia.gui.fragments.lists;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import sk.calmetia.R;
import sk.calmetia.gui.fragments.BaseFragment;

public class ListBaseFragment<T> extends BaseFragment {
    RecyclerView rv;
    T mCallback;
    View mMainView;
    /**
     * Subclass builders set this field, and it is kept across stop and start, so returning to the
     * fragment attaches the same adapter again.
     */
    RecyclerView.Adapter adapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The host context becomes the listener that subclasses call when an item is picked.
            mCallback = (T) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString()
                    + " must implement callback");
        }
    }

    @Override
    public void onStart() {

        super.onStart();
        // rv is looked up in onActivityCreated, which runs before onStart, so it is set by this
        // point.
        rv.setAdapter(adapter);
    }

    @Override
    public void onStop() {

        super.onStop();
        rv.setAdapter(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
            return inflater.inflate(R.layout.fragment_recycleview,
                    container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        rv = (RecyclerView) getView().findViewById(
                R.id.fragment_recycle_view);
        Log.v(ListBaseFragment.class.getSimpleName(), "onActivityCreated " + rv);
        // The decoration is created once per fragment instance and then added to each newly found
        // RecyclerView.
        if (decor == null) {
            decor = new RecyclerDividerDecoration(getContext());
        }
        rv.addItemDecoration(decor);

    }

    RecyclerDividerDecoration decor;

    @Override
    protected boolean shouldApplyTimeout() {
        return true;
    }

}
