/*
 * Builds Retrofit clients that parse JSON bodies with Gson through one shared endpoint interface.
 * The static field holds the client for the ad-config server, and ApiS2S reuses create for its own
 * base URL.
 */
package taltetra.fs_soccer.network;

import taltetra.fs_soccer.R;
import taltetra.fs_soccer.application.MyApp;
import taltetra.fs_soccer.purchase.MyApiEndpointInterface;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The ad-config (waterfall) server, at the base URL of the string glass_url.
 */
public class ApiGlass {
    public static MyApiEndpointInterface mInterface;

    public static void retrofitSet() {
        mInterface = create(R.string.glass_url);
    }

    /**
     * baseUrl is a string resource id read through MyApp.mResources, so this works only after
     * MyApp.onCreate has stored the resources.
     */
    public static MyApiEndpointInterface create(int baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(MyApp.mResources.getString(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(MyApiEndpointInterface.class);
    }
}
