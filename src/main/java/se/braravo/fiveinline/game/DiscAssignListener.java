package se.braravo.fiveinline.game;

/**
 * Used to notify board that dedicated disc assignment is complete.
 */
public interface DiscAssignListener {
	
}
