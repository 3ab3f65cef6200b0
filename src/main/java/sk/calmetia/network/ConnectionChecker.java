/*
 * Checks backend availability through the API service in two ways, a legacy endpoint and a newer
 * one addressed by subdomain and domain. It keeps the outcome in a static State. Both checks
 * return true only when the server answers 200 with a body that reports success. The newer check
 * falls back to the legacy one on an HTTP error or an exception. AndroidConnectionChecker calls
 * them on each polling round.
 */
package sk.calmetia.network;

import retrofit2.Call;
import retrofit2.Response;

import sk.calmetia.service.ApiService;
import sk.calmetia.service.ApiServiceFactory;
import sk.calmetia.service.models.Responses;
import sk.calmetia.util.Logging;

public class ConnectionChecker {
    /**
     * The checks here assign only DB_ONLINE and DB_OFFLINE; each state carries an integer code.
     */
    public enum State {
        DB_ONLINE(1),
        DB_OFFLINE(0),
        INTERNET_ONLINE(2),
        UNABLE_TO_CONNECT(-1);

        private int numericRepresentation;

        private State(final int numericRepresentation) {
            this.numericRepresentation = numericRepresentation;
        }

        public int getNumericRepresentation() {
            return numericRepresentation;
        }
    }
    /**
     * Null until a check gets a 200 response; a non-200 answer or an exception leaves it
     * unchanged.
     */
    private static State state;
    private static int checkCallCount;
    private static Exception lastException;

    public static boolean isServiceAvailableLegacy(String mainUrl){
        ApiService service = ApiServiceFactory.getService(mainUrl);
        Call<Responses.EmptyResponse> call = service.getAvailabilityLegacy();
        try {
            Response<Responses.EmptyResponse> response = call.execute();
            if (response.code() == 200) {
                Responses.EmptyResponse body = response.body();
                if (body.isSuccess()) {
                    // Logging only on a change keeps repeated polls from writing the same message
                    // every round.
                    if (state != State.DB_ONLINE) {
                        Logging.getLogger().warning("Pripojenie k databáze je dostupné.");
                    }
                    state = State.DB_ONLINE;
                    return true;
                } else {
                    if ((state != State.DB_OFFLINE)) {
                        Logging.getLogger().warning("Pripojenie k databáze nie je dostupné: "+body.getMessage());
                    }
                    state = State.DB_OFFLINE;
                    return false;
                }
            } else {
                Logging.getLogger().warning("Pripojenie k databáze nie je dostupné: "+response.code());
                // A non-200 code is thrown into the catch below, so the method returns false
                // without touching state.
                throw new Exception("Pripojenie response code = "+response.code());
            }
        } catch (Exception e) {
            // Network failures and a 200 response with a missing body also end here as false.
            return false;
        }
    }

    private static String[] splitToDomainAndSub(String mainUrl){
        mainUrl = mainUrl.replace("https://", "");
        mainUrl = mainUrl.replace("/", "");
        int index = mainUrl.indexOf('.');
        return new String[]{mainUrl.substring(0, index), mainUrl.substring(index+1)};
    }


    public static boolean isServiceAvailableNew(String mainUrl){

        ApiService service = ApiServiceFactory.getService(mainUrl);
        try{
            // A main URL without a dot cannot be split and falls back to the legacy check below.
            String[] domainAndSub = splitToDomainAndSub(mainUrl);
            // The domain part goes as the first argument and the subdomain as the second.
            Call<Responses.EmptyResponse> call = service.getAvailabilityNew(domainAndSub[1], domainAndSub[0]);
            Response<Responses.EmptyResponse> response = call.execute();
            if (response.code() == 200) {
                Responses.EmptyResponse body = response.body();
                if (body.isSuccess()) {
                    if (state != State.DB_ONLINE) {
                        Logging.getLogger().warning("Pripojenie k databáze je dostupné.");
                    }
                    state = State.DB_ONLINE;
                    return true;
                } else {
                    // A 200 whose body reports failure returns false directly, with no legacy
                    // fallback.
                    if ((state != State.DB_OFFLINE)) {
                        Logging.getLogger().warning("Pripojenie k databáze nie je dostupné: "+body.getMessage());
                    }
                    state = State.DB_OFFLINE;
                    return false;
                }
            } else {
                Logging.getLogger().warning("Pripojenie k databáze nie je dostupné: "+response.code());
                throw new Exception("Pripojenie response code = "+response.code());
            }
        }catch (Exception e){
            // Reached on a non-200 code or a network error; the legacy result then decides, and
            // that call may also update state.
            return isServiceAvailableLegacy(mainUrl);
        }
    }

    /**
     * Last result of either check; null before any 200 response.
     */
    public static State getState() {
        return state;
    }
}
