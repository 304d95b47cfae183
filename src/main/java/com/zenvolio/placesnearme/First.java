/*
 * Lists the place kinds and, on a tap, records the chosen kind in the static item and then opens
 * MainActivity, which reads that field for its search.
 */
package com.zenvolio.placesnearme;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

public class First extends Activity {

	// The kind of place that MainActivity searches for, 1 to 60 in the order of R.array.kinds.
	public static int item;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.first);

		ListView lv = findViewById(R.id.kinds);
		lv.setAdapter(new ArrayAdapter<String>(this, R.layout.text, getResources()
				.getStringArray(R.array.kinds)));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// position is zero-based, so the first row gives 1 and a tap on row 42 gives 43,
				// as AppTest checks.
				item = position + 1;
				startActivity(new Intent(getApplicationContext(), MainActivity.class));
				// Closes the list once the search screen has been started; AppTest expects this
				// activity to be finishing after a tap.
				finish();
			}
		});
	}
}
