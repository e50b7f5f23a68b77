/*
 * Checks how PDFViewActivity downloads and opens a paper through the local site. The first open
 * downloads the file into the "O-Level Papers PDF" folder of external storage and hands it to the
 * PDF view, and later opens reuse the saved copy, even offline. A second test cuts a download
 * short through a socket server of its own and expects no file to be left behind. A third expects
 * a title that steps to a parent folder to be refused with an IOException toast. Downloads wait on
 * SiteTest's paused executor, so each test chooses when they run with executor.runAll.
 */
package com.dorrovik.olevelpreviouspaper;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class PDFViewActivityTest extends SiteTest {
    @Test
    public void downloadsAPaperOnceThenOpensTheSavedCopy() throws Exception {
        byte[] paper = new byte[5000];
        // A non-zero last byte makes the comparison fail if the copy is cut short or padded with
        // zeros.
        paper[4999] = 7;
        put("Physics/p2.pdf", paper);

        PDFViewActivity activity = Robolectric.buildActivity(PDFViewActivity.class, extras("view.php?id=Physics/p2.pdf", "p2.pdf")).setup().get();
        assertEquals("Downloading ...", ShadowToast.getTextOfLatestToast());
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Runs the queued download on this thread, and the idle then delivers its progress and
        // completion on the main looper.
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        // Progress reaches 100 for the 5000-byte body, and the dialog is dismissed once the
        // download is done.
        assertEquals(100, dialog.getProgress());
        assertFalse(dialog.isShowing());
        File saved = new File(Environment.getExternalStorageDirectory(), "O-Level Papers PDF/p2.pdf");
        assertArrayEquals(paper, Files.readAllBytes(saved.toPath()));
        assertEquals(saved, activity.pdfView.loadedFile);

        // Opening the same title again finds the saved file, shows the already-downloaded toast
        // and queues no download.
        activity = Robolectric.buildActivity(PDFViewActivity.class, extras("view.php?id=Physics/p2.pdf", "p2.pdf")).setup().get();
        assertEquals(" File Already Downloaded", ShadowToast.getTextOfLatestToast());
        assertEquals(saved, activity.pdfView.loadedFile);
        assertFalse(executor.hasQueuedTasks());

        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Even with no network, the saved copy still reaches the PDF view.
        shadowOf(cm).setActiveNetworkInfo(null);
        activity = Robolectric.buildActivity(PDFViewActivity.class, extras("view.php?id=Physics/p2.pdf", "p2.pdf")).setup().get();
        assertEquals(saved, activity.pdfView.loadedFile);
    }

    @Test
    public void aDownloadCutOffMidwayLeavesNoSavedCopy() throws Exception {
        // Sends 1000 of the 5000 bytes that it announces, then resets the connection.
        ServerSocket cutting = new ServerSocket(0, 0, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            while (true) {
                try (Socket socket = cutting.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
                    // Reads the request headers up to the blank line that ends them.
                    while (!request.readLine().isEmpty()) {
                    }
                    OutputStream out = socket.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 5000\r\n\r\n".getBytes());
                    out.write(new byte[1000]);
                    out.flush();
                    // The pause lets the client read the 1000 bytes, and a linger of zero then
                    // makes the close send a reset instead of a normal end.
                    Thread.sleep(200);
                    socket.setSoLinger(true, 0);
                } catch (Exception e) {
                    // Any failure, including accept failing after the test closes the server
                    // socket, ends the thread.
                    return;
                }
            }
        }).start();
        // Points the proxy at this server, so the app's request never reaches the site that
        // SiteTest started.
        System.setProperty("http.proxyPort", String.valueOf(cutting.getLocalPort()));

        Robolectric.buildActivity(PDFViewActivity.class, extras("view.php?id=Physics/p2.pdf", "p2.pdf")).setup();
        executor.runAll();
        cutting.close();
        // The body stopped at 1000 of the 5000 bytes it announced, so no partial file may remain
        // at the save path.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "O-Level Papers PDF/p2.pdf").exists());
    }

    @Test
    public void refusesATitleThatLeavesThePapersFolder() throws Exception {
        put("Physics/p2.pdf", new byte[100]);

        // The title, not the url, names the saved file, and "../x.pdf" would land one level up,
        // directly in external storage.
        PDFViewActivity activity = Robolectric.buildActivity(PDFViewActivity.class, extras("view.php?id=Physics/p2.pdf", "../x.pdf")).setup().get();
        executor.runAll();
        shadowOf(Looper.getMainLooper()).idle();

        // The refusal shows as a toast of the exception's toString, and no file reaches the PDF
        // view.
        assertEquals("java.io.IOException: Invalid file name: ../x.pdf", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "x.pdf").exists());
        assertNull(activity.pdfView.loadedFile);
    }
}
