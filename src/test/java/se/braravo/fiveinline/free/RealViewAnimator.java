package se.braravo.fiveinline.free;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.view.View;
import android.widget.ViewAnimator;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewAnimator;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * A device's part that Robolectric leaves out: its ViewAnimator shadow only swaps visibility, so
 * the in and out animations that the dialog manager waits for never run. This runs the
 * framework's own ViewAnimator code instead.
 */
@Implements(ViewAnimator.class)
public class RealViewAnimator extends ShadowViewAnimator
{
    @RealObject
    private ViewAnimator mReal;

    @Implementation
    @Override
    protected void setDisplayedChild(int whichChild)
    {
        reflector(Framework.class, mReal).setDisplayedChild(whichChild);
    }

    @Implementation
    @Override
    protected int getDisplayedChild()
    {
        return reflector(Framework.class, mReal).getDisplayedChild();
    }

    @Implementation
    @Override
    protected View getCurrentView()
    {
        return reflector(Framework.class, mReal).getCurrentView();
    }

    @ForType(ViewAnimator.class)
    interface Framework
    {
        @Direct
        void setDisplayedChild(int whichChild);

        @Direct
        int getDisplayedChild();

        @Direct
        View getCurrentView();
    }
}
