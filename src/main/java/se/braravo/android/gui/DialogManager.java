package se.braravo.android.gui;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import java.util.Vector;

/**
 * This class controls the displaying of dialogs in a stack like fashion with animations.
 *
 */

public abstract class DialogManager implements SwipeListener, DialogController {

	/**
	 * Android activity that uses this dialog manager.
	 */
	private Activity mActivity;

	/**
	 *  View animator used to apply view transtition animations. 
	 */
	private ViewAnimator mViewAnimator;

	/**
	 * The FrameLayout that dialogs are displayed in. 
	 */
	private FrameLayout mDialogParent;

	/**
	 * The next view position in the view animator. Two view positions are used, toggling between the two to 
	 * avoid using ViewAnimator.removeAllViews() or similar.
	 */
	private int mNextViewPosition = -1;

	/**
	 * Indicates if this dialog manager has been hidden or is currently visible.
	 */
	private boolean mHidden = false;

	/**
	 *  A stack where all dialogs contained in this dialog manager are stored.
	 */
	private Vector<Dialog> mDialogStack = new Vector<Dialog>();

	/**
	 * This detector is used to detect swipes on the dialog manager so the dialog can be swiped
	 * back.
	 */
	private SwipeDetector mSwipeDetector;

	/**
	 * A stack where all dialog animations applied to each dialog in the dialog stack are stored.
	 */
	private Vector<DialogController.DialogAnimationType> mDialogAnimationStack = new Vector<DialogController.DialogAnimationType>();

	/**
	 * The animations applied to the displayed dialogs and to the dialog parent.
	 */
	private Animation mSlideLeftIn, mSlideLeftOut, mSlideRightIn, mSlideRightOut, mSlideUpIn, mSlideUpOut, mSlideDownIn, mSlideDownOut, mAlphaIn, mAlphaOut, mDialogHideAnimation, mDialogShowAnimation;

	/**
	 *  Indicates if the dialog manager has been started.
	 */
	private boolean mStarted = false;
	
