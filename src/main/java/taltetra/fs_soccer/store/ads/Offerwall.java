/*
 * Displays the persisted coin count from CoinsManager, either as formatted text in an activity's
 * balance view or as a count-up animation on a given TextView.
 */
package taltetra.fs_soccer.store.ads;

import android.app.Activity;
import android.widget.TextView;

import taltetra.fs_soccer.R;
import taltetra.fs_soccer.store.helpers.StoreHelper;
import taltetra.fs_soccer.store.managers.CoinsManager;

public abstract class Offerwall {
    /**
     * Shows the coin balance in the activity's balance view, where it has one.
     */
    public static void updatePointsCustom(Activity activity) {
        // findViewById returns null on screens without a balance view, and the update is then
        // skipped; the balance string resource formats the number.
        TextView balance = (TextView) activity.findViewById(R.id.balance);
        if (balance != null) {
            balance.setText(activity.getString(R.string.balance, CoinsManager.get().coins));
        }
    }

    public static void startCountAnimation(TextView textView) {
        StoreHelper.startCountAnimation(textView, CoinsManager.get().coins);
    }
}
