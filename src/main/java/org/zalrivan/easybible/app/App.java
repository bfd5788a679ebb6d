/*
 * Sets up process-wide state when the application process starts and exposes it through static
 * fields and accessors. onCreate first gives WebView its own data directory in any process other
 * than the main one. It then publishes the application context into instance and mContext, builds
 * the ViewPump inflation chain and runs the one-time AppConfig setup, guarded by appSetupDone.
 * After that it configures toasts, routing, a resumed-activity tracker and FileDownloader, and on
 * API 30+ relocates old public folders. The static initializer registers the loading and
 * refresh-layout defaults when the class loads, so they are in place before any layout is
 * inflated.
 */
package org.zalrivan.easybible.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewConfiguration;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import cn.callarel.nightmodel.NightModeInterceptor;
import cn.callarel.nightmodel.utils.NightUtilsKt;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;
import com.liulishuo.filedownloader.stream.FileDownloadRandomAccessFile;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.concurrent.Executors;

import dbt.DbtClient;
import intents.DetailIntents;
import app.storage.StoragePaths;

import org.zalrivan.easybible.easyread.detail.ArticleDetailActivity;
import org.zalrivan.easybible.easyread.detail.AudioDetailActivity;
import org.zalrivan.easybible.easyread.detail.YouTubePlayerActivity;
import org.zalrivan.easybible.livechat.UtilKt;
import org.zalrivan.easybible.R;
import org.zalrivan.easybible.model.Version;
import org.zalrivan.easybible.model.version.VersionImpl;
import org.zalrivan.easybible.util.DensityUtils;
import org.zalrivan.easybible.util.DeviceUtils;
import org.zalrivan.easybible.util.FontUtils;
import org.zalrivan.easybible.util.ResourceUtils;
import org.zalrivan.easybible.view.ExpandTextInputLayout;
import org.zalrivan.easybible.view.LanguageUtils;
import org.zalrivan.easybible.view.LoadingLayout;
import org.lorsavan.screenadapt.ScreenAdaptConfig;
import org.lorsavan.screenadapt.ScreenAdaptInterceptor;

public class App extends MultiDexApplication {

    /**
     * Assigned only in onCreate, so getInstance and getContext return null until onCreate has run
     * in this process.
     */
    public static App instance;
    /**
     * Created in the static initializer, so it is non-null by the time onCreate adds it to the
     * ViewPump chain.
     */
    static SlidingTabInitializer tabInitializer;
    /** The application context, for code that reads it as a field. */
    public static Context mContext;
    /**
     * Makes the assignment of instance and mContext happen once per process, even if onCreate runs
     * again.
     */
    public static boolean appInitialized;
    /**
     * Read and set under the App.class lock, so the AppConfig setup block runs at most once.
     */
    public static boolean appSetupDone;

    /**
     * Filled lazily by getVersionName and reused after the first lookup.
     */
    public static PackageInfo packageInfo;

    public boolean pendingFlag;

    /**
     * Replaced on every onActivityResumed; the weak reference lets a finished activity be
     * collected, so get() may return null.
     */
    public WeakReference<Activity> currentActivity;

    public static ArticleDetailActivity currentArticleDetail;
    public static AudioDetailActivity currentAudioDetail;
    public static YouTubePlayerActivity currentYouTubePlayer;

    /**
     * Not assigned in this class; getMainActivity only reads it.
     */
    public WeakReference<MainActivity> mainActivityRef;

    private FirebaseAnalytics firebaseAnalytics;

    /** A debug build (not a release). */
    public static final boolean isDebug = org.zalrivan.easybible.BuildConfig.DEBUG;

