/*
 * Drawing and spinning share one slice geometry: onDraw centres slice i at i * sweep degrees
 * clockwise from the top, and rotateTo works out how far to turn so that slice ends under the
 * pointer. running is true from the start of a spin until its animation ends.
 */
package taltetra.fs_soccer.wheel;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * The wheel itself: one slice per item with its icon, slice 0 centred at the top. A spin turns it
 * round times and stops with the target slice under the pointer, then hands that item to the
 * listener.
 */
public class PielView extends View {
    private static final int[] COLORS = {0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFFDD835};

    private List<LuckyItem> data = new ArrayList<>();
    private int round = 1;
    private boolean running;
    private LuckyWheelView.LuckyRoundItemSelectedListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public PielView(Context context) {
        super(context);
    }

    public void setData(List<LuckyItem> data) {
        this.data = data;
        invalidate();
    }

    public void setRound(int round) {
        this.round = round;
    }

    public void setListener(LuckyWheelView.LuckyRoundItemSelectedListener listener) {
        this.listener = listener;
    }

    public boolean isRunning() {
        return running;
    }

    public void rotateTo(final int index) {
        running = true;
        // rotateTo needs at least one item and an index inside the list, because the end callback
        // reads data.get(index).
        float sweep = 360f / data.size();
        // The current angle is cut to under one turn and written back before animating, so
        // repeated spins do not keep growing the rotation value.
        float from = getRotation() % 360;
        // Turning by r brings the slice at (index * sweep) to (index * sweep + r): under the
        // pointer when that is a whole turn.
        float rest = ((360 - index * sweep - from) % 360 + 360) % 360;
        setRotation(from);
        // Duration grows by one second per turn, and the decelerating interpolator slows the wheel
        // as it nears the target.
        animate().rotation(from + round * 360 + rest)
                .setDuration(round * 1000L)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        running = false;
                        // The selected item comes from the index passed in, not from the final
                        // angle.
                        if (listener != null) listener.LuckyRoundItemSelected(data.get(index));
                    }
                }).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data.isEmpty()) return;
        float size = Math.min(getWidth(), getHeight());
        float radius = size / 2;
        bounds.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        float sweep = 360f / data.size();
        for (int i = 0; i < data.size(); i++) {
            // With 4 items, slice 0 spans -135 to -45 and is centred on -90, which drawArc treats
            // as straight up, since its angles run clockwise from the right.
            float start = -90 - sweep / 2 + i * sweep;
            // Colours repeat every four slices, so with 5 items, slices 0 and 4 share a colour and
            // sit next to each other.
            paint.setColor(COLORS[i % COLORS.length]);
            canvas.drawArc(bounds, start, sweep, true, paint);
            Drawable icon = ContextCompat.getDrawable(getContext(), data.get(i).icon);
            // An item whose icon resolves to no drawable keeps its slice but gets no icon.
            if (icon == null) continue;
            double middle = Math.toRadians(start + sweep / 2);
            // The icon centre sits at 65% of the radius along the slice's middle angle, and the
            // icon is a square of side about radius * 2 / 7. For a radius of 350, that is 227.5 px
            // out and a 100 px square.
            int x = (int) (bounds.centerX() + radius * 0.65 * Math.cos(middle));
            int y = (int) (bounds.centerY() + radius * 0.65 * Math.sin(middle));
            int half = (int) (radius / 7);
            icon.setBounds(x - half, y - half, x + half, y + half);
            icon.draw(canvas);
        }
    }
}
