/*
 * Robolectric tests that drive screens reached from the Mine tab the way a person would, through
 * TestHost. Each test starts the host and opens MainActivity on the Mine tab in openMine, then
 * stops the host in stop. The tests find controls by their text or id, reach each new screen with
 * TestHost.next, and wait for slow results in polling loops that call TestHost.idle a bounded
 * number of times. openGuide is shared by the help test and the typeface test, and two tests leave
 * the tab: one for an audio post on the home tab, one for the reading settings of a help guide.
 */
package org.zalrivan.easybible.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.zalrivan.easybible.R;
import org.zalrivan.easybible.app.MainActivity;
import org.zalrivan.easybible.app.TestHost;
import org.zalrivan.easybible.user.AudioDownloadManagerFragment;
import org.zalrivan.easybible.user.DownloadManagerActivity;
import org.zalrivan.easybible.view.DownloadStatusView;
import org.zalrivan.easybible.view.LoadingLayout;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;

import standin.StandInServer;

/** Jobs started from the Mine tab: its header, help guides, feedback, settings and about, a survey, downloads. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineJobsTest {
    /**
     * Opened fresh for each test by openMine; the first screen of every test is reached from this
     * activity through TestHost.next.
     */
    private MainActivity main;

    @Before
    public void openMine() {
        // The host has to be started before mainOnTab can open the activity.
        TestHost.start();
        main = TestHost.mainOnTab(R.id.bottom_menu_user);
    }

    @After
    public void stop() {
        // Runs after every test, including failed ones, so each test begins with a newly started
        // host.
        TestHost.stop();
    }

    @Test
    public void helpListsTheGuidesAndOpensOne() {
        // The guide's own text showing up proves that the detail page, and not just the help list,
        // has loaded.
        TestHost.waitForText(openGuide(), "Tap verses to select them");
    }

    /** Help, and its guide on highlights and notes, opened from the Mine tab. */
    private UseHelpDetailActivity openGuide() {
        // The search is limited to the help row, so that a "Help" text anywhere else on the tab is
        // not the one clicked.
        TestHost.clickText(main.findViewById(R.id.ll_use_help), "Help");
        // TestHost.next returns the activity started from main, typed by the variable it is
        // assigned to.
        UseHelpActivity help = TestHost.next(main);
        TestHost.clickText(help.getWindow().getDecorView(), "Highlights and notes");
        return TestHost.next(help);
    }

    @Test
    public void feedbackIsSent() {
        // As with help, the click is limited to the feedback row.
        TestHost.clickText(main.findViewById(R.id.ll_feedback), "Feedback");
        FeedbackActivity feedback = TestHost.next(main);
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("The search could find words in notes too.");
        ((EditText) feedback.findViewById(R.id.et_email)).setText("reader@mail.example");
        // Sending goes to the server, so the result shows up only after later idle rounds.
        feedback.findViewById(R.id.bt_send).performClick();
        EditText text = feedback.findViewById(R.id.et_feedback);
        // Polls for up to 30 idle rounds until the message field is empty; if it never empties,
        // the loop ends and the assertion below fails.
        for (int i = 0; i < 30 && text.length() > 0; i++) {
            TestHost.idle();
        }
        // sent: the form is emptied for the next message
        assertEquals("", text.getText().toString());
    }

    @Test
    public void settingsLeadToAboutAndAboutUs() {
        // The settings screen is opened from the header's more icon, not from a labelled row.
        main.findViewById(R.id.iv_more).performClick();
        TestHost.idle();
        AppSettingsActivity settings = TestHost.next(main);
        settings.findViewById(R.id.tv_about).performClick();
        TestHost.idle();
        AboutActivity about = TestHost.next(settings);
        // The about page shows the app's version, which is expected to be 1.0 here.
        TestHost.waitForText(about, "1.0");
        // About us opens while the server cannot be reached
        StandInServer.stop();
        // The server is stopped before this click, so the first load of About us fails.
        about.findViewById(R.id.bAboutUs).performClick();
        TestHost.idle();
        AboutUsActivity aboutUs = TestHost.next(about);
        // The loading layout holds every state the page can show; the checks below look for views
        // inside it.
        LoadingLayout state = aboutUs.findViewById(R.id.loading_layout);
        // every load first shows the loading state, a spinner; the failed one offers a retry
        assertTrue(((ViewGroup) state.getChildAt(2)).getChildAt(0) instanceof ProgressBar);
        // Waits until the failed load has turned the layout to its empty state.
        TestHost.waitForText(state, "Nothing here yet");
        // The server is restarted before Retry is tapped; tapping first would only repeat the
        // failure.
        StandInServer.start();
        TestHost.clickText(state, "Retry");
        // The page's text arrives only from the retried load.
        TestHost.waitForText(aboutUs, "EasyBible brings the Bible");
    }

    @Test
    public void theHeaderTurnsSolidAsTheProfileScrollsUnderIt() {
        // requireView throws if the user fragment has no view yet.
        View page = main.getUserFragment().requireView();
        NestedScrollView scroll = page.findViewById(R.id.nsv_root);
        View title = page.findViewById(R.id.tv_toolbar_title);
        // Asks for a scroll as far as the content's full height; NestedScrollView clamps this to
        // its furthest position, so the header ends up with the profile fully under it.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        TestHost.idle();
        assertEquals(View.VISIBLE, title.getVisibility());
        scroll.scrollTo(0, 0);
        TestHost.idle();
        // Back at the top, the toolbar title is hidden again.
        assertEquals(View.GONE, title.getVisibility());
    }

    @Test
    public void aSurveyIsAnswered() {
        View card = main.findViewById(R.id.container_survey);
        // The survey card turns visible only after some idle rounds; polls up to 20 rounds, and
        // the click below is made even if it never shows.
        for (int i = 0; i < 20 && card.getVisibility() != View.VISIBLE; i++) {
            TestHost.idle();
        }
        card.performClick();
        SurveyActivity survey = TestHost.next(main);
        View page = survey.getWindow().getDecorView();
        RecyclerView questions = survey.findViewById(R.id.rv_list);
        // Answers the first question before moving on.
        TestHost.clickText(page, "Every day");
        // A RecyclerView lays out only the rows on screen, so scrolling to the last row gives
        // clickText a laid-out view of the Next control to find.
        questions.scrollToPosition(questions.getAdapter().getItemCount() - 1);
        TestHost.clickText(page, "Next");
        // The second page's question confirms that Next moved the survey on.
        TestHost.waitForText(page, "What should we add?");
        // The second page needs the same scroll before Finish can be found.
        questions.scrollToPosition(questions.getAdapter().getItemCount() - 1);
        TestHost.clickText(page, "Finish");
        // the server took the answers
        TestHost.waitForText(page, "Thank you for taking part");
    }

    @Test
    public void aDownloadedAudioPostIsInDownloads() {
        // downloaded from its post on the home tab
        ((BottomNavigationViewEx) main.findViewById(R.id.bottomBar)).setSelectedItemId(R.id.bottom_menu_home);
        // The Audio tab on the home screen is picked first, so that the post's title is on screen.
        TestHost.clickText(main.getWindow().getDecorView(), "Audio");
        TestHost.clickText(main.getWindow().getDecorView(), "Amazing grace");
        Activity post = TestHost.next(main);
        TestHost.waitForText(post, "A hymn of grace");
        // the person lets the app keep audio
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_AUDIO);
        // Tapping the post's status icon starts the download.
        DownloadStatusView icon = post.findViewById(R.id.iv_download_status);
        icon.performClick();
        // Polls up to 20 idle rounds while the icon's state is still 1, and stops as soon as it
        // changes.
        for (int i = 0; i < 20 && icon.getState() == 1; i++) {
            TestHost.idle();
        }
        // the post's icon hears that the download ended, and shows it downloaded
        assertEquals(DownloadStatusView.STATE_DOWNLOADED, icon.getState());
        // The post is closed before switching tabs, so that the Downloads screen opens from main.
        post.finish();
        ((BottomNavigationViewEx) main.findViewById(R.id.bottomBar)).setSelectedItemId(R.id.bottom_menu_user);
        // Limited to the downloads row of the Mine tab.
        TestHost.clickText(main.findViewById(R.id.ll_dm), "Downloads");
        DownloadManagerActivity downloads = TestHost.next(main);
        // The first fragment of the Downloads screen is taken to be the audio list; the cast
        // throws if it is not.
        AudioDownloadManagerFragment audio = (AudioDownloadManagerFragment) downloads.getSupportFragmentManager().getFragments().get(0);
        View list = audio.requireView().findViewById(R.id.rv_list);
        // The section heading counts one downloaded file: the post just fetched.
        TestHost.waitForText(list, "Downloaded (1)");
        // played from the file
        TestHost.clickText(list, "Amazing grace");
        // The player bar of the downloads page takes the title of the item tapped.
        TestHost.waitForText(audio.requireView().findViewById(R.id.tv_player_title), "Amazing grace");
        // and deleted
        list.findViewById(R.id.iv_more).performClick();
        // The popup of the row's more icon is read from the adapter, and its delete entry is found
        // by its text.
        TestHost.clickText(audio.getAdapter().getPopup().getContentView(), "Delete this audio?");
        // Polls up to 20 idle rounds until the row is gone from the list.
        for (int i = 0; i < 20 && TestHost.findText(list, "Amazing grace") != null; i++) {
            TestHost.idle();
        }
        assertNull(TestHost.findText(list, "Amazing grace"));
    }

    @Test
    public void aTypefaceDownloadedFromTheReadingSettingsIsInDownloads() {
        // A help guide is reused because its page carries the reading settings button.
        UseHelpDetailActivity guide = openGuide();
        guide.findViewById(R.id.iv_read_setting).performClick();
        TestHost.idle();
        View settings = TestHost.dialogRoot();
        // The current-font row opens the list of typefaces to choose from.
        settings.findViewById(R.id.tv_cur_font).performClick();
        TestHost.idle();
        // Choosing a typeface that is not on the device downloads it.
        TestHost.clickText(settings, "DejaVu Serif");
        TestHost.idle();
        // Closes the guide so that main is on top again, ready for the Downloads row.
        guide.finish();
        TestHost.clickText(main.findViewById(R.id.ll_dm), "Downloads");
        DownloadManagerActivity downloads = TestHost.next(main);
        // The second fragment of the Downloads screen is taken to hold the downloaded typefaces.
        View fonts = downloads.getSupportFragmentManager().getFragments().get(1).requireView();
        TestHost.waitForText(fonts, "DejaVu Serif");
    }
}
