/*
 * Builds the about screen from an inflated layout. It fills in the installed version name and a
 * build date taken from the timestamp of the package's classes.dex entry. It then wires text views
 * as links to the change log, the other-products list, a market page and a close action. The
 * constructor does all setup in a fixed order: fill the texts, attach the link listeners, hide
 * empty fields, then hook up the close button. The lifecycle overrides are empty, so nothing is
 * refreshed after construction.
 */
package se.braravo.fiveinline.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import se.braravo.android.gui.Dialog;
import se.braravo.android.gui.DialogController;
import se.braravo.android.products.ProductManager;
import se.braravo.android.version.ChangeLogListener;
import se.braravo.android.version.ChangeLogViewer;
import se.braravo.fiveinline.R;

public class FIL_AboutDialog extends Dialog 
{
	private String mFullVersionLink = null;
	
	private View mView = null;	
    private TextView mCloseDialogButton;
	
    // Button menu events
    //------------------------------------------------
    private OnClickListener onShowChangeLog = new OnClickListener()
    {
        public void onClick(View v)
        {
        	// A new viewer is built on each tap, and it reports back through onChangeLogListener.
        	ChangeLogViewer changeLog  = new ChangeLogViewer(getActivity(), onChangeLogListener);
        	changeLog.loadAndShowChangeLog();
        }
    };
    
    private ChangeLogListener onChangeLogListener = new ChangeLogListener()
    {
		@Override public void onChangeLogClosed() 
		{
		}
    	
    };
    
    private OnClickListener onShowMoreGames = new OnClickListener()
    {
        public void onClick(View v)
        {
        	ProductManager productManager = new ProductManager(getActivity());
        	productManager.showOtherProducts( null );
        }
    };
    
    
    private OnClickListener onGotoMarket = new OnClickListener() 
    {
        public void onClick(View v) 
        {
            Intent webIntent = new Intent(Intent.ACTION_VIEW);
            webIntent.setData(Uri.parse("market://details?id=" + mFullVersionLink));
            getActivity().startActivity(webIntent);
        }
    };
    
    private OnClickListener mOnCloseDialog = new OnClickListener() 
    {
        public void onClick(View v) 
        {
        	// Closing goes through the controller's back handling instead of removing the view
        	// directly.
        	getDialogController().onBack();
        }
    };

    public FIL_AboutDialog(Activity activity, DialogController controller) 
    {
    	super(activity, controller);
    	
    	mView = LayoutInflater.from(activity).inflate(R.layout.about_layout, null);
    	    	
    	try 
    	{
    		// If this lookup throws NameNotFoundException, neither the version text nor the date
    		// text is set, and both keep whatever the layout holds.
    		String   versionName    = getApplicationContext().getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
    		String   versionHeading = getApplicationContext().getString(R.string.versionHeading);
    		String   dateHeading    = getApplicationContext().getString(R.string.dateHeading);
    		String   buildDate      = getBuildDate();

    		TextView text;
    		
    	    text = (TextView) mView.findViewById(R.id.versionTextView);
	    	// The null checks let a layout without these text views still inflate and show.
	    	if(text != null)
	    	{
	    		text.setText(versionHeading + " " + versionName);
	    	}
	    	
    		text = (TextView) mView.findViewById(R.id.dateTextView);
	    	if(text != null)
	    	{
	    		text.setText(dateHeading + " " + buildDate);
	    	}
		} 
    	catch (PackageManager.NameNotFoundException e) 
		{
		}
    	
    	mFullVersionLink = activity.getString(R.string.marketLink);    	
    	// The market listener is attached only when the resource is non-empty and the version link
    	// view already has text from the layout, so an empty link is never made clickable.
    	if((mFullVersionLink != null) && (mFullVersionLink.length() > 0))
    	{
    		TextView lowerVersionLink = (TextView) mView.findViewById(R.id.info_versionLink);
    		if(lowerVersionLink.getText().length() > 0)
    		{
    			lowerVersionLink.setOnClickListener(onGotoMarket);
    		}
    	}
    	
    	((TextView) mView.findViewById(R.id.info_versionChangeLog)).setOnClickListener(onShowChangeLog);
    	((TextView) mView.findViewById(R.id.info_companyProducts)).setOnClickListener(onShowMoreGames);
    	
    	// Runs after the listeners are attached; a link view hidden here keeps its listener but
    	// takes no space in the layout.
    	setVisibleViews();
		
        // getView returns mView, so the close button is looked up in the same inflated layout.
        mCloseDialogButton = (TextView) getView().findViewById(R.id.about_closeButton);
        mCloseDialogButton.setOnClickListener( mOnCloseDialog );    	    	
    }

