/*
 * Checks the category list, which shows eighteen built-in entries in scrollLayout, each with an
 * ImageView tile as its first child, which tile() returns. Without the purchase only indexes 0 to
 * 2 can be chosen; the add button and the other tiles show a buy prompt, whose negative answer
 * opens the buy screen. With the purchase stored, any tile can be chosen, and the round, editor
 * and close buttons all work. The third test writes a category in the editor and expects it as a
 * nineteenth entry whose words reach the round in the order typed.
 */
package com.aldetix.emanuel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.aldetix.emanuel.stubs.Device;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;

public class CategoryTest extends AppTest {
    @Test
    public void withoutThePurchaseOnlyTheFirstThreeCanBeChosenAndTheRestPromptToBuy() throws Exception {
        PlayviewActivity list = openList().get();
        assertEquals(18, list.scrollLayout.getChildCount());
        assertEquals(R.drawable.profesiones, background(tile(list, 4)));
        List<Button> buttons = children(list.findViewById(R.id.playViewLayout), Button.class);

        tile(list, 2).performClick();
        // Advancing the main looper by a second lets work posted by the click run; after that, the
        // chosen tile is expected at alpha 0.5.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0.5f, tile(list, 2).getAlpha(), 0f);
        assertEquals(2, prefs("MyPrefs").getInt("category_key", -1));
        // Button 1 (add) without the purchase shows the full-version dialog.
        buttons.get(1).performClick();
        assertTrue(dialogMessage().startsWith("Necesitas tener la version completa"));
        // The positive answer keeps the list open, which is why the next tile click can still be
        // tested on it.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        tile(list, 3).performClick();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // A locked tile leaves the stored choice at 2.
        assertEquals(2, prefs("MyPrefs").getInt("category_key", -1));
        // The negative answer of the prompt is the one expected to start BuyActivity and finish
        // the list; idle() runs what the click posted.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals(BuyActivity.class.getName(), started(list));
        assertTrue(list.isFinishing());
    }

    @Test
    public void withThePurchaseAnyCanBeChosenStartedOrAddedAndRegresarCloses() throws Exception {
        prefs("AppInfo").edit().putBoolean("isPurchased", true).commit();
        PlayviewActivity list = openList().get();
        List<Button> buttons = children(list.findViewById(R.id.playViewLayout), Button.class);

        tile(list, 15).performClick();
        assertEquals(15, prefs("MyPrefs").getInt("category_key", -1));
        // The list buttons in order: 0 starts the round, 1 opens the editor, and 2 finishes the
        // list.
        buttons.get(0).performClick();
        assertEquals(GameViewActivity.class.getName(), started(list));
        buttons.get(1).performClick();
        assertEquals(NewCategoryActivity.class.getName(), started(list));
        buttons.get(2).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void addedCategoryIsStoredWithEveryWordListedAndPlayed() throws Exception {
        prefs("AppInfo").edit().putBoolean("isPurchased", true).commit();
        PlayviewActivity list = openList().get();
        children(list.findViewById(R.id.playViewLayout), Button.class).get(1).performClick();
        NewCategoryActivity editor = Device.<NewCategoryActivity>next().get();
        ViewGroup page = editor.findViewById(R.id.newPageLayout);
        ImageView save = children(page, ImageView.class).get(2), back = children(page, ImageView.class).get(1);

        // The editor's views are looked up by the fixed ids 1000 and 1003; clicking them moves the
        // shown count from Words: 2 to Words: 3.
        editor.findViewById(1000).performClick();
        assertEquals("Words: 2", editor.words_count.getText().toString());
        // Saving with two words shows the at-least-three dialog, which is dismissed with its
        // positive button before a third word is added.
        save.performClick();
        assertTrue(dialogMessage().startsWith("Necesitas por lo menos 3 palabras"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        editor.findViewById(1003).performClick();
        assertEquals("Words: 3", editor.words_count.getText().toString());

        // The name goes into the page's first EditText, and each word goes into the first EditText
        // of rows 0 to 2 of editor.layout.
        children(page, EditText.class).get(0).setText("Frutas");
        String[] words = {"Pera", "Uva", "Mango"};
        for (int i = 0; i < 3; i++) {
            children((ViewGroup) editor.layout.getChildAt(i), EditText.class).get(0).setText(words[i]);
        }
        save.performClick();
        // The save dialog is answered with its negative button, and idle() lets that finish before
        // back is pressed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        back.performClick();

        // Back is expected to start a new category list, which Device.next() builds, so the list
        // reads the stored categories afresh.
        list = Device.<PlayviewActivity>next().get();
        // The count is 19: the 18 built-in entries plus the new one at index 18, which has the
        // window_new background and its name in its first TextView.
        assertEquals(19, list.scrollLayout.getChildCount());
        assertEquals(R.drawable.window_new, background(tile(list, 18)));
        assertEquals("Frutas", children((ViewGroup) list.scrollLayout.getChildAt(18), TextView.class).get(0).getText());
        tile(list, 18).performClick();
        children(list.findViewById(R.id.playViewLayout), Button.class).get(0).performClick();
        GameViewActivity round = Device.<GameViewActivity>next().get();
        round.stop_countdownTask();
        // stop_countdownTask keeps the round's timer from ticking while its words are compared
        // with the typed ones, in order.
        assertArrayEquals(words, round._all_items);
    }

    static ImageView tile(PlayviewActivity list, int index) {
        return (ImageView) ((ViewGroup) list.scrollLayout.getChildAt(index)).getChildAt(0);
    }
}
