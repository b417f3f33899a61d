/*
 * Builds a bottom-aligned overlay menu from an Android Menu, turning each titled item into a
 * clickable TextView tagged with its item id. openMenu attaches the overlay and slides the row in.
 * Picking an item or touching outside the row calls closeMenu, which starts the out animation.
 * When that animation ends, the overlay is removed and the listener gets the chosen id, or
 * Menu.NONE. mIsOpen drops at the start of closing and mAttached only at its end, so the menu
 * cannot reopen mid-fade.
 */
package se.braravo.android.gui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.lang.reflect.Constructor;

public class CustomOptionsMenu {
	CustomOptionsMenuListener mListener;
	private LinearLayout mViewGroup;
	private RelativeLayout mOverlay;
	private Menu mMenu;
	private Animation mAlphaIn;
	private Animation mAlphaOut;
	private Activity mActivity;
	private RelativeLayout mAttachTo;
	private boolean mIsOpen = false;
	private boolean mAttached = false;
	/**
	 * Stays null until an item is clicked and is cleared on each open, which tells a choice apart
	 * from a dismissal.
	 */
	private Integer mOption = null;
	
	public View.OnClickListener onOptionSelected = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The tag is the item id set when the views were built.
			mOption = (Integer)v.getTag();
			closeMenu();			
		}
	};	
	private Animation.AnimationListener onAlphaOutListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationEnd(Animation animation) {
			// Fade out animation done and invisble, close window and call listener about ended menu
			mAttachTo.removeView(mOverlay);
			// Clearing this is what lets openMenu run again.
			mAttached = false;
			// Call listener with the selected option, or Menu.NONE when the menu closed without one
			mListener.onOptionSelected(mOption != null ? mOption : Menu.NONE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	};	
	/**
	 * Loads the framework's internal MenuBuilder by reflection and constructs it with the context.
	 * Any exception yields null, and the constructor accepts null by adding no items.
	 */
	public static Menu newMenuInstance(Context context) { 
		Menu result = null; 
		try { 
			    Class<?> menuBuilderClass = Class.forName("com.android.internal.view.menu.MenuBuilder"); 
			    Constructor<?> constr = menuBuilderClass.getDeclaredConstructor(Context.class); 
			    result = (Menu)constr.newInstance(context);
		} catch(Exception e) { 
		} 
		return result; 
	}	
	public CustomOptionsMenu(Activity activity, RelativeLayout attachTo, Menu menu, CustomOptionsMenuListener listener) {
		super();
		mActivity = activity;
		mAttachTo = attachTo;
		mMenu = menu;
		mListener = listener;

		// Inflate layout
		mOverlay = (RelativeLayout) ((LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_options_menu_layout, null);
		mViewGroup = (LinearLayout) mOverlay.findViewById(R.id.custom_options_menu);

		// Load animations
		mAlphaIn = AnimationUtils.loadAnimation(activity, R.anim.bottom_in_quick);
		mAlphaOut = AnimationUtils.loadAnimation(activity, R.anim.bottom_out_quick);
		// Only the out animation has a listener, because its end drives removal and the callback.
		mAlphaOut.setAnimationListener(onAlphaOutListener);
		
		// Extract elements
    if(mMenu != null) {
        final int size = mMenu.size();
        // A weight of 1 on every item shares the row's spare width equally among them.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT , LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);            
        for (int i = 0; i < size; i++) {
          MenuItem menuItem = mMenu.getItem(i);
          Drawable icon = menuItem.getIcon();
          CharSequence title = menuItem.getTitle();
          // Untitled items get no view, so they can never be chosen.
          if(title != null) { // This sanity check makes code more robust towards failure when access private interface                    
          	// TODO: add support for checkeable items
          	
            TextView txt = new TextView(mActivity.getApplicationContext());
            txt.setText(title);
            txt.setTextColor(Color.WHITE);
            txt.setGravity(Gravity.CENTER_HORIZONTAL);
            txt.setTag(menuItem.getItemId());
            txt.setOnClickListener(onOptionSelected);
            
            if(icon != null) {
              // Puts the icon above the title.
              txt.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
            }
            mViewGroup.addView(txt, params);
          }                               
        }  
    }		
	}
	
	public void openMenu() {
		// Both flags must be clear, so calls while the menu is open or still fading out are
		// ignored.
		if(!mIsOpen && !mAttached) {
			// Show it!
			mIsOpen = true;
			mAttached = true;
			mOption = null;
			mViewGroup.startAnimation(mAlphaIn);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			mAttachTo.addView(mOverlay, params);
			mOverlay.setOnTouchListener(onClosePopup);
		}
	}
	
	public void closeMenu() {
		// Does nothing when already closing, so repeated clicks or touches cannot restart the out
		// animation.
		if(mIsOpen) {
			// Hide it
			mIsOpen = false;
			mViewGroup.startAnimation(mAlphaOut);
		}		
	}
	
	public boolean isOpen() {
		return mIsOpen;
	}
	
	private View.OnTouchListener onClosePopup = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Make sure it was no misstake
			if(mViewGroup != null && mAttached && mIsOpen && mOverlay != null) {
				// Make sure the click was not inside the dialog
				if(event.getX() < mViewGroup.getLeft()) closeMenu();
				else if(event.getX() > mViewGroup.getRight()) closeMenu();
				else if(event.getY() < mViewGroup.getTop()) closeMenu();
				else if(event.getY() > mViewGroup.getBottom()) closeMenu();
			}
			// Every touch that reaches the overlay is consumed, whether or not it closed the menu.
			return true;
		}
	};
}
