/*
 * Checks the offline path of all three screens. Each screen, started with no active network, shows
 * a "No Internet" dialog and a toast, and once the network is back a tap on Retry carries on to
 * the normal load. offlineThenRetry saves the network info before clearing it, so it can restore
 * it before the tap. It then runs the main looper so the retried work starts before the caller
 * checks the results.
 */
package com.dorrovik.olevelpreviouspaper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoConnectionTest extends SiteTest {
    ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
            .getSystemService(Context.CONNECTIVITY_SERVICE);

    /** Starts the screen with no network, checks what it shows, brings the network back and taps Retry. */
    <T extends Activity> T offlineThenRetry(Class<T> screen, String url) {
        // The network is saved here so it can be restored, because a null active network is what
        // ConnectivityReceiver reads as offline.
        NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        T activity = Robolectric.buildActivity(screen, extras(url, "p2.pdf")).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("No Internet", shadowOf(dialog).getTitle());
        assertEquals("Sorry! Not connected to internet", ShadowToast.getTextOfLatestToast());

        shadowOf(cm).setActiveNetworkInfo(network);
        Button retry = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Retry", retry.getText().toString());
        retry.performClick();
        // Runs the work the click posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void eachScreenOffersRetryWhileOfflineAndGoesOnOnceOnline() throws Exception {
        // One file serves all three screens: the root lists Physics, Physics lists p2.pdf, and the
        // viewer downloads that file.
        put("Physics/p2.pdf", new byte[100]);

        SecondActivity second = offlineThenRetry(SecondActivity.class, "");
        waitForList(second.lv);
        assertEquals("Physics", second.lv.getItemAtPosition(0));

        ThirdActivity third = offlineThenRetry(ThirdActivity.class, "?dir=Physics");
        waitForList(third.lv);
        assertEquals("p2.pdf", third.lv.getItemAtPosition(0));

        offlineThenRetry(PDFViewActivity.class, "view.php?id=Physics/p2.pdf");
        // For the viewer, Retry only queues the download, and the paused executor never runs it
        // here, so the toast is the proof that it started.
        assertEquals("Downloading ...", ShadowToast.getTextOfLatestToast());
    }
}
