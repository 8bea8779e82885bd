/*
 * Tests MainActivity's three-tab bar. It covers each tab's title, the selected and unselected
 * colours and icons, the toolbar title, and whether the city button shows on each tab. It also
 * checks that the "tab" extra, a string index, picks the first tab shown, and that back opens the
 * launcher home instead of finishing. open signs in and adds the extra only when a tab is given.
 */
package com.ralderel.haojie;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The main screen's tabs (MainActivity). */
public class MainTest extends AppTest {
    /**
     * Both arrays are indexed by tab position 0 to 2. assertSelected takes each tab's entry from
     * one array or the other, depending on whether that tab is the selected one.
     */
    private static final int[] ICONS = {R.drawable.tab_home, R.drawable.tab_take, R.drawable.tab_my};
    private static final int[] SELECTED_ICONS =
            {R.drawable.tab_home_selected, R.drawable.tab_take_selected, R.drawable.tab_my_selected};

    private MainActivity open(String tab) {
        signIn();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        if (tab != null) intent.putExtra("tab", tab);
        return start(MainActivity.class, intent);
    }

    private static String toolbarTitle(MainActivity a) {
        return text(a.findViewById(R.id.toolbar), R.id.title);
    }

    private static int cityButtonVisibility(MainActivity a) {
        // The city button is the toolbar's back view. It shows only on tab 1.
        return a.findViewById(R.id.toolbar).findViewById(R.id.back).getVisibility();
    }

    /** The selected tab shows its selected icon in a2, the others their plain icon in b3. */
    private static void assertSelected(MainActivity a, int selected) {
        assertEquals(selected, a.tabHost.getCurrentTab());
        for (int i = 0; i < 3; i++) {
            View tab = a.tabHost.getTabWidget().getChildTabViewAt(i);
            int color = a.getResources().getColor(i == selected ? R.color.a2 : R.color.b3);
            assertEquals(color, ((TextView) tab.findViewById(R.id.title)).getCurrentTextColor());
            ImageView icon = (ImageView) tab.findViewById(R.id.icon);
            // Compares the resource the icon's drawable was created from, as recorded by the
            // Robolectric shadow.
            assertEquals((i == selected ? SELECTED_ICONS : ICONS)[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void tabsColourTitleAndCityButton() {
        MainActivity a = open(null);
        String[] titles = {"首页", "抢单", "我的"};
        for (int i = 0; i < 3; i++) {
            View tab = a.tabHost.getTabWidget().getChildTabViewAt(i);
            assertEquals(titles[i], text(tab, R.id.title));
        }
        assertSelected(a, 0);
        // Tab 0 shows the app name in the toolbar instead of its own tab title.
        assertEquals(a.getString(R.string.app_name), toolbarTitle(a));
        assertEquals(View.GONE, cityButtonVisibility(a));

        a.tabHost.getTabWidget().getChildTabViewAt(1).performClick();
        assertSelected(a, 1);
        assertEquals("抢单", toolbarTitle(a));
        assertEquals(View.VISIBLE, cityButtonVisibility(a));

        a.tabHost.getTabWidget().getChildTabViewAt(2).performClick();
        assertSelected(a, 2);
        assertEquals("我的", toolbarTitle(a));
        assertEquals(View.GONE, cityButtonVisibility(a));
    }

    @Test
    public void tabExtraPicksFirstTab() {
        MainActivity a = open("2");
        assertSelected(a, 2);
        assertEquals("我的", toolbarTitle(a));
    }

    @Test
    public void backGoesToHomeScreen() {
        MainActivity a = open(null);
        while (nextStarted() != null) ; // what the start opened, if anything
        // Back starts an ACTION_MAIN intent with CATEGORY_HOME and leaves the activity unfinished.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Intent home = nextStarted();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(a.isFinishing());
    }
}
