/*
 * After each page load, calls back into the page's MyApp.resize with the body height, so that
 * WebFragment can fit the WebView to the content.
 */
package com.talsato.milkshakeamigurumipattern;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebFragmentClient extends WebViewClient{
	
	final WebFragment fragment;
	
	WebFragmentClient(WebFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public void onPageFinished(WebView view, String url){
		
		fragment.webView.loadUrl("javascript:MyApp.resize(document.body.getBoundingClientRect().height)");
        super.onPageFinished(view, url);
	}
}
