/*
 * Keeps a single instance, saved to SharedPreferences as JSON, that holds the titles of unlocked
 * games and a set of open game ids. getInstance restores the object with Gson or creates a new
 * one, and addGameId or an explicit save writes the whole object back under the key equal to
 * CLASS_NAME.
 */
package taltetra.fs_soccer.sportstreet.controllers;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import taltetra.fs_soccer.R;
import taltetra.fs_soccer.application.MyApp;

public class GameLock {
    public static final String CLASS_NAME = "GameLock";
    private String[] gamez;

    public String[] getGamez() {
       // Reads the resource array fresh on each call; the gamez field is not used.
       return MyApp.mResources.getStringArray(R.array.games) ;
    }

    private static SharedPreferences sharedPref;
    private static GameLock instance;
    private List<String> savedGames;
    private Set<String> openGamesIds;

    public List<String> getSavedGames() {
        // On first use the saved list is seeded with every title from the resource array.
        if (savedGames == null) {
            savedGames = new ArrayList<String>();
            savedGames.addAll(Arrays.asList(getGamez()));
        }
        return savedGames;
    }

    public Set<String> getOpenGamesIds() {
        if (openGamesIds == null) {
            openGamesIds = new HashSet<>();
        }
        return openGamesIds;
    }

    public void addGameId(String gameId) {
        getOpenGamesIds().add(gameId);
        save();
    }

    public static GameLock getInstance() {
        if (instance == null) {
            Gson gson = new Gson();
            // sharedPref is assigned only here, so save depends on getInstance having run first.
            sharedPref = MyApp.mContext.getSharedPreferences(CLASS_NAME, Context.MODE_PRIVATE);
            GameLock model = gson.fromJson(sharedPref.getString(CLASS_NAME, ""), GameLock.class);
            // When nothing is stored yet, fromJson returns null and a new empty instance is used.
            instance = model == null ?  new GameLock() :  model;
        }
        return instance;
    }

    public void save() {
        Gson gson = new Gson();
        try {
            // Gson writes only non-static fields, so the saved collections are stored but
            // sharedPref and instance are not.
            String s = gson.toJson(this);
            Log.i(CLASS_NAME, "save: " + s.toString());
            sharedPref.edit().putString(CLASS_NAME, s).commit();
        } catch (ConcurrentModificationException e) {
            e.printStackTrace();
        }

    }
}
