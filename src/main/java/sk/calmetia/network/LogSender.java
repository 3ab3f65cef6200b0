/*
 * Uploads a log file's content to the API service, either to one server or to each company in a
 * list.
 */
package sk.calmetia.network;

import java.io.File;
import java.io.IOException;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

import sk.calmetia.service.ApiService;
import sk.calmetia.service.ApiServiceFactory;
import sk.calmetia.service.models.Responses;
import sk.calmetia.service.models.data.Company;
import sk.calmetia.service.models.data.Log;
import sk.calmetia.util.ImageTools;
import sk.calmetia.util.Logging;

public class LogSender {


    /**
    * pošli
     * @param mainUrl
     * @param code
     * @param logFile
    * */
    public static void sendLog(String mainUrl, String code, File logFile) {
        // A null file falls back to Log.log, resolved against the process's working directory.
        if (logFile == null) logFile = new File("Log.log");

        ApiService service = ApiServiceFactory.getService(mainUrl);
        String content = ImageTools.getImageFileAsBase64String(logFile);
        Call<Responses.EmptyResponse> call = service.sendLog(new Log(logFile.getName(), code, content));
        try {
            // execute is synchronous and blocks the caller until the server answers.
            Response<Responses.EmptyResponse> response = call.execute();
            Responses.EmptyResponse data = response.body();
            if (!response.isSuccessful()) {
                // Logs the server's message when a body came back, otherwise the HTTP code;
                // IOExceptions are logged below rather than rethrown.
                Logging.getLogger().warning("Nepodarilo so odoslať log: "+(data != null ? data.getMessage() : response.code()));
            }
        } catch (IOException e) {
            Logging.getLogger().warning("Nepodarilo so odoslať log.");
        }
    }


    /**
     * pošli
     * @param logFile
     * */
    public static void sendLog( final List<Company> companies, File logFile) {
        // The same file goes to each company in turn, sent to its own main URL with its used
        // branches as the code.
        for (Company company : companies) {
            sendLog(company.getMainUrl(), company.getUsedBranches(), logFile);
        }
    }
}
