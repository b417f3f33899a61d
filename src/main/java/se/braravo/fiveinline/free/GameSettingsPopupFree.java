/*
 * Extends the settings popup with a link that opens the ad consent form. The link is hidden when
 * the ad manager reports that no consent is needed. After the form, a true result opens the game's
 * store page and finishes the activity. A false result or a failed form load leaves the popup as
 * it is.
 */
package se.braravo.fiveinline.free;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import se.braravo.android.ads.AdManager2;
import se.braravo.android.gui.PopupDialogListener;
import se.braravo.fiveinline.GameContext;
import se.braravo.fiveinline.dialogs.GameSettingsPopup;

public class GameSettingsPopupFree extends GameSettingsPopup
{
    private TextView mEUConsentLink;

    public GameSettingsPopupFree(Activity iActivity, ViewGroup iPopupView, PopupDialogListener iPopupListener, GameContext iGameContext)
    {
        super(iActivity, iPopupView, iPopupListener, iGameContext);

        mEUConsentLink = (TextView) getDialog().findViewById(R.id.gameSettings_euConsentLink);
        mEUConsentLink.setOnClickListener(onOpenAdConsentDialog);

        // Checked only at construction, so a change in consent need while the popup exists neither
        // shows nor hides the link.
        if(!AdManager2.getInstance().needsConsent())
            mEUConsentLink.setVisibility(View.GONE);
    }

    private View.OnClickListener onOpenAdConsentDialog = new View.OnClickListener()
    {
        @Override
        public void onClick(View iV)
        {
            AdManager2.getInstance().openGatherConsentFlow(new AdManager2.ConsentFlowListener()
            {
                @Override
                public void onFailedToLoadConsentDialog()
                {
                }

                @Override
                public void onConsentUpdated(boolean iResult)
                {
                    // Unlike the consent callback in DialogManagerFree, a false result does
                    // nothing here rather than activating a banner.
                    if(iResult)
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + getActivity().getString(R.string.marketLink)));
                        getActivity().startActivity(intent);
                        getActivity().finish();
                    }
                }
            });
        }
    };
}
