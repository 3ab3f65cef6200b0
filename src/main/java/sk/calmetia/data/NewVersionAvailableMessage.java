package sk.calmetia.data;

/**
 * Pozebraná informácia o tom, že je nová verzia.
 */
public class NewVersionAvailableMessage {
}
