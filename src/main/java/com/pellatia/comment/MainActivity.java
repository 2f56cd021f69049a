package com.pellatia.comment;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

/**
 * Main screen. It only inflates its layout and options menu.
 */
public class MainActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		// Returning true makes the menu show.
		return true;
	}

}
