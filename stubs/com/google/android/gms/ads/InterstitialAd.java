/*
 * Imitates the SDK interstitial with a full-screen Dialog holding a tappable placeholder instead
 * of the SDK's ad screen.
 */
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Google Mobile Ads SDK's InterstitialAd: a load answers on the main thread as
 * AdView's does; show() opens a plain full-screen placeholder whose dismissal reports
 * onAdClosed.
 */
public class InterstitialAd
{
    private final Context mContext;
    private String mAdUnitId;
    private AdListener mAdListener = new AdListener();
    private boolean mLoaded = false;

    public InterstitialAd(Context context)
    {
        mContext = context;
    }

    public void setAdUnitId(String adUnitId)
    {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener)
    {
        mAdListener = adListener;
    }

    /**
     * The request argument is ignored here; the SDK sends it with the ad fetch.
     */
    public void loadAd(AdRequest request)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                int error = AdRequest.errorFor(mAdUnitId);
                mLoaded = error < 0;
                if (mLoaded)
                    mAdListener.onAdLoaded();
                else
                    mAdListener.onAdFailedToLoad(error);
            }
        });
    }

    public boolean isLoaded()
    {
        return mLoaded;
    }

    public void show()
    {
        if (!mLoaded)
            return;
        mLoaded = false;
        final Dialog dialog = new Dialog(mContext, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView placeholder = new TextView(mContext);
        placeholder.setText("Interstitial ad");
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setBackgroundColor(Color.rgb(250, 235, 160));
        placeholder.setTextColor(Color.BLACK);
        placeholder.setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick(android.view.View v)
            {
                dialog.dismiss();
            }
        });
        dialog.setContentView(placeholder);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface d)
            {
                mAdListener.onAdClosed();
            }
        });
        dialog.show();
    }
}
