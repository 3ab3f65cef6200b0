/*
 * Supplies the OkHttpClient that ApiServiceFactory uses for each new proxy.
 */
package sk.calmetia.service;

import okhttp3.OkHttpClient;

public interface OkHttpProvider {

    OkHttpClient provideClient();
}
