/*
 * Order matters here. The backend has to be running before MainActivity is built, so the
 * activity's first requests reach it. The layout has to be forced after the wait, so the printed
 * text and the drawn image include the rows that loaded in the meantime.
 */
package de.quaritra.breminale;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import de.quaritra.breminale.ui.MainActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would, against the backend replacement: prints the text on screen
 * and writes target/screenshot.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp")
public class AppStart {

    @Test
    public void start() throws Exception {
        // Started before the activity, so its first API calls reach the backend.
        System.out.println("Backend replacement at " + TestBackend.start().getBaseUrl());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // false skips the scroll animation, so page 1 is current at once.
        pager.setCurrentItem(1, false);
        // The wait ends only when the list shows more than one row, not when it first holds a row.
        TestBackend.await("the Explore page's locations", () -> {
            // The list is looked up in the pager's second child view; it may not exist yet, hence
            // the null check.
            ListView list = (ListView) ((ViewGroup) pager.getChildAt(1)).findViewById(android.R.id.list);
            return list != null && list.getCount() > 1;
        });
        View screen = activity.getWindow().getDecorView();
        // The screen is measured and laid out again at the window's own size, so rows that arrived
        // after setup are placed before printing and drawing.
        screen.measure(View.MeasureSpec.makeMeasureSpec(screen.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(screen.getHeight(), View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, screen.getWidth(), screen.getHeight());
        printText(screen);
        // ARGB_8888 keeps full colour. PNG is lossless, so the quality value 100 has no effect.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target directory has to exist already, because FileOutputStream does not create
        // directories.
        try (OutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }

    /**
     * Walks the view tree depth first and prints the text of every non-empty TextView. A view with
     * no visible rectangle is skipped together with all its children, which keeps off-screen pages
     * out.
     */
    private static void printText(View view) {
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Subclasses of TextView, such as Button, match too, so their labels are printed as well.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printText(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
