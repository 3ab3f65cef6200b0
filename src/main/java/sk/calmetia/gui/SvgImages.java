/*
 * Keeps the asset file names of the app's SVG images as constants, so callers pass a name rather
 * than a literal string. PasswordVerificationFragment, for example, passes EMPLOYEE to
 * UIUtils.loadSvgImage.
 */
package sk.calmetia.gui;

public class SvgImages {

    /**
     * Values are used as they stand, as file names, and must match the asset files exactly.
     */
    public static final String ENTRANCE = "prichod.svg";
    public static final String LEAVE = "odchod3.svg";
    public static final String BREAK = "prestavka.svg";
    public static final String FREE_DAY = "nahradne_volno.svg";
    public static final String EMPLOYEE = "employee.svg";
    public static final String JOB_START = "zacat_zakazku.svg";
    public static final String JOB_END = "ukoncit_zakazku.svg";
    public static final String BUSINESS_LEAVE = "sluzobny_odchod.svg";
    public static final String PRIVATE_LEAVE = "sukromne_prerusenie.svg";
    public static final String DOCTOR_VISIT = "lekar.svg";
    public static final String DOCTOR_FAMILY = "lekar_sprevadzanie.svg";
    public static final String SMOKING = "fajcenie.svg";
    public static final String LOGO = "logo.svg";
    public static final String BRANCH = "branch.svg";
    public static final String LEAVE_TYPES = "prerusenie.svg";
}
