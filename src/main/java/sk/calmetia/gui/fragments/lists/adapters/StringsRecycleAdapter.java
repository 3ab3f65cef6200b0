/*
 * Lists plain strings, each shown as itself, with a drawable-resource icon. Returning null from
 * getIconName is what routes setupIcon to getIconImageResource instead of loading an SVG.
 */
package sk.calmetia.gui.fragments.lists.adapters;

import java.util.List;

import sk.calmetia.R;

public class StringsRecycleAdapter extends AbstractListRecycleAdapter<String> {

    public StringsRecycleAdapter(List<String> list, OnItemClickedListener<String> listener) {
        super(list, listener);
    }

    @Override
    protected int getIconImageResource() {
        return R.drawable.zakazka;
    }

    @Override
    protected String getIconName() {
        return null;
    }

    @Override
    protected String getItemName(String s) {
        return s;
    }

    public interface ItemClickCallback extends OnItemClickedListener<String> {}
}
