/*
 * Extends `Record` with the state of a UI flow: action type, `idp`, drawer menu action and chosen
 * action. Cloning goes through `Object.clone`, since `Record` has no `clone` of its own, so a copy
 * shares the employee, company, calendar and picture handler objects with its original.
 */
package sk.calmetia.data;

import sk.calmetia.enums.Action;
import sk.calmetia.enums.ActionType;
import sk.calmetia.enums.EventType;
import sk.calmetia.enums.MenuAction;
import sk.calmetia.service.models.data.Employee;

public class FlowModel extends Record implements Cloneable{
    private ActionType actionType;
    private Integer idp = null;
    private MenuAction drawerAction = null;
    private Action action;

    public FlowModel() {
    }

    public FlowModel(Employee employee){
        super(employee);
    }

    public FlowModel(Employee employee, EventType eventType) {
        super(employee, eventType);
    }

    public ActionType getActionType() {
        return actionType;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    public Integer getIdp() {
        return idp;
    }

    public void setIdp(Integer idp) {
        this.idp = idp;
    }

    public MenuAction getDrawerAction() {
        return drawerAction;
    }

    public void setDrawerAction(MenuAction drawerAction) {
        this.drawerAction = drawerAction;
    }

    /**
     * Shallow copy: changing the shared `Calendar` or `Employee` through the clone also changes
     * the original.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public Action getAction() {
        return action;
    }

    public void setAction(Action action) {
        this.action = action;
    }

    @Override
    public String toString() {
        // Reads the protected `company` field directly and lists the inherited values through
        // their getters.
        return "FlowModel{" +
                "actionType=" + actionType +
                ", employee=" + getEmployee() +
                ", idp=" + idp +
                ", company =" + company +
                ", drawerAction=" + drawerAction +
                ", event=" + getEventType() +
                ", job='" + getJob() + '\'' +
                ", jobActivity='" + getJobActivity() + '\'' +
                ", ph=" + getPictureHandler() +
                ", action=" + action +
                '}';
    }
}
