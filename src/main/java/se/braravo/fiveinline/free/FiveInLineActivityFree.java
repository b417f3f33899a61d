/*
 * Free-variant activity that sets up the ad manager and the version check when created. It builds
 * the free dialog factory and dialog manager. It forwards pause, resume and destroy to the ad
 * manager. mDialogManager is assigned in createDialogManager and used in resumeDialog, so
 * resumeDialog relies on createDialogManager having run first.
 */
package se.braravo.fiveinline.free;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ViewAnimator;

import se.braravo.android.ads.AdManager2;
import se.braravo.android.gui.DialogManager;
import se.braravo.android.version.VersionManager;
import se.braravo.fiveinline.FiveInLineActivity;

public class FiveInLineActivityFree extends FiveInLineActivity
{
	DialogManagerFree	mDialogManager;

	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        final String appID = "YOUR_ADMOB_APP_ID";
        // The ad manager is initialized before the version check runs.
        AdManager2.getInstance().initialize(this, appID, "YOUR_PUBLISHER_ID", true, true, null);

        VersionManager.checkVersion(this, this, true);
    }

	@Override
	public DialogManager createDialogManager(ViewAnimator dialogAnimator, FrameLayout popupFrame)
	{
        ViewGroup mainView = getMainView();

        // The popup parent given to the factory is looked up in the main view, separate from the
        // popupFrame argument.
        ViewGroup popupParent = (ViewGroup)(mainView.findViewById(R.id.popupParent));

		DialogFactoryFree dialogFactory = new DialogFactoryFree(this, getGameContext(), mainView, popupParent);

		// The same manager is also registered with the game context as its game controller.
		mDialogManager = new DialogManagerFree(this, dialogAnimator, popupFrame, getMainView(), dialogFactory, getGameContext());
		getGameContext().setGameController(mDialogManager);

		// An empty View is added as the newest child of the frame, so the FrameLayout draws it
		// above the earlier children.
		View fgView = new View(this);
		popupFrame.addView(fgView);

		return mDialogManager;
	}

	@Override
	public void versionOK()
	{
		super.versionOK();
	}

	@Override
    protected void onPause()
    {
        super.onPause();

        AdManager2.getInstance().pause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // The ad manager is torn down after the base class's onDestroy.
        AdManager2.getInstance().destroy();
    }

	@Override
	public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void resumeDialog()
	{
		// The base resume runs first, then the ad manager resumes, then the dialog manager handles
		// consent and the banner.
		super.resumeDialog();

        AdManager2.getInstance().resume();

        mDialogManager.dialogResumed();
	}
}