    /**
     * Hides all fields that are not set in the xml-file.
     * 
     */
    protected void setVisibleViews()
    {
    	TextView text;

    	text = (TextView) mView.findViewById(R.id.info_versionText);
    	if(text != null)
    	{
    		if(text.getText().length() <= 0)
    		{
    			// Zero-length text means the layout left the field empty; GONE removes it from the
    			// layout, and requestLayout asks for a re-measure without it.
    			text.setVisibility(View.GONE);
    			text.requestLayout();
    		}
    	}
    			
    	text = (TextView) mView.findViewById(R.id.info_versionLink);
    	if(text != null)
    	{
    		if(text.getText().length() <= 0)
    		{
    			text.setVisibility(View.GONE);
    			text.requestLayout();
    		}
    	}

    	text = (TextView) mView.findViewById(R.id.info_appSupport);
    	if(text != null)
    	{
    		if(text.getText().length() <= 0)
    		{
    			text.setVisibility(View.GONE);
    			text.requestLayout();
    		}
    	}

    	text = (TextView) mView.findViewById(R.id.info_appEmail);
    	if(text != null)
    	{
    		if(text.getText().length() <= 0)
    		{
    			text.setVisibility(View.GONE);
    			text.requestLayout();
    		}
    	}

    	text = (TextView) mView.findViewById(R.id.info_companyProfile);
    	if(text != null)
    	{
    		if(text.getText().length() <= 0)
    		{
    			text.setVisibility(View.GONE);
    			text.requestLayout();
    		}
    	}

    	text = (TextView) mView.findViewById(R.id.info_companyWeb);
    	if(text != null)
    	{
    		if(text.getText().length() <= 0)
    		{
    			text.setVisibility(View.GONE);
    			text.requestLayout();
    		}
    	}
    }

    /**
     * Returns the build date of the current application.
     * @return the date of the classes.dex entry as yyyy-MM-dd, or an empty string on failure
     */
    private String getBuildDate()
    {
		try 
		{
		    // sourceDir is the path of the installed package file, which is a zip archive.
		    final ApplicationInfo ai = getApplicationContext().getPackageManager().getApplicationInfo(getApplicationContext().getPackageName(), 0);
		    final ZipFile zf = new ZipFile(ai.sourceDir);
	        final ZipEntry ze = zf.getEntry("classes.dex");
	        // Reading the time after close works because the ZipEntry object already holds the
	        // entry's metadata. If classes.dex is absent, ze is null and getTime throws, which is
	        // caught below.
	        zf.close();
	        final long time = ze.getTime();
	        // The pattern gives a four-digit year, a two-digit month and a two-digit day joined by
	        // hyphens, in the device's default time zone.
	        return new SimpleDateFormat("yyyy-MM-dd").format(time);
		} 
		catch (Exception e) 
		{
		}  	    
    	// Reached on any failure, such as a package lookup error, an unreadable archive or a
    	// missing entry; the date view then shows the heading followed by a space and nothing
    	// else.
    	return "";
    }
    @Override
    public void onDialogActivating() 
    {
    }    

    @Override
    public void onDialogActivated() 
    {
    }    
    
    @Override
    public void onDialogDeactivated() 
    {
    }    
    
    @Override
    public View getView() 
    {
        return mView;
    }

    @Override
    public void onPause() 
    {
	}
    
    @Override
    public void onResume() 
    {
	}
}
