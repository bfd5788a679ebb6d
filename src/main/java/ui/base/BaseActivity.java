/*
 * Base for the app's screens. On create it sets the theme, orientation, title and system bar
 * colors, and it gives subclasses hooks for naming, toolbar and deferred work. Night mode is read
 * from ErrorReportSender.isNightMode and the theme id from ContextHelper.theme. onStart compares
 * that id with currentTheme, captured in onCreate, and recreates the screen when they differ. The
 * toolbar is wired inside setContentView, so hideHomeAsUp must be set before that call. onResume
 * posts onDelayedStart once per instance.
 */
package ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.NavUtils;
import androidx.core.app.TaskStackBuilder;
import androidx.core.graphics.Insets;
import androidx.core.view.LayoutInflaterCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import app.analytics.ErrorReportSender;
import app.analytics.EventTracker;

import com.blankj.utilcode.util.BarUtils;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import cn.callarel.nightmodel.listener.NightMask;

import app.view.widget.CustomViewFactory;
import wrapper.AppContextWrapper;

import org.zalrivan.easybible.R;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.app.MainActivity;
import org.zalrivan.easybible.easyread.detail.YouTubePlayerActivity;
import org.zalrivan.easybible.util.DeviceUtils;
import org.zalrivan.easybible.view.ContextHelper;
import org.zalrivan.easybible.view.LanguageUtils;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Read only in setContentView, so a change made after that call has no effect on the Up arrow.
     */
    public boolean hideHomeAsUp = false;
    /**
     * Theme id in effect when this instance was created. onStart recreates the screen when
     * ContextHelper.theme no longer matches it.
     */
    public int currentTheme;

    public static final int DEFAULT_THEME = 0;
    /**
     * Last color chosen by applyStatusBarTheme; it stays black below Lollipop, where no branch
     * runs. When the translucent branch sets a transparent bar, this field still holds the earlier
     * choice.
     */
    public int statusBarColor;

    /**
     * Keeps onDelayedStart to one run per activity instance instead of one per resume.
     */
    private boolean delayedStarted;

    /**
     * Replaces only the night bits of uiMode and keeps the rest. For example, passing
     * UI_MODE_NIGHT_YES to a night-no configuration clears the night-no bits and sets night-yes.
     * The activity's own resources are updated in place.
     */
    public static void setUiMode(Activity activity, int uiMode) {
        final Configuration config = new Configuration(activity.getResources().getConfiguration());
        config.uiMode = (config.uiMode & ~Configuration.UI_MODE_NIGHT_MASK) | uiMode;
        activity.getResources().updateConfiguration(config, null);
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Builds the context chain with ContextHelper innermost, then AppContextWrapper, with
        // ViewPump outermost so layout inflation goes through ViewPump.
        ContextHelper context = ContextHelper.wrap(newBase);
        AppContextWrapper contextWrapper = new AppContextWrapper(context);
        super.attachBaseContext(ViewPumpContextWrapper.Companion.wrap(contextWrapper));
    }

    /**
     * From Android O on: a black navigation bar with light icons in night mode, otherwise white
     * with dark icons. The system-bar-backgrounds flag is needed for the window to draw the bar
     * color.
     */
    public final void applyNavigationBarTheme() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int navBarColor;
            if (ErrorReportSender.isNightMode()) {
                navBarColor = Color.BLACK;
            } else {
                navBarColor = Color.WHITE;
            }
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(navBarColor);
            final Window window_1 = getWindow();
            boolean isDarkIcon = !ErrorReportSender.isNightMode();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                View decorView = window_1.getDecorView();
                int visibility = decorView.getSystemUiVisibility();
                // Toggles only the light-navigation-bar flag, leaving the other visibility flags
                // as they were.
                decorView.setSystemUiVisibility(isDarkIcon
                        ? visibility | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                        : visibility & ~View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
            }
        }
    }

    /**
     * Chooses the status bar color by Android version and mode. On 5.0–5.1 only the color is set.
     * From 6.0 the status icons also turn dark in day mode. Screens using a translucent status bar
     * then lay out under it with a transparent bar.
     */
    public void applyStatusBarTheme() {
        statusBarColor = Color.BLACK;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ErrorReportSender.isNightMode()) {
                statusBarColor = Color.BLACK;
            } else {
                statusBarColor = 0xFFC9C9C9;
            }
            getWindow().setStatusBarColor(statusBarColor);
        //android 6.0 以上支持反色状态栏图标
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ErrorReportSender.isNightMode()) {
                statusBarColor = 0xFF292929;
            } else {
                statusBarColor = 0xFFFFFFFF;
            }
            final boolean isDarkIcon = !ErrorReportSender.isNightMode();
            BarUtils.setStatusBarLightMode(getWindow(), isDarkIcon);
            getWindow().setStatusBarColor(statusBarColor);
        }
        // Runs after the version branches so the transparent color replaces the color chosen
        // above.
        if (useTranslucentStatusBar() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * After a day/night switch: the system bars and the night-aware views (NightMask) of the
     * window take the new mode.
     */
    public void refreshNightMode() {
        applyStatusBarTheme();
        applyNavigationBarTheme();
        refreshNightMasks(getWindow().getDecorView());
    }

    /**
     * Depth-first walk over the whole view tree. A view that is both a NightMask and a ViewGroup
     * refreshes itself before its children.
     */
    private static void refreshNightMasks(View view) {
        if (view instanceof NightMask) {
            ((NightMask) view).refreshMask();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                refreshNightMasks(group.getChildAt(i));
            }
        }
    }

    /**
     * 返回true 表示当前 Activity 为主页面
     */
    public boolean isMainActivity() {
        return this instanceof MainActivity;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        ContextHelper.wrap(this);
        // After super, the night bits follow isNightMode rather than newConfig, so the app's own
        // day/night choice stays in force.
        if (ErrorReportSender.isNightMode()) {
            setUiMode(this, Configuration.UI_MODE_NIGHT_YES);
        } else {
            setUiMode(this, Configuration.UI_MODE_NIGHT_NO);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // windowFullscreen and windowIsTranslucent are read from the theme before any setTheme
        // call. Non-fullscreen screens switch to AppTheme_Night_Translucent or
        // AppTheme_Night_NoActionBar, depending on which applies; fullscreen screens keep their
        // theme.
        TypedValue value = new TypedValue();
        boolean fullscreen = getTheme().resolveAttribute(android.R.attr.windowFullscreen, value, true) && (value.data != 0);
        if (!fullscreen) {
            if (isTranslucentTheme()) {
                setTheme(R.style.AppTheme_Night_Translucent);
            } else {
                setTheme(R.style.AppTheme_Night_NoActionBar);
            }
        }
        // Installed before super.onCreate, because a LayoutInflater takes a Factory2 only once.
        // The null check leaves an existing factory in place.
        if (getLayoutInflater().getFactory2() == null) {
            LayoutInflaterCompat.setFactory2(getLayoutInflater(), new CustomViewFactory(this));
        }
        super.onCreate(savedInstanceState);

        // Locks phones to portrait; YouTubePlayerActivity, tablets and translucent screens keep
        // their orientation.
        if (!(this instanceof YouTubePlayerActivity) && !App.instance.isTablet() && !isTranslucentTheme()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Baseline for the theme comparison in onStart.
        currentTheme = ContextHelper.theme.get();
        try {
            // The title is the manifest label, looked up through the LanguageUtils context and
            // passed through DeviceUtils.INSTANCE.convert. With no label or no activity info, the
            // default title stays.
            ActivityInfo activityInfo = getPackageManager().getActivityInfo(getComponentName(), 0);
            if (activityInfo.labelRes != 0) {
                setTitle(DeviceUtils.INSTANCE.convert(LanguageUtils.getContext().getString(activityInfo.labelRes)));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        applyStatusBarTheme();
        // From Android 15 the content view is padded by the system bar insets, with the keyboard
        // inset added to the bottom. For example, a 48 px bar and an 800 px keyboard give 848 px
        // of bottom padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // 内容区域按系统栏和键盘留出内边距
            ViewCompat.setOnApplyWindowInsetsListener(
                    getWindow().getDecorView().findViewById(android.R.id.content),
                    new androidx.core.view.OnApplyWindowInsetsListener() {
                        @NonNull
                        @Override
                        public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                            Insets defaultSystemBars =
                                    insets.getInsets(WindowInsetsCompat.Type.systemBars());
                            v.setPadding(
                                    defaultSystemBars.left,
                                    defaultSystemBars.top,
                                    defaultSystemBars.right,
                                    defaultSystemBars.bottom
                            );
                        Insets keyboardSystemBars =
                                insets.getInsets(WindowInsetsCompat.Type.ime());
                        v.setPadding(
                                defaultSystemBars.left,
                                defaultSystemBars.top,
                                defaultSystemBars.right,
                                defaultSystemBars.bottom +keyboardSystemBars.bottom);
                        // The insets are returned without being consumed, so views further down
                        // still receive them.
                        return insets;
                    }

            });
        }
    }

    @Override
    @CallSuper
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //如果页面有ActionBar 则优先处理toolbar home键
        if (id == android.R.id.home) {
            // Up handling: with no parent declared, the screen closes. When Up must rebuild the
            // task, or this is the task root, the parent stack is started fresh. Otherwise it
            // navigates up within the current task.
            Intent upIntent = NavUtils.getParentActivityIntent(this);
            if (upIntent == null) {
                finish();
            } else if (NavUtils.shouldUpRecreateTask(this, upIntent) || isTaskRoot()) {
                TaskStackBuilder.create(this)
                        .addNextIntentWithParentStack(upIntent)
                        .startActivities();
            } else {
                NavUtils.navigateUpTo(this, upIntent);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the screen name on every resume, not only the first.
        EventTracker.setScreenName(this, getScreenName());
        if (!delayedStarted) {
            delayedStarted = true;
            getWindow().getDecorView().post(this::onDelayedStart);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        final int theme = ContextHelper.theme.get();
        // The theme changed while the screen was away, so it is recreated to apply the new theme.
        if (currentTheme != theme) {
            currentTheme = theme;
            new WebView(this).destroy();
            recreate();
        }
    }

    /**
     * The name page statistics record. Subclasses name their page through any of getPageTitle,
     * getPageName, pageName or getScreenName; each falls back on the one before it.
     */
    public String getPageTitle() {
        return getClass().getSimpleName();
    }

    public String getPageName() {
        return getPageTitle();
    }

    public String pageName() {
        return getPageName();
    }

    public String getScreenName() {
        return pageName();
    }

    /** True for screens whose layout reaches under a transparent status bar. */
    public boolean useTranslucentStatusBar() {
        return false;
    }

    /** False keeps a layout's R.id.toolbar from becoming the action bar. */
    public boolean isToolbarEnabled() {
        return true;
    }

    /** Runs once, after the first frame of the screen was laid out; for work that can wait. */
    public void onDelayedStart() {
    }

    /**
     * True only when windowIsTranslucent resolves in the current theme and is non-zero.
     */
    public final boolean isTranslucentTheme() {
        TypedValue value = new TypedValue();
        return getTheme().resolveAttribute(android.R.attr.windowIsTranslucent, value, true) && (value.data != 0);
    }

    /**
     * Final, so toolbar setup always follows inflation. A layout containing R.id.toolbar gets it
     * as the action bar when isToolbarEnabled returns true, with the Up arrow shown unless
     * hideHomeAsUp is set.
     */
    @Override
    public final void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null && isToolbarEnabled()) {
            setSupportActionBar(toolbar);
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setDisplayHomeAsUpEnabled(!hideHomeAsUp);
            }
        }
    }
}
