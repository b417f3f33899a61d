/*
 * Actions the pause popup hands back to the game: resume, leave, or resign.
 */
package se.braravo.fiveinline.dialogs;

public interface GamePausedController 
{
    public void continuePlaying();
    public void goBack();
    public void resignLevel();
}
