/*
 * Plays rounds by hand: the countdown and game timers are stopped, and each tick runs their
 * TimerTask on the test thread. tilt() sends accelerometer events with only z set. The tests trace
 * the countdown texts, the front camera and recorder, the tilt thresholds for guessed and passed
 * words and the time those add or take. They also check how a round ends, how back frees the
 * camera, and the timer sound that plays only while sound is on.
 */
package com.aldetix.emanuel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.util.Arrays;
import java.util.List;

public class RoundTest extends AppTest {
    @Test
    public void countdownThenWordsOfTheCategoryWhileTheFrontCameraRecordsUntilTheResults() throws Exception {
        GameViewActivity round = openRound();
        List<String> animals = Arrays.asList(SplashScreenActivity.database.get_item_info(0, "animal"));
        // Each tick lowers _start_count; at 6 the camera notice shows, and at 3 the number 3.
        while (round._start_count > 0) {
            tick(round.countdown_timerTask);
            if (round._start_count == 6) {
                assertEquals("La Camara Estara\nGrabando Tu Juego !", round.comment.getText().toString());
            } else if (round._start_count == 3) {
                assertEquals("3", round.comment.getText().toString());
            }
        }
        // countdown() finds the count already at zero, so all it does here is stop the game timer
        // that the last tick started.
        countdown(round);
        // The last opened camera has id 1, and the recorder is set to write output1.mp4 in the
        // cache directory.
        assertEquals(1, ShadowCamera.getLastOpenedCameraId());
        assertEquals(round.getCacheDir().getPath() + "/output1.mp4", shadowOf(round.recorder).getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(round.recorder).getState());

        tick(round.game_timerTask);
        String first = round.comment.getText().toString();
        assertTrue(animals.contains(first));
        // tilt(0) first puts the phone in the middle band; -9 then marks the word as guessed and 9
        // marks the next one as passed, as checkpage's sign shows.
        tilt(0);
        tilt(-9);
        assertEquals(R.drawable.correctsign, drawable(round.checkpage));
        tick(round.game_timerTask);
        String second = round.comment.getText().toString();
        assertTrue(animals.contains(second));
        tilt(0);
        tilt(9);
        assertEquals(R.drawable.passsign, drawable(round.checkpage));

        // Ticking until the timer field is null ends the round, after which the recorder is
        // dropped and the results get one guessed word and one passed word.
        while (round.game_timer != null) {
            tick(round.game_timerTask);
        }
        assertNull(round.recorder);
        Intent results = shadowOf(round).getNextStartedActivity();
        assertEquals(GameOverViewActivity.class.getName(), results.getComponent().getClassName());
        assertArrayEquals(new String[] {first}, results.getStringArrayExtra("CorrectAnswer"));
        assertArrayEquals(new String[] {second}, results.getStringArrayExtra("passedItems"));
    }

    @Test
    public void onlyATiltBeyondSevenAfterTheMiddleBandCountsOnceAndMovesTheTime() throws Exception {
        GameViewActivity round = openRound();
        // Tilts made during the countdown are expected not to count as a guess once play starts.
        tilt(0);
        tilt(-9);
        countdown(round);
        tick(round.game_timerTask);
        int time = round._game_count;

        // -9, 3 and -9 count nothing, since 3 is outside the band (the band reaches -2.9 and 2.9,
        // but not 3). After -2.9 enters the band, -7 still counts nothing, because a tilt must go
        // beyond seven.
        tilt(-9);
        tilt(3);
        tilt(-9);
        tilt(-2.9f);
        tilt(-7);
        assertTrue(round.correctitem.isEmpty());
        // -7.1 counts one guess and adds 2 to the time. The following -9, 5 and 9 add nothing,
        // since none of them comes after a return to the band.
        tilt(-7.1f);
        tilt(-9);
        tilt(5);
        tilt(9);
        assertEquals(1, round.correctitem.size());
        assertEquals(time + 2, (int) round._game_count);
        // 2.9 re-enters the band, so 7.1 passes a word and takes the 2 back.
        tilt(2.9f);
        tilt(7.1f);
        assertEquals(1, round.passeditem.size());
        assertEquals(time, (int) round._game_count);
    }

    @Test
    public void aPassThatTakesTheTimeBelowZeroStillEndsTheRound() throws Exception {
        GameViewActivity round = openRound();
        countdown(round);
        // With 1 second left, a pass takes 2 and leaves -1, and the next tick must still end the
        // round rather than wait for exactly zero.
        while (round._game_count > 1) {
            tick(round.game_timerTask);
        }
        tilt(0);
        tilt(9);
        assertEquals(-1, (int) round._game_count);
        tick(round.game_timerTask);
        assertNull(round.game_timer);
        assertEquals(GameOverViewActivity.class.getName(), started(round));
    }

    @Test
    public void backDuringTheRoundStopsItsTimerAndFreesTheRecorderAndCamera() throws Exception {
        ActivityController<GameViewActivity> screen = startRound();
        GameViewActivity round = screen.get();
        countdown(round);
        // The camera is taken from the recorder's shadow before back and the rest of the lifecycle
        // drop the recorder, so that its release can still be checked.
        Camera camera = shadowOf(round.recorder).getCamera();
        round.onBackPressed();
        screen.pause().stop().destroy();
        assertNull(round.game_timer);
        assertNull(round.recorder);
        assertTrue(shadowOf(camera).isReleased());
    }

    @Test
    public void countdownTicksThreeToZeroPlayTheTimerOnlyWhileSoundIsOn() throws Exception {
        GameViewActivity round = openRound();
        // As a device's player does, the shared one refuses a call that its state does not allow.
        shadowOf(MainActivity.mediaPlayer).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        // Down to a count of 4, no timer sound plays; the next tick starts the shared player.
        while (round._start_count > 4) {
            tick(round.countdown_timerTask);
        }
        assertFalse(MainActivity.mediaPlayer.isPlaying());
        tick(round.countdown_timerTask);
        assertTrue(MainActivity.mediaPlayer.isPlaying());
        // stop_gameTask ends this round before a second round opens with sound off and no shared
        // player.
        round.stop_gameTask();

        prefs("AppInfo").edit().putBoolean("sound_state", false).commit();
        MainActivity.mediaPlayer = null;
        round = openRound();
        // With sound_state false, the ticks down to 2 must not create a shared player.
        while (round._start_count > 2) {
            tick(round.countdown_timerTask);
        }
        assertNull(MainActivity.mediaPlayer);
    }
}
