package org.zalrivan.easybible.easyread;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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
import org.robolectric.shadows.ShadowLooper;
import org.zalrivan.easybible.R;
import org.zalrivan.easybible.app.MainActivity;
import org.zalrivan.easybible.app.TestHost;
import org.zalrivan.easybible.audio.musicPlayer.MusicPlayerController;

/**
 * The home tab's easy reading: a post opens with its text, a category opens its list, a picture is
 * made with the verse of the day, an audio post plays.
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
        main.findViewById(R.id.iv_select_image).performClick();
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
        TestHost.waitForText(editor, "The Lord is my shepherd");
        // the person lets the app keep pictures
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        TestHost.clickText(editor.getWindow().getDecorView(), "Save");
        TestHost.waitForText(editor, "Saved");
    }
}
