package se.braravo.android.gui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * View class that represents a "menu item" in the menu graphical layout. It has an identifier indicating
 * which item is clicked.
 *
 */
public class MenuItem2 extends TextView {
	/**
	 * Menu item identifier.
	 */
	private String mItemIdentifier="";
	
	public MenuItem2(Context context, AttributeSet attrs) {
		super(context, attrs);		
		// The identifier comes from the item_identifier XML attribute. The style array is recycled
		// right after it is read.
		TypedArray styles = context.obtainStyledAttributes(attrs, R.styleable.MenuItem2);
		mItemIdentifier = styles.getString(R.styleable.MenuItem2_item_identifier);
		styles.recycle();
		// Items without the attribute get "unknown" so the identifier is never null. The code-only
		// constructor keeps the empty default.
		if (mItemIdentifier == null) mItemIdentifier  = "unknown";
	}
	
	public MenuItem2(Context context) {
		super(context);
	}
	
	public String getItemIdentifier() {
		return mItemIdentifier;
	}
}
