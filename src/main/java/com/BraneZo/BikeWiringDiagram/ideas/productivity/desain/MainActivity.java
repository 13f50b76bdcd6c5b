/*
 * Builds its list in code. It resolves each title resource to a string, shows the titles in a
 * plain ListView, and starts the gallery class at the tapped position. GALLERIES and TITLES are
 * parallel arrays, so the same index must name the same gallery in both.
 */
package com.BraneZo.BikeWiringDiagram.ideas.productivity.desain;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher screen: lists the galleries by title and opens the one tapped.
 */
public class MainActivity extends AppCompatActivity {
    /**
     * Array order is list order, and the click position indexes this array directly, so it needs
     * at least as many entries as TITLES.
     */
    private static final Class<?>[] GALLERIES = {Gallery204392.class, Gallery204393.class, Gallery204394.class,
            Gallery204395.class, Gallery204396.class, Gallery204397.class};
    private static final int[] TITLES = {R.string.Gallery204392_activity_title, R.string.Gallery204393_activity_title,
            R.string.Gallery204394_activity_title, R.string.Gallery204395_activity_title,
            R.string.Gallery204396_activity_title, R.string.Gallery204397_activity_title};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Titles are resolved up front because ArrayAdapter displays each element's toString,
        // which for a resource id would be the bare number.
        String[] titles = new String[TITLES.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = getString(TITLES[i]);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ActivityLauncher.launch(MainActivity.this, new Intent(MainActivity.this, GALLERIES[position]));
            }
        });
        // The ListView is the only child of android.R.id.content and has no id, which is how the
        // tests locate it.
        setContentView(list);
    }
}
