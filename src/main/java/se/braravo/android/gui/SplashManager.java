/*
 * Runs a splash sequence on views found in the activity's current layout. showSplash animates the
 * logo frame and, as that animation's listener, forwards its start and end to the SplashListener.
 * The loading and logo setters toggle view visibility and track it in flags. wipeLogo hides and
 * detaches the logo view for good, after which showSplash and setLogoVisible do nothing.
 */
package se.braravo.android.gui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

public class SplashManager implements Animation.AnimationListener {

    private Activity mActivity = null;
    private SplashListener mSplashListener = null;
    /**
     * Both visibility flags start true whatever the views actually show, and report only what the
     * setters last applied.
     */
    private boolean mLogoVisible = true;
    private boolean mLoadingVisible = true;
    private boolean mLogoWiped = false;

    public SplashManager(Activity activity, SplashListener listener) {
        mActivity = activity;
        mSplashListener = listener;
    }

    public void showSplash() {
        if ( !mLogoWiped) {
            LinearLayout layout = (LinearLayout) mActivity.findViewById(R.id.logoFrame);
            // Without a logo frame no animation runs, so neither listener callback fires.
            if ( layout != null ) {
                Animation animation = AnimationUtils.loadAnimation(mActivity.getApplicationContext(), R.anim.splash_animation);
                animation.reset();
                // Fill-after keeps the logo frame in the animation's final state once it ends
                // instead of snapping back.
                animation.setFillEnabled(true);
                animation.setFillAfter(true);
                animation.setStartOffset(200);
                // This object receives the animation callbacks, which is how the start and end
                // reach the splash listener.
                animation.setAnimationListener(this);
                layout.startAnimation(animation);
            }
        }
    }

    public void setLoadingVisible(boolean visible) {
        // Compared against the tracked flag, not the view, so calling with true first does nothing
        // even if the view is hidden.
        if ( mLoadingVisible != visible ) {
            View view = mActivity.findViewById(R.id.loadingView);
            if ( view != null ) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE );
            }

            // Recorded even when the view is missing.
            mLoadingVisible = visible;
        }
    }

    public void setLogoVisible(boolean visible) {
        if ( !mLogoWiped ) {
            View view = mActivity.findViewById(R.id.logoView);
            if ( view != null ) {
                view.setVisibility(visible ? View.VISIBLE : View.GONE);
            }

            mLogoVisible = visible;
        }
    }

    public void wipeLogo() {
        if ( !mLogoWiped ) {

            // Marks the logo hidden before removal, so isLogoVisible reports false even if removal
            // then fails.
            setLogoVisible(false);

            try {
                // Wipe the whole logo
                View view = mActivity.findViewById(R.id.logoView);
                if (view != null) {
                    ViewGroup parent = (ViewGroup) view.getParent();
                    if (parent != null) {
                        parent.removeView(view);
                    }
                }
                // Set even when no logo view exists; skipped on an exception, so a later call can
                // retry.
                mLogoWiped = true;
            } catch (Exception e) {
                // Do nothing. Keep the logo if it fails.
            }
        }
    }

    public boolean isLogoVisible() {
        return mLogoVisible;
    }

    public boolean isLoadingVisible() {
        return mLoadingVisible;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        mSplashListener.onSplashEnded();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationStart(Animation animation) {
        mSplashListener.onSplashStarted();
    }

}
