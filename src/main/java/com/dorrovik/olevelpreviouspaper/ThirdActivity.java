/*
 * Lists the papers inside one subject folder and opens the tapped one in PDFViewActivity. The flow
 * mirrors SecondActivity: onCreate joins the base address and the url extra, and checkNet runs
 * getWebsite when connected and offers Retry otherwise. getWebsite downloads and parses the page
 * with Jsoup off the UI thread, then fills the list on it. Addresses and titles are gathered into
 * parallel lists indexed by row.
 */
package com.dorrovik.olevelpreviouspaper;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class ThirdActivity extends AppCompatActivity {
    ArrayList<String> array;
    ArrayList<String> titleArray;
    String URL = null;
    String s;
    /**
     * Shared between the fetch thread and the UI block; it stays null when the fetch throws, which
     * the UI block checks before parsing.
     */
    Document doc = null;
    ListView lv;
    AdView adView;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("title"));
        lv = (ListView)findViewById(R.id.lv_third);
        URL = "http://pastpapers.papacambridge.com/"+getIntent().getStringExtra("url");
        // Runs before the ad setup but only starts the fetch, so the list fills in later.
        checkNet();

        adView = (AdView)findViewById(R.id.adView);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

    }

    public void checkNet(){
        boolean isConnected = ConnectivityReceiver.isConnected();
        if(isConnected){
            getWebsite();
        }
        else{
            ProgressDialog pDialog = new ProgressDialog(this);
            // Set progressdialog title
            pDialog.setIndeterminate(true);
            pDialog.setTitle("No Internet");
            // Set progressdialog message
            pDialog.setProgressNumberFormat(null);
            pDialog.setMessage("Please turn you internet connection on");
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
        }
    }
    public void getWebsite() {
        // New lists each time, so a repeat call from Retry starts empty.
        array = new ArrayList<>();
        titleArray = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // An IOException is caught and only printed; the posted block below still runs
                    // and reports the failure.
                    doc = Jsoup.connect(URL).get();
                } catch (IOException io) {
                    io.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // nothing to list when the page could not be loaded, and a toast says so
                        if (doc == null) {
                            Toast.makeText(ThirdActivity.this, "Sorry! The page could not be loaded", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // Every anchor in the body is examined, and the filter below keeps the
                        // folder entries.
                        Elements link = doc.body().select("a");

                        for (Element e : link) {
                            s = e.getElementsByAttribute("href").toString();

                            if (e.getElementsByTag("a").hasClass("clearfix")) {
                                // The ".." entry is skipped; every other clearfix anchor adds one
                                // address and one title at the same index.
                                if (!e.getElementsByTag("a").text().equals("..")) {
                                    array.add(e.getElementsByTag("a").attr("href"));
                                    titleArray.add(e.getElementsByTag("a").text());
                                }
                            }

                        }

                        // The titles become the rows, and the click listener reads addresses from
                        // array by row index.
                        MyAdapter adapter = new MyAdapter(ThirdActivity.this, titleArray);
                        lv.setAdapter(adapter);
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                                Intent k = new Intent(ThirdActivity.this, PDFViewActivity.class);
                                k.putExtra("position", i);
                                // PDFViewActivity strips the view.php?id= part from this address
                                // and uses the title as the saved file's name, so two rows with
                                // the same title share one saved copy.
                                k.putExtra("url",array.get(i));
                                k.putExtra("title",adapterView.getItemAtPosition(i).toString());
                                startActivityForResult(k, 30);
                            }
                        });
                    }
                });

            }
        }).start();

    }
}
