/*
 * Checks the state right after a launcher start. The tab bar must begin with the "all" tab and
 * have more than two tabs, the first page must list 21 cards, and the drawer must hold 11 items
 * with the list item first and checked.
 */
package ru.quavera.decoybird2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.Menu;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.quavera.decoybird2.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Before
    public void setUp() throws Exception {
        // Resets media info and the database handle so state from earlier tests does not carry
        // over.
        Host.setUp();
    }

    @Test
    public void launcherOpensCatalogueWithTabsAndDrawer() {
        // launch pumps the main looper after setup, so the tabs and the first page's cards are
        // already built.
        MainActivity activity = Host.launch().get();

        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals(activity.getString(R.string.t_d_all), tabs.getTabAt(0).getText().toString());
        assertTrue(tabs.getTabCount() > 2);
        RecyclerView cards = activity.findViewById(R.id.fm_recycle_view);
        assertEquals(21, cards.getAdapter().getItemCount());

        Menu drawer = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
        assertEquals(R.id.nav_list, drawer.getItem(0).getItemId());
        assertTrue(drawer.getItem(0).isChecked());
        assertEquals(11, drawer.size());
    }
}
