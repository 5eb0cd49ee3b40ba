package com.jalbedor.lib.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch drawn as a rounded track with a round thumb: green with the thumb on the right
 * when on, grey with the thumb on the left when off. Its owner flips it on click.
 */
public class IOSSwitch extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    private boolean checked;

    public IOSSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Clickable so the owner's click listener receives taps; the switch never flips itself.
        setClickable(true);
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Each change redraws; the state is not saved across recreation.
     */
    public void turnOn() {
        checked = true;
        invalidate();
    }

    public void turnOff() {
        checked = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Defaults to 52×32 dp. resolveSize keeps an exact size from the layout and caps the
        // default at an at-most bound.
        setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec), resolveSize((int) (32 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        track.set(0, 0, w, h);
        paint.setColor(checked ? Color.rgb(76, 217, 100) : Color.rgb(200, 200, 200));
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        // The thumb leaves a gap of h/16 inside the track. At h = 32 px the radius is 14, a 2 px
        // gap.
        float r = h / 2 - h / 16;
        // The centre sits h/2 from the near end, so the thumb fills the track's round end.
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, r, paint);
    }
}
