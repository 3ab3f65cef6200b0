/*
 * Enumerates the views an activity can show, from main and menu through selection, password, web
 * and NFC views.
 */
package sk.calmetia.enums;

public enum ActivityView {
    MAIN_VIEW, SUB_VIEW, MENU_VIEW, WEB_VIEW, EMPLOYEE_ACTION_VIEW, BRANCH_EMPLOYEE_CHOOSE_VIEW, PASSWORD_VERIFICATION_VIEW, BRANCH_VIEW, EMPLOYEE_VIEW, COMPANY_VIEW, JOB_VIEW, JOB_ACTIVITY_VIEW, NFC_VIEW, CHOOSE_BY_ID
}
