/*
 * Abstract Runnable; subclasses set done, and callers poll isDone for completion.
 */
package sk.calmetia.gui;

public abstract class NfcUiBackgroundRunnable implements Runnable {

    protected boolean done = false;


    public boolean isDone() {
        return done;
    }
}
