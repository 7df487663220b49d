/*
 * Holds the current page, from 1 to 22, and moves it with the previous and next buttons. Each move
 * asks MainActivity's WebFragment to load the pattern page, and page 22 is MoreFragment shown
 * after page 21. MainActivity reads the page with getPage when pausing and restores it with
 * setPage when resuming.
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

public class NavFragment extends Fragment implements View.OnClickListener{

	private int page;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		return inflater.inflate(R.layout.navbar, container, false);
	}
	
	public void setPage(int page){
		this.page = page;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState){
		// Set here before MainActivity.onResume calls setPage, which then replaces this default
		// with the saved page.
		page = 1;

		super.onActivityCreated(savedInstanceState);

		Button prevBtn = this.getView().findViewById(R.id.prevBtn);
		prevBtn.setOnClickListener(this);
		Button nextBtn = this.getView().findViewById(R.id.nextBtn);
		nextBtn.setOnClickListener(this);	
		Button webBtn = this.getView().findViewById(R.id.webBtn);
		webBtn.setOnClickListener(this);
		
		prevBtn.setTextSize(WebFragment.getScaledTextSize(getActivity(), 16));
		nextBtn.setTextSize(WebFragment.getScaledTextSize(getActivity(), 16));
		webBtn.setTextSize(WebFragment.getScaledTextSize(getActivity(), 16));		
	}
	
	@Override
	public void onClick(View view){

		WebFragment fr;
		switch(view.getId()){
		case R.id.prevBtn:
			// Page 1 has no previous page. From 22, the tap loads page 21 under the more screen,
			// decrements to 21 and hides MoreFragment.
			if(page > 1){
				fr = ((MainActivity) this.getActivity()).getWebFragment();
				if(fr != null){
					fr.loadPage(page-1);
				}	
				// leaving the page after the last pattern page hides the "more" page again
				if(page-- == 22){
					this.hideMoreFragment();
				}
			}
			break;

		case R.id.nextBtn:
			// At 21 the next tap shows MoreFragment and moves to 22 without loading an image; at
			// 22 the tap does nothing.
			if(page == 21){
				this.showMoreFragment();
				++page;
			}else if(page < 21){
				fr = ((MainActivity) this.getActivity()).getWebFragment();
				if(fr != null){
					// The page advances only when the WebFragment exists, so the stored page and
					// the shown image stay in step.
					++page;
					fr.loadPage(page);
				}	
			}
			break;

		case R.id.webBtn:
			this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://craft-patterns.example")));
			break;
			
		default:
			break;
		}
	}
	
	private void showMoreFragment(){
		MoreFragment moreFragment = ((MainActivity) this.getActivity()).getMoreFragment();
		getFragmentManager().beginTransaction().show(moreFragment).commit();	
	}
	
	public void hideMoreFragment(){
		MoreFragment moreFragment = ((MainActivity) this.getActivity()).getMoreFragment();
		getFragmentManager().beginTransaction().hide(moreFragment).commit();
	}
	
	public int getPage(){
		return page;
	}

}
