package org.zalrivan.easybible.easyread;

import android.app.Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.zalrivan.easybible.app.MainActivity;
import org.zalrivan.easybible.app.TestHost;

/** The home tab's easy reading: a post opens with its text, a category opens its list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EasyReadJobsTest {
    private MainActivity main;

    @Before
    public void openHome() {
        TestHost.start();
        main = TestHost.mainFromSplash();
        TestHost.waitForText(main, "Categories");
    }

    @After
    public void stop() {
        TestHost.stop();
    }

    @Test
    public void aPostOpensWithItsText() {
        TestHost.clickText(main.getWindow().getDecorView(), "Love is patient");
        Activity detail = TestHost.next(main);
        TestHost.waitForText(detail, "Love suffereth long");
    }

    @Test
    public void aCategoryOpensItsPosts() {
        TestHost.clickText(main.getWindow().getDecorView(), "Prayer");
        Activity list = TestHost.next(main);
        TestHost.waitForText(list, "Prayer and hope");
        TestHost.waitForText(list, "How to pray");
    }
}
