// A stand-in for a library that no registry serves: the sliding menu's fragment activity
// (SlidingFragmentActivity; scrambled names kept: h() = getSlidingMenu(), a(int) =
// setBehindContentView(int)). Its content view goes into the SlidingMenu, which fills the window.
package com.slidingmenu.lib.a;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.slidingmenu.lib.SlidingMenu;

public class c extends FragmentActivity {

	private SlidingMenu slidingMenu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingMenu = new SlidingMenu(this);
		super.setContentView(slidingMenu);
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		slidingMenu.setContent(view);
	}

	/** getSlidingMenu() */
	public SlidingMenu h() {
		return slidingMenu;
	}

	/** setBehindContentView(int) */
	public void a(int layoutResID) {
		slidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
	}
}
