package org.zalrivan.easybible.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.dao.PrefsStore;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.blankj.utilcode.util.UtilsFileProvider;
import com.google.firebase.provider.FirebaseInitProvider;
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import org.lorsavan.screenadapt.ScreenAdaptInitProvider;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.zalrivan.easybible.R;
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerService;

import retrofit2.Retrofit;
import standin.StandInServer;

/**
 * Test helper: does the host's part of a start (the server stand-in, the manifest's providers, the
 * music player service's binder for its clients) and walks the screens the way a person does.
 */
public final class TestHost {
    /**
     * Holds every controller created by show, in creation order, so that stop can end them in
     * reverse; it is static and shared by every test in the JVM.
     */
    private static final List<ActivityController<?>> shown = new ArrayList<>();

    private TestHost() {
    }

    public static void start() {
        androidPlatform();
        StandInServer.start();
        // Each provider the app expects at startup is created here under its own authority.
        Robolectric.setupContentProvider(ScreenAdaptInitProvider.class, "org.zalrivan.easybible.screenadapt-init");
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "org.zalrivan.easybible.firebaseinitprovider");
        // grantUriPermissions is set because a FileProvider-based provider rejects a ProviderInfo
        // without it.
        ProviderInfo files = new ProviderInfo();
        files.authority = "org.zalrivan.easybible.utilcode.fileprovider";
        files.grantUriPermissions = true;
        Robolectric.buildContentProvider(UtilsFileProvider.class).create(files);
        // a new process: the app's process-wide preferences are read again from this start's files,
        // and FileProvider reads its roots again (it keeps them once read; each test has its own files)
        PrefsStore.reloadPending = true;
        try {
            // Clears FileProvider's private static cache by reflection; any reflective failure
            // becomes an AssertionError, so a change in the library fails the test.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        // One real service instance is created, and its binder is registered for bindService, so
        // clients binding to MusicPlayerService receive this binder.
        MusicPlayerService player = Robolectric.buildService(MusicPlayerService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MusicPlayerService.class),
                player.onBind(new Intent(app, MusicPlayerService.class)));
    }

    /**
     * Retrofit hands its answers to the main thread only on Android's VM, which it knows by the VM's
     * name; it reads the name once, when it first starts.
     */
    public static void androidPlatform() {
        // Saves and restores the VM name around the builder, so that only Retrofit's one-time
        // platform check sees Dalvik.
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        new Retrofit.Builder();
        System.setProperty("java.vm.name", vm);
    }

    /** Ends the screens that were shown, as the end of the app's process does, and the server. */
    public static void stop() {
        // Ends the screens newest first; a screen the app already finished throws on these
        // lifecycle calls, and that is ignored.
        for (int i = shown.size() - 1; i >= 0; i--) {
            try {
                shown.get(i).pause().stop().destroy();
            } catch (RuntimeException alreadyEnded) {
                // finished by the app itself
            }
        }
        shown.clear();
        StandInServer.stop();
    }

    /** Creates and shows a screen for the intent, as Android does when it is started. */
    public static <T extends Activity> T show(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent);
        // The controller is recorded before setup, so stop still tears down a screen whose setup
        // throws.
        shown.add(controller);
        // setup runs create, start, postCreate, resume and visible, so the screen is fully shown
        // on return.
        return controller.setup().get();
    }

    /** The launcher's way in: the splash, its first-run terms, then the main screen. */
    public static MainActivity mainFromSplash() {
        SplashActivity splash = show(SplashActivity.class, null);
        // The terms are taken to be the most recent dialog of any kind.
        Dialog terms = ShadowDialog.getLatestDialog();
        assertTrue(terms.isShowing());
        terms.findViewById(R.id.allow_button).performClick();
        // Accepting must finish the splash and start MainActivity. Robolectric only records that
        // start, so show replays the intent to create the screen.
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = show(MainActivity.class, next);
        // Idles so that the main screen's first server answers are handled before the caller
        // inspects it.
        idle();
        return main;
    }

    /** The main screen, from the splash, turned to the tab of the bottom bar's item. */
    public static MainActivity mainOnTab(int menuItem) {
        MainActivity main = mainFromSplash();
        ((BottomNavigationViewEx) main.findViewById(R.id.bottomBar)).setSelectedItemId(menuItem);
        idle();
        return main;
    }

    /** Runs the main looper until the server's answers (on OkHttp's threads) have been handled. */
    public static void idle() {
        // Five rounds of advancing the looper by 20 ms and sleeping 100 ms give OkHttp's threads
        // about half a second of real time to post their results; a final idle then drains them.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the screen shows the text; fails with what it shows. */
    public static View waitForText(View root, String text) {
        // Up to 50 polls, each costing at least half a second, so roughly 25 seconds or more
        // before failing.
        for (int i = 0; i < 50; i++) {
            View v = findText(root, text);
            if (v != null) {
                return v;
            }
            idle();
        }
        fail("\"" + text + "\" not shown; shown:" + texts(root));
        // fail always throws, so this return is never reached.
        return null;
    }

    public static View waitForText(Activity activity, String text) {
        return waitForText(activity.getWindow().getDecorView(), text);
    }

    /** Taps the text where a person would: the nearest view that takes the click. */
    public static void clickText(View root, String text) {
        // Matches the whole trimmed text, unlike findText's substring match, so a longer label
        // that merely contains the text is not tapped.
        View v = find(root, text, true);
        for (int i = 0; i < 50 && v == null; i++) {
            idle();
            v = find(root, text, true);
        }
        if (v == null) {
            fail("\"" + text + "\" not shown; shown:" + texts(root));
        }
        // Climbs to the nearest ancestor that has a click listener, since the text view itself is
        // often not the clickable one; if none has one, the root is clicked.
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle();
    }

    /** The screen that the given one started last, created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = null;
        // Drains every start the screen recorded and keeps the last one that has an explicit
        // component, skipping implicit intents.
        for (Intent started = shadowOf(from).getNextStartedActivity(); started != null;
                started = shadowOf(from).getNextStartedActivity()) {
            if (started.getComponent() != null) {
                intent = started;
            }
        }
        // If the screen recorded no explicit start, the application's record is used instead.
        if (intent == null) {
            // started through the application (utilcode's ActivityUtils)
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        try {
            // The class is resolved from the intent's component, so T is whatever the caller
            // assigns; a mismatch shows up as a ClassCastException at the caller.
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            T activity = show(type, intent);
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The window of the dialog shown last (dialog fragments, pop-ups with a dialog). */
    public static View dialogRoot() {
        // Requires that some dialog has already been shown.
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    public static View findText(View view, String text) {
        return find(view, text, false);
    }

    private static View find(View view, String text, boolean whole) {
        // Views that are not VISIBLE, and everything beneath them, are skipped, so only what a
        // person could see is matched.
        if (view.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (view instanceof TextView) {
            String shown = ((TextView) view).getText().toString();
            // With whole set, the trimmed text must be equal; otherwise any substring matches,
            // e.g. "Love" finds "Love is patient".
            if (whole ? shown.trim().equals(text) : shown.contains(text)) {
                return view;
            }
        }
        // Searches depth first, and the first match in child order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, whole);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collectTexts(view, out);
        return out.toString();
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out, and each text goes on its own indented line for failure
        // messages.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
