/*
 * Shows the games list and drives start-up. onCreate builds an empty list, asks for the ad config,
 * and loads the games feed through GameManager only once that answers. The loaded list fills the
 * adapter, and a native ad is then requested and added to it. Tapping a game records its id in
 * GameLock and opens its URL with whatever app handles ACTION_VIEW. Resume and pause forward to
 * the coin display and PopAds.
 */
package taltetra.fs_soccer.sportstreet.views;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

import com.facebook.ads.NativeAd;

import java.util.ArrayList;

import taltetra.fs_soccer.R;
import taltetra.fs_soccer.sportstreet.adpters.GameAdapter;
import taltetra.fs_soccer.sportstreet.controllers.GameLock;
import taltetra.fs_soccer.sportstreet.controllers.GameManager;
import taltetra.fs_soccer.sportstreet.models.Datum;
import taltetra.fs_soccer.store.ads.Offerwall;
import taltetra.fs_soccer.store.helpers.AdsHelper;
import taltetra.fs_soccer.store.helpers.EventsHelper;
import taltetra.fs_soccer.store.helpers.PixelHelper;
import taltetra.fs_soccer.store.helpers.PopAds;
import taltetra.fs_soccer.wheel.WheelHelper;

/**
 * The games list, the three boxes and the coin balance.
 */
public class MainActivity extends AppCompatActivity {
    public static boolean isAllGamesOpen;
    public GameAdapter mAdapter;
    public RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list starts empty and holds Object; the click handler below casts each clicked item
        // back to Datum.
        mAdapter = new GameAdapter(new ArrayList<Object>(), this);
        mAdapter.setCategoryClickListener(new GameAdapter.onitemClick() {
            @Override
            public void onClick(Object game) {
                play((Datum) game);
            }
        });
        recyclerView.setAdapter(mAdapter);
        AdsHelper.the3Boxes(this, (ViewGroup) findViewById(R.id.boxes));
        EventsHelper.appLunch(this);
        PixelHelper.sendWithDelay(0);
        // Games load only from this callback, so the feed request always waits for the ad-config
        // answer.
        AdsHelper.waterfall(this, new Runnable() {
            @Override
            public void run() {
                loadGames();
            }
        });
    }

    private void loadGames() {
        GameManager.getInstance().getGames(this, new GameManager.OnGamesLoad() {
            @Override
            public void onLoad(ArrayList<Object> list) {
                mAdapter.updateList(list);
                // The native ad is requested only after the games arrive and is added when it
                // loads, so it joins a list that already holds the games.
                NativeAd ad = new NativeAd(MainActivity.this, "games list");
                ad.setAdListener(new NativeAd.AdListener() {
                    @Override
                    public void onAdLoaded(NativeAd loaded) {
                        mAdapter.addNativeAd(loaded);
                    }
                });
                ad.loadAd();
            }
        });
    }

    private void play(Datum game) {
        AdsHelper.click(this);
        // The id is recorded before the viewer starts, so the game counts as played even if
        // starting the viewer fails.
        GameLock.getInstance().addGameId(game.getId());
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(game.getUrl())));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // The menu is inflated first so that AdsHelper can change which of its items show.
        AdsHelper.handleVisibility(menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.wheel) {
            WheelHelper.show(this, false);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance is refreshed on every resume, so coins earned on another screen, such as the
        // store, appear on return.
        Offerwall.updatePointsCustom(this);
        PopAds.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PopAds.onPause();
    }
}
