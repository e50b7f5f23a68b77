package com.dorrovik.olevelpreviouspaper;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/**
 * Not a test (surefire runs it only when named): the README's run command. Serves the folder named
 * by -Dsite through the papers site stand-in, starts the app from its launcher and prints the rows
 * that the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp extends SiteTest {
    @Override
    File folder() {
        return new File(System.getProperty("site"));
    }

    @Test
    public void run() throws Exception {
        MainActivity launcher = Robolectric.buildActivity(MainActivity.class).setup().get();
        SecondActivity screen = Robolectric.buildActivity(SecondActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        waitForList(screen.lv);
        System.out.println(screen.getSupportActionBar().getTitle());
        for (int i = 0; i < screen.lv.getCount(); i++) {
            System.out.println("  " + screen.lv.getItemAtPosition(i));
        }
    }
}
