package com.talrilia.spotdazong;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (README): starts the app from its launcher intent against the local server, runs it until the
 * home screen shows, prints the texts on that screen and writes its picture to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    /**
     * Order matters: the local server is up before the launch, since the first screens load from
     * it.
     */
    @Test
    public void start() throws Exception {
        AppHost.serve();
        Activity screen = AppHost.launch();
        // A later run can land straight on the home screen; only otherwise are the guide and then
        // home waited for.
        if (!(screen instanceof MainActivity)) {
            screen = AppHost.until(NewbieGuideActivity.class);
            if (screen != null) { // a first run shows the guide: its last page's 体验 goes on
                ViewPager pager = (ViewPager) screen.findViewById(R.id.viewPager);
                // 体验 is on the guide's last page, so the pager jumps there first: with 4 pages
                // that is item 3.
                pager.setCurrentItem(pager.getAdapter().getCount() - 1);
                // Gives the pager time to build and lay out the last page, whose view holds tybtn.
                AppHost.run(300);
                pager.findViewById(R.id.tybtn).performClick();
            }
            screen = AppHost.until(MainActivity.class);
        }
        // Lets the home screen's loading settle before its texts and picture are taken.
        AppHost.run(1000);
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        print(root);
        // The decor view must already have a size: a zero width or height makes createBitmap
        // throw.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/start.png");
        // The target directory must exist, or opening the stream fails.
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + file.getAbsolutePath());
    }

    private static void print(View view) {
        // A view that is INVISIBLE or GONE is skipped with everything under it.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are left out of the print.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
