/*
 * Shows one past paper as a PDF, taken from a papers folder on external storage when a copy is
 * saved there and downloaded into it otherwise. onCreate derives the download address and the file
 * name from the intent's url and title extras. checkNet then calls nowGoAhead when there is a
 * connection or a saved copy, and shows a retry dialog otherwise. nowGoAhead either loads the
 * saved file or starts DownloadFileFromURL, which writes the file on a background thread under a
 * progress dialog and loads it in onPostExecute.
 */
package com.dorrovik.olevelpreviouspaper;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class PDFViewActivity extends AppCompatActivity {
    PDFView pdfView;
    private static String file_url = null;
    String file_name;
    private ProgressDialog pDialog;
    public static final int progress_bar_type = 0;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfview);
        pdfView = (PDFView) findViewById(R.id.pdfView);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        // Drops every view.php?id= in the url extra and appends what is left to the base address;
        // an extra of view.php?id=a/b.pdf gives the base address followed by a/b.pdf.
        file_url = "http://pastpapers.papacambridge.com/" + getIntent().getStringExtra("url").replace("view.php?id=", "");
        // The title is also the saved file's name, so reopening the same title finds the copy
        // saved earlier.
        file_name = getIntent().getStringExtra("title");
        checkNet();

    }
    /**
     * Resolves name inside folder and throws IOException when its canonical path falls outside the
     * folder path plus separator; a name such as ../x fails, and the added separator also rejects
     * a sibling folder whose name only starts with this one.
     */
    private static File pdfFile(File folder, String name) throws IOException {
        File file = new File(folder, name);
        String base = folder.getCanonicalPath() + File.separator;
        if (!file.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return file;
    }

    /** This paper's saved copy in the papers folder, or null when its name is rejected. */
    private File savedPaper() {
        try {
            return pdfFile(new File(Environment.getExternalStorageDirectory(), "O-Level Papers PDF"), file_name);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Loads with horizontal swiping, which the load after a download in onPostExecute does not
     * set.
     */
    public void  nowGoAhead() {
        File downloaded = savedPaper();
        if (downloaded != null && downloaded.exists()) {

            Toast.makeText(this, " File Already Downloaded", Toast.LENGTH_SHORT).show();
            pdfView.documentFitsView();
            pdfView.fromFile(downloaded)
                    .enableAnnotationRendering(true)
                    .enableDoubletap(true)
                    .scrollHandle(new DefaultScrollHandle(this.getApplicationContext()))
                    .swipeHorizontal(true)
                    .load();
        } else {
            Toast.makeText(this, "Downloading ...", Toast.LENGTH_SHORT).show();
            new PDFViewActivity.DownloadFileFromURL().execute(file_url);
        }
    }




    public void checkNet(){
        boolean isConnected = ConnectivityReceiver.isConnected();
        // A saved paper opens without a connection, as only the download needs one.
        File saved = savedPaper();
        if(isConnected || saved != null && saved.exists()){

            nowGoAhead();
        }
        else
        {
            ProgressDialog pDialog = new ProgressDialog(this);
            // Set progressdialog title
            pDialog.setIndeterminate(true);
            pDialog.setTitle("No Internet");
            // Set progressdialog message
            pDialog.setProgressNumberFormat(null);
            pDialog.setMessage("Please turn you internet connection on");
            // Retry closes this dialog and calls checkNet again, which opens a new dialog if the
            // check still fails.
            pDialog.setButton("Retry", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    checkNet();

                }
            });
            pDialog.show();
            String message = "Sorry! Not connected to internet";
            int duration = Toast.LENGTH_SHORT;

            Toast toast = Toast.makeText(this, message, duration);
            toast.show();
        }        }


    /**
     * Called through showDialog(progress_bar_type) from onPreExecute; keeping the dialog in the
     * pDialog field lets onProgressUpdate set its value, max 100 matches the published
     * percentages, and it cannot be cancelled during the download.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        switch (id) {
            case progress_bar_type:
                pDialog = new ProgressDialog(this);
                pDialog.setMessage("Downloading file. Please wait...");
                pDialog.setIndeterminate(false);
                pDialog.setMax(100);
                pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pDialog.setCancelable(false);
                pDialog.show();
                return pDialog;
            default:
                return null;
        }
    }

    /**
     * Saves the file under the title name in the papers folder, which it keeps for onPostExecute.
     */
    class DownloadFileFromURL extends AsyncTask<String, String, String> {
        /**
         * Assigned in doInBackground and read in onPostExecute; if the download fails before it is
         * assigned, it stays null, pdfFile throws there, and the error appears as a toast.
         */
        File folder;

        protected void onPreExecute() {
            super.onPreExecute();
            showDialog(progress_bar_type);
        }

        protected String doInBackground(String... f_url) {
            int count;
            InputStream input = null;
            OutputStream output = null;
            File saved = null;
            try {
                URL url = new URL(f_url[0]);
                URLConnection conection = url.openConnection();
                conection.connect();
                // The length comes from this connection, while the bytes come from a second one
                // opened by openStream. A missing length is -1 and makes the published percentages
                // negative; a length of 0 makes the division throw, which the catch handles.
                int lenghtOfFile = conection.getContentLength();
                input = new BufferedInputStream(url.openStream(), 8192);
                // This is the folder savedPaper checks, so a finished file counts as saved next
                // time; mkdir makes only this last level.
                folder = new File(Environment.getExternalStorageDirectory(), "O-Level Papers PDF");
                if (!folder.exists()) {
                    folder.mkdir();
                }
                saved = pdfFile(folder, file_name);
                output = new FileOutputStream(saved);
                byte data[] = new byte[1024];
                long total = 0;
                while ((count = input.read(data)) != -1) {
                    total += count;
                    // For example, 4096 of 8192 bytes gives 409600 / 8192 = 50, published as "50";
                    // total is a long, so total * 100 does not overflow on large files.
                    publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
            } catch (Exception e) {
                // Failures are only logged, and a part-written file is deleted so that the next
                // open downloads it again; onPostExecute still runs and tries to open the file.
                Log.e("Error: ", e.getMessage());
                if (saved != null) {
                    saved.delete();
                }
            } finally {
                try {
                    if (output != null) {
                        output.close();
                    }
                    if (input != null) {
                        input.close();
                    }
                } catch (IOException e) {
                    Log.e("Error: ", e.getMessage());
                }
            }

            return null;
        }

        protected void onProgressUpdate(String... progress) {
            // setting progress percentage
            pDialog.setProgress(Integer.parseInt(progress[0]));

        }

        @Override
        protected void onPostExecute(String file_url) {
            // Closes the progress dialog opened in onPreExecute before the file is shown.
            dismissDialog(progress_bar_type);
            try {
                pdfView.fromFile(pdfFile(folder, file_name))
                        .enableAnnotationRendering(true)
                        .enableDoubletap(true)
                        .scrollHandle(new DefaultScrollHandle(PDFViewActivity.this.getApplicationContext()))
                        .load();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(PDFViewActivity.this, "" + e, Toast.LENGTH_SHORT).show();
            }


        }
    }


}
