/*
 * Shows a menu screen with the layout id from the launching intent's "layoutID" extra, or with the
 * default menu layout if that extra is missing or cannot be shown.
 */
package se.braravo.android.gui;

import android.app.Activity;
import android.os.Bundle;

/**
 * This class provides a base activity for all menu subclasses. 
 */
public class MenuActivity extends Activity {
	private int mLayoutId = R.layout.menu_layout;
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
        	if (getIntent() != null) mLayoutId = getIntent().getIntExtra("layoutID", R.layout.menu_layout);
        	setContentView(mLayoutId);
        } catch (Exception e) {
        	// Any exception from reading the extra or inflating its layout ends up here, so the
        	// default layout is shown instead.
        	setContentView(R.layout.menu_layout);
        	mLayoutId = R.layout.menu_layout;
        }
    }
}
