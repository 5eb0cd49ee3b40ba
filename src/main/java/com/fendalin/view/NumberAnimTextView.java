/*
 * A TextView that counts a decimal value up from zero to a target string, showing prefix +
 * formatted number + postfix on every animation frame. Values are kept as BigDecimal and
 * interpolated by BigDecimalEvaluator, so long decimal strings keep their digits. Duration,
 * prefix, postfix and enableAnim are read when setNumberString starts the animation, so they must
 * be set before that call. With animation off, the final text is written at once.
 */
package com.fendalin.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class NumberAnimTextView extends AppCompatTextView {
    /**
     * Both ends are decimal strings; each must parse as a BigDecimal, or updateText throws
     * NumberFormatException.
     */
    private String startNumber;
    private String endNumber;
    /**
     * Animation length in milliseconds, 3000 by default.
     */
    private long duration;
    private String prefix;
    private String postfix;
    private AnimationEndListener endListener;
    private boolean enableAnim;
    private ValueAnimator animator;
    private Context context;
    /**
     * When true, formatNumber uses "#,###" and shows no decimal places.
     */
    private boolean useGrouping;

    public NumberAnimTextView(Context context) {
        super(context);
        initDefaults(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaults(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDefaults(context);
    }

    private void updateText() {
        // An earlier animation is stopped without its end callback, so only the new one writes.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        if (!enableAnim) {
            String text = prefix + formatNumber(new BigDecimal(endNumber)) + postfix;
            setText(text);
            return;
        }
        animator = ValueAnimator.ofObject(new BigDecimalEvaluator(),
                new BigDecimal(startNumber),
                new BigDecimal(endNumber));
        animator.setDuration(duration);
        // The accelerate-decelerate interpolator makes the count start slowly, speed up, and slow
        // down near the target.
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame value is start + (end - start) * fraction, e.g. fraction 0.25 from 0
                // to 200 gives 50.
                BigDecimal num = (BigDecimal) animation.getAnimatedValue();
                String text = prefix + formatNumber(num) + postfix;
                setText(text);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The end text is formatted as the animated frames are, e.g. "1,234.50".
                String text = prefix + formatNumber(new BigDecimal(endNumber)) + postfix;
                setText(text);
                if (endListener != null) endListener.onAnimationEnd();
            }
        });
        animator.start();
    }

    private void setNumbers(String start, String end) {
        this.startNumber = start;
        this.endNumber = end;
        updateText();
    }

    private String formatNumber(BigDecimal num) {
        StringBuilder builder = new StringBuilder();
        if (useGrouping) {
            builder.append("#,###");
        } else {
            // The decimal count comes from whichever string has a fractional part. For example,
            // start "0" and end "12.345" give the pattern "#,##0.000"; when both have one, the end
            // string's count is used.
            String[] startNums = startNumber.split("\\.");
            String[] endNums = endNumber.split("\\.");
            String[] nums = startNums.length > endNums.length ? startNums : endNums;
            int decimalCount = 0;
            if (nums.length > 1 && nums[1] != null) {
                decimalCount = nums[1].length();
            }
            builder.append("#,##0");
            if (decimalCount > 0) {
                builder.append(".");
                for (int i = 0; i < decimalCount; i++) {
                    builder.append("0");
                }
            }
        }
        // DecimalFormat rounds each frame to the pattern's places with half-even rounding, hiding
        // the extra digits that come from the float fraction.
        DecimalFormat decimalFormat = new DecimalFormat(builder.toString());
        return decimalFormat.format(num);
    }


    private void initDefaults(Context context) {
        this.context = context;
        startNumber = "0";
        duration = 3000;
        prefix = "";
        postfix = "";
        enableAnim = true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Cancelling still runs onAnimationEnd, so detaching writes the final text and
            // notifies endListener.
            animator.cancel();
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPostfixString(String postfix) {
        this.postfix = postfix;
    }

    public void setPrefixString(String prefix) {
        this.prefix = prefix;
    }

    public void setOnEndListener(AnimationEndListener endListener) {
        this.endListener = endListener;
    }

    public void setEnableAnim(boolean enable) {
        this.enableAnim = enable;
    }

    public void setNumberString(String end) {
        // Every count starts from "0"; the caller sets only the target.
        setNumbers("0", end);
    }

    public interface AnimationEndListener {
        void onAnimationEnd();
    }

    /**
     * TypeEvaluator
     * BigDecimal math
     */
    private static class BigDecimalEvaluator implements TypeEvaluator<BigDecimal> {
        @Override
        public BigDecimal evaluate(float fraction, BigDecimal startValue, BigDecimal endValue) {
            // new BigDecimal(float) converts the fraction exactly, so the product carries many
            // binary digits until formatNumber rounds it.
            return endValue.subtract(startValue).multiply(new BigDecimal(fraction)).add(startValue);
        }
    }
}
