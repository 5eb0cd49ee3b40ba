/*
 * Base activity that sets up the window and status bar, inflates the subclass layout and runs its
 * init hooks. It keeps resume state both in an instance field and in the shared ActivityState.
 * Subclasses supply getLayoutId and the three init methods, and may override isFullscreen,
 * isStatusBarAdaptive and getName. Lifecycle events go to an optional callbacks object given
 * through setBaseLife, and analytics pause and resume are reported only once a stored preference
 * flag is true. Key presses in the activity named "main" go to ActivityState.keyListener first.
 */
package com.jalbedor.baselibrary.activity;

import android.app.Activity;
import android.app.Application;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;

import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SPStaticUtils;
import com.jalbedor.lib.R;
import com.umeng.analytics.MobclickAgent;
import com.xuexiang.xui.XUI;
import com.xuexiang.xui.utils.StatusBarUtils;

public abstract class BaseActivity extends AppCompatActivity implements NamedActivity {
    /**
     * Mirrors ActivityState.resumed for this instance only: true between onResume and onPause.
     */
    protected boolean resumed;
    /**
     * Optional and set through setBaseLife. It must be set before onCreate finishes to receive the
     * created event.
     */
    private Application.ActivityLifecycleCallbacks lifecycleCallbacks = null;

    /**
     * 设置视图与状态栏融合，即在状态栏上方沉浸台
     *
     * @param activity
     * @param useThemeStatusBarColor 为false时隐藏ActionBar
     * @param useStatusBarColor      是否使用亮色状态栏模式
     */
    public static void configureWindow(Activity activity, boolean useThemeStatusBarColor, boolean useStatusBarColor) {
        //检查Android版本是不是5.0以上
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            //布局延伸到状态栏下方
            View decorView = activity.getWindow().getDecorView();
            // Applies only above API 21 (LOLLIPOP). The XOR sets the light-status-bar flag,
            // because the starting value never contains it.
            int visibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            if (useStatusBarColor) {
                visibility ^= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decorView.setSystemUiVisibility(visibility);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Hides the support ActionBar only when the first flag is false; BaseActivity itself
        // passes true, so its call keeps the bar.
        if (!useThemeStatusBarColor) {
            //隐藏ActionBar
            if (activity instanceof AppCompatActivity) {
                ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
                if (actionBar != null) {
                    actionBar.hide();
                }
            }
        }
    }

    @Override
    public Resources getResources() {
        return super.getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before content is added, so this precedes
        // setContentView below.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        if (isFullscreen()) {
            // 全面屏布局，不适配statusBar，不染色statusBar
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                View decorView = this.getWindow().getDecorView();
                // Hides both the navigation and status bars, and like configureWindow applies only
                // above API 21.
                int option = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN;
                decorView.setSystemUiVisibility(option);
            }
        } else {//非全面屏
            if (isStatusBarAdaptive()) {//适配状态栏
                @ColorRes int colorRes = R.color.colorPrimaryDark;
                // Chooses dark or light status-bar mode by whether colorPrimaryDark is a dark
                // colour, and uses that same colour for the navigation bar.
                if (com.xuexiang.xui.utils.ColorUtils.isColorDark(ColorUtils.getColor(colorRes))) {
                    StatusBarUtils.setStatusBarDarkMode(this);
                } else {
                    StatusBarUtils.setStatusBarLightMode(this);
                }
                StatusBarUtils.setNavigationBarColor(this, ColorUtils.getColor(colorRes));
            } else {
                configureWindow(this, true, false);
            }
        }

        // Runs before super.onCreate and before the layout is inflated.
        XUI.initTheme(this);

        super.onCreate(savedInstanceState);

        @LayoutRes int layout = getLayoutId();
        // A layout id of 0 skips setContentView and all three init hooks. Otherwise the hooks run
        // in order initView, initData, initListener, after the views exist.
        if (layout != 0) {
            setContentView(layout);
            initView();
            initData();
            initListener();
        }

        if (lifecycleCallbacks != null) lifecycleCallbacks.onActivityCreated(this, savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lifecycleCallbacks != null) lifecycleCallbacks.onActivityDestroyed(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only an activity whose getName returns "main" consults the listener; the default name is
        // empty. A null result falls through to the normal handling, while true or false is
        // returned as is without calling super.
        if ("main".equals(getName()) && ActivityState.keyListener != null) {
            Boolean b = ActivityState.keyListener.onKeyEvent(keyCode, event);
            if (b != null) {
                // 消耗事件
                return b;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        resumed = false;
        // ActivityState.resumed is shared by all BaseActivity instances, so it holds whichever
        // pause or resume ran last.
        ActivityState.resumed = false;
        // Analytics pause is reported only when this stored flag is true, and the flag defaults to
        // false; onResume uses the same gate, so the two reports stay paired.
        if (SPStaticUtils.getBoolean("KEY_IS_SHOW_PRIVACYDIALOG", false)) {
            MobclickAgent.onPause(this);
        }
        if (lifecycleCallbacks != null) lifecycleCallbacks.onActivityPaused(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
        ActivityState.resumed = true;

        if (SPStaticUtils.getBoolean("KEY_IS_SHOW_PRIVACYDIALOG", false)) {
            MobclickAgent.onResume(this);
        }

        if (lifecycleCallbacks != null) lifecycleCallbacks.onActivityResumed(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (lifecycleCallbacks != null) lifecycleCallbacks.onActivityStarted(this);
    }

    /**
     * 布局文件ContentView ID
     */
    protected abstract @LayoutRes
    int getLayoutId();

    /**
     * 初始化view
     */
    protected abstract void initView();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * 初始化事件
     */
    protected abstract void initListener();

    /**
     * 是否全屏显示 默认false
     */
    protected boolean isFullscreen() {
        return false;
    }


    /**
     * 状态栏是否适配，默认适配
     */
    protected boolean isStatusBarAdaptive() {
        return true;
    }

    /**
     * Replaces any earlier callbacks; passing null stops forwarding.
     */
    public void setBaseLife(Application.ActivityLifecycleCallbacks callbacks) {
        this.lifecycleCallbacks = callbacks;
    }

    @Override
    public String getName() {
        // Empty by default; return "main" to route key presses to ActivityState.keyListener.
        return "";
    }
}