    /**
     * Created on the first call and the same object is returned afterwards.
     */
    public final FirebaseAnalytics getFirebaseAnalytics() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return firebaseAnalytics;
    }

    /**
     * Returns null both when no reference has been set and when the referenced activity has been
     * collected.
     */
    public final MainActivity getMainActivity() {
        if (mainActivityRef != null) {
            return mainActivityRef.get();
        } else {
            return null;
        }
    }

    /**
     * 720dp of smallest width splits phones from tablets, and isTablet is its exact complement:
     * 600 gives phone, while 720 and 800 give tablet.
     */
    public final boolean isPhone() {
        return getResources().getConfiguration().smallestScreenWidthDp < 720.0F;
    }

    public final boolean isTablet() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 720.0F;
    }

    public static Gson getGson() {
        return GsonUtils.getGson();
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /**
     * Needs instance to be set. The lookup of the app's own package is done once, and its checked
     * exception is wrapped because the running package is always installed.
     */
    public static String getVersionName() {
        if (packageInfo == null) {
            try {
                packageInfo = instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                throw new RuntimeException("NameNotFoundException when querying own package. Should not happen", e);
            }
        }
        return packageInfo.versionName;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        try {
            // From API 28, processes of one app may not share a WebView data directory, so every
            // non-main process gets a suffix named after itself; this must happen before any
            // WebView is created in the process, including the one made further down.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                String processName = Application.getProcessName();
                if (!getPackageName().equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Context context = getApplicationContext();
        if (!appInitialized) {
            if (context == null) {
                throw new RuntimeException("Application context can't be null");
            } else {
                appInitialized = true;
                // The cast holds because this app's application context is this App object.
                instance = (App) context;
                mContext = context;
            }
        }

        // Order matters: night mode, then screen adaptation, then tab styling; the same builder is
        // reused below, so a font interceptor can be appended later.
        ViewPump.Builder builder = ViewPump.builder();
        builder.addInterceptor(new NightModeInterceptor());
        builder.addInterceptor(new ScreenAdaptInterceptor(720));
        builder.addInterceptor(tabInitializer);
        // The chain is installed now without a font interceptor and installed again below if a
        // custom font path exists.
        ViewPump.init(builder.build());

        NightUtilsKt.initNightMode();

        synchronized (App.class) {
            if (!appSetupDone) {
                appSetupDone = true;
                synchronized (AppConfig.class) {
                    // internalVersion is computed only if it is still unset. The prefix suffix
                    // follows the locale language: "zh" gives "zh-cuvt" and every other language
                    // gives "en-kjv".
                    if (AppConfig.internalVersion == null) {
                        AppConfig.internalVersion = VersionImpl.getInternalVersion();
                        if (LanguageUtils.getLocale().getLanguage().equals("zh")) {
                            AppConfig.versionPrefix = Version.internalPre + "zh-cuvt";
                        } else {
                            AppConfig.versionPrefix = Version.internalPre + "en-kjv";
                        }
                    }
                }
                // setup reads resources and preferences through App.instance, so it must come
                // after instance is assigned above.
                AppConfig.setup();
                // Below KitKat, two private ViewConfiguration fields are set by reflection so the
                // device is treated as having no hardware menu key; any reflection failure is
                // ignored.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                    ViewConfiguration config = ViewConfiguration.get(App.instance);
                    try {
                        Field sHasPermanentMenuKey = ViewConfiguration.class.
                                getDeclaredField("sHasPermanentMenuKey");
                        sHasPermanentMenuKey.setAccessible(true);
                        sHasPermanentMenuKey.setBoolean(config, false);
                    } catch (Exception e) {
                    }
                    try {
                        Field sHasPermanentMenuKeySet = ViewConfiguration.class.
                                getDeclaredField("sHasPermanentMenuKeySet");
                        sHasPermanentMenuKeySet.setAccessible(true);
                        sHasPermanentMenuKeySet.setBoolean(config, true);
                    } catch (Exception e) {
                    }
                }
                DetailIntents.setPackageName(instance.getPackageName());
            }
        }
        // Toasts show at the bottom centre, lifted 32dp above the bottom edge.
        ToastUtils.getDefaultMaker().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, SizeUtils.dp2px(32.0F));
        ARouter.init(this);

        // Only onActivityResumed acts; it keeps currentActivity pointing at the activity in the
        // foreground.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {

            }

            @Override
            public void onActivityResumed(Activity activity) {
                currentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });

        // A WebView is created and destroyed once at startup; any exception is printed and ignored
        // so startup goes on.
        try {
            WebView webView = new WebView(this);
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The settings on maker take effect only when commit() is called at the end of this block.
        com.liulishuo.filedownloader.services.DownloadMgrInitialParams.InitCustomMaker maker = FileDownloader.setupOnApplicationOnCreate(this);
        FileDownloadUrlConnection.Configuration configuration = new FileDownloadUrlConnection.Configuration();
        // Both the connect and read timeouts are 15,000 ms, or 15 seconds.
        configuration.connectTimeout(15_000);
        configuration.readTimeout(15_000);
        maker.connectionCreator(new FileDownloadUrlConnection.Creator(configuration));
        // Download output is written through RandomAccessFile streams.
        maker.outputStreamCreator(new FileDownloadRandomAccessFile.Creator());
        maker.commit();

        // DownloadThreadLimiter reapplies the network thread cap every time the download service
        // connects.
        FileDownloader.getImpl()
                .addServiceConnectListener(new DownloadThreadLimiter());
        FileDownloader.setup(this);

        DeviceUtils.INSTANCE.init(this);

        // A null or empty path means there is no custom font and the chain stays as installed
        // above. Otherwise Calligraphy is appended last and ViewPump is initialised again with the
        // whole chain.
        String fontPath = FontUtils.getFontPath(false);
        if (!TextUtils.isEmpty(fontPath)) {
            CalligraphyConfig.Builder config = new CalligraphyConfig.Builder();
            config.setDefaultFontPath(fontPath);
            // These two input-layout classes receive the font through setTypeface and not through
            // the default font path.
            config.addCustomViewWithSetTypeface(TextInputLayout.class);
            config.addCustomViewWithSetTypeface(ExpandTextInputLayout.class);
            config.setFontAttrId(R.attr.fontPath);
            builder.addInterceptor(new CalligraphyInterceptor(config.build()));
            ViewPump.init(builder.build());
        }
        // LogUtils output is switched off in every build, debug included.
        LogUtils.getConfig().setLogSwitch(false);
        UtilKt.migrateChatPreferences();

        try {

            // Only on API 30+: the public ZalriVan folder is copied into Music/ZalriVan, and
            // .SEQUENCE is moved from the storage root into Documents. Any exception is printed
            // and skipped so onCreate still completes.
            if (android.os.Build.VERSION.SDK_INT >= 30) {
                String publicZalriVan = StoragePaths.INSTANCE.getPublicDirectory("ZalriVan");

                File oldDirectory = new File(publicZalriVan);
                if (oldDirectory.exists()) {

                    String newDirectoryPath = StoragePaths.INSTANCE.getPublicDirectory(Environment.DIRECTORY_MUSIC).concat("/ZalriVan");
                    File newDirectory = new File(newDirectoryPath);
                    // Copy, not move: the old ZalriVan folder stays in place, while .SEQUENCE
                    // below is moved.
                    FileUtils.copy(oldDirectory, newDirectory);

                }

                String secondPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.SEQUENCE";
                File secondDirectory = new File(secondPath);
                if (secondDirectory.exists()) {

                    String newDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/.SEQUENCE";
                    File newDirectory = new File(newDirectoryPath);
                    FileUtils.move(secondDirectory, newDirectory);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static {
        // Runs when the class is loaded, before onCreate, so every LoadingLayout and
        // SmartRefreshLayout created later gets these defaults.
        LoadingLayout.setDefaultInitializer(new LoadingLayoutInitializer());
        SmartRefreshLayout.setDefaultRefreshInitializer(new RefreshInitializer());
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator());
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator());
        DbtClient.setApiKey("YOUR_API_KEY");
        tabInitializer = new SlidingTabInitializer();
        ScreenAdaptConfig.INSTANCE.setEnabled(false);
        Executors.newSingleThreadExecutor();
    }

    /**
     * Supplies the refresh header that DefaultRefreshHeaderCreator returns for every
     * SmartRefreshLayout.
     */
    public static ClassicsHeader createTabProvider(Context context) {
        return new ClassicsHeader(context);
    }

    /**
     * Supplies the refresh footer that DefaultRefreshFooterCreator returns.
     */
    public static ClassicsFooter createRefreshProvider(Context context) {
        return new ClassicsFooter(context);
    }

    /**
     * Called by SlidingTabInitializer right after a tab layout is inflated. The typeface loop
     * covers only the tabs that exist at that moment, while the colours, text size and 2dp
     * indicator radius are set on the layout itself.
     */
    public static void styleTabLayout(SlidingTabLayout layout) {
        for (int i = 0; i < layout.getTabCount(); i++) {
            layout.getTitleView(i).setTypeface(FontUtils.getTypeface());
        }
        layout.setIndicatorColor(ResourceUtils.getColor(R.color.colorAccent));
        layout.setTextSelectColor(ResourceUtils.getColor(R.color.tab_text_selected));
        layout.setTextUnselectColor(ResourceUtils.getColor(R.color.tab_text_normal));
        layout.setTextsize(ResourceUtils.getDimension2(R.dimen.tab_text_size));
        layout.setIndicatorCornerRadius(DensityUtils.dpToPx(2.0F));
    }
}
