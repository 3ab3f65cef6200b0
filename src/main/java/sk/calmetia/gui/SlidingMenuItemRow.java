/*
 * Holds the data for one row of the sliding menu: its title, icon resource id, MenuAction and
 * whether a divider is drawn under it; SlidingMenuAdapter reads these through the getters when it
 * binds a row.
 */
package sk.calmetia.gui;

import sk.calmetia.enums.MenuAction;

public class SlidingMenuItemRow {

    private String title;
    /**
     * Drawable resource id; 0 tells the adapter to set no image.
     */
    private int icon;
    private MenuAction activity;
    /**
     * True makes the adapter set the divider VISIBLE, false sets it GONE.
     */
    private boolean showDivider;

    public SlidingMenuItemRow(String title, int icon, MenuAction activity, boolean showDivider) {
        this.title = title;
        this.icon = icon;
        this.activity = activity;
        this.showDivider = showDivider;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return this.icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public MenuAction getActivity() {
        return this.activity;
    }

    public void setActivity(MenuAction activity) {
        this.activity = activity;
    }

    public boolean isShowDivider() {
        return this.showDivider;
    }

    public void setShowDivider(boolean showDivider) {
        this.showDivider = showDivider;
    }
}
