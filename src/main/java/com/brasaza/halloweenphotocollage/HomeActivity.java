/*
 * Wires the three buttons of activity_home to the collage, album and About screens; each click
 * starts its screen with a plain explicit intent and no extras.
 */
package com.brasaza.halloweenphotocollage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

// The start screen: the collage, the album and About.
public class HomeActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		open(R.id.btnCollage, DecorateImageActivity.class);
		open(R.id.btnAlbum, AlbumActivity.class);
		open(R.id.btnAbout, AboutActivity.class);
	}

	/**
	 * screen is final so the anonymous listener can capture it.
	 */
	private void open(int id, final Class<?> screen) {
		findViewById(id).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(new Intent(HomeActivity.this, screen));
			}
		});
	}
}
