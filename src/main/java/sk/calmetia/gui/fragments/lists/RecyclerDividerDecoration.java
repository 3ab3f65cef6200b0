/*
 * Gives every list item equal padding on all four sides and draws the theme's list divider over
 * the list, just below each visible item. The divider drawable and the padding size are read once
 * in the constructor and reused on every draw.
 */
package sk.calmetia.gui.fragments.lists;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import sk.calmetia.R;

/**
 * Recycler view decoration that draws the theme's list divider below each item
 * and pads every item by the same amount on all sides.
 */
public class RecyclerDividerDecoration extends RecyclerView.ItemDecoration {
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };


    private Drawable mDivider;

    private int mPadding;

    public RecyclerDividerDecoration(Context context) {
        // ATTRS holds one attribute, so the divider sits at index 0, and the TypedArray is
        // recycled right after it is read.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        mPadding = context.getResources().getDimensionPixelSize(R.dimen.recycler_decoration_padding);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        drawVertical(c, parent);
    }


    public void drawVertical(Canvas c, RecyclerView parent) {
        // The divider spans the parent's width inside its left and right padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();

        final int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int top = child.getBottom() + params.bottomMargin;
            // With a child bottom of 200, no margin, a padding of 8 and a divider 2 pixels high,
            // top is 200 and bottom is 210. The bounds below then cover 208 to 210, so the divider
            // closes the padding gap under the item.
            final int bottom = top + mDivider.getIntrinsicHeight() + mPadding;

            mDivider.setBounds(left, top + mPadding, right, bottom);
            mDivider.draw(c);
        }
    }


    @Override
    public void getItemOffsets(Rect outRect, View view,
                               RecyclerView parent, RecyclerView.State state) {
        outRect.set(mPadding, mPadding, mPadding, mPadding);
    }

}
