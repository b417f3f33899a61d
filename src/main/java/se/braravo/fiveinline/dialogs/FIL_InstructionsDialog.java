/*
 * Inflates the instructions layout and hides each direct child TextView of the instructionsContent
 * container whose text is empty, so unused paragraphs take no space. The lifecycle overrides do
 * nothing.
 */
package se.braravo.fiveinline.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import se.braravo.android.gui.Dialog;
import se.braravo.android.gui.DialogController;
import se.braravo.fiveinline.R;

public class FIL_InstructionsDialog extends Dialog  
{
	private View mView = null;	
	
    public FIL_InstructionsDialog(Activity activity, DialogController controller) 
    {
    	super(activity, controller);
    	
        LayoutInflater li = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = li.inflate(R.layout.instructions_layout, null);

        hideUnusedFields();
    }
    
    /**
     * Hides every text element which has length == 0.
     */
    protected void hideUnusedFields()
    {
    	LinearLayout layout = (LinearLayout) mView.findViewById(R.id.instructionsContent);
    	if(layout != null)
    	{
    		// Only direct children are checked; text views nested inside another child layout are
    		// not visited.
    		for(int i = 0; i < layout.getChildCount(); i++)
    		{
    			try
    			{
    				// A child that is not a TextView makes this cast throw ClassCastException,
    				// which the catch swallows so the loop moves on. For example, children [empty
    				// TextView, ImageView, TextView "Rules"] leave only the first one hidden.
    				TextView child = (TextView) layout.getChildAt(i);
    				if(child != null)
    				{
            			if((child.getText() != null))
            			{
            				if(child.getText().length() == 0)
            				{
            					child.setVisibility(View.GONE);
            				}
            			}
    				}
    			}
    			catch(Exception e)
    			{
    				// Do nothing, it's not a TextView!
    			}
    		}
    	}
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
