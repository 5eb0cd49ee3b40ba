/*
 * Builds a rounded background for a view from XML attributes and applies it, along with an
 * optional pressed text colour for TextViews. The background is either a solid colour or a
 * left-to-right gradient, with an optional border. The constructor only reads attributes into
 * fields, and nothing is drawn until updateBackground runs; the two setters call it after storing
 * their value. Integer.MAX_VALUE marks a pressed colour that was not given, and each missing
 * pressed value falls back to its normal counterpart. The two GradientDrawables and the radii
 * array are reused and overwritten on every update, so a background built earlier changes along
 * with them.
 */
package com.fendalin.view.roundview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fendalin.R;

public class RoundViewDelegate {
    // 是否有水波纹
    private boolean rippleEnabled;
    /**
     * Read from the attributes and exposed only through the getters; this class never acts on
     * these two flags itself.
     */
    private boolean selectable;
    private boolean clickEnabled;
    // 背景颜色
    private int backgroundColor;
    // 按压后背景颜色
    private int pressedBackgroundColor;
    // 渐变色：开始 结束
    private int gradientStartColor;
    /**
     * A gradient is used only when both start and end are non-zero; otherwise the solid background
     * colour applies. The pressed pair defaults to Integer.MAX_VALUE, meaning unset.
     */
    private int gradientEndColor;
    private int gradientPressedStart;
    private int gradientPressedEnd;

    // 圆角矩形圆角半径
    private int cornerRadius;
    // 四个角圆角半径
    private int cornerTopLeft;
    /**
     * If any of the four is above zero, all four replace cornerRadius, so corners left at 0 become
     * square.
     */
    private int cornerTopRight;
    private int cornerBottomLeft;
    private int cornerBottomRight;
    // 线颜色
    private int strokeColor;
    private int pressedStrokeColor;
    // 线宽
    private int strokeWidth;

    /**
     *  虚线 间长 与 间隙宽度
     */
    private int strokeDashGap;
    /**
     * Both are passed to GradientDrawable.setStroke; a dash width of 0 draws a continuous line.
     */
    private int strokeDashWidth;

    /**
     * 按压后字体颜色
     */
    private int textColorPressed;
    /**
     * Reused by every updateBackground call: normalDrawable holds the unpressed look and
     * pressedDrawable the pressed one.
     */
    private GradientDrawable normalDrawable;
    private GradientDrawable pressedDrawable;

    /**
     * Scratch buffer for setCornerRadii: four x/y pairs in top-left, top-right, bottom-right,
     * bottom-left order. It is shared by both style methods and overwritten on each call.
     */
    private float[] cornerRadii = new float[8];

    private View view;
    private Context context;

    public RoundViewDelegate(View view,Context context, AttributeSet attrs) {
        this.normalDrawable = new GradientDrawable();
        this.pressedDrawable = new GradientDrawable();
        this.view = view;
        this.context = context;

        readAttributes(context, attrs);
    }

    /**
     * The first matching row wins, so pressed, focused and activated all map to the pressed
     * colour, and the empty last row catches every other state. It is used only as the ripple
     * colour in updateBackground.
     */
    private ColorStateList createStateColorList(int normalState, int pressedState) {
        return new ColorStateList(new int[][]{{android.R.attr.state_pressed}, {android.R.attr.state_focused}, {android.R.attr.state_activated}, new int[0]},
                new int[]{pressedState, pressedState, pressedState, normalState});
    }


