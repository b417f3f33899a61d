/*
 * Feeds roll and pitch samples to AngularThresholdFilter and reads its package-visible state,
 * checking that a step after a settled stretch is recorded as a turn, including one that wraps
 * across plus and minus pi.
 */
package se.braravo.android.input;

import static org.junit.Assert.*;

import org.junit.Test;

/** The tilt filter records deliberate turns. */
public class AngularThresholdFilterTest
{
    @Test
    public void afterSettlingAOneRadianStepIsRecordedAsATurn()
    {
        AngularThresholdFilter filter = new AngularThresholdFilter();
        // Twenty equal samples let the filter settle as stable.
        for (int i = 0; i < 20; i++)
            filter.filter(0, 0);
        assertTrue(filter.mStableRoll);
        filter.filter(1.0f, 0);
        assertTrue(filter.mStableRoll);
        assertTrue(filter.mInRoll);
        filter.filter(1.0f, 0);
        assertTrue(filter.mTotalRollChange > 0.2f);
    }

    @Test
    public void aTurnAcrossThePiSeamIsRecordedAsTheSmallTurnItIs()
    {
        AngularThresholdFilter filter = new AngularThresholdFilter();
        for (int i = 0; i < 30; i++)
            filter.filter(2.8f, 0);
        filter.filter(-2.9f, 0); // 2.8 + 0.58, past pi
        assertTrue(filter.mInRoll);
        filter.filter(-2.9f, 0);
        // The wrapped change is about 0.58 radians; taking -2.9 minus 2.8 literally would give
        // 5.7, outside the bound.
        assertTrue(filter.mTotalRollChange > 0.1f && filter.mTotalRollChange < 1.0f);
    }
}
