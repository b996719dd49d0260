/*
 * Builds the Retrofit client for the games service and publishes it through the static mInterface
 * that GameManager calls. Creating an instance, directly or through retrofitSet, first makes an
 * OkHttp client that logs full request and response bodies with 60-second read and connect
 * timeouts, then builds Retrofit on that client with Gson conversion.
 */
package taltetra.fs_soccer.sportstreet.network;

import java.util.concurrent.TimeUnit;

import taltetra.fs_soccer.purchase.MyApiEndpointInterface;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiGamePix {
    private final String URL = "http://games.gamepix.com/";

    private OkHttpClient mClient;

    public ApiGamePix() {
        setLogger();
        setRetrofit();
    }

    public static ApiGamePix retrofitSet() {
        return new ApiGamePix();
    }

    private void setLogger() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        mClient = new OkHttpClient.Builder()
                .addInterceptor(logging)
                .readTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    public static MyApiEndpointInterface mInterface;
    public void setRetrofit() {

        // Without a client nothing is built and mInterface keeps its previous value.
        if (mClient == null) {
            return;
        }

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(mClient)
                .build();

        // Each new instance replaces the shared mInterface for all callers.
        mInterface = retrofit.create(MyApiEndpointInterface.class);
    }

}
