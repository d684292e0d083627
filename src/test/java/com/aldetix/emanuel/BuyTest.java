/*
 * Drives the buy screen against the store that Device provides. While the store answers unpaid,
 * both a purchase and a restore fail and leave isPurchased unset in AppInfo. After answerPaid(),
 * both succeed and store the flag as true. The first test then goes back to the same menu and
 * checks that the stored flag lets a tile past the free three be chosen and lets the add button
 * open the editor.
 */
package com.aldetix.emanuel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.aldetix.emanuel.stubs.Device;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class BuyTest extends AppTest {
    @Test
    public void comprarFailsUnpaidAndAPaidPurchaseUnlocksEveryCategoryAndAdding() throws Exception {
        MainActivity menu = Device.<MainActivity>launch().get();
        // The menu's buttons are kept so that button 0 can open the category list from this same
        // menu later: button 1 is buy.
        List<Button> menuButtons = children(menu.findViewById(R.id.mainLayout), Button.class);
        menuButtons.get(1).performClick();
        BuyActivity buy = Device.<BuyActivity>next().get();
        Button comprar = children(buy.findViewById(R.id.buy_layout), Button.class).get(1);

        // Comprar starts the store's purchase screen for a result, and answerPurchase then answers
        // the request that this click started.
        comprar.performClick();
        Device.store.answerPurchase(buy);
        assertEquals("Purchase failed", ShadowToast.getTextOfLatestToast());
        // contains is used rather than getBoolean, so a stored false would fail the test as well.
        assertFalse(prefs("AppInfo").contains("isPurchased"));

        Device.store.answerPaid();
        comprar.performClick();
        Device.store.answerPurchase(buy);
        assertTrue(prefs("AppInfo").getBoolean("isPurchased", false));

        menuButtons.get(0).performClick();
        PlayviewActivity list = Device.<PlayviewActivity>next().get();
        // Tile 10 lies past the free ones, yet with the purchase stored it is chosen at once and
        // is not met with the buy prompt.
        CategoryTest.tile(list, 10).performClick();
        assertEquals(10, prefs("MyPrefs").getInt("category_key", -1));
        children(list.findViewById(R.id.playViewLayout), Button.class).get(1).performClick();
        assertEquals(NewCategoryActivity.class.getName(), started(list));
    }

    @Test
    public void restoreStoresThePurchaseOnlyWhenTheStoreListsOne() throws Exception {
        BuyActivity buy = AppTest.<BuyActivity>openFromMenu(1).get();
        Button restore = children(buy.findViewById(R.id.buy_layout), Button.class).get(2);

        restore.performClick();
        assertEquals("Restore purchase failed", ShadowToast.getTextOfLatestToast());
        assertFalse(prefs("AppInfo").contains("isPurchased"));

        Device.store.answerPaid();
        restore.performClick();
        assertEquals("Restore purchase is successed.", ShadowToast.getTextOfLatestToast());
        assertTrue(prefs("AppInfo").getBoolean("isPurchased", false));
    }
}
