package se.braravo.android.gui;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

/**
 * Base for an overlay popup that is added to a parent view on open and removed when its out
 * animation ends. Subclasses call setLayoutAndDialog before openView, because nothing opens until
 * the layout is prepared.
 */
public abstract class PopupDialog {

	private ViewGroup mViewGroup;
	private Activity mActivity;
	private ViewGroup mParentView;
	private Animation mInAnimation;
	private Animation mOutAnimation;
	private Animation mInnerInAnimation = null;
	private Animation mInnerOutAnimation = null;
	private ViewGroup mDialog;

	private PopupDialogListener mListener;

	/**
	 * mAttached turns true as soon as openView queues its work and false only when the out
	 * animation ends, so repeated open calls in between do nothing.
	 */
	private boolean mAttached = false;
	private boolean mPrepared = false; 
	/**
	 * Guards closeView so a second close during the out animation does not restart it or overwrite
	 * the stored result.
	 */
	private boolean mClosing = false;

	/**
	 * Held from closeView until the out animation ends, then passed to the listener.
	 */
	private PopupDialogListener.PopupResult mPopupDialogResult; 

	public PopupDialog(Activity activity, ViewGroup parentView, PopupDialogListener listener) {
		mActivity = activity;
		mParentView = parentView;
		mListener = listener;

		mInAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.alpha_in_quick);
		mOutAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.alpha_out_quick);
		// Both listeners drive the lifecycle: the in listener fires the attached and activated
		// callbacks, the out listener detaches the view.
		mOutAnimation.setAnimationListener(onAlphaOutListener);
		mInAnimation.setAnimationListener(onAlphaInListener);
	}

	/**
	 * Inflates the layout
	 * @param layoutID - the resource id of the popup view layout
	 * @param innerLayoutID - the resource id of the popup dialog which will be affected by the inner animation
	 */
	public final void setLayoutAndDialog(int layoutID, int innerLayoutID) {

		// If inflation or the lookup fails, the fields keep their earlier values, which may be
		// null, yet mPrepared is still set. openView and closeView then call into mViewGroup
		// without a null check.
		try {
			LayoutInflater li = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mViewGroup = (ViewGroup) li.inflate(layoutID, null);
            mDialog = (ViewGroup) mViewGroup.findViewById(innerLayoutID);
		}
        catch(Exception e){
            // Do nothing but allow the layout to be empty.
        }

		mPrepared = true;
	}

	public final void setInAnimation(int resID) {
		try {
			mInAnimation = AnimationUtils.loadAnimation(mActivity, resID);
		}
		catch(Exception e){
			// A bad resource id falls back to the default fade, so mInAnimation is never left
			// without its listener.
			mInAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.alpha_in_quick);
		}
		mInAnimation.setAnimationListener(onAlphaInListener);
	}

	public final void setOutAnimation(int resID) {
		try {
			mOutAnimation = AnimationUtils.loadAnimation(mActivity, resID);
		}
		catch(Exception e){
			mOutAnimation = AnimationUtils.loadAnimation(mActivity, R.anim.alpha_out_quick);
		}
		mOutAnimation.setAnimationListener(onAlphaOutListener);
	}

	public final void setInnerInAnimation(int resID) {
		try {
			mInnerInAnimation = AnimationUtils.loadAnimation(mActivity, resID);
		}
		catch(Exception e){
			// A bad id disables the inner animation instead of using a fallback; openView skips it
			// when null.
			mInnerInAnimation = null;
		}
	}

	public final void setInnerOutAnimation(int resID) {
		try {
			mInnerOutAnimation = AnimationUtils.loadAnimation(mActivity, resID);
		}
		catch(Exception e){
			mInnerOutAnimation = null;
		}
	}

	public final Activity getActivity() {
		return mActivity;
	}

	//------------------------------------------------------------------------- 

	/**
	 * Assumed to be called on UI thread.
	 * Called directly after the dialog has been attached to the parent view. 
	 */
	protected abstract void onDialogAttached();
	/**
	 * Assumed to be called on UI thread.
	 * Called directly before the dialog is attached to the parent view.
	 * Override and create and initialize the views in this function.
	 */
	protected abstract void onDialogActivating();
	/**
	 * Assumed to be called on UI thread.
	 * Called directly after the dialog alpha-in animation is finished.
	 */
	protected abstract void onDialogActivated();
	/**
	 * Assumed to be called on the UI thread.
	 * Called directly before the dialog alpha-out animation is called. 
	 */
	protected abstract void onDialogDeactivating();
	//-------------------------------------------------------------------------

	public final boolean isOpen() {
		return mAttached;
	}

	public final View getView() {
		return mViewGroup;
	}

	public final ViewGroup getDialog() {
		return mDialog;
	}
	
	public boolean handleBackPressed() {
		return false;
	}
	
	public final void openView() {
		// mAttached is set before the posted work runs, so a second call made before the UI thread
		// gets to it is ignored.
		if (!mAttached && mPrepared) {
			mAttached = true;
			// Run on UI thread
			mActivity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					mClosing = false;

					// Runs before the view is added, so subclasses can fill in the views before
					// they appear.
					onDialogActivating();

					// The popup should already be created.
					// Run the animations.
					mViewGroup.startAnimation(mInAnimation);
					if (mInnerInAnimation != null) {
						mDialog.startAnimation(mInnerInAnimation);
					}

					// Add view
					RelativeLayout.LayoutParams params = 
							new RelativeLayout.LayoutParams(
									RelativeLayout.LayoutParams.MATCH_PARENT,
									RelativeLayout.LayoutParams.MATCH_PARENT);
					params.addRule(RelativeLayout.CENTER_IN_PARENT);
					
					// The animation is started before the view is added; it plays once the view is
					// laid out, and its start triggers onDialogAttached.
					mParentView.addView(mViewGroup, params);
					// The full-screen touch handler consumes every touch, so views behind the
					// popup receive none.
					mViewGroup.setOnTouchListener(onClosePopup);
					
				}				
			});
			
		}
	}

	public final void closeView() {
		closeView(PopupDialogListener.PopupResult.OK);
	}

	public final void closeView(PopupDialogListener.PopupResult result) {
		// No thread switch happens here, unlike openView, so this must be called on the UI thread.
		if (mAttached && mPrepared && !mClosing) {
			mClosing = true;
			mPopupDialogResult = result;

			onDialogDeactivating();
			// The popup dialog alpha-out animation will remove the view.

			// Run animations
			mViewGroup.startAnimation(mOutAnimation);
			if (mInnerOutAnimation != null ) {
				mDialog.startAnimation(mInnerOutAnimation);
			}
		}
	}

	//-------------------------------------------------------------------------

	private Animation.AnimationListener onAlphaOutListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {

		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// Detaching happens only here, so if the out animation never ends the popup stays open
			// and isOpen stays true.
			mParentView.removeView(mViewGroup);
			mAttached = false;
			if(mListener !=null) {
				mListener.onPopupClosed(mPopupDialogResult);
			}
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	};

	private Animation.AnimationListener onAlphaInListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			onDialogAttached();
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			onDialogActivated();
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}
	};


	private View.OnTouchListener onClosePopup = new View.OnTouchListener() {
		

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// A touch outside the inner dialog's bounds closes the popup with OK. The bounds are
			// in the parent's coordinates, so this assumes the dialog is a direct child of the
			// root view.
			if (mPrepared && mDialog != null) {
				if ( event.getX() < mDialog.getLeft() || event.getX() > mDialog.getRight() ) {
					// Outside of the dialog
					closeView(PopupDialogListener.PopupResult.OK);
				}
				else if ( event.getY() < mDialog.getTop() || event.getY() > mDialog.getBottom() ) {
					// Outside of the dialog
					closeView(PopupDialogListener.PopupResult.OK);
				}				
			}
			return true;
		}
	};
}
