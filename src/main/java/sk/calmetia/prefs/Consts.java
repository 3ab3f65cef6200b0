/*
 * Defines four string keys: one for a minimum allowed version and three for e-mail report settings
 * (target address, password and an on switch).
 */
package sk.calmetia.prefs;

public class Consts {

    public static final String MIN_ALLOWED_VERSION_KEY = "min_allowed_version";
    public static final String EMAIL_REPORT_ADDRESS_KEY = "email_report_address";
    public static final String EMAIL_REPORT_PASSWORD = "email_report_password";
    public static final String EMAIL_REPORT_ON_KEY = "email_report_on";
}