	/**
	 * Listens when a dialog animation has ended.
	 */
	private Animation.AnimationListener mAnimateInListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			// This fires when any slide or alpha "in" animation ends, and activates whichever
			// dialog is then on top.
			if (mDialogStack.size() > 0) mDialogStack.lastElement().onDialogActivated();
		}
	};

	/**
	 * Listens when a dialog has been hidden or appeared from invisible state.
	 */
	private Animation.AnimationListener mVisibilityListener = new Animation.AnimationListener() {
		public void onAnimationStart(Animation animation) {
			// The hide and show animations share this listener, so mHidden tells them apart. It is
			// set before startAnimation in hide() and show().
			if (!mHidden) {
				mDialogParent.setVisibility(View.VISIBLE);
				if (mDialogStack.size() > 0) mDialogStack.lastElement().onDialogActivating();
				visibilityChanged(true);
			}
		}

		public void onAnimationRepeat(Animation animation) {
		}

		public void onAnimationEnd(Animation animation) {
			if (mHidden) {
				// GONE is set only after the hide animation ends, so the animation stays visible
				// while it plays.
				mDialogParent.setVisibility(View.GONE);
				if (mDialogStack.size() > 0) mDialogStack.lastElement().onDialogDeactivated();
				visibilityChanged(false);
			} else {
				if (mDialogStack.size() > 0) mDialogStack.lastElement().onDialogActivated();
			}
		}
	};
	
	/**
	 * Can be overriden in subclasses to get an event when the dialog managers visibility
	 * is changed.
	 * @param visible true if the dialog manager became visible, false if it was hidden.
	 */
	protected void visibilityChanged(boolean visible) {
		
	}

	/**
	 * Creates a new dialog manager.
	 * @param activity The activity this dialog manager should be tied/is tied to.
	 * @param viewAnimator The ViewAnimator used to animate views on through.
	 * @param dialogParent The FrameLayout where this dialog manager will be displayed.
	 */
	public DialogManager(Activity activity, ViewAnimator viewAnimator,
			FrameLayout dialogParent) {
		this.mActivity = activity;
		this.mViewAnimator = viewAnimator;	
		this.mDialogParent = dialogParent;
		// Caching the drawing and animation lets slides render from bitmaps. With
		// animateFirstView, the first dialog also gets its in-animation.
		this.mViewAnimator.setAnimationCacheEnabled(true);
		this.mViewAnimator.setDrawingCacheEnabled(true);
		this.mViewAnimator.setAnimateFirstView(true);
		
		mSwipeDetector = new SwipeDetector(mActivity, this);		
		mViewAnimator.setOnTouchListener(mSwipeDetector);	
		
		mSlideLeftIn = AnimationUtils.loadAnimation(mActivity.getApplicationContext(),
                R.anim.slide_left_in);
		
		mSlideLeftOut = AnimationUtils.loadAnimation(mActivity.getApplicationContext(),
                R.anim.slide_left_out);
		
		mSlideRightIn = AnimationUtils.loadAnimation(mActivity.getApplicationContext(),
                R.anim.slide_right_in);
		
		mSlideRightOut = AnimationUtils.loadAnimation(mActivity.getApplicationContext(),
                R.anim.slide_right_out);
		
		mSlideUpIn = AnimationUtils.loadAnimation(mActivity.getApplicationContext(),
                R.anim.slide_up_in);
		
		mSlideUpOut = AnimationUtils.loadAnimation(mActivity.getApplicationContext(),
                R.anim.slide_up_out);
		
		mSlideDownIn = AnimationUtils.loadAnimation(mActivity.getApplicationContext(),
                R.anim.slide_down_in);
		
		mSlideDownOut = AnimationUtils.loadAnimation(mActivity.getApplicationContext(),
                R.anim.slide_down_out);
		
		mAlphaIn = AnimationUtils.loadAnimation(mActivity.getApplicationContext(),
                R.anim.alpha_in);
		
		mAlphaOut = AnimationUtils.loadAnimation(mActivity.getApplicationContext(),
                R.anim.alpha_out);
		
		mDialogHideAnimation = AnimationUtils.loadAnimation(mActivity.getApplicationContext(),
				R.anim.hide_animation);
		
		mDialogShowAnimation = AnimationUtils.loadAnimation(mActivity.getApplicationContext(),
				R.anim.show_animation);
		
		// Visibility callbacks are tied to the parent's show and hide animations, not to the
		// dialog transitions.
		mDialogHideAnimation.setAnimationListener(mVisibilityListener);
		mDialogShowAnimation.setAnimationListener(mVisibilityListener);
			
		//Add listeners to the in animations so we know when a animation has ended.
		mSlideLeftIn.setAnimationListener(mAnimateInListener);
		mSlideRightIn.setAnimationListener(mAnimateInListener);
		mSlideUpIn.setAnimationListener(mAnimateInListener);
		mSlideDownIn.setAnimationListener(mAnimateInListener);
		mAlphaIn.setAnimationListener(mAnimateInListener);
	}
	
	/**
	 * Can be overriden in subclasses to do something when the options menu button
	 * is pushed on the android device.
	 * @return If the click has been handled, return true, otherwise return false.
	 */
	public boolean onOptionsMenuButtonClicked() {
		return false;
	}


	/**
	 * Returns true if this dialog manager has been started, false if not.
	 * @return true if this dialog manager has been started, false if not.
	 */
	public final boolean isStarted() {
		return mStarted;
	}

	/**
	 * The activity that is running the dialog manager.
	 * @return The activity that is running the dialog manager.
	 */
	public final Activity getActivity() {
		return mActivity;
	}

	/**
	 * Starts this dialog manager. This should be done when the application or activity we're
	 * using this dialog manager in is started.
	 */
	public final void start() {
		// Resetting to -1 together with removeAllViews means the next showView appends at index 0
		// again.
		mNextViewPosition = -1;
		mViewAnimator.removeAllViews();
		mStarted = true;
		onStart();
	}

	/**
	 * Abstract method to override in subclasses. This method is called when the dialog
	 * manager has been started.
	 */
	public abstract void onStart();

	/**
	 * Shows the supplied view in the view animator.
	 * @param view The view to be displayed.
	 */
	private void showView(View view) {
		if (view != null) {
			// An animation still running on the animator is cleared so the next transition starts
			// from a settled state.
			mViewAnimator.clearAnimation();
			// Positions alternate 0, 1, 0, 1 after the first view, which is simply appended at
			// index 0. Each new view replaces the child two steps back, so the animator holds at
			// most two children: the outgoing and the incoming.
			mNextViewPosition++;
			if (mNextViewPosition > 0) {
				// The position wraps from 2 back to 0, which keeps the toggle within the two
				// slots.
				if (mNextViewPosition > 1) mNextViewPosition = 0;
				if (mViewAnimator.getChildAt(mNextViewPosition) != null)
					mViewAnimator.removeViewAt(mNextViewPosition);
				mViewAnimator.addView(view, mNextViewPosition);
			} else mViewAnimator.addView(view);
			mViewAnimator.setDisplayedChild(mNextViewPosition);
		}
	}
	
	@Override
	public abstract DialogFactory getDialogFactory();

	/**
	 * The dialog is recorded on both stacks without being displayed or given lifecycle callbacks.
	 * animateInLastDialog can display it later.
	 */
	protected void addDialogSilently(Dialog dialog, DialogAnimationType animType) {
		if (dialog != null) {
			mDialogStack.add(dialog);
			mDialogAnimationStack.add(animType);
		}
	}
	
	protected void animateInLastDialog(DialogAnimationType animationType) {
		if (mDialogStack.size() > 0) {
			setAnimation(animationType, false);
			mDialogStack.lastElement().onDialogActivating();
			showView(mDialogStack.lastElement().getView());
		}
	}

	/**
	 * Replaces the current top dialog of the stack with the supplied dialog, using the supplied animation.
	 * @param dialog The dialog to be set on top of the stack.
	 * @param animationType The animation applied to the supplied dialog.
	 */
	@Override
	public void setDialog(Dialog dialog, DialogController.DialogAnimationType animationType) {
		// Replacing only makes sense with a non-empty stack. On an empty stack, or with a null
		// dialog, nothing happens.
		if (!(mDialogStack.size() <= 0)) {
			if (dialog != null) {
				mDialogStack.lastElement().onDialogDeactivated();
				// Both stacks are overwritten at the same index so each dialog keeps its own
				// animation for a later pop or swipe.
				int setPos = mDialogStack.size() - 1;
				mDialogStack.set(setPos, dialog);
				mDialogAnimationStack.set(setPos, animationType);

				setAnimation(animationType, false);
				mDialogStack.lastElement().onDialogActivating();
				showView(mDialogStack.lastElement().getView());
			}
		}
	}

	/**
	 * Pushes the dialog on top of the dialog stack with the supplied animation.
	 * @param dialog The dialog to be pushed.
	 * @param animationType The animation applied to the supplied dialog.
	 */
	@Override
	public void pushDialog(Dialog dialog, DialogController.DialogAnimationType animationType) {
		if (dialog != null) {
			if (mDialogStack.size() > 0) mDialogStack.lastElement().onDialogDeactivated();
			mDialogStack.add(dialog);
			mDialogAnimationStack.add(animationType);
			setAnimation(animationType, false);
			mDialogStack.lastElement().onDialogActivating();
			showView(mDialogStack.lastElement().getView());
		}
	}

	/**
	 * Pops a dialog from the dialog stack with the dialog's animation reversed.
	 */
	@Override
	public void popDialog() {
		if (mDialogStack.size() > 0) {
			mDialogStack.lastElement().onDialogDeactivated();
			mDialogStack.remove(mDialogStack.size() - 1);

			// The animation used to push the dialog is replayed in reverse, so the popped dialog
			// leaves the way it came in. It is read before removal because the two stacks are kept
			// index-aligned.
			setAnimation(mDialogAnimationStack.lastElement(), true);
			mDialogAnimationStack.remove(mDialogAnimationStack.size() - 1);

			if (mDialogStack.size() > 0) {
				mDialogStack.lastElement().onDialogActivating();
				showView(mDialogStack.lastElement().getView());
			} else quit();
		}
	}
	
	/**
	 * Pops the top dialog of the stack. No animations!
	 */
	@Override
	public void popDialogSilently() {
		if (mDialogStack.size() > 0) {
			mDialogStack.lastElement().onDialogDeactivated();
			mDialogStack.remove(mDialogStack.size() - 1);
			mDialogAnimationStack.remove(mDialogAnimationStack.size() - 1);
			// Removing the last dialog quits the activity, the same as popDialog.
			if (!(mDialogStack.size() > 0)) quit();
		}
	}

	/**
	 * Pushes a dialog to the top of the dialog stack and immediately shows it without animation.
	 * @param dialog The dialog to be pushed.
	 * @param animationType The animation type stored for the supplied dialog.
	 */
	public void pushAndQuickShow(final Dialog dialog, final DialogController.DialogAnimationType animationType) {
		if (dialog != null) {
			// Stack changes and view changes are posted to the UI thread, so this method can be
			// called from other threads.
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (mDialogStack.size() > 0) mDialogStack.lastElement().onDialogDeactivated();

					mDialogStack.add(dialog);
					mDialogAnimationStack.add(animationType);

					//Set the animations to null to show the dialog without animation.
					mViewAnimator.setInAnimation(null);
					mViewAnimator.setOutAnimation(null);

					mDialogStack.lastElement().onDialogActivating();
					showView(mDialogStack.lastElement().getView());
					mDialogStack.lastElement().onDialogActivated();
				}
			});
		}
	}

	/**
	 * Pops a dialog from the dialog stack without animation and them immediatly shows
	 * the dialog before the popped one.
	 */
	public void popAndQuickShow() {
		if (mDialogStack.size() > 0) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					// When the stack empties, no dialog is shown and quit() is not called, unlike
					// popDialog.
					mDialogStack.lastElement().onDialogDeactivated();
					mDialogStack.remove(mDialogStack.size() - 1);

					mViewAnimator.setInAnimation(null);
					mViewAnimator.setOutAnimation(null);
					
					mDialogAnimationStack.remove(mDialogAnimationStack.size() - 1);

					if (mDialogStack.size() > 0) {
						mDialogStack.lastElement().onDialogActivating();
						showView(mDialogStack.lastElement().getView());
						mDialogStack.lastElement().onDialogActivated();
					}
				}
			});
		}
	}

	/**
	 * Sets the view animator's in and out animations for the supplied animation type.
	 * @param animationType The animation to be applied.
	 * @param reverse if the animation should be reversed.
	 */
	private void setAnimation(DialogAnimationType animationType, boolean reverse) {
		if (animationType != DialogAnimationType.NoAnimation) {
			if (animationType == DialogAnimationType.InFromLeft) {
				// A dialog pushed InFromLeft enters with the right-slide animations. Passing
				// reverse swaps to the left-slide pair, so a pop moves in the opposite direction.
				mViewAnimator.setInAnimation((reverse) ? mSlideLeftIn : mSlideRightIn);
				mViewAnimator.setOutAnimation((reverse) ? mSlideLeftOut : mSlideRightOut);
			} else if (animationType == DialogAnimationType.InFromRight) {
				mViewAnimator.setInAnimation((reverse) ? mSlideRightIn : mSlideLeftIn);
				mViewAnimator.setOutAnimation((reverse) ? mSlideRightOut : mSlideLeftOut);
			} else if (animationType == DialogAnimationType.InFromTop) {
				mViewAnimator.setInAnimation((reverse) ? mSlideUpIn : mSlideDownIn);
				mViewAnimator.setOutAnimation((reverse) ? mSlideUpOut : mSlideDownOut);
			} else if (animationType == DialogAnimationType.InFromBottom) {
				mViewAnimator.setInAnimation((reverse) ? mSlideDownIn : mSlideUpIn);
				mViewAnimator.setOutAnimation((reverse) ? mSlideDownOut : mSlideUpOut);
			} else if (animationType == DialogAnimationType.AlphaIn) {
				// Alpha transitions are the same in both directions.
				mViewAnimator.setInAnimation(mAlphaIn);
				mViewAnimator.setOutAnimation(mAlphaOut);
			}
		} else {
			mViewAnimator.setInAnimation(null);
			mViewAnimator.setOutAnimation(null);
		}
	}

	/**
	 * Quit the dialog manager.
	 */
	public void quit() {
		mStarted = false;
		mActivity.finish();
	}

	/**
	 * Pause the dialog manager, (forwarded to the Activities onPause method).
	 */
	public void pause() {
		if (mDialogStack.size() > 0) mDialogStack.lastElement().onPause();
	}

	/**
	 * Resume the dialog manager, (forwarded to the Activities onResume method).
	 */
	public void resume() {
		if (mDialogStack.size() > 0) mDialogStack.lastElement().onResume();
	}

	@Override
	public void onSwipeLeft() {
		if (mDialogAnimationStack.size() > 0) {
			// A swipe that matches the push direction of the top dialog acts as back. Other swipes
			// go to the dialog itself.
			if (mDialogAnimationStack.lastElement() == DialogAnimationType.InFromLeft){
				onBack();
			} else mDialogStack.lastElement().onSwipeLeft();
		} 
	}

	@Override
	public void onSwipeRight() {
		if (mDialogAnimationStack.size() > 0) {
			if(mDialogAnimationStack.lastElement() == DialogAnimationType.InFromRight){
				onBack();
			} else mDialogStack.lastElement().onSwipeRight();
		} 
	}

	@Override
	public void onSwipeUp() {
		if(mDialogAnimationStack.size() > 0){
			if(mDialogAnimationStack.lastElement() == DialogAnimationType.InFromTop){
				onBack();
			} else mDialogStack.lastElement().onSwipeUp();
		} 
	}

	@Override
	public void onSwipeDown() {
		if (mDialogAnimationStack.size() > 0) {
			if(mDialogAnimationStack.lastElement() == DialogAnimationType.InFromBottom){
				onBack();
			} else mDialogStack.lastElement().onSwipeDown();
		}
	}

	@Override
	public void onBack() {
		// While hidden and more than one dialog is stacked, back shows the manager instead of
		// popping. With one or no dialogs, back always leads to quit unless the dialog handles it.
		if (mDialogStack.size() > 1) {
			if (!mHidden) {
				if (!mDialogStack.lastElement().handleBackPressed()) popDialog();
			} else {
				show();
			}
		} else if (mDialogStack.size() == 1) {
			if (!mDialogStack.lastElement().handleBackPressed()) quit();
		} else {
			quit();
		}
	}

	/**
	 * Hides the dialog manager, a hide animation is started.
	 */
	public void hide() {
		if (!mHidden) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					// onHide is sent and mHidden set before the animation starts, so the listener
					// sees the new state from its start callback onward.
					if (mDialogStack.size() > 0) mDialogStack.lastElement().onHide();
					mHidden = true;
					mDialogParent.startAnimation(mDialogHideAnimation);
				}
			});
		}
	}

	/**
	 * Shows the dialog manager if it's hidden, a show animation is started.
	 */
	public void show() {
		if (mHidden) {
			mActivity.runOnUiThread(new Runnable() {
				public void run() {
					if (mDialogStack.size() > 0) mDialogStack.lastElement().onShow();
					mHidden = false;
					mDialogParent.startAnimation(mDialogShowAnimation);
				}
			});
		}
	}

	/**
	 * Returns the current top dialog.
	 * @return The current top dialog.
	 */
	public Dialog getTopDialog() {
		if (mDialogStack.size() > 0) return mDialogStack.lastElement();
		else return null;
	}
}
