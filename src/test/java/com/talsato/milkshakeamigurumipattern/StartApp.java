/*
 * Launches MainActivity once and prints the page number from NavFragment, the image named in the
 * index.html it wrote, and whether the more screen shows. It asserts nothing, so it fails only if
 * launch or reading the file throws.
 */
package com.talsato.milkshakeamigurumipattern;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app with Robolectric as its host, as Android starts a launcher activity, and prints
 * what the screen then shows. The plain test run leaves it out; run it with
 * mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		NavFragment nav = (NavFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navFragment);
		// Launch must have written index.html, or readAllBytes throws.
		String page = new String(Files.readAllBytes(new File(activity.getFilesDir(), "index.html").toPath()));
		System.out.println("Page: " + nav.getPage());
		System.out.println("Page image: " + page.replaceAll(".*android_asset/(\\d+\\.png).*", "$1"));
		System.out.println("More screen shown: " + !activity.getMoreFragment().isHidden());
	}
}
