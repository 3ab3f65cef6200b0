package sk.calmetia;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final String APPLICATION_ID = "sk.calmetia";
    public static final String BUILD_TYPE = "release";
    public static final String FLAVOR = "TiDo";
    public static final int VERSION_CODE = 20211130;
    public static final String VERSION_NAME = "2.6.1";
    public static final boolean CUSTOMER_REENCRYPTION_NEEDED = false;
    public static final boolean SETTINGS_ALL_CAPS = false;
    public static final String CRYPTO_VARIANT = "tido";
    public static final String HOME_URL = "http://www.timeclock.example";
    public static final String DOMAIN = "timeclock.example";
    public static final String DATA_DIR = "tido";
    public static final String GDPR_URL = "https://timeclock.example/GDPR.htm";
    public static final String VOP_URL = "https://timeclock.example/VOP.htm";
    public static final String MAIL_CONTACT = "contact@timeclock.example";
    public static final String MAIL_SUPPORT = "support@timeclock.example";
}
