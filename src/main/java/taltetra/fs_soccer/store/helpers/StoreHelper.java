/*
 * Animates a number shown in a TextView through a ValueAnimator.
 */
package taltetra.fs_soccer.store.helpers;

import android.animation.ValueAnimator;
import android.widget.TextView;

public abstract class StoreHelper {
    /**
     * Counts the text up from 0 to the number.
     */
    public static void startCountAnimation(final TextView textView, int number) {
        // ofInt steps through whole numbers, so over 1000 ms the text counts from 0 up to number;
        // for a negative number it counts down from 0.
        ValueAnimator animator = ValueAnimator.ofInt(0, number);
        animator.setDuration(1000);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textView.setText(String.valueOf(animation.getAnimatedValue()));
            }
        });
        animator.start();
    }
}
