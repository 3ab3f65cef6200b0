/*
 * Enumerates the two actions, sending an event and the drawer, with no attached behavior.
 */
package sk.calmetia.enums;

public enum Action {
    SEND_EVENT, DRAWER
}
