package sk.calmetia.enums;

/** Enum vyctovy typ preddefinovanych udalosti v ponuke hlavneho menu. */
public enum MenuAction {
	/**
	 * Declaration order fixes ordinal() and values() order.
	 */
	REQUEST_FORMS, MY_ATTENDANCE, MY_PLAN, SETTINGS, EMAIL, HOME_WEB, INFO_DEMO, TERMS, GDPR;
}
