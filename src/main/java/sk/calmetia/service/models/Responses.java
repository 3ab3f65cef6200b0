/*
 * Groups concrete subclasses of the generic Response, each binding it to one payload type so every
 * ApiService method names the exact data Gson should fill.
 */
package sk.calmetia.service.models;

import sk.calmetia.service.models.data.BranchData;
import sk.calmetia.service.models.data.Company;
import sk.calmetia.service.models.data.ConfigurationData;
import sk.calmetia.service.models.data.CustomEventsData;
import sk.calmetia.service.models.data.EmployeesData;
import sk.calmetia.service.models.data.EmptyData;
import sk.calmetia.service.models.data.JobDetailsData;

public class Responses {

    public static class BranchResponse extends Response<BranchData> {

    }

    public static class CompanyResponse extends Response<Company> {

    }

    public static class EmployeesResponse extends Response<EmployeesData> {

    }

    /**
     * EmptyResponse and SaveEventResponse both carry EmptyData, so no payload fields are read for
     * them.
     */
    public static class EmptyResponse extends Response<EmptyData> {

    }

    public static class SaveEventResponse extends Response<EmptyData> {

    }

    public static class ConfigurationResponse extends Response<ConfigurationData> {

    }

    public static class CustomEventsResponse extends Response<CustomEventsData> {

    }

    /**
     * Shared by the orders and order-activities endpoints.
     */
    public static class JobDetailsResponse extends Response<JobDetailsData> {

    }
}
