package org.zalrivan.easybible.easyread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.share.ShareAppDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAudioTrack;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.zalrivan.easybible.R;
import org.zalrivan.easybible.app.MainActivity;
import org.zalrivan.easybible.app.TestHost;
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerController;
import org.zalrivan.easybible.easyread.detail.GalleryActivity;
import org.zalrivan.easybible.easyread.detail.ScriptureGalleryActivity;

/**
 * The home tab's easy reading: a post opens with its text, a category opens its list, a picture is
 * made with the verse of the day, the pictures of a list and the daily pictures open in their
 * galleries, where the picture shown is saved and shared; a video post shows its text; an audio post
 * plays.
 */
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

    @Test
    public void anAudioPostPlays() {
        AtomicInteger played = new AtomicInteger();
        ShadowAudioTrack.OnAudioDataWrittenListener output = (track, data, format) -> played.addAndGet(data.length);
        ShadowAudioTrack.addAudioDataListener(output);
        TestHost.clickText(main.getWindow().getDecorView(), "Audio");
        TestHost.clickText(main.getWindow().getDecorView(), "Amazing grace");
        Activity post = TestHost.next(main);
        TestHost.waitForText(post, "A hymn of grace");
        // the post's audio from the server reaches the audio output, which under Robolectric takes the
        // clip at once; the player then stands ready at its start
        for (int i = 0; i < 30 && (played.get() == 0 || !standsReady()); i++) {
            TestHost.idle();
        }
        ShadowAudioTrack.removeAudioDataListener(output);
        assertTrue(played.get() > 0);
        // while the player's thread is held, as a real output holds it while it plays, the player's
        // switch plays and pauses the post
        ShadowLooper playback = shadowOf(player().getPlaybackLooper());
        playback.pause();
        View play = post.findViewById(R.id.iv_player_switch);
        play.performClick();
        TestHost.idle();
        assertTrue(play.isSelected());
        play.performClick();
        TestHost.idle();
        assertFalse(play.isSelected());
        playback.unPause();
    }

    /** The player of the post has its audio loaded and stands paused, and the player service knows it. */
    private static boolean standsReady() {
        return player().getPlaybackState() == Player.STATE_READY && !player().getPlayWhenReady()
                && !MusicPlayerController.INSTANCE.isPlaying();
    }

    private static SimpleExoPlayer player() {
        return MusicPlayerController.INSTANCE.getBinder().getServiceRef().get().player.getExoPlayer();
    }

    @Test
    public void aPictureIsMadeWithTheVerseOfTheDay() {
        View select = main.findViewById(R.id.iv_select_image);
        // the verse of the day, which the server turns each day, as its card shows it
        String verse = ((TextView) ((View) select.getParent().getParent()).findViewById(R.id.tv_content)).getText().toString();
        select.performClick();
        Activity picker = TestHost.next(main);
        RecyclerView pictures = picker.findViewById(R.id.rv_list);
        for (int i = 0; i < 20 && pictures.getChildCount() < 2; i++) {
            TestHost.idle();
        }
        pictures.getChildAt(1).performClick();
        View use = TestHost.waitForText(TestHost.dialogRoot(), "Use this picture");
        for (int i = 0; i < 20 && !use.isEnabled(); i++) {
            TestHost.idle();
        }
        use.performClick();
        Activity editor = TestHost.next(picker);
        TestHost.waitForText(editor, verse);
        // the person lets the app keep pictures
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        TestHost.clickText(editor.getWindow().getDecorView(), "Save");
        TestHost.waitForText(editor, "Saved");
    }

    @Test
    public void aVideoPostShowsItsText() {
        TestHost.clickText(main.getWindow().getDecorView(), "Video");
        TestHost.clickText(main.getWindow().getDecorView(), "Light of the world");
        Activity video = TestHost.next(main);
        TestHost.waitForText(video, "A talk on John 8:12.");
        assertNull(TestHost.findText(video.getWindow().getDecorView(), "<p>"));
        // the player's full screen turns the phone sideways, and leaving it turns it back
        video.findViewById(R.id.iv_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, video.getRequestedOrientation());
        video.findViewById(R.id.iv_fullscreen).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, video.getRequestedOrientation());
    }

    @Test
    public void aPictureOfACardOrAListOpensTheGalleryThere() throws IOException {
        TestHost.clickText(main.getWindow().getDecorView(), "Images");
        // the picture on the home card itself
        TestHost.clickText(main.getWindow().getDecorView(), "Fields in summer");
        Activity fromCard = TestHost.next(main);
        assertEquals(GalleryActivity.class, fromCard.getClass());
        TestHost.waitForText(fromCard, "2/3");
        TestHost.waitForText(fromCard, "Fields in summer");
        fromCard.finish();
        // and in the list behind "More"
        moreOf("Pictures").performClick();
        Activity list = TestHost.next(main);
        TestHost.clickText(list.getWindow().getDecorView(), "Fields in summer");
        Activity gallery = TestHost.next(list);
        TestHost.waitForText(gallery, "2/3");
        TestHost.waitForText(gallery, "Fields in summer");
        // a swipe to the next picture
        ((ViewPager) gallery.findViewById(R.id.pager)).setCurrentItem(2);
        TestHost.waitForText(gallery, "3/3");
        TestHost.waitForText(gallery, "Stars over the hills");
        savesAndSharesThePictureShown(gallery, 2);
    }

    @Test
    public void aDailyPictureOpensItsGallery() throws IOException {
        TestHost.clickText(main.getWindow().getDecorView(), "Images");
        moreOf("Daily verses").performClick();
        Activity list = TestHost.next(main);
        RecyclerView pictures = list.findViewById(R.id.rv_list);
        for (int i = 0; i < 20 && pictures.findViewHolderForAdapterPosition(1) == null; i++) {
            TestHost.idle();
        }
        pictures.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.layout).performClick();
        Activity gallery = TestHost.next(list);
        assertTrue(gallery instanceof ScriptureGalleryActivity);
        TestHost.waitForText(gallery, "2/3");
        TestHost.waitForText(gallery, "For God so loved the world");
        savesAndSharesThePictureShown(gallery, 1);
    }

    /** The "more" of the home card with this title. */
    private View moreOf(String title) {
        ArrayList<View> found = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            main.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                if (v.getId() == R.id.mode_title) {
                    return ((View) v.getParent()).findViewById(R.id.mode_more);
                }
            }
            TestHost.idle();
        }
        throw new AssertionError("no card " + title);
    }

    /** Save and share in a gallery give the picture of the page shown, which has a colour of its own. */
    private static void savesAndSharesThePictureShown(Activity gallery, int page) throws IOException {
        ImageView image = ((ViewPager) gallery.findViewById(R.id.pager)).findViewWithTag(page).findViewById(R.id.image);
        for (int i = 0; i < 20 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            TestHost.idle();
        }
        int shown = ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(10, 10);

        ByteArrayOutputStream saved = new ByteArrayOutputStream();
        shadowOf(gallery.getContentResolver()).setNextDatabaseIdForInserts(0);
        for (int id = 1; id <= 2; id++) {
            shadowOf(gallery.getContentResolver()).registerOutputStream(
                    Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id)), saved);
        }
        // a person looks at the picture a moment before each tap (taps within a second count as one)
        aMoment();
        gallery.findViewById(R.id.iv_download).performClick();
        TestHost.idle();
        TestHost.waitForText(ShadowToast.getLatestToast().getView(), "Saved to the album");
        assertSameColour(shown, BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size()));

        aMoment();
        gallery.findViewById(R.id.iv_share).performClick();
        for (int i = 0; i < 20 && !(ShadowDialog.getLatestDialog() instanceof ShareAppDialog); i++) {
            TestHost.idle();
        }
        Intent share = ((ShareAppDialog) ShadowDialog.getLatestDialog()).getShareIntent();
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        byte[] shared = Files.readAllBytes(new File(gallery.getExternalCacheDir(), "share/" + stream.getLastPathSegment()).toPath());
        assertSameColour(shown, BitmapFactory.decodeByteArray(shared, 0, shared.length));
    }

    private static void aMoment() {
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void assertSameColour(int expected, Bitmap picture) {
        int got = picture.getPixel(10, 10);
        assertTrue(Integer.toHexString(expected) + " != " + Integer.toHexString(got),
                Math.abs(Color.red(expected) - Color.red(got)) < 8 && Math.abs(Color.green(expected) - Color.green(got)) < 8
                        && Math.abs(Color.blue(expected) - Color.blue(got)) < 8);
    }
}
