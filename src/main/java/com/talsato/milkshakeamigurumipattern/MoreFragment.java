/*
 * Shows the closing screen that follows the last pattern page. Once the activity exists, it sizes
 * three text views to the screen width through WebFragment.getScaledTextSize and listens to the
 * review button. On every resume it sets up the +1 button with the store address. This fragment
 * does not manage its own visibility; NavFragment and MainActivity show and hide it.
 */
package com.talsato.milkshakeamigurumipattern;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.plus.PlusOneButton;

public class MoreFragment extends Fragment implements View.OnClickListener{

	PlusOneButton plusOneButton;
	private final String storeUrl = "https://play.google.com/store/apps/details?id=com.talsato.milkshakeamigurumipattern";
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance){
		return inflater.inflate( R.layout.more, container,false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		super.onActivityCreated(savedInstanceState);

		plusOneButton = getView().findViewById(R.id.plus_one_button);
		
		TextView moreTitle = this.getView().findViewById(R.id.moretitle);
		// Larger divisors give smaller text: 22 for the title, and 16 and 15 for the body lines.
		moreTitle.setTextSize(WebFragment.getScaledTextSize(getActivity(), 22));
		
		TextView enjoy = this.getView().findViewById(R.id.enjoy);
		enjoy.setTextSize(WebFragment.getScaledTextSize(getActivity(), 16));	
	
		Button reviewBtn = this.getView().findViewById(R.id.reviewBtn);
		reviewBtn.setOnClickListener(this);
		
		TextView thankyou = this.getView().findViewById(R.id.thankyou);
		thankyou.setTextSize(WebFragment.getScaledTextSize(getActivity(), 15));	
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    plusOneButton.initialize(storeUrl, 0);
	}
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.reviewBtn:
			final Uri marketUri = Uri.parse("market://details?id=" + getActivity().getApplicationContext().getPackageName());
			 
			Intent intent = new Intent(Intent.ACTION_VIEW, marketUri);
			// The intent starts only if some installed activity can handle market URIs, so on a
			// device without a store app the tap does nothing instead of throwing.
			if (getActivity().getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
			    startActivity(intent);
			}
			break;
			
		default:
			break;
		}
		
	}
}
