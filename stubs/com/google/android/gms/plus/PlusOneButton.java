// Stand-in for the +1 button, whose service can't be had here: a plain button with the word "+1"
// that keeps the URL and request code it was last given.
package com.google.android.gms.plus;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class PlusOneButton extends Button {

	private String url;
	private int requestCode;

	public PlusOneButton(Context context, AttributeSet attrs){
		super(context, attrs);
		setText("+1");
	}

	/**
	 * Only stores its arguments, while the real button uses them to load its +1 state.
	 */
	public void initialize(String url, int requestCode){
		this.url = url;
		this.requestCode = requestCode;
	}

	public String getUrl(){
		return url;
	}

	public int getRequestCode(){
		return requestCode;
	}
}
