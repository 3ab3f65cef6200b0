package sk.calmetia.interfaces;

import sk.calmetia.enums.EventType;

/**
 * Single-method contract; implementers get the EventType passed to udalostJeZmenena.
 */
public interface EventInformed {
    public void udalostJeZmenena(EventType eventType);
}
