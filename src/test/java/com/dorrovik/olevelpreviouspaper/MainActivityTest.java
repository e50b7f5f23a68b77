/*
 * Checks that the launcher opens SecondActivity with an empty url, which is the site root, and the
 * app name as title, then finishes itself.
 */
package com.dorrovik.olevelpreviouspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Test
    public void opensTheSiteRootListingAndCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("", next.getStringExtra("url"));
        assertEquals("O-Level Papers", next.getStringExtra("title"));
        // isFinishing is true because onCreate calls finish right after startActivity.
        assertTrue(activity.isFinishing());
    }
}
