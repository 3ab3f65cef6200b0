/*
 * Defines the two sides of a view/presenter split for the attendance screen. View holds the
 * display operations: dialogs, popups, choice lists, event results, online state and photo
 * capture. Presenter receives the view through setView and its settings through configure, plus
 * lifecycle calls, typed message events, timeouts, menu actions and user input. Each View choice
 * method takes a collection of Branch, Company, Employee, job strings or activity strings, and
 * Presenter has a callback for each of those types that takes a single item.
 */
package sk.calmetia;

import java.util.Collection;
import java.util.List;
import java.util.Properties;

import sk.calmetia.data.InternetConnectionStateMessage;
import sk.calmetia.data.NewVersionAvailableMessage;
import sk.calmetia.data.NfcMessage;
import sk.calmetia.data.Record;
import sk.calmetia.data.ResultMessage;
import sk.calmetia.enums.EventType;
import sk.calmetia.enums.MenuAction;
import sk.calmetia.enums.PopupType;
import sk.calmetia.gui.TimeoutEvent;
import sk.calmetia.hardware.CachedPictureHandler;
import sk.calmetia.service.models.data.Branch;
import sk.calmetia.service.models.data.Company;
import sk.calmetia.service.models.data.Employee;

public interface MainContract {

    /**
     * Display side, with methods for dialogs, choice lists, event results and photo capture.
     */
    interface View {

        public void showVerifyPassword(Employee employee,EventType evType);

        void showTerms();
        void sendEmail();

        void showGDPR();

        void showUpdateRequired();

        void showNewVersionIsAvailable();

        /**
         * Resolves a display string from an integer resource id.
         */
        String getString(int id);

        /**
         * Takes the same MenuAction type that Presenter.menuActionChosen receives.
         */
        @Deprecated
        void handleMenuOldWay(MenuAction action);

        /**
         * Both timeout parameters are boxed types, so callers may pass null.
         */
        void showPopup(String title, CharSequence message, Integer autoCloseAfterSeconds, PopupType popupType, Float popupTimeoutSeconds);

        void startSettings();

        void visitHomePage();

        void showMyRequestsForm(Employee employee, Company company);

        void showMyAttendance(Employee employee, Company company);

        void showMyPlan(Employee employee, Company company);

        void showDemoBasicInfo();

        void showNotAvailableInDemoInfo();


        /**
         * Three outcomes for a Record: kept for offline sending, accepted by the server, or
         * rejected with a server message.
         */
        public void showDataSavedForOffline(Record d);
        public void showDataSentSuccess(Record d);
        public void showServerRejectedData(Record d, String message);
        void showEventDialogWithPhoto(CharSequence message, EventType evType, Integer autocloseAfterSeconds, CachedPictureHandler photo);

        //GUI refresh
        public void changeOnlineState(boolean isOnline);
        public void showTurnOnData(boolean isOnline);

        /**
         * The Company parameter gives the context in which the branches are offered.
         */
        public void chooseBranch(Collection<Branch> branches, Company company);
        public void chooseCompany(List<Company> companies);
        public void chooseJob(List<String> jobs);
        public void chooseEmployee(Collection<Employee> employees);
        public void chooseJobActivity(List<String> jobActivity);

        public void showNfcEmployeeNotFoundMessage(String cardUID);

        public void showNfcCardTemporaryBlockedMessage(String cardUID);

        void doNfcEventSelection(Employee employee, EventType evType, Company company, boolean isInsideGeoFence);

        void showEmployeeNotFound();

        void showConfirmEmployee(Employee employee, EventType evType, CachedPictureHandler photo);

        void showNetworkUnavailable();

        void showMainView();

        /**
         * The returned photo has the same type that showConfirmEmployee and
         * Presenter.onEmployeeConfirmed carry.
         */
        CachedPictureHandler createPhoto(int size);

        void showOptionalChooseEmployeeById(boolean show);

        void showChooseEmployeeOnlyById();
    }

    /**
     * Receives lifecycle calls, typed message events, timeouts, menu actions, user input and
     * choices, and drives the View given to setView.
     */
    interface Presenter {
        public void setView(MainContract.View view);

        public void configure(Properties cfg);



        /**
         * The overloads are selected at compile time by the argument's declared type: version
         * notice, connection state, result, NFC reading, or a plain EventType.
         */
        public void onMessageEvent(NewVersionAvailableMessage msgEvent);

        public void onMessageEvent(InternetConnectionStateMessage serverConnectionStateEvent);

        public void onMessageEvent(ResultMessage msgEvent);

        public void onMessageEvent(NfcMessage nfcResult);

        public void backRequested();

        public void onMessageEvent(EventType evType);

        public void menuActionChosen(MenuAction menuAction);

        public void onStart();

        public void onTimeOutEvent(TimeoutEvent evnt);

        public void onStop();

        public void onUIdEntered(String text);

        public void passwordWasVerified(Employee employee);

        public void branchWasChosen(Branch employeeBranch);

        public void companyWasChosen(Company company);

        public void jobWasChosen(String jobname);

        public void employeeWasChosen(Employee employee);

        public void jobActivityWasChosen(String activity);

        /**
         * Takes the same employee, event type and photo that View.showConfirmEmployee was given.
         */
        void onEmployeeConfirmed(Employee value, EventType evType, CachedPictureHandler photo);
    }

}
