/*
 * Imitates the consent SDK's form with a non-cancelable AlertDialog in place of the SDK's own
 * form, and decides whether a load succeeds only by whether any option was requested.
 */
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google's consent SDK: the form is a plain dialog with one button per option that
 * the builder asked for. A choice stores the status and reports it to onConsentFormClosed. A form
 * shows once, after it has loaded.
 */
public class ConsentForm
{
    private final Context mContext;
    private final ConsentFormListener mListener;
    private final List<String> mLabels = new ArrayList<String>();
    private final List<ConsentStatus> mChoices = new ArrayList<ConsentStatus>();
    private AlertDialog mDialog;
    private boolean mLoaded;

    private ConsentForm(Builder builder)
    {
        mContext = builder.mContext;
        mListener = builder.mListener != null ? builder.mListener : new ConsentFormListener() { };
        if (builder.mPersonalized)
            addOption("Personalized ads", ConsentStatus.PERSONALIZED);
        if (builder.mNonPersonalized)
            addOption("Non-personalized ads", ConsentStatus.NON_PERSONALIZED);
        if (builder.mAdFree)
            addOption("Ad-free version", null);
    }

    private void addOption(String label, ConsentStatus status)
    {
        mLabels.add(label);
        mChoices.add(status);
    }

    public void load()
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (mChoices.isEmpty())
                    mListener.onConsentFormError("No consent option was asked for");
                else
                {
                    mLoaded = true;
                    mListener.onConsentFormLoaded();
                }
            }
        });
    }

    public void show()
    {
        if (!mLoaded)
        {
            mListener.onConsentFormError("Consent form is not ready to be displayed");
            return;
        }
        mLoaded = false;
        mDialog = new AlertDialog.Builder(mContext)
            .setTitle("Ad consent")
            .setCancelable(false)
            .setItems(mLabels.toArray(new String[0]), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    ConsentStatus status = mChoices.get(which);
                    boolean adFree = status == null;
                    if (adFree)
                        status = ConsentStatus.UNKNOWN;
                    ConsentInformation.getInstance(mContext).setConsentStatus(status);
                    mDialog = null;
                    mListener.onConsentFormClosed(status, adFree);
                }
            })
            .create();
        mDialog.show();
        mListener.onConsentFormOpened();
    }

    public boolean isShowing()
    {
        return mDialog != null && mDialog.isShowing();
    }

    public static class Builder
    {
        private final Context mContext;
        private ConsentFormListener mListener;
        private boolean mPersonalized;
        private boolean mNonPersonalized;
        private boolean mAdFree;

        /**
         * The privacy URL is ignored here, while the SDK's form shows a link to it.
         */
        public Builder(Context context, URL privacyUrl)
        {
            mContext = context;
        }

        public Builder withListener(ConsentFormListener listener)
        {
            mListener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption()
        {
            mPersonalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption()
        {
            mNonPersonalized = true;
            return this;
        }

        public Builder withAdFreeOption()
        {
            mAdFree = true;
            return this;
        }

        public ConsentForm build()
        {
            return new ConsentForm(this);
        }
    }
}
