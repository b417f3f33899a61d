package se.braravo.android.products;

/**
 * Callbacks of a ProductListViewer: the list is ready to show, and the shown list was closed.
 */
public interface ProductListListener
{
	public void dialogClosed();
	/**
	 * Called at the end of prepare, so possibly on a worker thread rather than the UI thread.
	 */
	public void dialogPrepared();
}
