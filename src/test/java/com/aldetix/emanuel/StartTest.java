/*
 * Checks the first start through the splash screen. SplashScreenActivity.database gets eighteen
 * categories, each holding exactly the lines of the asset named after it, ida is stored as 0, and
 * the menu opens. A second launch must keep the same categories and must not add the lines again.
 */
package com.aldetix.emanuel;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.aldetix.emanuel.stubs.Device;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public class StartTest extends AppTest {
    @Test
    public void firstStartSeedsEveryCategoryWithEveryLineOnceAndOpensTheMenu() throws Exception {
        assertTrue(Device.launch().get() instanceof MainActivity);
        DBHelper db = SplashScreenActivity.database;
        assertEquals(18, db.category_name.length);
        assertArrayEquals(db.category_name, db.getCategory_list());
        for (String name : db.category_name) {
            assertEquals(name, lines(name + ".txt"), Arrays.asList(db.get_item_info(0, name)));
        }
        assertEquals(0, prefs("AppInfo").getInt("ida", -1));

        // Seeding twice on this second launch would show up as more animal items than animal.txt
        // has lines.
        assertTrue(Device.launch().get() instanceof MainActivity);
        assertArrayEquals(db.category_name, SplashScreenActivity.database.getCategory_list());
        assertEquals(lines("animal.txt").size(), SplashScreenActivity.database.get_item_info(0, "animal").length);
    }

    /**
     * Reads an asset in order, one entry per line, to compare with a category's items.
     */
    static List<String> lines(String asset) throws Exception {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(
                RuntimeEnvironment.getApplication().getAssets().open(asset)))) {
            return in.lines().collect(Collectors.toList());
        }
    }
}
