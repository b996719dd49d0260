/*
 * Wraps a PielView that fills the frame and draws a fixed pointer over it. Data, turn count, spins
 * and the selection listener all pass straight through to the PielView, so the wheel turns beneath
 * a pointer that never moves.
 */
package taltetra.fs_soccer.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

/**
 * The prize wheel (PielView) under a pointer at its top.
 */
public class LuckyWheelView extends FrameLayout {

    public interface LuckyRoundItemSelectedListener {
        void LuckyRoundItemSelected(LuckyItem item);
    }

    private final PielView pielView;
    private final Paint pointer = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LuckyWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pielView = new PielView(context);
        addView(pielView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pointer.setColor(Color.WHITE);
        setWillNotDraw(false);
    }

    public PielView getPielView() {
        return pielView;
    }

    public void setData(List<LuckyItem> data) {
        pielView.setData(data);
    }

    public void setRound(int round) {
        pielView.setRound(round);
    }

    public void startLuckyWheelWithTargetIndex(int index) {
        pielView.rotateTo(index);
    }

    public void setLuckyRoundItemSelectedListener(LuckyRoundItemSelectedListener listener) {
        pielView.setListener(listener);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The pointer is drawn after the children, so it sits on top of the wheel.
        super.dispatchDraw(canvas);
        // The pointer is a downward triangle at the top centre. For a 320 px wide view, x = 160
        // and size = 20, giving a base from 140 to 180 at y 0 and a tip at y 40.
        float x = getWidth() / 2f, size = getWidth() / 16f;
        Path path = new Path();
        path.moveTo(x - size, 0);
        path.lineTo(x + size, 0);
        path.lineTo(x, size * 2);
        path.close();
        canvas.drawPath(path, pointer);
    }
}
