/*
 * Drives the app from launch through AppHost: each test calls serve, then launch, then waits with
 * until for the activity expected next. The first launch lands on the newbie guide, and only a
 * later launch reaches the home screen. There, every tile must be clickable and the banner dots
 * must match the server's list. The guide test turns to the last page and taps its button to reach
 * home.
 */
package com.talrilia.spotdazong;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start: the launcher intent through Splash to the home screen, and the guide of a first run. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void laterStartsOpenHomeWithItsTilesAndTheServersBanners() throws Exception {
        AppHost.serve();
        AppHost.launch();
        assertNotNull(AppHost.until(NewbieGuideActivity.class)); // the first run
        // This second launch is the one that reaches home, because the first launch was spent on
        // the guide.
        AppHost.launch();
        MainActivity home = AppHost.until(MainActivity.class);
        assertNotNull("Splash opens the home screen", home);
        int[] tiles = {R.id.shishihangqing_Linear, R.id.jiaoyicelue_Linear, R.id.zhiboketang_Linear,
                R.id.shoujijiaoyi_Linear, R.id.monizhanghu_Linear, R.id.zixuan_main_Linear, R.id.zixun_main_Linear,
                R.id.shouyipaihangbang_Linear, R.id.shezhi_main_Linear};
        for (int tile : tiles) {
            assertTrue(home.findViewById(tile).hasOnClickListeners());
        }
        // Runs 3000 ms so that the banner dots exist before they are counted.
        AppHost.run(3000);
        // one dot per banner picture the server lists (stubs/server/data/app.txt has three)
        assertEquals(3, ((LinearLayout) home.findViewById(R.id.SwitchdotsInnerLinear)).getChildCount());
    }

    @Test
    public void firstRunShowsTheGuideWhosePagesTurnAndWhoseLastButtonOpensHome() throws Exception {
        AppHost.serve();
        AppHost.launch();
        NewbieGuideActivity guide = AppHost.until(NewbieGuideActivity.class);
        assertNotNull("a first run opens the guide", guide);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        assertEquals(4, pager.getAdapter().getCount());
        LinearLayout dots = (LinearLayout) guide.findViewById(R.id.dotLayout);
        // Page 3 is the last of the four pages. Dot i sits at child 2*i, so this page's dot is
        // child 6.
        pager.setCurrentItem(3);
        AppHost.run(300);
        // the focused dot follows the page (each dot is followed by a spacer)
        assertEquals(R.drawable.dot_focused, shadowOf(((ImageView) dots.getChildAt(6)).getDrawable()).getCreatedFromResId());
        // The first page's dot, child 0, must have gone back to the plain drawable.
        assertEquals(R.drawable.dot, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());
        // The button is looked up inside the pager because it sits on a page.
        pager.findViewById(R.id.tybtn).performClick();
        assertTrue(guide.isFinishing());
        assertNotNull("体验 opens the home screen", AppHost.until(MainActivity.class));
    }
}
