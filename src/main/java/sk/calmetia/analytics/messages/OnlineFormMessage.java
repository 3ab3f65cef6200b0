package sk.calmetia.analytics.messages;

import sk.calmetia.service.models.data.Employee;

/**
 * Posted on the EventBus when an employee opens one of the online forms, and Analytics turns it
 * into a Firebase event named after the form.
 */
public class OnlineFormMessage {
    public enum Form {
        /**
         * These lowercase names, with spaces replaced, start the event names Analytics sends.
         */
        MY_ATTENDANCE("my attendance"), MY_PLAN("my plan"), REQUEST_FORM("request form");

        private Form(String name) {
            this.name = name;
        }
        private String name;

        public String getName() {
            return name;
        }
    }

    private Form form;
    private Employee employee;

    public OnlineFormMessage(Form form, Employee employee) {
        this.form = form;
        this.employee = employee;
    }

    public Form getForm() {
        return form;
    }

    public Employee getEmployee() {
        return employee;
    }

    @Override
    public String toString() {
        return "OnlineFormMessage{" +
                "form=" + form +
                ", employee=" + employee +
                '}';
    }
}
