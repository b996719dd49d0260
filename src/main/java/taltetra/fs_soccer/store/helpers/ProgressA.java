/*
 * Shows or hides a splash overlay, optionally after a delay. The overlay is inflated from
 * activity_splash and added to the activity's content view under the id splash. While it is shown,
 * two images rotate and the title and subtitle use the rockwell.ttf asset font.
 */
package taltetra.fs_soccer.store.helpers;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import taltetra.fs_soccer.R;

public class ProgressA {


    /**
     * new Handler() binds to the calling thread's Looper, so call this from a thread that has one.
     * show then runs on that thread after delay milliseconds.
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
            View splashLayout = mRoot.findViewById(R.id.splash);

            Log.d("LAFI", "show() called with: activity = [" + activity + "], show = [" + show + "]");


            if (splashLayout == null && show) {

                splashLayout = LayoutInflater.from(activity).inflate(R.layout.activity_splash, null);
                splashLayout.setId(R.id.splash);
                // The font is loaded from assets each time a new overlay is built. A missing file
                // throws, the exception is caught below, and no overlay is added.
                Typeface typeface = Typeface.createFromAsset(activity.getAssets(), "rockwell.ttf");

                TextView title = (TextView) splashLayout.findViewById(R.id.title);
                TextView subtitle = (TextView) splashLayout.findViewById(R.id.subtitle);

                title.setTypeface(typeface);
                subtitle.setTypeface(typeface);

                // One Animation instance drives both images, so they rotate in step.
                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.rotate_around_center_point);
                ((ImageView) splashLayout.findViewById(R.id.img)).startAnimation(animation);
                ((ImageView) splashLayout.findViewById(R.id.img1)).startAnimation(animation);

                Log.d("LAFI", "addView: ");

                mRoot.addView(splashLayout);

            } else {

                // Animations are cleared before removal so the images stop rotating. The null
                // check skips this step when no splash overlay was found.
                if (splashLayout != null) {
                    ((ImageView) splashLayout.findViewById(R.id.img)).clearAnimation();
                    ((ImageView) splashLayout.findViewById(R.id.img1)).clearAnimation();
                }

                Log.d("LAFI", "removeView: ");
                mRoot.removeView(splashLayout);
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, leaving the view tree as it was at the
            // failing step.
            e.printStackTrace();
        }
    }

}
