package taltetra.fs_soccer.store.managers;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import taltetra.fs_soccer.application.MyApp;

/**
 * Keeps a manager as Gson in its own SharedPreferences file, named after its class, as GameLock
 * does.
 */
abstract class Persisted {

    private static SharedPreferences prefs(Class<?> type) {
        return MyApp.mContext.getSharedPreferences(type.getSimpleName(), Context.MODE_PRIVATE);
    }

    static <T> T load(Class<T> type, T fresh) {
        T model = new Gson().fromJson(prefs(type).getString(type.getSimpleName(), ""), type);
        return model == null ? fresh : model;
    }

    void save() {
        prefs(getClass()).edit().putString(getClass().getSimpleName(), new Gson().toJson(this)).commit();
    }
}
