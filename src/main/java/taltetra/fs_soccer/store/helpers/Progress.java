/*
 * Shows or hides a loading overlay, optionally after a delay. The overlay is a RelativeLayout with
 * the bg_a background and a centred ProgressBar, added to the activity's content view under the id
 * progress_world so later calls can find it.
 */
package taltetra.fs_soccer.store.helpers;

import android.app.Activity;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import taltetra.fs_soccer.R;

public abstract class Progress {

    /**
     * new Handler() binds to the calling thread's Looper, so call this from a thread that has one,
     * normally the main thread. show then runs on that thread after delay milliseconds.
     */
    public static void showWithDelay(final Activity activity, final boolean show, long delay) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                show(activity, show);
            }
        }, delay);
    }

    public static void show(Activity activity, boolean show) {

        try {
            ViewGroup mRoot = (ViewGroup) activity.findViewById(android.R.id.content);
            RelativeLayout mainLayout = (RelativeLayout) mRoot.findViewById(R.id.progress_world);

            // A new overlay is built only when none exists and show is true.
            if (mainLayout == null && show) {
                mainLayout = new RelativeLayout(activity);
                mainLayout.setId(R.id.progress_world);
                mainLayout.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.bg_a));
                ProgressBar progressBar = new ProgressBar(activity);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);

                mainLayout.addView(progressBar, lp);
                mRoot.addView(mainLayout);


            } else {
                mRoot.removeView(mainLayout);
            }
        } catch (Exception e) {
            // Any failure, such as a cast or lookup error, is printed and swallowed, so callers
            // get no signal that it happened.
            e.printStackTrace();
        }
    }
}
