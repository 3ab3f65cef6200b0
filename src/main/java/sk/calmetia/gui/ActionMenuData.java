/*
 * Holds an ordered list of menu entries for ActionMenuAdapter, each with texts, an optional icon
 * resource, a kind and an optional Callable. getEntries returns the live list itself, so entries
 * added later through addData also reach an adapter built on it.
 */
package sk.calmetia.gui;

import java.util.LinkedList;
import java.util.concurrent.Callable;

/**
 * Trieda sluzi na ulozenie dat pre zobrazenie v particne poskladaneho adapteru {@link ActionMenuAdapter}
 */
public class ActionMenuData {

    private LinkedList<ActionDataEntry> data = new LinkedList<>();

    public ActionMenuData() {
    }

    public <T> void addData(String mainText, String suplText, Integer icon, ActionType action, Callable<T> callable) {
        data.add(new ActionDataEntry(mainText, suplText, icon, action, callable));
    }

    public int size(){
        return data.size();
    }

    /**
     * LinkedList.get walks the list, so a lookup costs time linear in position; a position outside
     * 0..size()-1 throws IndexOutOfBoundsException.
     */
    public <T> ActionDataEntry<T> getData(int position) {
        return data.get(position);
    }

    public LinkedList getEntries() {
        return data;
    }


    static class ActionDataEntry<T> {
        String mainText;
        String suplText;
        Integer icon;
        ActionType action;

        private Callable<T> callable;

        private ActionDataEntry(String mainText, String suplText, Integer icon, ActionType action, Callable<T> callable) {
            this.mainText = mainText;
            this.suplText = suplText;
            this.icon = icon;
            this.action = action;
            this.callable = callable;
        }

        public Callable<T> getCallable() {
            return callable;
        }


        /**
         * The callable is left out of this text.
         */
        @Override
        public String toString() {
            return "ActionDataEntry [mainText=" + mainText + ", suplText=" + suplText + ", icon=" + icon + ", action=" + action + "]";
        }
    }

    public enum ActionType {
        INFO, TEXT, DATE, TIME, BOOLEAN, SELECT, ACTION
    }
}
