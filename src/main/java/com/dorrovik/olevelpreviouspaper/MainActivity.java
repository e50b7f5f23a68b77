package com.dorrovik.olevelpreviouspaper;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher: opens the listing of the site root and closes.
 */
public class MainActivity extends AppCompatActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent k = new Intent(this, SecondActivity.class);
        k.putExtra("url", "");
        k.putExtra("title", getString(R.string.app_name));
        startActivity(k);
        finish();
    }
}
