/*
 * Dispatches each alarm broadcast to one of four PixelHelper steps, chosen by an integer extra,
 * and runs one step per broadcast.
 */
package taltetra.fs_soccer.store.helpers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the alarm that PixelHelper.sendWithDelay sets and runs the report of its mode.
 */
public class S2SReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing mode reads as -1 and, like any value outside 0 to 3, matches no case, so the
        // broadcast is ignored.
        switch (intent.getIntExtra("mode", -1)) {
            case 0:
                PixelHelper.prepareForInstall();
                break;
            case 1:
                PixelHelper.prepareForEngagement();
                break;
            case 2:
                PixelHelper.prepareForLead();
                break;
            case 3:
                PixelHelper.prepareForSale();
                break;
        }
    }
}
