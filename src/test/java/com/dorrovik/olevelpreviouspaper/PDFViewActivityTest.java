package com.dorrovik.olevelpreviouspaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PDFViewActivityTest extends SiteTest {
    @Test
    public void downloadsAPaperOnceThenOpensTheSavedCopy() throws Exception {
        byte[] paper = new byte[5000];
        paper[4999] = 7;
        put("Physics/p2.pdf", paper);

        PDFViewActivity activity = Robolectric.buildActivity(PDFViewActivity.class, extras("view.php?id=Physics/p2.pdf", "p2.pdf")).setup().get();
        assertEquals("Downloading ...", ShadowToast.getTextOfLatestToast());
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(100, dialog.getProgress());
        assertFalse(dialog.isShowing());
        File saved = new File(Environment.getExternalStorageDirectory(), "O-Level Papers PDF/p2.pdf");
        assertArrayEquals(paper, Files.readAllBytes(saved.toPath()));
        assertEquals(saved, activity.my_image.loadedFile);

        activity = Robolectric.buildActivity(PDFViewActivity.class, extras("view.php?id=Physics/p2.pdf", "p2.pdf")).setup().get();
        assertEquals(" File Already Downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(saved, activity.my_image.loadedFile);
        assertFalse(executor.hasQueuedTasks());
    }

    @Test
    public void refusesATitleThatLeavesThePapersFolder() throws Exception {
        put("Physics/p2.pdf", new byte[100]);

        PDFViewActivity activity = Robolectric.buildActivity(PDFViewActivity.class, extras("view.php?id=Physics/p2.pdf", "../x.pdf")).setup().get();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("java.io.IOException: Invalid file name: ../x.pdf", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "x.pdf").exists());
        assertNull(activity.my_image.loadedFile);
    }
}
