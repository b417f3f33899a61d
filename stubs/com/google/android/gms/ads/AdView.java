/*
 * Imitates the SDK banner as a coloured TextView sized from its AdSize in dp.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for Google Mobile Ads SDK's AdView: a plain placeholder of its AdSize. A load answers
 * on the main thread: a malformed unit id fails with ERROR_CODE_INVALID_REQUEST, a well-formed
 * one fills with the placeholder.
 */
public class AdView extends TextView
{
    private AdSize mAdSize = AdSize.BANNER;
    private String mAdUnitId;
    private AdListener mAdListener = new AdListener();
    private boolean mDestroyed = false;

    public AdView(Context context)
    {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(250, 235, 160));
        setTextColor(Color.BLACK);
    }

    public void setAdSize(AdSize adSize)
    {
        mAdSize = adSize;
        float density = getResources().getDisplayMetrics().density;
        setWidth((int) (adSize.getWidth() * density));
        setHeight((int) (adSize.getHeight() * density));
    }

    public void setAdUnitId(String adUnitId)
    {
        mAdUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener)
    {
        mAdListener = adListener;
    }

    public void loadAd(AdRequest request)
    {
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {
            @Override
            public void run()
            {
                if (mDestroyed)
                    return;
                int error = AdRequest.errorFor(mAdUnitId);
                if (error >= 0)
                    mAdListener.onAdFailedToLoad(error);
                else
                {
                    setText("Ad " + mAdSize.getWidth() + "x" + mAdSize.getHeight());
                    mAdListener.onAdLoaded();
                }
            }
        });
    }

    /**
     * pause and resume do nothing here, whereas the SDK's AdView pauses and resumes its extra
     * processing.
     */
    public void pause()
    {
    }

    public void resume()
    {
    }

    public void destroy()
    {
        mDestroyed = true;
    }
}
