package com.talsato.milkshakeamigurumipattern;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

public class MainActivity extends FragmentActivity
{

    WebFragment webFragment;
    MoreFragment moreFragment;
	
    
	public MoreFragment getMoreFragment(){
		return moreFragment;
	}
	
	public WebFragment getWebFragment(){
		return webFragment;
	}
		
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main);

        // Fragments are added only when the layout has the contentFragment container, and only on
        // first creation; after a restore the fragment manager re-adds them itself, and they are
        // found again by tag.
        if(findViewById(R.id.contentFragment)!= null){
        	if(savedInstanceState == null){
        		webFragment = new WebFragment();
        		moreFragment = new MoreFragment();
        		
        		// In case this activity was started with special instructions from an
                // Intent, pass the Intent's extras to the _fragment as arguments
        		webFragment.setArguments(this.getIntent().getExtras());
        		// Add both fragments to the 'contentFragment' container
        		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
				transaction.add(R.id.contentFragment, webFragment, "web");
				
				// moreFragment is added after webFragment in the same container, so it is drawn on
				// top; onResume hides it unless the saved page is past 21.
				transaction.add(R.id.contentFragment, moreFragment, "more");
				transaction.commit();
				
        	}else{
        		webFragment = (WebFragment) getSupportFragmentManager().findFragmentByTag("web");
        		moreFragment = (MoreFragment) getSupportFragmentManager().findFragmentByTag("more");
        	}
        }
    }
    
    @Override
    public void onPause(){
    	super.onPause();
    	SharedPreferences sp = this.getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// The navigation fragment's page is saved under "PageNum", the same key that onResume here
		// and WebFragment read back.
		editor.putInt("PageNum", ((NavFragment) getSupportFragmentManager().findFragmentById(R.id.navFragment)).getPage());
		editor.commit();
    }
    
    @Override
    public void onResume(){
    	super.onResume();
    	SharedPreferences sp = this.getPreferences(MODE_PRIVATE);
    	int page = sp.getInt("PageNum", 1);
    	((NavFragment) getSupportFragmentManager().findFragmentById(R.id.navFragment)).setPage(page);
    	// Pages 1 to 21 are pattern images. Any higher saved page means the "more" screen, which
    	// stays visible over page 21.
    	if(page <= 21){
    		webFragment.loadPage(page);
    		getSupportFragmentManager().beginTransaction().hide(moreFragment).commit();
    	}else{
    		webFragment.loadPage(21);
    	}
    }

}
