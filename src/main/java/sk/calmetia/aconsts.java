package sk.calmetia;

/**
 * Constants used within app
 */
public class aconsts {

    /**
     * String values here are lookup keys. Renaming a constant is harmless, but changing a value
     * makes lookups miss anything stored under the old key.
     */
    public static final String currentFragment = "currentFragment";//current fragment of your activity.
    public static final String paramArray = "array";//static array of parameters hold after settings was recreated.
    public static final String propShowExitDialog = "showExitDialog";//true or false = show dialog on exit button.
    public static final String propNFC = "nfc";//enable nfc settings
    public static final String propUseSD = "useSD";//true or false = use nfc reader on SD reading.
    public static final String propNfcDialogShowTime = "nfcDialogTimeout";//Length of time for NFC dialog to close after payment.
    public static final String propFrontFacingCam = "propFrontFacingCam";//true or false = open front facing camera.
    public static final String propPwField = "pwField";//Make cardChip field show it's content.
    public static final String propOrdersReversedSort = "reversedSortOrders";//reverse the order of the information displayed in the vertical-scroller.
    public static final String propDisplayAlwaysOn = "displayAlwaysOn";
    public static final String propDragonBt = "dragonBT";//This property used in  for connect BT- device from BBT110
    public static final String propDragonDevName = "dragonName";//device name from from BBT110
    public static final String propDragonDevMac = "dragonMac";
    public static final String propUseSmoking = "propUseSmoking";//show dialog for putting smoking start end time
    public static final String propAndroid4Reported = "a4report";//report pwHash on A4 devices
    public static final String propMyAttendance = "myAttendance";//allow querying own attendance
    public static final String propRequests = "requests";//allow to fill attendance requests
    public static final int previousActivity = -99;
    public static final String paramEncCustomerName = "customerEncripted";//encoded customer name. this name also used to save datafile to connect particular device to this customer.
    public static final int chipBlockPeriod = 10;//block Ultralight id for some number of seconds
    public static final String propUseCamForNFC = "useCamForNFC";//set true or false = use camera for nfc
    public static final String propSimpleMode = "simpleMode";//chose that you want a simple application (no menu, one configure button, on a home screen) true or false
    public static final String propSimpleMode2 = "simpleMode2";//simple mode 2 interface
    public static final String propRemoveNavigation = "removeNavigation";
    public static final String propRemoveStatusBar = "removeStatusBar";
    /**
     * 100 to 102 share one range of codes. Keep them distinct so a returned code maps to exactly
     * one case.
     */
    public static final int photoDone = 102;//this is put back to activity in return if parameter photo was correctly taken.
    public static final int booleanValue = 101;
    public static final int stringValue = 100;
    public static final String propAllowRotation = "allowRotation";
    public static final String propCameraToUse = "camera";
    /**
     * Camera choices are strings, not ints, so compare them with equals.
     */
    public static final String cameraNone = "0";
    public static final String cameraFront = "1";
    public static final String cameraBack = "2";
    public static final String cameraUnknownDirection = "3";
    public static final String propAllowPreview = "allow_preview";
    public static final String propPhotoRotation = "photoRotation";


    public static final Integer popupWindowTimeout = 5;
    public static final String propSearchOnlyById = "searchOnlyById";

    /**
     * Units differ: this delay is in milliseconds, while photoPopupTime is in seconds.
     */
    public static final int photoDelayOnNFC = 500;  // ms after NFC applied
    public static final int photoDelayOnEvent = 0;
    public static final int photoPopupTime = 2; // 2 sec

    /**
     * These are consecutive codes from 11 to 17. A new code must not reuse a value already taken
     * here.
     */
    public static final int intRequestNameBeforePin = 11;
    public static final int intPinVerificationBeforeFoto = 12;
    public static final int intMakePhotoAndSendData = 13;
    public static final int intBranchChosen = 14;
    public static final int intJobChosen = 15;
    public static final int intJobActivityChosen = 16;
    public static final int intJobToBeChosen = 17;

    /**
     * These are not final, so they can be reassigned at runtime, and every reader sees the new
     * value.
     */
    public static String propExtra = "prop";
    public static String DATA_FILE_COMPANY = "company";
    public static final String demoCustomer = "demo";

    public static final String paramReturnedString = "return";
    public static final String paramWindowTitle = "title";
    public static final String paramIcon = "icon";
    /**
     * Keys with spaces work as Bundle keys but must match character for character.
     */
    public static final String paramIntBackgroundColor = "int bckgrn color";
    public static final String paramPasswordToVerify = "pass";
    public static final String paramMasterPasswordToVerify = "mpass";
    public static final String paramZamestnanec = "zamestnanec";
    public static final String paramEmployeeArray = "empArray";
    public static final String paramPasswordOk = "passOk";
    public static final String paramUdalostName = "udalostName";
    public static final String paramQuitAfterVerif = "quit";
    public static final String paramShowSubView = "sub view shown";

    // push notifications
    public static final String PUSH_UPLOAD_LOG = "uploadLog";

    public static final String customerNoAnalyticsAndUpdate = "sintra";
}
