/*
 * Robolectric tests that drive the Bible tab through TestHost: reading, the three-tab go-to dialog
 * with its history and show-verses switch, the sheet for a selected verse, downloading and
 * deleting a version, the reading settings and version comparison. Each test starts the host and
 * opens MainActivity on the tab whose menu id is bottom_menu_audio, and stops the host afterwards.
 * Helpers share the steps: goToJohnOne and johnOne turn a go-to dialog to John 1,
 * verseThreeSelected taps Genesis 1:3, openMore opens the tab's more menu, and showVersesSwitch
 * opens the go-to menu. Tests that move away from Genesis 1 end with backToGenesis, because the
 * app keeps the place read last.
 */
package org.zalrivan.easybible.viewbible;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.zalrivan.easybible.R;
import org.zalrivan.easybible.app.App;
import org.zalrivan.easybible.app.MainActivity;
import org.zalrivan.easybible.app.TestHost;
import org.zalrivan.easybible.base.adapter.FragmentTabAdapter;
import org.zalrivan.easybible.util.BibleFiles;
import org.zalrivan.easybible.viewbible.gotobible.GotoFragment;
import org.zalrivan.easybible.viewbible.versionCompare.VersionCompareActivity;

import razerdp.basepopup.BasePopupWindow;

import com.blankj.utilcode.util.SizeUtils;

