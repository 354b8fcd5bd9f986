/*
 * Runs the app's launch screen under Robolectric and prints what a user would see. It starts
 * MainActivity, waits, runs the main looper, and sets up each activity the launch started by class
 * name. It then prints the visible text and web pages of the window and of each shown dialog.
 */
package com.briravio.hnApp;

import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.os.Looper;
import android.view.*;
import android.webkit.WebView;
import android.widget.TextView;

import com.briravio.hnApp.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

/** The README's start: MainActivity as a user opens it, printing the log and what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Gives work on other threads, such as network calls, real time to finish before their
        // posted results run.
        Thread.sleep(2000);
        shadowOf(Looper.getMainLooper()).idle();
        // Intents without a component name are skipped.
        for (Intent i; (i = shadowOf(activity.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent() != null)
                Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i).setup();
        System.out.print(screen(activity.getWindow().getDecorView()));
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            System.out.print("--- dialog ---\n" + screen(dialog.getWindow().getDecorView()));
    }

    /** What a view shows: a line per text and web page. */
    public static String screen(View view) {
        String shown = "";
        // A hidden view hides its whole subtree. A WebView prints its last loaded URL and a
        // non-empty TextView prints its text, neither looking further. Any other group recurses
        // into its children in order.
        if (view.getVisibility() != View.VISIBLE) return shown;
        if (view instanceof WebView) return shadowOf((WebView) view).getLastLoadedUrl() + "\n";
        if (view instanceof TextView && ((TextView) view).length() > 0) return ((TextView) view).getText() + "\n";
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++)
            shown += screen(((ViewGroup) view).getChildAt(i));
        return shown;
    }
}
