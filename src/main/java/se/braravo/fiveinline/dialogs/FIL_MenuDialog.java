/*
 * Main menu screen that inflates the menu layout and routes each button. A button either resumes
 * the stored game, pushes the play, score, about or instructions dialog onto the controller, or
 * opens a quit confirmation popup. A single mCanClick flag guards every button so one tap starts
 * at most one action. Handlers clear the flag before acting, and it is set again when the dialog
 * becomes active or shown, or when an action is abandoned. The resume button's state and color are
 * recomputed from saved game storage each time the menu activates.
 */
package se.braravo.fiveinline.dialogs;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.TextView;

import se.braravo.android.gui.Dialog;
import se.braravo.android.gui.DialogController;
import se.braravo.android.gui.DialogController.DialogAnimationType;
import se.braravo.android.gui.PopupDialogListener;
import se.braravo.fiveinline.GameContext;
import se.braravo.fiveinline.R;
import se.braravo.fiveinline.game.GameState;
import se.braravo.fiveinline.game.GameStorage;

public class FIL_MenuDialog extends Dialog 
{
    /**
     * Text colors for the resume button, read once from resources in the constructor.
     */
    private int mActiveColor;
    private int mDeactiveColor;
    
    private GameContext mGameContext;
    
    private View mView = null;
    private TextView mButtonResume;

    /**
     * Starts false, so taps made before onDialogActivated are ignored.
     */
    private boolean mCanClick = false;
    
    /**
     * Confirmation popup created through the dialog factory; it reports its answer to
     * mGameQuitPopupListener.
     */
    private GameQuitPopup mGameQuitPopup;
    
    // Button menu events
    //------------------------------------------------
    private OnClickListener onOpenResume = new OnClickListener()
    {
        public void onClick(View v)
        {
        	if(mCanClick)
        	{
        		mCanClick = false;
        		
        		// Storage is checked again at tap time, with the same three conditions used in
        		// onDialogActivating deciding whether to resume.
        		GameState state = GameStorage.loadGame(getApplicationContext());
        		
        		boolean canResume = ((state != null) &&  
        							 !state.isGameOver() &&
        							 state.isStarted());
        		
        		if(canResume)
        		{
        			mGameContext.getGameController().resumeStoredGame(state);
        		}
        		else
        		{
        			// No resumable game, so no dialog change follows to restore the flag; it is
        			// re-enabled here instead.
        			mCanClick = true;
        		}
        	}
        }
    };
	
    private OnClickListener onOpenPlay = new OnClickListener()
    {
        public void onClick(View v)
        {
        	if(mCanClick)
        	{
        		// Cleared before pushing so a second quick tap cannot push a second dialog; the
        		// lifecycle callbacks below set it again.
        		mCanClick = false;
        		
                Dialog dialog = getDialogController().getDialogFactory().createDialog(FIL_PlayDialog.class);
                getDialogController().pushDialog(dialog, DialogAnimationType.AlphaIn);
        	}
        }
    };
        
    private OnClickListener onOpenScore = new OnClickListener()
    {
        public void onClick(View v)
        {
        	if(mCanClick)
        	{
           		mCanClick = false;
        		
                Dialog dialog = getDialogController().getDialogFactory().createDialog(FIL_ScoreDialog.class);
                getDialogController().pushDialog(dialog, DialogAnimationType.AlphaIn);
        	}
        }
    };
    
    private OnClickListener onOpenAbout = new OnClickListener()
    {
        public void onClick(View v)
        {
        	if(mCanClick)
        	{
           		mCanClick = false;
        		
                Dialog dialog = getDialogController().getDialogFactory().createDialog(FIL_AboutDialog.class);
                getDialogController().pushDialog(dialog, DialogAnimationType.AlphaIn);
        	}
        }
    };
    
    private OnClickListener onOpenInstructions = new OnClickListener()
    {
        public void onClick(View v)
        {
        	if(mCanClick)
        	{
           		mCanClick = false;
        		
                Dialog dialog = getDialogController().getDialogFactory().createDialog(FIL_InstructionsDialog.class);
                getDialogController().pushDialog(dialog, DialogAnimationType.AlphaIn);
        	}
        }
    };
    
