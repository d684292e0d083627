/*
 * Checks the results screen reached through a played round. finishRound() plays one from the menu
 * with one word guessed and one passed, and its recording is left as output1.mp4 in the cache
 * directory. The tests then read the coloured word list, check that home and restart delete the
 * file, play it and move it to DCIM, and follow the two share buttons.
 */
package com.aldetix.emanuel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldetix.emanuel.stubs.Device;

import org.junit.Test;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

public class ResultsTest extends AppTest {
    @Test
    public void resultsCountAndColourTheWordsAndHomeOrRestartDropTheVideo() throws Exception {
        GameOverViewActivity over = finishRound();
        // One guessed word gives the label 1. In the list under scrollview, the guessed word sits
        // at index 2 in green and the passed one at index 4 in red.
        assertEquals("1 Correct Answers", over.label.getText().toString());
        LinearLayout words = (LinearLayout) over.scrollview.getChildAt(0);
        TextView correct = (TextView) words.getChildAt(2), passed = (TextView) words.getChildAt(4);
        assertEquals(over.correct[0], correct.getText().toString());
        assertEquals(Color.GREEN, correct.getCurrentTextColor());
        assertEquals(over.getIntent().getStringArrayExtra("passedItems")[0], passed.getText().toString());
        assertEquals(Color.RED, passed.getCurrentTextColor());

        File video = new File(over.getCacheDir(), "output1.mp4");
        assertTrue(video.exists());
        // Home deletes the recording and returns to the menu; a byte is written back afterwards so
        // that restart can be seen deleting the file too.
        over.home_btn.performClick();
        assertFalse(video.exists());
        assertEquals(MainActivity.class.getName(), started(over));
        assertTrue(over.isFinishing());

        Files.write(video.toPath(), new byte[] {1});
        over.restart_btn.performClick();
        assertFalse(video.exists());
        assertEquals(GameViewActivity.class.getName(), started(over));
    }

    @Test
    public void previewPlaysTheRecordedVideoAndSaveMovesItToDcim() throws Exception {
        GameOverViewActivity over = finishRound();
        File video = new File(over.getCacheDir(), "output1.mp4");
        byte[] recorded = Files.readAllBytes(video.toPath());

        // Preview points the VideoView at the cache file and starts it, showing the video and save
        // in place of preview.
        over.preview_btn.performClick();
        ShadowVideoView player = shadowOf(over.video_view);
        assertEquals(video.getPath(), player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertTrue(shown(over.video_view) && shown(over.save_btn) && !shown(over.preview_btn));

        // A folder with the same name in DCIM makes the save fail, which must keep the recording
        // and show the failure message. Once that folder is removed, the same press copies the
        // bytes across and deletes the cache file.
        File saved = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "output1.mp4");
        assertTrue("a folder in the way", saved.mkdir());
        over.save_btn.performClick();
        assertTrue("the recording is kept when it can't be saved", video.exists());
        assertEquals("No se pudo guardar el Video.", dialogMessage());

        assertTrue(saved.delete());
        over.save_btn.performClick();
        assertArrayEquals(recorded, Files.readAllBytes(saved.toPath()));
        assertFalse(video.exists());
        assertEquals("El Video se guardara en la carpeta \"DCIM\".", dialogMessage());
    }

    @Test
    public void facebookOpensTheSdkShareDialogAndTwitterTheTweetPage() throws Exception {
        GameOverViewActivity over = finishRound();
        // The share is expected to go through the Facebook SDK's own activity, with an open-graph
        // share in its extras.
        over.fb_btn.performClick();
        Intent share = shadowOf(over).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", share.getComponent().getClassName());
        assertTrue(share.getExtras().toString().contains("share_open_graph"));

        over.twitter_btn.performClick();
        Intent tweet = shadowOf(over).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        // Twitter is a plain VIEW intent on the tweet page, with text that begins with the game's
        // name.
        assertTrue(tweet.getDataString().startsWith("https://twitter.com/intent/tweet?text=Estoy jugando Aldetix"));
    }

    /**
     * From the app's start, a round with one word guessed and one passed, its video recorded.
     */
    static GameOverViewActivity finishRound() throws Exception {
        // After the countdown, Device.record is applied to the round's recorder. The first tick
        // shows a word, and a tilt through the middle band to -9 guesses it. The next tick shows a
        // word that a tilt to 9 passes. Ticking until game_timer is null runs out the time and
        // starts the results.
        GameViewActivity round = openRound();
        countdown(round);
        Device.record(round.recorder);
        tick(round.game_timerTask);
        tilt(0);
        tilt(-9);
        tick(round.game_timerTask);
        tilt(0);
        tilt(9);
        while (round.game_timer != null) {
            tick(round.game_timerTask);
        }
        return Device.<GameOverViewActivity>next().get();
    }
}
