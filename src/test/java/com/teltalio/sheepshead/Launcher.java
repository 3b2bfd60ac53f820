package com.teltalio.sheepshead;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start: builds the real MainActivity in Robolectric and prints what its screen holds.
 * Run it with the README's start command; the test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {
    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs posted work, ad initialization among it, so the printout shows the settled screen.
        shadowOf(activity.getMainLooper()).idle();
        System.out.println("Title: " + activity.getActionBar().getTitle());
        ListView drawer = activity.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            System.out.println("Drawer item " + i + ": " + drawer.getItemAtPosition(i));
        }
        // Prints the local asset or the remote page, as the beta-server preference chooses.
        System.out.println("Page: " + shadowOf((android.webkit.WebView) activity.findViewById(R.id.webView1)).getLastLoadedUrl());
    }
}
