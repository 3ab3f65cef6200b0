/*
 * Action types: none, password verification, and event, company, branch, employee, job, job
 * activity and drawer selection.
 */
package sk.calmetia.enums;

public enum ActionType {
    NONE, EVENT_SELECTION, COMPANY_SELECTION, BRANCH_SELECTION, EMPLOYEE_SELECTION, PASSWORD_VERIFICATION, JOB_SELECTION, JOB_ACTIVITY_SELECTION, DRAWER_SELECTION
}
