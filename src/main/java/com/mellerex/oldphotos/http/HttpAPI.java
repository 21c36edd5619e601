package com.mellerex.oldphotos.http;

import com.mellerex.corecommon.preference.PreferenceUUID;
import com.mellerex.oldphotos.constants.Constants;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. Every request carries the stored token and user id. When the
 * system property "oldphotos.server" names a server (e.g. http://127.0.0.1:8090), every request,
 * the IP look-up included, goes to that server instead of Constants' hosts.
 */
public class HttpAPI {
    public static final String SERVER_SETTING = "oldphotos.server";

    /** The device's address from the IP look-up; sent by androidInfo. */
    public static String ip = "";

    private static HttpAPI instance;
    private final ServiceAPI serviceApi;

    private HttpAPI() {
        String server = System.getProperty(SERVER_SETTING);
        HttpUrl target = server == null || server.isEmpty() ? null : HttpUrl.get(server);
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            Request request = chain.request();
            Request.Builder builder = request.newBuilder()
                    .header("token", nonNull(PreferenceUUID.getInstence().getToken()))
                    .header("user-id", nonNull(PreferenceUUID.getInstence().getUserId()));
            if (target != null) {
                builder.url(request.url().newBuilder().scheme(target.scheme())
                        .host(target.host()).port(target.port()).build());
            }
            return chain.proceed(builder.build());
        }).build();
        serviceApi = new Retrofit.Builder()
                .baseUrl(Constants.URI)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(ServiceAPI.class);
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    public static synchronized HttpAPI getInstence() {
        if (instance == null) {
            instance = new HttpAPI();
        }
        return instance;
    }

    public ServiceAPI getServiceApi() {
        return serviceApi;
    }

    public void refreshIp(String newIp) {
        ip = newIp;
    }
}
