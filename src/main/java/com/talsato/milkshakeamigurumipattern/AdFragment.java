package com.talsato.milkshakeamigurumipattern;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdFragment extends Fragment {

	private AdView adView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return inflater.inflate(R.layout.banner, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);

		// The lookup happens here and not in onCreateView, because getView() only returns the
		// inflated banner after onCreateView has returned.
		adView = this.getView().findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder()
			.build();
		
		// Start loading the ad in the background.
		adView.loadAd(adRequest);
	}
	
	/** Called when leaving the activity */
	@Override
	public void onPause() {
		// adView stays null if onActivityCreated never ran, so each lifecycle hook checks it
		// before use.
		if (adView != null) {
			adView.pause();
		}
		super.onPause();
	}

	/** Called when returning to the activity */
	@Override
	public void onResume() {
		super.onResume();
		if (adView != null) {
			adView.resume();
		}
	}

	/** Called before the activity is destroyed */
	@Override
	public void onDestroy() {
		if (adView != null) {
			adView.destroy();
		}
		super.onDestroy();
	}
}
