package sk.calmetia.interfaces;

import sk.calmetia.enums.EventType;

/**
 * Single-method contract; implementers get the EventType passed to udalostJeZmama.
 */
public interface EventInformed {
    public void udalostJeZmama(EventType eventType);
}
