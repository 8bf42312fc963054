package app.auth;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client for ApiService (audio lists, duas, programmes, register, login and the
 * password reset link).
 */
public class AudioApi {
    private static final String BASE_URL = "http://media-api.example/";
    private static AudioApi instance;
    private final ApiService service;

    private AudioApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // Callers touch their views in the callbacks, so they run on the main thread.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        service = retrofit.create(ApiService.class);
    }

    public static synchronized AudioApi getInstance() {
        if (instance == null) {
            instance = new AudioApi();
        }
        return instance;
    }

    public ApiService getService() {
        return service;
    }
}
