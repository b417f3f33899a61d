/*
 * Calls VersionManager's private static parsing and comparison of version names by reflection.
 */
package se.braravo.android.version;

import static org.junit.Assert.*;

import java.lang.reflect.Method;

import org.junit.Test;

/** How version names compare. */
public class VersionManagerTest
{
    /**
     * Looks a declared method up by name and parameter types, opens access, and invokes it with a
     * null receiver, as it is static.
     */
    private static Object call(String name, Class<?>[] types, Object... args) throws Exception
    {
        Method method = VersionManager.class.getDeclaredMethod(name, types);
        method.setAccessible(true);
        return method.invoke(null, args);
    }

    @Test
    public void aPartThatIsNotANumberIsSkippedAndTheNextPartTakesItsPlace() throws Exception
    {
        Class<?>[] one = { String.class };
        // "3b" is not a number, so it is skipped: 5 takes the second slot and the last stays 0.
        assertArrayEquals(new int[] { 1, 5, 0 }, (int[]) call("versionStringToVersionArray", one, "1.3b.5"));
        assertArrayEquals(new int[] { 2, 3, 12 }, (int[]) call("versionStringToVersionArray", one, "2.3.12"));
        Class<?>[] two = { String.class, String.class };
        // 1.3b.5 reads as 1.5.0, so 1.6.0 is newer and 1.4.0 is not.
        assertTrue((Boolean) call("isNewerVersion", two, "1.6.0", "1.3b.5"));
        assertFalse((Boolean) call("isNewerVersion", two, "1.4.0", "1.3b.5"));
    }
}
