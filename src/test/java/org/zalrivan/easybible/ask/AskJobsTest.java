/*
 * Opens the main screen on the Q&A tab and taps the category labelled "The Bible". It then checks
 * that AskListActivity starts and shows that title. TestHost.start runs before the main screen is
 * built, and stop runs after each test.
 */
package org.zalrivan.easybible.ask;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.zalrivan.easybible.R;
import org.zalrivan.easybible.app.MainActivity;
import org.zalrivan.easybible.app.TestHost;

/** The Q&A tab: its categories come from the server and each opens its list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AskJobsTest {
    private MainActivity main;

    @Before
    public void openAsk() {
        TestHost.start();
        main = TestHost.mainOnTab(R.id.bottom_menu_ask);
    }

    @After
    public void stop() {
        TestHost.stop();
    }

    @Test
    public void aCategoryOpensItsList() {
        TestHost.clickText(main.getWindow().getDecorView(), "The Bible");
        // next fails with a ClassCastException if the screen started is not an AskListActivity.
        AskListActivity list = TestHost.next(main);
        TestHost.waitForText(list, "The Bible");
    }
}
