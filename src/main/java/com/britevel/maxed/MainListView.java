package com.britevel.maxed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The start screen: lists the categories; tapping one opens SecondaryListView for it, with its
 * index as the "Position" extra ("6" is "My Favorites").
 */
public class MainListView extends Activity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_listview);

        //Create ListView to display the categories
        ListView lv = (ListView) findViewById(R.id.mainListView);
        // The order of R.array.categories fixes each category's position, and index 6 must stay My
        // Favorites.
        lv.setAdapter(ArrayAdapter.createFromResource(this, R.array.categories, android.R.layout.simple_list_item_1));

        //Open the selected category
        lv.setOnItemClickListener(new OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        	// MainListView.this is needed because plain this here is the listener.
        	Intent intent = new Intent(MainListView.this, SecondaryListView.class);
        	// Sent as a String, not an int, because it is read back with getStringExtra, which
        	// gives null for an int extra.
        	intent.putExtra("Position", String.valueOf(position));
        	startActivity(intent);
        }
        });
    }
}
