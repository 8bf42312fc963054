package app.client.core.api;

import android.os.Handler;
import android.os.Looper;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Retrofit client for the invoice service: reads one invoice's id and status.
 */
public class InvoiceApiClient {
    private static final String BASE_URL = "http://invoice-api.example/";
    private static InvoiceApiClient instance;
    private final InvoiceApi api;

    public interface InvoiceApi {
        @GET
        Call<InvoiceResponse> getInvoice(@Url String path);
    }

    private InvoiceApiClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                // Callers touch their views in the callbacks, so they run on the main thread.
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
        api = retrofit.create(InvoiceApi.class);
    }

    public static synchronized InvoiceApiClient getInstance() {
        if (instance == null) {
            instance = new InvoiceApiClient();
        }
        return instance;
    }

    public InvoiceApi getApi() {
        return api;
    }
}
