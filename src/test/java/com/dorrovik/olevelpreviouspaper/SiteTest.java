package com.dorrovik.olevelpreviouspaper;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import site.PapersSite;

/**
 * Serves a folder of the test's through the papers site stand-in, with the JVM's HTTP proxy pointed
 * at it, and holds AsyncTasks until the test runs them.
 */
public abstract class SiteTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    HttpServer site;
    PausedExecutorService executor = new PausedExecutorService();

    File folder() {
        return tmp.getRoot();
    }

    @Before
    public void startSite() throws IOException {
        site = PapersSite.start(folder());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(site.getAddress().getPort()));
        ShadowPausedAsyncTask.overrideExecutor(executor);
    }

    @After
    public void stopSite() {
        site.stop(0);
        ShadowPausedAsyncTask.reset();
    }

    /** Writes a file of the given bytes at path below the site folder. */
    void put(String path, byte[] bytes) throws IOException {
        File file = new File(folder(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), bytes);
    }

    static Intent extras(String url, String title) {
        return new Intent().putExtra("url", url).putExtra("title", title);
    }

    /** Lets the screen's background load post its rows, for three seconds at most. */
    static void waitForList(ListView lv) throws InterruptedException {
        for (int i = 0; i < 120 && lv.getAdapter() == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
