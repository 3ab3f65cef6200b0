/*
 * Declares the server endpoints as a Retrofit interface that ApiServiceFactory turns into a proxy
 * bound to one base URL. Relative paths resolve under that base URL. Call<String> and Call<Long>
 * bodies are read raw by the scalars converter, and the rest are parsed by Gson into Responses
 * wrappers.
 */
package sk.calmetia.service;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import sk.calmetia.service.models.Responses;
import sk.calmetia.service.models.data.Event;
import sk.calmetia.service.models.data.Log;

public interface ApiService {
    @GET("api/app/test-db")
    Call<Responses.EmptyResponse> getAvailabilityLegacy();

    /**
     * The absolute URL ignores the base URL, so every proxy reaches the same heartbeat host;
     * domain and subdomain are percent-encoded into the path.
     */
    @GET("https://heartbeat.timeclock.example/{domain}/{subdomain}/isOnline")
    Call<Responses.EmptyResponse> getAvailabilityNew(@Path("domain") String domain, @Path("subdomain") String subdomain);

    @GET("https://heartbeat.timeclock.example/{domain}/{subdomain}/isOnline")
    Call<String> getAvailabilityNewString(@Path("domain") String domain, @Path("subdomain") String subdomain);

    /**
     * The leading slash resolves to the host root, dropping any path in the base URL.
     */
    @GET("/")
    Call<String> isMainSiteAvailable();

    /**
     * The caller supplies the full URL, and the body must be a bare number for the scalars
     * converter to read it as a Long.
     */
    @GET
    Call<Long> getTime(@Url String url);

    @GET("api/app/centers")
    Call<Responses.BranchResponse> getBranches();

    @GET("api/app/client")
    Call<Responses.CompanyResponse> getCompany();

    /**
     * A null branch makes Retrofit leave out the center_id query parameter.
     */
    @GET("api/app/employees")
    Call<Responses.EmployeesResponse> getEmployees(@Query("center_id") String branch);

    @GET("api/app/configuration")
    Call<Responses.ConfigurationResponse> getConfiguration(@Query("center_id") String branch);

    @POST("api/app/event")
    @Headers("Content-Type: application/json")
    Call<Responses.SaveEventResponse> saveEvent(@Body Event event);

    /**
     * Sends the same request as saveEvent but returns the raw response text instead of a
     * SaveEventResponse.
     */
    @POST("api/app/event")
    @Headers("Content-Type: application/json")
    Call<String> saveEvent2(@Body Event event);

    /**
     * Both job calls parse into JobDetailsResponse, and the model classes accept either endpoint's
     * key names.
     */
    @GET("api/app/orders")
    Call<Responses.JobDetailsResponse> getJobs(@Query("center_id") String branch);

    @GET("api/app/order-activities")
    Call<Responses.JobDetailsResponse> getJobActivities(@Query("center_id") String branch);

    @GET("api/app/special-events")
    Call<Responses.CustomEventsResponse> getCustomEvents();

    @POST("api/app/log")
    Call<Responses.EmptyResponse> sendLog(@Body Log log);

    @FormUrlEncoded
    @POST("api/app/java-versions")
    Call<String> sendVersionInfo(
            @Field("center_id") String branch,
            @Field("version") String version,
            @Field("note") String platform,
            @Field("browser") String photoServerUrl,
            @Field("props_version") String dataApi,
            @Field("os") String repositoryApi,
            @Field("java_version") String javaVersion,
            @Field("is_new_version") boolean isNewLauncherAgentVersion,
            @Field("device_id") String company,
            @Field("client_name") String clientName,
            @Field("client_name") String clientNameLegacy
    );
}
