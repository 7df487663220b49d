/*
 * Drives MainActivity under Robolectric by clicking its buttons, then checks the page number
 * NavFragment reports, the image in the index.html page handed to the WebView, whether the more
 * screen shows, and which intents start. start() sets the shared controller and activity fields,
 * and later helpers read them. click() idles the main looper so posted work is done before
 * asserts. loadedImage() deletes the page file it reads, so each call sees only pages written
 * since the previous one. A test that destroys the activity calls start() again to get a fresh one
 * that reads the saved state.
 */
package com.talsato.milkshakeamigurumipattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWebView;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.plus.PlusOneButton;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private static final String STORE_URL = "https://play.google.com/store/apps/details?id=com.talsato.milkshakeamigurumipattern";

	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	/**
	 * setup() runs create, start, resume and visible, and replaces both fields, so calling it
	 * after destroy builds a new activity.
	 */
	private void start(){
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
	}

	private NavFragment nav(){
		return (NavFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navFragment);
	}

	private void click(int id){
		activity.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private boolean moreShown(){
		return !activity.getMoreFragment().isHidden();
	}

	/** The image named by the page that the WebView was last given, or null if no page was written since the last call. */
	private String loadedImage() throws Exception {
		File page = new File(activity.getFilesDir(), "index.html");
		if(!page.exists()){
			return null;
		}
		// The WebView must have been pointed at the very file just written, not some other URL.
		assertEquals("file://" + page, shadowOf(activity.getWebFragment().webView).getLastLoadedUrl());
		String html = new String(Files.readAllBytes(page.toPath()));
		page.delete();
		// The (?s) flag lets the dots span line breaks, so the whole html collapses to the image
		// name; with no match, replaceAll returns the html unchanged.
		return html.replaceAll("(?s).*file:///android_asset/(\\d+\\.png).*", "$1");
	}

	@Test
	public void launchShowsFirstPageNavBarAndBanner() throws Exception {
		start();
		assertEquals(1, nav().getPage());
		assertEquals("0001.png", loadedImage());
		assertFalse(moreShown());

		AdView adView = activity.findViewById(R.id.adView);
		assertNotNull(adView.getAdRequest());
		Rect rect = new Rect();
		// Each view must have an on-screen rectangle, which fails if it is gone, hidden or laid
		// out off screen.
		for(int id : new int[] { R.id.title, R.id.prevBtn, R.id.webBtn, R.id.nextBtn, R.id.adView }){
			assertTrue(activity.findViewById(id).getGlobalVisibleRect(rect));
		}

		// 320 px wide at density 1: 320 / 22 and 320 / 16
		assertEquals(14f, ((TextView) activity.findViewById(R.id.title)).getTextSize(), 0);
		assertEquals(20f, ((TextView) activity.findViewById(R.id.nextBtn)).getTextSize(), 0);
	}

	@Test
	public void webButtonOpensSiteInBrowser(){
		start();
		click(R.id.webBtn);
		// getNextStartedActivity removes the intent it returns, so each check sees only new
		// starts.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("http://craft-patterns.example"), intent.getData());
	}

	@Test
	public void reviewButtonOpensStoreOnlyWhereOneHandlesIt(){
		start();
		click(R.id.reviewBtn);
		// No activity resolves the market intent yet, so the click must start nothing.
		assertNull(shadowOf(activity).getNextStartedActivity());

		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.talsato.milkshakeamigurumipattern"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "store";
		store.activityInfo.name = "Store";
		// Registering a resolver for this exact intent is what lets the second click go through.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
		click(R.id.reviewBtn);
		assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}

	@Test
	public void plusOneButtonGetsStoreUrlOnEveryResume(){
		start();
		PlusOneButton plusOne = activity.findViewById(R.id.plus_one_button);
		assertEquals(STORE_URL, plusOne.getUrl());
		// Gives other values so the check after pause and resume proves onResume sets the URL and
		// request code 0 again.
		plusOne.initialize("other", 1);
		controller.pause().resume();
		assertEquals(STORE_URL, plusOne.getUrl());
		assertEquals(0, plusOne.getRequestCode());
	}

	@Test
	public void nextLoadsEachPageThenShowsMoreScreen() throws Exception {
		start();
		// Discards the launch page so the loop's first check sees only page 2.
		loadedImage();
		for(int page = 2; page <= 21; page++){
			click(R.id.nextBtn);
			// Page numbers are zero-padded to four digits, so page 7 expects 0007.png.
			assertEquals(String.format("%04d.png", page), loadedImage());
		}
		// Past page 21 the page becomes 22, the more screen, and no new image is written.
		click(R.id.nextBtn);
		assertEquals(22, nav().getPage());
		assertTrue(moreShown());
		assertTrue(activity.findViewById(R.id.thankyou).getGlobalVisibleRect(new Rect()));
		assertNull(loadedImage());

		click(R.id.nextBtn);
		assertEquals(22, nav().getPage());
		assertNull(loadedImage());
	}

	@Test
	public void prevStepsBackToFirstPageAndLeavesMoreScreen() throws Exception {
		start();
		loadedImage();
		// Prev on page 1 stays at 1 and writes no page.
		click(R.id.prevBtn);
		assertEquals(1, nav().getPage());
		assertNull(loadedImage());

		click(R.id.nextBtn);
		click(R.id.nextBtn);
		click(R.id.prevBtn);
		assertEquals(2, nav().getPage());
		assertEquals("0002.png", loadedImage());

		// setPage jumps straight to 21 without loading, so the next and prev clicks are what
		// reload 0021.png.
		nav().setPage(21);
		click(R.id.nextBtn);
		click(R.id.prevBtn);
		assertEquals(21, nav().getPage());
		assertEquals("0021.png", loadedImage());
		assertFalse(moreShown());
	}

	@Test
	public void nextStartReopensSavedPage() throws Exception {
		start();
		for(int i = 0; i < 4; i++){
			click(R.id.nextBtn);
		}
		controller.pause().stop().destroy();
		// Destroy saves the page under PageNum: four clicks from page 1 give 5.
		assertEquals(5, activity.getPreferences(MainActivity.MODE_PRIVATE).getInt("PageNum", 0));
		start();
		assertEquals(5, nav().getPage());
		assertEquals("0005.png", loadedImage());

		nav().setPage(21);
		click(R.id.nextBtn);
		controller.pause().stop().destroy();
		start();
		assertEquals(22, nav().getPage());
		assertTrue(moreShown());
		// Restoring page 22 shows the more screen, yet the WebView still loads page 21's image.
		assertEquals("0021.png", loadedImage());

		click(R.id.prevBtn);
		// recreate must keep the page that prev left, 21, with the more screen hidden.
		activity = controller.recreate().get();
		assertEquals(21, nav().getPage());
		assertEquals("0021.png", loadedImage());
		assertFalse(moreShown());
		click(R.id.nextBtn);
		assertTrue(moreShown());
	}

	@Test
	@Config(qualifiers = "xhdpi")
	public void finishedPageResizesWebViewToItsHeight() throws Exception {
		start();
		final WebFragment fragment = activity.getWebFragment();
		ShadowWebView webView = shadowOf(fragment.webView);
		// Finishing a page makes the client run script that passes the body height to the fragment
		// registered as MyApp.
		webView.getWebViewClient().onPageFinished(fragment.webView, webView.getLastLoadedUrl());
		assertEquals("javascript:MyApp.resize(document.body.getBoundingClientRect().height)", webView.getLastLoadedUrl());
		assertEquals(fragment, webView.getJavascriptInterface("MyApp"));

		// resize is called off the main thread, as a script bridge would, so its layout change
		// lands only after the looper idles: 150.5 times density 2 gives 301.
		Thread bridge = new Thread(new Runnable(){
			@Override
			public void run(){
				fragment.resize(150.5f);
			}
		});
		bridge.start();
		bridge.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(301, fragment.webView.getLayoutParams().height);
	}
}
