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
import android.view.ViewConfiguration;
import android.webkit.WebView;

import androidx.multidex.MultiDexApplication;

import cn.callarel.nightmodel.NightModeInterceptor;
import cn.callarel.nightmodel.utils.NightUtilsKt;

import com.blankj.utilcode.util.ToastUtils;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import io.github.inflationx.viewpump.ViewPump;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.concurrent.Executors;

import dbt.DbtClient;
import intent.DetailIntents;
import app.storage.StoragePaths;

import org.zalrivan.easybible.easyread.detail.ArticleDetailActivity;
import org.zalrivan.easybible.easyread.detail.AudioDetailActivity;
import org.zalrivan.easybible.easyread.detail.YouTubePlayerActivity;
import org.zalrivan.easybible.livechat.UtilKt;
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

    public static App instance;
    public static boolean appInitialized;
    public static boolean appSetupDone;

    public static PackageInfo packageInfo;

    public boolean pendingFlag;

    public WeakReference<Activity> currentActivity;

    public static ArticleDetailActivity currentArticleDetail;
    public static AudioDetailActivity currentAudioDetail;
    public static YouTubePlayerActivity currentYouTubePlayer;

    public WeakReference<MainActivity> mainActivityRef;

    public FirebaseAnalytics firebaseAnalytics;

    public final FirebaseAnalytics getFirebaseAnalytics() {
        if (firebaseAnalytics == null) {
            firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        }
        return firebaseAnalytics;
    }

    public final MainActivity getMainActivity() {
        if (mainActivityRef != null) {
            return mainActivityRef.get();
        } else {
            return null;
        }
    }

    public final boolean isPhone() {
        return getResources().getConfiguration().smallestScreenWidthDp < 720.0F;
    }

    public final boolean isTablet() {
        return getResources().getConfiguration().smallestScreenWidthDp >= 720.0F;
    }

    public static com.google.gson.i_2 getGson() {
        return com.blankj.utilcode.util.n_2.c();
    }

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
                instance = (App) context;
            }
        }

        ViewPump.Builder builder = ViewPump.builder();
        builder.addInterceptor(new NightModeInterceptor());
        builder.addInterceptor(new ScreenAdaptInterceptor(720));
        ViewPump.init(builder.build());

        NightUtilsKt.initNightMode();

        synchronized (App.class) {
            if (!appSetupDone) {
                appSetupDone = true;
                synchronized (AppConfig.class) {
                    if (AppConfig.internalVersion == null) {
                        AppConfig.internalVersion = VersionImpl.getInternalVersion();
                        if (LanguageUtils.getLocale().getLanguage().equals("zh")) {
                            AppConfig.versionPrefix = Version.internalPre + "zh-cuvt";
                        } else {
                            AppConfig.versionPrefix = Version.internalPre + "en-kjv";
                        }
                    }
                }
                AppConfig.setup();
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
        ToastUtils.f.a(com.blankj.utilcode.util.a0_2.a(32.0F));
        q8.a_2.a(this);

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

        try {
            WebView webView = new WebView(this);
            webView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        b9.c_2.a_2 maker = v8.r_2.g(this);
        w8.b_2.a_2 configuration = new w8.b_2.a_2();
        configuration.a();
        configuration.b();
        maker.a(new w8.b_2.b_3(configuration));
        maker.b(new c9.a_2.a_3());

        v8.r_2.b()
                .addServiceConnectListener(new DownloadThreadLimiter());
        v8.r_2.f(this);

        DeviceUtils.INSTANCE.init(this);

        String fontPath = FontUtils.getFontPath(false);
        if (!TextUtils.isEmpty(fontPath)) {
            nf.a_2.a_3 config = new nf.a_2.a_3();
            config.c(fontPath);
            config.a(TextInputLayout.class);
            config.a(ExpandTextInputLayout.class);
            config.d();
            nf.a_2.b(config.b());
        }
        com.blankj.utilcode.util.s_2.c().a();
        UtilKt.initLiveChat();

        try {

            if (android.os.Build.VERSION.SDK_INT >= 30) {
                String publicZalriVan = StoragePaths.getPublicDirectory("ZalriVan");

                File oldDirectory = new File(publicZalriVan);
                if (oldDirectory.exists()) {

                    String newDirectoryPath = StoragePaths.getPublicDirectory(Environment.DIRECTORY_MUSIC).concat("/ZalriVan");
                    File newDirectory = new File(newDirectoryPath);
                    com.blankj.utilcode.util.l_2.i(oldDirectory, newDirectory);

                }

                String secondPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/.SEQUENCE";
                File secondDirectory = new File(secondPath);
                if (secondDirectory.exists()) {

                    String newDirectoryPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + "/.SEQUENCE";
                    File newDirectory = new File(newDirectoryPath);
                    com.blankj.utilcode.util.l_2.j(secondDirectory, newDirectory);

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    static {
        LoadingLayout.setDefaultInitializer(new LoadingLayoutInitializer());
        SmartRefreshLayout.setDefaultRefreshInitializer(new RefreshInitializer());
        SmartRefreshLayout.setDefaultRefreshHeaderCreator(new DefaultRefreshHeaderCreator());
        SmartRefreshLayout.setDefaultRefreshFooterCreator(new DefaultRefreshFooterCreator());
        DbtClient.setApiKey("YOUR_API_KEY");
        SlidingTabLayout.setsInitializer(new SlidingTabInitializer());
        ScreenAdaptConfig.enabled = false;
        Executors.newSingleThreadExecutor();
    }

    public static t9.a_2 createTabProvider(Context context) {
        return new t9.a_2(context);
    }

    public static s9.a_2 createRefreshProvider(Context context) {
        return new s9.a_2(context);
    }

    public static void styleTabLayout(SlidingTabLayout layout) {
        layout.setTypeface(FontUtils.getTypeface());
        layout.setIndicatorColor(ResourceUtils.getColor(2131100320));
        layout.setTextSelectColor(ResourceUtils.getColor(2131100530));
        layout.setTextUnselectColor(ResourceUtils.getColor(2131100529));
        layout.setTextsize(ResourceUtils.getDimension2(2131165273));
        layout.setIndicatorCornerRadius(DensityUtils.dp2px(2.0F));
    }
}
