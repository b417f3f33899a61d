/*
 * Copies each SAX attribute into an AttributeMap under its local name; if a local name repeats,
 * the last value wins.
 */
package se.braravo.android.tools;

import org.xml.sax.Attributes;

import se.braravo.android.utils.AttributeMap;

public class XMLTools
{
    public static AttributeMap createAttributeMap(Attributes attributes)
    {
        AttributeMap map = new AttributeMap();
        for(int i = 0; i < attributes.getLength(); i++)
            map.add(attributes.getLocalName(i), attributes.getValue(i));
        return map;
    }
}
