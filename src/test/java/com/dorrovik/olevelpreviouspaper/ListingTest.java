/*
 * Checks the two listing screens against a small tree of papers written under the test's temporary
 * folder. The tests cover the root listing with its title, up button and ad request, then a folder
 * listing, and what a tap on a row starts. The tree has two top-level folders and one nested
 * folder, so the root shows exactly two rows and the Physics listing shows a sub-folder and a
 * file. The last test asks for a folder the site lacks, which PapersSite answers with a 404, and
 * expects no adapter at all.
 */
package com.dorrovik.olevelpreviouspaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListingTest extends SiteTest {
    @Before
    public void papers() throws Exception {
        // The files only need to exist for the site to list them, so one byte each is enough.
        put("Physics/2019/p1.pdf", new byte[1]);
        put("Physics/p2.pdf", new byte[1]);
        put("Biology/b1.pdf", new byte[1]);
    }

    @Test
    public void secondActivityListsTheRootAndOpensThirdActivityForARow() throws Exception {
        // extras supplies the url and title that the screens read, and setup takes the activity
        // through create, start and resume.
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class, extras("", "Papers")).setup().get();
        ActionBar bar = activity.getSupportActionBar();
        assertEquals("Papers", bar.getTitle());
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // AdView keeps the last request handed to loadAd, so a non-null request shows that the
        // screen asked for an ad.
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).request);

        waitForList(activity.lv);
        // Only the top-level names appear, in the name order PapersSite lists them, and deeper
        // files add no rows.
        assertEquals(2, activity.lv.getCount());
        assertEquals("Biology", activity.lv.getItemAtPosition(0));
        assertEquals("Physics", activity.lv.getItemAtPosition(1));

        // Position 1 is Physics, and the started intent carries that row's href as url, its text
        // as title and the clicked position.
        activity.lv.performItemClick(null, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ThirdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("?dir=Physics", next.getStringExtra("url"));
        assertEquals("Physics", next.getStringExtra("title"));
        assertEquals(1, next.getIntExtra("position", -1));
    }

    @Test
    public void thirdActivityListsAFolderWithoutItsParentAndOpensAPaper() throws Exception {
        ThirdActivity activity = Robolectric.buildActivity(ThirdActivity.class, extras("?dir=Physics", "Physics")).setup().get();
        assertEquals("Physics", activity.getSupportActionBar().getTitle());
        assertNotNull(((AdView) activity.findViewById(R.id.adView)).request);

        waitForList(activity.lv);
        // Below the root the site lists a ".." entry first, yet only two rows show, so the screen
        // leaves that entry out; "2019" sorts before "p2.pdf".
        assertEquals(2, activity.lv.getCount());
        assertEquals("2019", activity.lv.getItemAtPosition(0));
        assertEquals("p2.pdf", activity.lv.getItemAtPosition(1));

        activity.lv.performItemClick(null, 1, 0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PDFViewActivity.class.getName(), next.getComponent().getClassName());
        // Files are linked as view.php?id=path, and that href passes on unchanged as the url.
        assertEquals("view.php?id=Physics/p2.pdf", next.getStringExtra("url"));
        assertEquals("p2.pdf", next.getStringExtra("title"));
    }

    @Test
    public void aPageTheSiteDoesNotHaveLeavesTheListEmpty() throws Exception {
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class, extras("?dir=Missing", "Missing")).setup().get();

        waitForList(activity.lv);
        // waitForList stops after three seconds, so an adapter that is still null means the screen
        // never posted any rows.
        assertNull(activity.lv.getAdapter());
    }
}
