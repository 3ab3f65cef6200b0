/*
 * Builds and caches one ApiService proxy per base URL, each using lenient Gson and an OkHttpClient
 * from the optional provider.
 */
package sk.calmetia.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiServiceFactory {

    /**
     * Keyed by the exact base URL string, so URLs that differ only by a trailing slash get
     * separate proxies.
     */
    private static Map<String, ApiService> instances = new HashMap<>();
    private static OkHttpProvider okHttpProvider;

    public static ApiService getService(String baseUrl) {
        ApiService service = instances.get(baseUrl);
        if (service == null) {

            final Gson gson = new GsonBuilder().setLenient().create();
            // Scalars is added first so String and number bodies are read raw before Gson is
            // tried; Retrofit rejects a base URL whose path does not end in a slash.
            service = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(okHttpClient())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    .create(ApiService.class);
            instances.put(baseUrl, service);
        }

        return service;
    }

    private static OkHttpClient okHttpClient() {
        if (okHttpProvider != null) {
            return okHttpProvider.provideClient();
        }

        return new OkHttpClient();
    }

    /**
     * Only proxies built after this call use the new provider, because cached ones keep the client
     * they were created with.
     */
    public static void setOkHttpProvider(OkHttpProvider okHttpProvider) {
        ApiServiceFactory.okHttpProvider = okHttpProvider;
    }
}
