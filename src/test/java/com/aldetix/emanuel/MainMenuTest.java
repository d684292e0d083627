/*
 * Checks the menu, the screens it opens, and the pieces those screens share across the app. These
 * are the static MainActivity.mediaPlayer for music, the AppInfo sound_state flag, and the
 * analytics tracker held by MyApp. Each test starts from the fresh process that AppTest sets up,
 * so the shared player is null until the menu launches. The last test builds every screen in turn
 * and checks that each sets its own screen name on the one tracker and loads its banner.
 */
package com.aldetix.emanuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.aldetix.emanuel.stubs.Device;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.List;


public class MainMenuTest extends AppTest {
    @Test
    public void menuShowsTitleAndFourButtonsThatOpenPlayBuyAndHelpWhileMusicPlays() throws Exception {
        MainActivity menu = Device.<MainActivity>launch().get();
        ViewGroup layout = menu.findViewById(R.id.mainLayout);
        List<Button> buttons = children(layout, Button.class);
        // There are four buttons in layout order (play, buy, sound and help), and the title is the
        // first ImageView.
        assertEquals(4, buttons.size());
        assertEquals(R.drawable.title, drawable(children(layout, ImageView.class).get(0)));
        assertTrue(MainActivity.mediaPlayer.isPlaying());

        buttons.get(0).performClick();
        assertEquals(PlayviewActivity.class.getName(), started(menu));
        buttons.get(1).performClick();
        assertEquals(BuyActivity.class.getName(), started(menu));
        buttons.get(3).performClick();
        assertEquals(Tutorial1.class.getName(), started(menu));
    }

    @Test
    public void soundIsOnFromTheFirstLaunchAndEachPressFlipsStateImageAndMusic() throws Exception {
        ActivityController<MainActivity> menu = Device.launch();
        MediaPlayer before = MainActivity.mediaPlayer;
        // Pausing and resuming the menu is expected to replace the player: the old one ends in
        // END, the state that release() leaves, and a new one plays.
        menu.pause().resume();
        assertTrue("music after coming back to the menu", MainActivity.mediaPlayer.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
        Button sound = children(menu.get().findViewById(R.id.mainLayout), Button.class).get(2);
        // With no sound_state stored yet, the sound counts as on.
        assertEquals(R.drawable.soundon, background(sound));

        sound.performClick();
        // Each press writes the new state to AppInfo and matches the background and playback to
        // it. The getBoolean default is the opposite of the expected value, so a missing key fails
        // the test.
        assertFalse(prefs("AppInfo").getBoolean("sound_state", true));
        assertEquals(R.drawable.soundoff, background(sound));
        assertFalse(MainActivity.mediaPlayer.isPlaying());

        sound.performClick();
        assertTrue(prefs("AppInfo").getBoolean("sound_state", false));
        assertEquals(R.drawable.soundon, background(sound));
        assertTrue(MainActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void categoryListKeepsTheMusicOfAFreshInstallPlaying() throws Exception {
        ActivityController<MainActivity> menu = Device.launch();
        children(menu.get().findViewById(R.id.mainLayout), Button.class).get(0).performClick();
        // The menu pauses before the category list is built, in the order a device uses, so the
        // list starts while the menu is paused and the music is still expected to play.
        menu.pause();
        Device.next();
        assertTrue(MainActivity.mediaPlayer.isPlaying());
    }

    @Test
    public void helpGoesThroughFourPagesStepsBackAndHomeCloses() throws Exception {
        Tutorial1 help = AppTest.<Tutorial1>openFromMenu(3).get();
        ViewGroup layout = help.findViewById(R.id.tutorial_layout);
        ImageView page = children(layout, ImageView.class).get(0);
        List<Button> buttons = children(layout, Button.class);
        Button next = buttons.get(0), home = buttons.get(1), back = buttons.get(2);
        // Next moves one page forward. On the last page, next hides while home and back appear,
        // and back returns one page and shows next again.
        int[] pages = {R.drawable.tutorial1, R.drawable.tutorial2, R.drawable.tutorial3, R.drawable.tutorial4};

        for (int i = 0; i < 4; i++) {
            assertEquals(pages[i], drawable(page));
            // On pages 0 to 2 only next shows; on page 3 the expression is false, and the
            // following check pins down why.
            assertEquals(i < 3, shown(next) && !shown(home) && !shown(back));
            if (i < 3) {
                next.performClick();
            }
        }
        assertTrue(shown(home) && shown(back) && !shown(next));
        back.performClick();
        assertEquals(R.drawable.tutorial3, drawable(page));
        assertTrue(shown(next));
        next.performClick();
        // Next goes back to the last page so that home shows, and home finishes the activity.
        home.performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void everyScreenSendsItsViewThroughTheSharedTrackerAndLoadsItsBanner() throws Exception {
        Device.launch();
        Application app = RuntimeEnvironment.getApplication();
        Tracker tracker = ((MyApp) app).getDefaultTracker();
        // Each row holds the activity, the screen name it should set on the tracker, and its
        // banner id; 0 means no banner is checked.
        Object[][] screens = {{MainActivity.class, "Main", R.id.adView},
                {PlayviewActivity.class, "Category", R.id.PlayViewadView}, {Tutorial1.class, "Help", R.id.HelpadView},
                {BuyActivity.class, "Buy", R.id.BuyadView}, {GameViewActivity.class, "Play", R.id.GameViewadView},
                {GameOverViewActivity.class, "GameOver", R.id.GameOveradView}, {NewCategoryActivity.class, "Results", 0}};
        for (Object[] screen : screens) {
            // Empty string arrays under CorrectAnswer and passedItems let the results screen be
            // built without a round before it.
            Intent intent = new Intent(app, (Class<?>) screen[0]).putExtra("CorrectAnswer", new String[0])
                    .putExtra("passedItems", new String[0]);
            Activity shown = Robolectric.buildActivity(((Class<?>) screen[0]).asSubclass(Activity.class), intent)
                    .setup().get();
            // &cd is the screen-name field of a Google Analytics hit, and the identity check shows
            // that no second tracker was made.
            assertEquals(screen[1], tracker.get("&cd"));
            assertTrue(tracker == ((MyApp) app).getDefaultTracker());
            if ((int) screen[2] != 0) {
                AdView banner = shown.findViewById((int) screen[2]);
                assertEquals(app.getString(R.string.banner_ad_unit_id), banner.getAdUnitId());
            }
            // The round's countdown timer is stopped so that it does not keep ticking while the
            // later screens are built.
            if (shown instanceof GameViewActivity) {
                ((GameViewActivity) shown).stop_countdownTask();
            }
        }
    }
}
