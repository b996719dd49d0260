/*
 * Shows the coin balance and lets the user watch a rewarded video for coins. The video listener is
 * registered in onCreate. When the intent sets closeScreen, a completed video ends this screen
 * with RESULT_OK, so the caller learns that the reward was earned.
 */
package taltetra.fs_soccer.store;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import taltetra.fs_soccer.R;
import taltetra.fs_soccer.store.ads.Offerwall;
import taltetra.fs_soccer.store.ads.VideoRewardReadyAds;

/**
 * The store: the coin balance and the rewarded video that earns coins.
 */
public class StoreActivity extends AppCompatActivity {
    public enum Screen { OFFERWALL }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store);
        Offerwall.updatePointsCustom(this);
        final boolean closeScreen = getIntent().getBooleanExtra("closeScreen", false);
        // Passing null for the incomplete case means an unfinished video leaves the screen open.
        VideoRewardReadyAds.start(this, new Runnable() {
            @Override
            public void run() {
                if (closeScreen) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }, null);
        findViewById(R.id.watch_video).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prefix tags the completion event as coming from the store; because the field
                // is static, it stays set for later videos until it is changed.
                VideoRewardReadyAds.extraTxt = "store ";
                VideoRewardReadyAds.show(StoreActivity.this);
            }
        });
    }
}
