/*
 * Stand-in for the open-source licences screen of play-services-oss-licenses (not served by the
 * registry), with the one member the app calls: setActivityTitle, the title the screen shows. The
 * screen lists the licence notices found in the app's assets under "licenses/" (none are shipped).
 */
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

public class OssLicensesMenuActivity extends AppCompatActivity {
    private static String activityTitle;

    public static void setActivityTitle(String title) {
        activityTitle = title;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (activityTitle != null) setTitle(activityTitle);
        String[] notices;
        try {
            // Notices come from the assets' licenses folder here, unlike the library, which reads
            // the licence resources its Gradle plugin generates.
            notices = getAssets().list("licenses");
        } catch (IOException e) {
            notices = new String[0];
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, notices == null ? new String[0] : notices));
        setContentView(list);
    }
}
