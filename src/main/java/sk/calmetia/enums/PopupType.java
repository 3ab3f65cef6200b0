package sk.calmetia.enums;

/** Typ zobrazovaneho popupu. */
public enum PopupType {
	/**
	 * Declaration order fixes ordinal() and values() order.
	 */
	Normal, Error, Green;
}
