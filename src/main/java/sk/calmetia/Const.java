/*
 * Gathers fixed strings and numbers as static constants: property keys, file and folder names,
 * relative paths to bundled tools and browsers, server URL paths, @-wrapped substitution tokens,
 * and a few photo and timeout sizes. It holds no state and runs no logic apart from building two
 * File objects when the class loads. Several constants carry the same value under different names,
 * so editing one leaves its twin unchanged. The String, primitive and char fields are constant
 * expressions, so their values are copied into the classes that read them, and an edit takes
 * effect only once those classes are rebuilt.
 */
package sk.calmetia;

import java.io.File;

public class Const {

    /**
     * Property keys are case-sensitive, so "mainURL" in this group and "mainUrl" further down name
     * two different entries.
     */
    public static final String propertyKniznica = "lib";
    public static final String propertyData = "data";
    public static final String propertyUpdater = "updater";
    public static final String propertyZip = "zip";
    public static final String propertyNastavenia = "settings";
    public static final String propertyVerzia = "version";
    public static final String propertyURLkUpdateProps = "updateURL";
    public static final String propertyURLkHlavnemuSuboru = "mainURL";
    public static final String propertyVymazProp = "delProp";

    public static final String hlavneProps = "props.properties";
    public static final String tempSubor = "temp.updater";
    public static final String hlavnyTido = "Tido.jar";
    public static final String logSubor = "log.txt";
    public static final String kamStiahnutUpdater = "TidoUpdater.jar";
    public static final String loggingSubor = "UpdateLog.log";
    public static final String filterSuborov = "fileFilter";
    public static final String cestaKuKnizniciam = "lib";

    public static final String cestaKDatam = "data";
    public static final String cestaKNastaveniam = "settings";

    public static final String prikazKopiruj = "copy";
    public static final String prikazVymaz = "delete";
    public static final String prikazVymazObsahAdresara = "deleteFolderContent";
    /**
     * Always CRLF, whatever the host platform's own line separator is.
     */
    public static final String newLineSeparator = "\r\n";
    public static final String URISeparator = "|";
    /**
     * The pipe is escaped because String.split and other regex methods read a bare "|" as a choice
     * between two empty patterns, which would split between every character.
     */
    public static final String URISeparatorRegex = "\\|";
    public static final String port = "";

    public static final String JOB_DATA_FILE = "job";
    public static final String JOB_ACTIVITY_DATA_FILE = "jobact";

    /**
     * Both File objects are relative, so java.io.File resolves them against the process working
     * directory when they are used, and they point elsewhere if the program starts from another
     * folder.
     */
    public static final File DATA_FOLDER_FILE = new File("data");
    public static final File DATA_XML_FILE = new File("data", "data.xml");
    public static final String SETTINGS_ADRESAR = "settings";
    public static final String PROPS_MENO = "props.properties";
    public static final String UPDATER_MENO = "TidoUpdater.jar";
    public static final String UPDATER_EXE_MENO_WIN = "u.exe";
    public static final String DATA_FOLDER = "data";
    public static final String DATA_SUBOR = "data.xml";
    public static final String BRANCH_DATA_FILE = "branches.xml";
    public static final String EMPLOYEE_FILE_NAME = "employees.xml";
    public static final String EMPLOYEE_FILE_NAME_UNENCR = "employees-plain.json";
    public static final String EVENTS_DATA_FILE = "events";
    public static final String ERROR_REPORT = "ErrorReport.txt";
    public static final String LOG = "Log.log";
    public static final String LIB_MENO = "lib";

