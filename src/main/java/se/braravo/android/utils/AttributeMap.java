/*
 * Stores named values as strings and reads them back parsed as string, double, float, int or
 * boolean. Every add overload converts its value by string concatenation, so numbers are kept in
 * Java's text form and parsed again on read. Each getter comes in two forms. One throws when the
 * key is missing and lets parse errors reach the caller. The other returns the given default for a
 * missing key or for text that fails to parse.
 */
package se.braravo.android.utils;

import java.util.HashMap;
import java.util.Map;

public class AttributeMap
{
    private Map<String, String> mMap = new HashMap<String, String>();

    public void add(String key, String value)
    {
        // Adding an existing key replaces its value.
        mMap.put(key, value);
    }

    public void add(String key, int value)
    {
        // For example add("n", 3) stores "3", which getDouble later reads as 3.0.
        mMap.put(key, ""+value);
    }

    public void add(String key, double value)
    {
        mMap.put(key, ""+value);
    }

    public void add(String key, float value)
    {
        mMap.put(key, ""+value);
    }

    public void add(String key, char value)
    {
        // A char is stored as a one-character string.
        mMap.put(key, ""+value);
    }

    public String get(String key)
    {
        return mMap.get(key);
    }

    public String getString(String key) throws Exception
    {
        String result = mMap.get(key);
        if(result == null)
            throw new Exception("Key not found");
        return result;
    }

    public String getString(String key, String default_value)
    {
        try
        {
            String result = mMap.get(key);
            if(result == null)
                return default_value;
            return result;
        }
        catch(Exception e)
        {
            return default_value;
        }
    }

    public double getDouble(String key) throws Exception
    {
        String result = mMap.get(key);

        if(result == null)
            throw new Exception("Key not found");

        // Text that is not a number makes parseDouble throw NumberFormatException to the caller.
        return Double.parseDouble(result);
    }

    public double getDouble(String key, double default_value)
    {
        try
        {
            String result = mMap.get(key);
            if(result == null)
                return default_value;
            return Double.parseDouble(result);
        }
        catch(Exception e)
        {
            return default_value;
        }
    }

    public float getFloat(String key) throws Exception
    {
        String result = mMap.get(key);

        if(result == null)
            throw new Exception("Key not found");

        return Float.parseFloat(result);
    }

    public float getFloat(String key, float default_value)
    {
        try
        {
            String result = mMap.get(key);
            if(result == null)
                return default_value;
            return Float.parseFloat(result);
        }
        catch(Exception e)
        {
            return default_value;
        }
    }

    public int getInteger(String key) throws Exception
    {
        String result = mMap.get(key);

        if(result == null)
            throw new Exception("Key not found");

        return Integer.parseInt(result);
    }

    public int getInteger(String key, int default_value)
    {
        try
        {
            String result = mMap.get(key);
            if(result == null)
                return default_value;
            // For example a stored "2.5" fails parseInt here, so the default is returned.
            return Integer.parseInt(result);
        }
        catch(Exception e)
        {
            return default_value;
        }
    }

    public boolean getBoolean(String key) throws Exception
    {
        String result = mMap.get(key);

        if(result == null)
            throw new Exception("Key not found");

        // parseBoolean never throws; it gives true only for "true" in any letter case and false
        // for any other text.
        return Boolean.parseBoolean(result);
    }

    public boolean getBoolean(String key, boolean default_value)
    {
        try
        {
            String result = mMap.get(key);
            if(result == null)
                return default_value;
            // So the default is returned only when the key is missing.
            return Boolean.parseBoolean(result);
        }
        catch(Exception e)
        {
            return default_value;
        }
    }
}