/**
 * The Bible tab: reading the internal version, going to a book and chapter, acting on verses,
 * downloading, choosing and deleting a version, the reading settings, comparing versions.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BibleJobsTest {
    /**
     * Opened fresh for each test by openBible.
     */
    private MainActivity main;

    @Before
    public void openBible() {
        TestHost.start();
        // Starting the host first is needed before the activity can be opened on this tab.
        main = TestHost.mainOnTab(R.id.bottom_menu_audio);
    }

    @After
    public void stop() {
        // Runs after every test, including failed ones.
        TestHost.stop();
    }

    @Test
    public void theFirstChapterIsRead() {
        // With no place read before, the tab opens on Genesis 1.
        TestHost.waitForText(main, "In the beginning God created the heaven and the earth.");
        // The label may join the book and chapter with a non-breaking space, so it is turned into
        // a plain space before the compare.
        assertEquals("Genesis 1", ((TextView) main.findViewById(R.id.bGoto)).getText().toString().replace('\u00a0', ' '));
    }

    @Test
    public void goToJohnOneFive() {
        FragmentTabAdapter tabs = goToJohnOne();
        // The third tab of the go-to dialog lists the verses of the chosen chapter; tapping 5
        // reads from John 1:5.
        TestHost.clickText(tabs.getItem(2).requireView(), "5");
        TestHost.waitForText(main, "And the light shineth in darkness");
        assertEquals("John 1", ((TextView) main.findViewById(R.id.bGoto)).getText().toString().replace('\u00a0', ' '));
        // the verses before it are scrolled off
        assertEquals(null, TestHost.findText(main.findViewById(R.id.lsSplit0), "In the beginning was the Word"));
        // Leaves the reader at Genesis 1, since the place read last is kept for the next test.
        backToGenesis();
    }

    @Test
    public void theShowVersesSwitchHidesTheVerseTab() {
        // The go-to dialog is opened so that its pager and menu exist.
        main.findViewById(R.id.bGoto).performClick();
        TestHost.idle();
        ViewPager pager = TestHost.dialogRoot().findViewById(R.id.vp_goto);
        showVersesSwitch().performClick();
        // With verses hidden, the pager keeps only two tabs, for the book and the chapter.
        assertEquals(2, pager.getAdapter().getCount());
        FragmentTabAdapter tabs = (FragmentTabAdapter) pager.getAdapter();
        TestHost.clickText(tabs.getItem(0).requireView(), "John");
        // Without a verse tab, choosing the chapter goes straight to the text, which the next line
        // waits for.
        TestHost.clickText(tabs.getItem(1).requireView(), "1");
        TestHost.waitForText(main, "In the beginning was the Word");
        main.findViewById(R.id.bGoto).performClick();
        TestHost.idle();
        // Each opening shows a new dialog, so the pager is looked up again.
        pager = TestHost.dialogRoot().findViewById(R.id.vp_goto);
        // Still two tabs: the switch's setting outlasted the dialog it was changed in.
        assertEquals(2, pager.getAdapter().getCount());
        showVersesSwitch().performClick();
        // Switched back on, the verse tab returns.
        assertEquals(3, pager.getAdapter().getCount());
        // Also resets the place read for the next test.
        backToGenesis();
    }

    @Test
    public void theGoToHistoryListsThePlacesRead() {
        TestHost.clickText(goToJohnOne().getItem(2).requireView(), "5");
        TestHost.waitForText(main, "And the light shineth in darkness");
        backToGenesis();
        main.findViewById(R.id.bGoto).performClick();
        TestHost.idle();
        // The history icon of the go-to dialog opens the list of places read.
        TestHost.dialogRoot().findViewById(R.id.iv_history).performClick();
        TestHost.idle();
        TestHost.waitForText(TestHost.dialogRoot(), "Genesis 1");
        // The entry carries the verse reached, not just the chapter; tapping it reads from that
        // verse again.
        TestHost.clickText(TestHost.dialogRoot(), "John 1:5");
        TestHost.waitForText(main, "And the light shineth in darkness");
        main.findViewById(R.id.bGoto).performClick();
        TestHost.idle();
        TestHost.dialogRoot().findViewById(R.id.iv_history).performClick();
        TestHost.idle();
        // Held in a variable because dialogRoot returns the dialog shown last, which after the
        // delete tap is the confirmation dialog.
        View history = TestHost.dialogRoot();
        history.findViewById(R.id.iv_delete).performClick();
        TestHost.idle();
        // Confirms the clearing in that confirmation dialog.
        TestHost.clickText(TestHost.dialogRoot(), "Clear");
        // The history view kept above is the one checked for its empty text.
        TestHost.waitForText(history, "Nothing read yet");
        backToGenesis();
    }

    @Test
    public void aSelectedVerseIsCopied() {
        // The copy action of the verse sheet puts the selected verse on the clipboard.
        verseThreeSelected().findViewById(R.id.tv_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        // Reads the text of the first item of the clip just set.
        String copied = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        // contains is used because the clip may hold more than the verse text.
        assertEquals(true, copied.contains("And God said, Let there be light: and there was light."));
    }

    @Test
    public void aHighlightedVerseIsListed() {
        RecyclerView colours = verseThreeSelected().findViewById(R.id.rv_highlight_list);
        // Tapping the first colour of the sheet's row highlights the verse.
        colours.getChildAt(0).performClick();
        TestHost.idle();
        // The list is opened directly with TestHost.show rather than through the app's menus.
        HighlightListActivity list = TestHost.show(HighlightListActivity.class, null);
        TestHost.waitForText(list, "And God said, Let there be light");
    }

    @Test
    public void aBookmarkIsListed() {
        verseThreeSelected().findViewById(R.id.tv_bookmark).performClick();
        TestHost.idle();
        // The bookmark dialog is confirmed with its done icon.
        TestHost.dialogRoot().findViewById(R.id.iv_done).performClick();
        TestHost.idle();
        BMListActivity list = TestHost.show(BMListActivity.class, null);
        // Bookmarks are listed by their reference.
        TestHost.waitForText(list, "Genesis 1:3");
    }

    @Test
    public void aNoteIsListed() {
        verseThreeSelected().findViewById(R.id.tv_note).performClick();
        TestHost.idle();
        View note = TestHost.dialogRoot();
        ((EditText) note.findViewById(R.id.et_user_note)).setText("Light comes first.");
        // a verse to add is ticked in the go-to dialog's list of John 1
        note.findViewById(R.id.iv_add_verses).performClick();
        TestHost.idle();
        // johnOne works on whichever go-to dialog was shown last, here the one opened by the
        // add-verses icon.
        TestHost.clickText(johnOne().getItem(2).requireView(), "5");
        // Once a verse is ticked, that dialog's done icon turns enabled.
        assertTrue(TestHost.dialogRoot().findViewById(R.id.iv_done).isEnabled());
        // The note dialog's own done icon, reached through the view held above, saves the note.
        note.findViewById(R.id.iv_done).performClick();
        TestHost.idle();
        NoteListActivity list = TestHost.show(NoteListActivity.class, null);
        TestHost.waitForText(list, "Light comes first.");
    }

    @Test
    public void aVersionFromTheServerIsDownloadedChosenAndDeleted() {
        main.findViewById(R.id.bVersion).performClick();
        TestHost.idle();
        // Tapping a version not yet on the device starts its download.
        TestHost.clickText(TestHost.dialogRoot(), "KJV (download)(KJV)");
        File downloaded = BibleFiles.getBibleFile("en-kjv-preset.yes");
        // The expected size is the length of the version file kept in the app's assets.
        long size = new File("src/main/assets/bible/yes/en-kjv.yes").length();
        // Polls up to 20 idle rounds until the downloaded file reaches that size.
        for (int i = 0; i < 20 && downloaded.length() != size; i++) {
            TestHost.idle();
        }
        assertEquals(size, downloaded.length());
        // Tapped again, now that it is on the device, the version is chosen for reading.
        TestHost.clickText(TestHost.dialogRoot(), "KJV (download)(KJV)");
        TestHost.waitForText(main, "In the beginning God created the heaven and the earth.");
        // back to the internal version; the downloaded one can then be deleted
        main.findViewById(R.id.bVersion).performClick();
        // The internal version is chosen first, so that the downloaded one is not the one being
        // read when it is deleted.
        TestHost.clickText(TestHost.dialogRoot(), "King James Version(KJV)");
        main.findViewById(R.id.bVersion).performClick();
        View row = TestHost.waitForText(TestHost.dialogRoot(), "KJV (download)(KJV)");
        // Climbs from the title text to the row that is a direct child of the list, where the
        // row's delete icon lives.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.iv_delete).performClick();
        TestHost.idle();
        // Deleting removes the downloaded file from storage.
        assertFalse(downloaded.exists());
    }

    @Test
    public void theReadingSettingsEnlargeTheText() {
        // Text size in pixels before the change, to compare against.
        float before = ((TextView) TestHost.waitForText(main, "Let there be light")).getTextSize();
        openMore().findViewById(R.id.action_reading_settings).performClick();
        TestHost.idle();
        SeekBar size = TestHost.dialogRoot().findViewById(R.id.sb_font_size);
        // the person drags the size bar two steps up and lets go
        size.setProgress(size.getProgress() + 2);
        // setProgress fires only onProgressChanged, not onStopTrackingTouch, so the end of the
        // drag is delivered to the listener by hand.
        shadowOf(size).getOnSeekBarChangeListener().onStopTrackingTouch(size);
        TestHost.idle();
        float after = ((TextView) TestHost.waitForText(main, "Let there be light")).getTextSize();
        // The message shows both sizes if the check fails.
        assertTrue(before + " -> " + after, after > before);
    }

    @Test
    public void theLineSpacingReachesTheVerses() {
        openMore().findViewById(R.id.action_reading_settings).performClick();
        TestHost.idle();
        // The large spacing icon sets the verses' line spacing multiplier to 1.5, checked exactly
        // with a delta of 0.
        TestHost.dialogRoot().findViewById(R.id.iv_line_spacing_big).performClick();
        TestHost.idle();
        assertEquals(1.5f, ((TextView) TestHost.waitForText(main, "Let there be light")).getLineSpacingMultiplier(), 0f);
        // The small spacing icon sets the multiplier back to 1.
        TestHost.dialogRoot().findViewById(R.id.iv_line_spacing_small).performClick();
        TestHost.idle();
        assertEquals(1f, ((TextView) TestHost.waitForText(main, "Let there be light")).getLineSpacingMultiplier(), 0f);
    }

    @Test
    public void aVersionIsAddedToTheComparison() {
        // The compare entry of the more menu opens the comparison screen.
        openMore().findViewById(R.id.action_plus_mode).performClick();
        VersionCompareActivity compare = TestHost.next(main);
        // The version read now, KJV, is compared from the start.
        TestHost.waitForText(compare, "KJV");
        compare.findViewById(R.id.tv_add_version).performClick();
        TestHost.idle();
        // The Chinese version is ticked in the add dialog, and the done icon confirms it.
        TestHost.clickText(TestHost.dialogRoot(), "Chinese Union Version (Traditional)(CUVT)");
        TestHost.dialogRoot().findViewById(R.id.iv_done).performClick();
        // the verses of the added Chinese version stand beside the English ones, at a size that shows them
        View row = (View) TestHost.waitForText(compare, "CUVT").getParent();
        // A text size of 0 would leave the added verses unseen.
        assertTrue(((TextView) row.findViewById(R.id.tv_verse)).getTextSize() > 0);
        // and its name in the list of compared versions is drawn at a size that reads
        compare.findViewById(R.id.tv_edit).performClick();
        // The edit action opens the list of compared versions.
        Activity edit = TestHost.next(compare);
        TextView added = (TextView) TestHost.waitForText(edit, "(CUVT)");
        // dp2px turns 12 dp into pixels by the screen's density; at a density of 2 the name has to
        // be at least 24 px.
        assertTrue(added.getTextSize() >= SizeUtils.dp2px(12f));
    }

    /** The go-to dialog, opened from the Bible bar, turned to John 1: its tabs. */
    private FragmentTabAdapter goToJohnOne() {
        main.findViewById(R.id.bGoto).performClick();
        TestHost.idle();
        return johnOne();
    }

    /** The go-to dialog shown last, turned to John 1: its tabs. */
    private FragmentTabAdapter johnOne() {
        // The dialog shown last holds the go-to pager, whose adapter has the tabs.
        FragmentTabAdapter tabs = (FragmentTabAdapter) ((ViewPager) TestHost.dialogRoot().findViewById(R.id.vp_goto)).getAdapter();
        // The book tab is tapped first, then the chapter tab; the verse tab is left to the caller.
        TestHost.clickText(tabs.getItem(0).requireView(), "John");
        TestHost.clickText(tabs.getItem(1).requireView(), "1");
        return tabs;
    }

    /** Back to Genesis 1 through a verse link, for the other tests, as the app keeps the place read last. */
    private void backToGenesis() {
        // The link packs three fields into one int: 0 above bit 16, 1 in bits 8 to 15 and 1 in
        // bits 0 to 7, giving 0 + 256 + 1 = 257, which reads Genesis 1:1.
        MainActivity.handleViewIntent(new Intent("org.zalrivan.easybible.action.VIEW").putExtra("ari", (0 << 16) | (1 << 8) | 1));
        // Waits until Genesis 1 is back on screen.
        TestHost.waitForText(main, "Let there be light");
    }

    /** The "show verses" switch of the go-to dialog's menu, the menu opened. */
    private View showVersesSwitch() {
        // The switch sits in a menu of the go-to dialog, opened by its more icon.
        TestHost.dialogRoot().findViewById(R.id.iv_more).performClick();
        TestHost.idle();
        // The menu is reached through the GotoFragment found among main's fragments.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof GotoFragment) {
                return ((GotoFragment) fragment).getMoreDialog().findViewById(R.id.sc_show_verses);
            }
        }
        // Fails the test when no go-to dialog is open.
        throw new AssertionError("no go-to dialog");
    }

    /** Genesis 1:3 tapped: the sheet of what can be done with the selected verse. */
    private View verseThreeSelected() {
        // Tapping a verse's text selects it and shows the sheet of actions.
        TestHost.clickText(main.getWindow().getDecorView(), "And God said, Let there be light: and there was light.");
        // The sheet is shown inside main's dialog container.
        return main.findViewById(R.id.dialog_container);
    }

    /** The Bible tab's "more" menu, opened. */
    private BasePopupWindow openMore() {
        // The more icon of the Bible bar opens the popup.
        main.findViewById(R.id.bible_more).performClick();
        TestHost.idle();
        // The popup is reached through the ViewBibleFragment found among main's fragments.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ViewBibleFragment) {
                return ((ViewBibleFragment) fragment).getBibleMorePopup();
            }
        }
        // Fails the test when the Bible tab's fragment is not there.
        throw new AssertionError("no Bible tab");
    }
}