    private OnClickListener onQuitGame = new OnClickListener()
    {
        public void onClick(View v)
        {
        	if(mCanClick)
        	{
        		mCanClick = false;
        		
        		// The controller is told the question is open before the popup shows; a non-Yes
        		// answer reports it closed again.
        		getDialogController().onQuitQuestionOpened();
        		mGameQuitPopup.openView();
        	}
        }
    };
    
    private PopupDialogListener mGameQuitPopupListener = new PopupDialogListener()
    {
		@Override
		public void onPopupClosed(PopupResult value) 
		{
			// Yes pops this menu off the controller's stack; clicks stay disabled because the menu
			// is leaving.
			if(value == PopupResult.Yes)
			{
		        getDialogController().popDialog();
			}
			else
			{
				mCanClick = true;
				
				getDialogController().onQuitQuestionClosed();
			}			
		}
    };
    
    public FIL_MenuDialog(Activity activity, DialogController controller, GameContext gameContext, ViewGroup rootView) 
    {
    	super(activity, controller);
    	
    	mGameContext = gameContext;
    	
    	// The cast relies on the factory returning a GameQuitPopup for that class.
    	mGameQuitPopup = (GameQuitPopup) controller.getDialogFactory().createPopup(GameQuitPopup.class, mGameQuitPopupListener);
    	
        LayoutInflater li = (LayoutInflater)getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mView = li.inflate(R.layout.menu_layout, null);

        mButtonResume            = (TextView) mView.findViewById(R.id.menuButton_resume);
        View buttonPlay      = mView.findViewById(R.id.menuButton_play);
        View buttonScore     = mView.findViewById(R.id.menuButton_score);
        View buttonAbout     = mView.findViewById(R.id.menuButton_about);
        View buttonQuitGame  = mView.findViewById(R.id.menuButton_quit);
	    View buttonHowToPlay = mView.findViewById(R.id.menuButton_instructions);       
        
        buttonPlay.setOnClickListener(onOpenPlay);
        buttonScore.setOnClickListener(onOpenScore);
        buttonAbout.setOnClickListener(onOpenAbout);
        buttonQuitGame.setOnClickListener(onQuitGame);
        buttonHowToPlay.setOnClickListener(onOpenInstructions);
        
        mActiveColor   = activity.getResources().getColor(R.color.game_button_color);
        mDeactiveColor = activity.getResources().getColor(R.color.game_button_color_deactivated);
    }

    
    @Override
    public final View getView() 
    {
        return mView;
    }
    
    @Override
	public boolean handleBackPressed()
	{
    	// Back toggles the popup: it closes the popup if open, otherwise it asks the quit question
    	// exactly as the quit button does.
    	if(mGameQuitPopup.isOpen())
		{
			mGameQuitPopup.closeView();		
		}
    	else
    	{
    		mCanClick = false;
    		
    		getDialogController().onQuitQuestionOpened();
    		mGameQuitPopup.openView();
    	}
    	
        // Returning true reports the back press as handled in both branches.
        return true;
	}
    
    @Override
    public void onDialogActivating() 
    {
        GameState state = GameStorage.loadGame(getApplicationContext());
       
        boolean canResume = ((state != null) &&  
        		             !state.isGameOver() &&
        		              state.isStarted());
        
        // A saved game that is started and not over enables the button in the active color. No
        // saved game, an unstarted game or a finished game leaves it disabled in the deactivated
        // color.
        if(canResume)
        {
        	mButtonResume.setEnabled(true);
            mButtonResume.setTextColor(mActiveColor);

            // The listener is attached only on the resumable path and is never removed, so the
            // click guard and the re-check in onOpenResume decide whether a tap actually resumes.
            mButtonResume.setOnClickListener(onOpenResume);
        }
        else
        {
        	mButtonResume.setEnabled(false);
            mButtonResume.setTextColor(mDeactiveColor);        	
        }

    }
    
    @Override
    public void onDialogActivated() 
    {
    	// Re-enables the buttons once activation completes, undoing the clear done by whichever
    	// handler opened another dialog.
    	mCanClick = true;
    }
    
    @Override
    public void onDialogDeactivated() 
    {
    	mCanClick = false;
    }
    
    @Override
    public void onHide() 
    {
    	// onHide and onShow mirror deactivation and activation for the click flag.
    	mCanClick = false;
    }
    
    @Override
    public void onShow() 
    {
    	mCanClick = true;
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