    private void readAttributes(Context context, AttributeSet attrs) {
        // Values are read by position in this styleable, so each index must match that array's
        // order. Unset colours default to 0 or to the Integer.MAX_VALUE unset marker, and unset
        // dimensions default to 0 px.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TextAppearance);

        // 背景颜色、渐变颜色 及 按压后 背景色、渐变色
        backgroundColor = ta.getColor(0, 0);
        gradientStartColor = ta.getColor(5, 0);
        gradientEndColor = ta.getColor(1, 0);
        pressedBackgroundColor = ta.getColor(2, Integer.MAX_VALUE);
        gradientPressedStart = ta.getColor(4, Integer.MAX_VALUE);
        gradientPressedEnd = ta.getColor(3, Integer.MAX_VALUE);

        // 圆角
        cornerRadius = ta.getDimensionPixelSize(6, 0);
        cornerTopLeft = ta.getDimensionPixelSize(9, 0);
        cornerTopRight = ta.getDimensionPixelSize(10, 0);
        cornerBottomLeft = ta.getDimensionPixelSize(7, 0);
        cornerBottomRight = ta.getDimensionPixelSize(8, 0);

        // 线
        strokeWidth = ta.getDimensionPixelSize(18, 0);
        strokeColor = ta.getColor(14, 0);
        pressedStrokeColor = ta.getColor(17, Integer.MAX_VALUE);
        strokeDashGap = ta.getDimensionPixelSize(15, 0);
        strokeDashWidth = ta.getDimensionPixelSize(16, 0);

        // 按压后 字体色
        textColorPressed = ta.getColor(19, Integer.MAX_VALUE);

        // 选中、可单击 以及  有水波纹
        selectable = ta.getBoolean(11, false);
        clickEnabled = ta.getBoolean(13, false);
        // Ripple defaults to on, while selectable and clickable default to off.
        rippleEnabled = ta.getBoolean(12, true);

        // The TypedArray must be recycled after the last read and not used afterwards.
        ta.recycle();
    }


    private void applySolidStyle(GradientDrawable drawable, int fillColor, int borderColor) {
        drawable.setColor(fillColor);
        // Any positive per-corner value switches to per-corner radii. Example: top-left 8 px with
        // the rest 0 gives {8,8,0,0,0,0,0,0}, so the other corners are square even when
        // cornerRadius is 12.
        if (cornerTopLeft > 0 || cornerTopRight > 0 || cornerBottomRight > 0 || cornerBottomLeft > 0) {
            cornerRadii[0] = cornerRadii[1] = cornerTopLeft;
            cornerRadii[2] = cornerRadii[3] = cornerTopRight;
            cornerRadii[4] = cornerRadii[5] = cornerBottomRight;
            cornerRadii[6] = cornerRadii[7] = cornerBottomLeft;
            drawable.setCornerRadii(cornerRadii);
        } else {
            drawable.setCornerRadius(cornerRadius);
        }
        drawable.setStroke(strokeWidth, borderColor, strokeDashWidth, strokeDashGap);
    }

