/*
 * Sets up process-wide state at start-up: it stores the application context and resources in
 * static fields that other classes read, then builds the Retrofit clients and starts the Facebook
 * SDK.
 */
package taltetra.fs_soccer.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;

import com.facebook.FacebookSdk;

import taltetra.fs_soccer.network.ApiGlass;
import taltetra.fs_soccer.purchase.ApiS2S;
import taltetra.fs_soccer.sportstreet.network.ApiGamePix;

public class MyApp extends Application {
    public static Context mContext;
    public static Resources mResources;

    @Override
    public void onCreate() {
        super.onCreate();
        mContext = getApplicationContext();
        mResources = getResources();
        // The clients are built only after mResources is set, because ApiGlass.create reads each
        // base URL through that field.
        ApiGamePix.retrofitSet();
        ApiGlass.retrofitSet();
        ApiS2S.retrofitSet();
        // EventsHelper logs through AppEventsLogger, which needs the SDK up first.
        FacebookSdk.sdkInitialize(this);
    }
}
