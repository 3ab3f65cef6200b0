package sk.calmetia.gui;

/**
 * Event notifying that the screen timeout has elapsed.
 */
public class TimeoutEvent {
}
