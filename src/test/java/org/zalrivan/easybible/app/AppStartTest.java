package org.zalrivan.easybible.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.google.firebase.provider.FirebaseInitProvider;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.lorsavan.screenadapt.ScreenAdaptInitProvider;
import org.zalrivan.easybible.R;
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerService;
import org.zalrivan.easybible.view.LanguageUtils;

import standin.StandInServer;

/**
 * The start (README): App, the splash with its first-run terms, then the main screen with its four
 * tabs, with the server stand-in answering the app's hosts. Prints what the main screen shows and
 * saves a screenshot to target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Before
    public void startServer() {
        TestHost.start();
    }

    @After
    public void stopServer() {
        TestHost.stop();
    }

    private MainActivity startFromSplash() {
        return TestHost.mainFromSplash();
    }

    @Test
    public void splashLeadsThroughTheTermsToTheMainScreenWithFourTabs() throws Exception {
        MainActivity main = startFromSplash();
        BottomNavigationViewEx bar = main.findViewById(R.id.bottomBar);
        assertEquals(4, bar.getMenu().size());
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());

        // Prints every visible text, then renders the decor view into a bitmap. Math.max keeps the
        // size at least 1 × 1, since createBitmap rejects a zero width or height.
        System.out.println("Main screen shows:" + TestHost.texts(main.getWindow().getDecorView()));
        View root = main.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative, so the file lands under the run's working directory; the target
        // folder must already exist or FileOutputStream fails.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    @Test
    public void theBottomBarSwitchesTheTabs() {
        MainActivity main = startFromSplash();
        BottomNavigationViewEx bar = main.findViewById(R.id.bottomBar);
        ViewPager pager = main.findViewById(R.id.viewpager);
        // Selecting a bar item moves the pager: the user item maps to page 3 and the audio item to
        // page 1.
        bar.setSelectedItemId(R.id.bottom_menu_user);
        assertEquals(3, pager.getCurrentItem());
        bar.setSelectedItemId(R.id.bottom_menu_audio);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aVerseLinkOpensTheBibleTab() {
        MainActivity main = startFromSplash();
        // John 1:1 (book 42 of the internal version) as an ari: book << 16 | chapter << 8 | verse
        Intent link = new Intent("org.zalrivan.easybible.action.VIEW").putExtra("ari", (42 << 16) | (1 << 8) | 1);
        // The extra is 42 << 16 | 1 << 8 | 1 = 2752512 + 256 + 1 = 2752769. The looper is idled
        // afterwards so that any work the call queued runs before the check.
        MainActivity.handleViewIntent(link);
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void aLinkToTheQuestionsOpensTheirTab() {
        MainActivity main = startFromSplash();
        // a shared link to the questions that names no question
        String link = "https://app.reader.example/?lan=" + LanguageUtils.currentLanguage() + "&type=ask";
        // The deep link carries the real link URL-encoded in its link parameter. onNewIntent must
        // unwrap it and act on type=ask to select the questions item.
        main.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://app.deeplink.example/?link=" + Uri.encode(link))));
        shadowOf(Looper.getMainLooper()).idle();
        BottomNavigationViewEx bar = main.findViewById(R.id.bottomBar);
        assertEquals(R.id.bottom_menu_ask, bar.getSelectedItemId());
    }
}