    /**
     * Follows the same corner and stroke rules as applySolidStyle, but fills with a two-colour
     * left-to-right gradient instead of a single colour.
     */
    private void applyGradientStyle(GradientDrawable drawable, int startColor, int endColor, int borderColor) {
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);//方向
        drawable.setColors(new int[]{startColor, endColor});
        if (cornerTopLeft > 0 || cornerTopRight > 0 || cornerBottomRight > 0 || cornerBottomLeft > 0) {
            cornerRadii[0] = cornerRadii[1] = cornerTopLeft;
            cornerRadii[2] = cornerRadii[3] = cornerTopRight;
            cornerRadii[4] = cornerRadii[5] = cornerBottomRight;
            cornerRadii[6] = cornerRadii[7] = cornerBottomLeft;
            drawable.setCornerRadii(cornerRadii);
        } else {
            drawable.setCornerRadius(cornerRadius);
        }
        drawable.setStroke(strokeWidth, borderColor, strokeDashWidth, strokeDashGap);
    }


    public boolean isSelectable() {
        return selectable;
    }

    public boolean isClickEnabled() {
        return clickEnabled;
    }

    /**
     * Takes dp, stores pixels and redraws at once.
     */
    public void setCornerRadius(int cornerRadiusDp) {
        cornerRadius = dpToPx(cornerRadiusDp);
        updateBackground();
    }

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel: 3 dp at density 1.5 gives 4.5 +
     * 0.5 = 5 px.
     */
    protected int dpToPx(float dp) {
        return (int)(dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Only the solid fill uses this value; while both gradient colours are non-zero, the gradient
     * is drawn instead.
     */
    public void setBackgroundColor(final int backgroundColor) {
        this.backgroundColor = backgroundColor;
        updateBackground();
    }

    /**
     * Builds a new StateListDrawable on each call and sets it, or a RippleDrawable, as the view
     * background. Call it after any field change that should become visible.
     */
    public void updateBackground() {
        StateListDrawable stateListDrawable = new StateListDrawable();

        // 正常
        // 有水波纹
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && rippleEnabled) {
            // A pressed drawable is added only when both pressed gradient colours or a pressed
            // stroke colour are set. For example, setting only pressedStrokeColor reuses the
            // normal gradient with the new border.
            if (gradientStartColor != 0 && gradientEndColor != 0) { // 渐变色
                applyGradientStyle(normalDrawable, gradientStartColor, gradientEndColor, strokeColor);
                // 无按压
                stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);

                // 按压
                if ((gradientPressedStart != Integer.MAX_VALUE && gradientPressedEnd != Integer.MAX_VALUE) || pressedStrokeColor != Integer.MAX_VALUE) {
                    // 未设置的按压色沿用正常色
                    applyGradientStyle(pressedDrawable, gradientPressedStart == Integer.MAX_VALUE ? gradientStartColor : gradientPressedStart,
                            gradientPressedEnd == Integer.MAX_VALUE ? gradientEndColor : gradientPressedEnd,
                            pressedStrokeColor == Integer.MAX_VALUE ? strokeColor : pressedStrokeColor);
                    // 按压
                    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
                view.setBackground(stateListDrawable);
            } else {
                applySolidStyle(normalDrawable, this.backgroundColor, strokeColor);
                // The ripple has no mask, so it is clipped to normalDrawable. Its colour is the
                // pressed background colour while pressed, focused or activated, and
                // backgroundColor otherwise.
                view.setBackground(new RippleDrawable(createStateColorList(backgroundColor, pressedBackgroundColor), normalDrawable, null));
            }

        } else { //无水波纹
            // Without ripple, the pressed look comes only from the state list, where the
            // not-pressed entry is added first.
            if (gradientStartColor != 0 && gradientEndColor != 0) {
                applyGradientStyle(normalDrawable, gradientStartColor, gradientEndColor, strokeColor);
                // 无按压
                stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
                // 按压
                if ((gradientPressedStart != Integer.MAX_VALUE && gradientPressedEnd != Integer.MAX_VALUE)
                        || pressedStrokeColor != Integer.MAX_VALUE) {
                    // 未设置的按压色沿用正常色
                    applyGradientStyle(pressedDrawable, gradientPressedStart == Integer.MAX_VALUE ? gradientStartColor : gradientPressedStart,
                            gradientPressedEnd == Integer.MAX_VALUE ? gradientEndColor : gradientPressedEnd,
                            pressedStrokeColor == Integer.MAX_VALUE ? strokeColor : pressedStrokeColor);
                    // 按压
                    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
            } else {
                applySolidStyle(normalDrawable, backgroundColor, strokeColor);
                // 无按压
                stateListDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
                // 按压
                if (pressedBackgroundColor != Integer.MAX_VALUE || pressedStrokeColor != Integer.MAX_VALUE) {
                    int bgColor = pressedBackgroundColor == Integer.MAX_VALUE ? backgroundColor : pressedBackgroundColor;
                    int stColor = pressedStrokeColor == Integer.MAX_VALUE ? strokeColor : pressedStrokeColor;
                    applySolidStyle(pressedDrawable, bgColor, stColor);
                    stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }

            }
            // setBackground exists from API 16; older devices use setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                view.setBackground(stateListDrawable);
            } else {
                view.setBackgroundDrawable(stateListDrawable);
            }

        }

        // Runs only when a pressed text colour was given; the view's current default text colour
        // becomes the unpressed colour.
        if (view instanceof TextView) {
            if (textColorPressed != Integer.MAX_VALUE) {
                TextView textView = (TextView) view;
                textView.setTextColor(new ColorStateList(new int[][]{new int[]{-android.R.attr.state_pressed}, new int[]{android.R.attr.state_pressed}}, new int[]{textView.getTextColors().getDefaultColor(), textColorPressed}));
            }


        }

    }


}
