/*
 * Displays one pattern page at a time in a WebView. loadPage fills the image path into the
 * index.html template from the assets, writes the result to the app's private files and loads that
 * copy. When a page finishes loading, WebFragmentClient runs script that calls resize through the
 * MyApp interface, which sets the WebView height to the page's content height. The starting page
 * comes from the PageNum preference that MainActivity saves, and getScaledTextSize is shared with
 * the other fragments for width-based text sizes.
 */
package com.talsato.milkshakeamigurumipattern;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class WebFragment extends Fragment{
	WebView webView;
	private int pageNum;
	
	public static int getScaledTextSize(Activity activity, float scaleFactor){
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		// Text size is the screen width divided by the factor and by the scaled density: a 1080
		// pixel wide screen with factor 22 and scaled density 3 gives 1080 / 22 / 3 = 16.36,
		// truncated to 16.
		return (int)(activity.getResources().getDisplayMetrics().widthPixels/scaleFactor/metrics.scaledDensity);
	}
	
	private static String readStream(InputStream is) {
		StringBuilder sb = new StringBuilder();
	    BufferedReader br = null;
		try {
			br = new BufferedReader(new InputStreamReader(is));
		    String line;

			// Lines are appended without their line breaks, and on a read error the text read so
			// far is returned.
			while ((line = br.readLine()) != null) {
			    sb.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
		    if (br != null) {
		        try {
		        	br.close();
		        } catch (IOException e) {
		        	e.printStackTrace();
		        }
		    }
		}
	    return sb.toString();
	}
	
	@SuppressLint("SetJavaScriptEnabled")
	private void setupWebView(){
		WebSettings ws = webView.getSettings();
		ws.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebFragmentClient(this));
		// Add javascript interface
		webView.addJavascriptInterface(this, "MyApp");
	}
	
	/**
	 * Called by the page as MyApp.resize, off the UI thread, with the body height in CSS pixels;
	 * the WebView is given that height on the UI thread.
	 */
	@JavascriptInterface
	public void resize(final float height){
		webView.post(new Runnable(){
			@Override
			public void run(){
				ViewGroup.LayoutParams params = webView.getLayoutParams();
				// CSS pixels become device pixels here: a body 500 pixels tall at density 2 gives
				// a height of 1000.
				params.height = (int)(height * getResources().getDisplayMetrics().density);
				webView.setLayoutParams(params);
			}
		});
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance){
		return inflater.inflate(R.layout.webview, container, false);
	}
	
	public void loadPage(int num){
		// Page numbers are zero-padded to four digits, so page 7 points to 0007.png in the assets.
		Uri imageUri = Uri.parse("file:///android_asset/"+String.format("%04d",  num)+".png");
		
		try {
			InputStream is = getActivity().getAssets().open("index.html");
			String template = readStream(is);
			// Only the asset template is checked for the marker. If the marker is missing, nothing
			// is written and the copy written by an earlier call is loaded.
			if(template.contains("replace_me.gif")){
				String page = template.replace("replace_me.gif",  imageUri.toString());
				FileOutputStream os = getActivity().openFileOutput("index.html", Context.MODE_PRIVATE);
				os.write(page.getBytes());
				os.flush();
				os.close();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		
		webView.loadUrl("file://"+getActivity().getFilesDir()+"/index.html");
	}
	
	@SuppressLint({ "NewApi", "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);
		
		SharedPreferences sp = getActivity().getPreferences(Context.MODE_PRIVATE);
		pageNum = sp.getInt("PageNum", 1);  
		
		//find the webview
		webView = this.getView().findViewById(R.id.webView1);

		WebSettings ws = webView.getSettings();
		ws.setUseWideViewPort(true);
		
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
			// The page is a file URL that references asset images and runs script, so file access
			// from file URLs is allowed on the versions where these setters exist.
			ws.setAllowFileAccessFromFileURLs(true);
			ws.setAllowUniversalAccessFromFileURLs(true);
		}

		ws.setBuiltInZoomControls(true);

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
			ws.setDisplayZoomControls(false);
		}
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		
		webView.setWebChromeClient(new WebChromeClient());
		
		loadPage(pageNum);
		
		TextView title = this.getView().findViewById(R.id.title);
		title.setTextSize(getScaledTextSize(getActivity(), 22));
		
		setupWebView();
	}
	
	@Override
	public void onResume(){
		super.onResume();
		SharedPreferences sp = getActivity().getPreferences(Context.MODE_PRIVATE);
		pageNum = sp.getInt("PageNum", 1);
		// A saved page past 21 is the "more" screen, shown over page 21.
		loadPage(Math.min(pageNum, 21));
	}
	
	@Override
	public void onPause(){
		super.onPause();
		webView.clearCache(true);
	}

}