    /**
     * Linux paths use forward slashes and the Windows ones use doubled backslashes, which become
     * single backslashes at run time; the relative paths resolve against the working directory,
     * while PRISM_PATH is absolute.
     */
    public static final String PRISM_PATH_LINUX = "lib/prism-linux/prism";
    public static final String PRISM_ATTRIB_LIN = "lib/prism-linux/xulrunner/greprefs/all.js";
    public static final String PRISM_EXE_WIN = "prism.exe";
    public static final String PRISM_PATH_NEW = "lib\\prism\\prism.exe";
    public static final String PRISM_ATTRIB_WIN = "lib\\prism\\xulrunner\\greprefs\\all.js";
    public static final String PRISM_PATH = "C:\\Program Files\\Prism\\Prism.exe";
    public static final String TIDO_EXEC_FILE_WIN = "Tido.exe";
    public static final String TIDO_EXEC_FILE_LINUX = "Tido.sh";
    /**
     * Holds a shell name and a script name in one string separated by a space, not a single file
     * name.
     */
    public static final String UPD_EXEC_NAME_LINUX = "sh u.sh";
    public static final String SNAPZ_PATH = "lib\\snapz.exe";
    /**
     * MENO_PRE_FOTO equals the prefix, "00" and the suffix joined, so the three must be kept in
     * step if one changes.
     */
    public static final String MENO_PRE_FOTO = "temp00.jpeg";
    public static final String MENO_PRE_FOTO_PREDPONA = "temp";
    public static final String MENO_PRE_FOTO_PRIPONA = ".jpeg";
    public static final int PHOTO_WIDTH = 160;
    public static final int PHOTO_HIGHT = 120;
    /**
     * Written as 2 * 1000, a constant expression equal to 2000.
     */
    public static final int PHOTO_DELAY = 2 * 1000;
    /**
     * Stored as the text "1500" rather than an int, so it must be parsed before any arithmetic.
     */
    public static final String CAS_CAKANIE_NA_FOTO_WIN = "1500";
    public static final int POCET_FOTIEK = 10;
    public static final int POCET_SEKUND_NA_FOTO = 2;
    public static final String COMMANDCAM_PATH = "lib\\CommandCam.exe";
    public static final long prismTimeout = 30;
    public static final String CHROME_EXEC_WIN = "C:\\Program Files\\Google\\Chrome\\Application\\chrome.exe";
    public static final String CHROME_EXEC_WIN_X86 = "C:\\Program Files (x86)\\Google\\Chrome\\Application\\chrome.exe";
    /**
     * %USERNAME% is literal text; Java file APIs do not expand Windows environment variables, so
     * it must be replaced before the path is used, and the same holds for the "~" in the Linux
     * Chrome user directory.
     */
    public static final String CHROME_EXEC_WIN_USER = "C:\\Users\\%USERNAME%\\AppData\\Local\\Google\\Chrome\\Application\\chrome.exe";
    public static final String CHROME_EXEC_PARAMS = "--kiosk";
    public static final String CHROME_USERDIR_WINDOWS = "C:\\Users\\%USERNAME%\\AppData\\Local\\Google\\Chrome\\User Data\\Default";
    public static final String CHROME_USERDIR_LINUX = "~/.config/google-chrome/Default";
    public static final String CHROME_EXEC_LINUX = "/usr/bin/google-chrome";
    public static final String CHROMIUM_EXEC_LINUX = "/usr/bin/chromium-browser";
    public static final String CHROMIUM_EXEC_LINUX2 = "/snap/bin/chromium";
    public static final int SPLASH_CAS = 2;
    public static final int CONNECTION_TIMEOUT_SOCKET = 10;
    public static final int CONNECTION_TIMEOUT_LOCAL = 7;

    /**
     * PROP_HLAVNA_URL and PROP_MAIN_URL hold the same key, as do PROP_SUPPORTED_BRANCH and
     * PROP_PREVADZKA, PROP_VERZIA and propertyVerzia, and PROP_UPDATE_URL and
     * propertyURLkUpdateProps, so each pair reads one property entry.
     */
    public static final String PROP_HLAVNA_URL = "mainUrl";
    public static final String PROP_SUPPORTED_BRANCH = "branch";
    public static final String PROP_LANGUAGE = "language";
    public static final String PROP_SUPPORTED_OS = "os";
    public static final String PROP_USE_WEBCAM_CAPTURE_LIB = "webcam-capture";
    public static final String PROP_VERZIA = "version";
    public static final String PROP_USE_CHROME = "useChrome";
    public static final String PROP_FINAL_PHOTO_PREVIEW = "finalPhotoPreview";
    public static final String PROP_USE_CUSTOM_BROWSER = "specialBrowser";
    public static final String PROP_BROWSER_PATH = "browserPath";
    public static final String PROP_BROWSER_PARAMS = "browserParams";
    public static final String PROP_LINUX_PHOTO_TOOL = "photoToolLinux";
    public static final String PROP_SPECIAL_PHOTO_TOOL = "specialPhotoTool";
    public static final String PROP_GUI_TEXT1 = "GuiText1";
    public static final String PROP_GUI_TEXT2 = "GuiText2";
    public static final String PROP_CAKANIE_NA_FOTO_WIN = "fotoWaitTime";
    public static final String PROP_EXTRA_URL_PARAMETER = "extraUrlParam";
    public static final String PROP_POUZI_INST_PRISM = "usesInstaledPrism";
    public static final String PROP_UPDATE_URL = "updateURL";
    public static final String PROP_MAIN_URL = "mainUrl";
    public static final String PROP_UROVEN_LOGU = "logLevel";
    public static final String PROP_CAM_ID = "camID";
    public static final String PROP_ZAKAZKY = "orders";
    public static final String PROP_CAM_USE = "cam";
    /**
     * These three are standard JVM system property names, readable through System.getProperty, not
     * keys of the application's own properties file.
     */
    public static final String PROP_SYS_MENO_OS = "os.name";
    public static final String PROP_SYS_JAVA_VERZIA = "java.version";
    public static final String PROP_SYS_OS_VERZIA = "os.version";
    public static final String PROP_PREVADZKA = "branch";
    public static final String PROP_PROXY = "proxy";
    public static final String PROP_PROXY_USER = "proxyUser";
    public static final String PROP_PROXY_PASSWORD = "pp";
    public static final String PROP_PROXY_DISABLED = "proxyDisabled";
    public static final String PROP_ZAHRNUTE = "includes";
    public static final String PROP_VYLUCENE = "excludes";
    public static final String PROP_END_PRISM_AFTER = "endPrismAfter";
    public static final char separatorvURL = '/';

    /**
     * Each URL constant holds only a path starting with "/", with no scheme or host;
     * URL_PRE_ZOZNAM_ZAKAZOK and URL_PRE_ZOZNAM_PREVADZOK share the same path.
     */
    public static final String URL_PRE_OVEROVANIE_DB = "/chip/in_post_db_test.php";
    public static final String URL_PRE_ZOZNAM_ZAKAZOK = "/chip/out.php";
    public static final String URL_PRE_MENO_ZAK = "/meno";
    public static final String URL_CAST_NA_ODOSLANIE_INFO = "/chip/in_post_java_verzie.php";
    /**
     * Ends with "PROXY=", so text appended directly becomes that query parameter's value.
     */
    public static final String URL_PRE_PHOTO_SERVER_PORT = "/chip/in_post_proxy.php?PROXY=";
    public static final String URL_PRE_OFFLINE_DATA = "/chip/in_post3.php";
    public static final String URL_CHIP_POST_CAST = "/chip/in_post.php";
    /**
     * Already carries a query string, so any further parameter must be joined with "&", not "?".
     */
    public static final String URL_PRE_UDALOSTI = "/chip/out.php?PREDCHADZANIE";
    public static final String URL_PRE_LOG = "/chip/log.php";
    public static final String URL_PRE_ZOZNAM_PREVADZOK = "/chip/out.php";
    public static final String URL_PRE_ZOZNAM_ZAMESTNANCOV = "/chip/in_post_zoznam_zamestnancov.php";
    public static final String SUBST_PHOTO_PATH = "@PHOTO_PATH@";
    public static final String SUBST_PHOTO_HIGHT = "@PHOTO_HIGHT@";
    public static final String SUBST_PHOTO_WIDTH = "@PHOTO_WIDTH@";
    public static final String SUBST_WORK_DIR = "@WORK_DIR@";
    public static final String SUBST_URL = "@URL@";
    public static final String SUBST_IPORT = "@PORT@";
    public static final String SUBST_IPROXY = "@PROXY@";
    /**
     * A constant false, so an if-block testing it is dropped when the reading class is compiled,
     * under Java's conditional compilation rule.
     */
    public static final boolean SHOW_PHOTO_PREVIEW = false;

}
