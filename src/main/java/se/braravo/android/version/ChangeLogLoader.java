/*
 * Parses change-log XML into a ChangeLog with a SAX handler. A changelog element creates the log,
 * each release element becomes a ChangeLogRelease, and text inside change elements becomes that
 * release's change strings. The current release and the text being gathered are kept in fields
 * between callbacks, so an element only counts when nested in that order. The static loader closes
 * the stream and returns whatever log was built, or null when no changelog element was seen.
 */
package se.braravo.android.version;

import android.content.Context;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that parses change-log XML documents into ChangeLog objects
 */
public class ChangeLogLoader
	extends DefaultHandler
{
	private ChangeLog mChangeLog;
	private ChangeLogRelease mCurrentRelease = null;
	private String mCurrentReleaseItem = null;
	private boolean mFailed = false;
	
	/**
	 * Loads a ChangeLog from an XML-document stream
	 * @param inStream - the stream to parse
	 * @return the parsed Change-Log object, or null if the stream could not be parsed
	 */
	public static ChangeLog loadChangeLogXMLStream(Context context, InputStream inStream) {
		ChangeLog result = null;
		
		if (inStream != null) {
			ChangeLogLoader changeLogHandler = new ChangeLogLoader();
	
			// A parse exception is ignored; releases closed before the error stay in the returned
			// log.
			try {
				// Parse the XML-data from our stream
				Xml.parse(inStream, Xml.Encoding.UTF_8, changeLogHandler);
			}
			catch (Exception e) {
			}
			finally {
				try {
					inStream.close();
				}
				catch (IOException e) {
				}
			}

			if (!changeLogHandler.failed()) {
				result = changeLogHandler.getChangeLog();
			}
		}

		return result;
	}
	
	public boolean failed() {
		return mFailed;
	}
	
	public ChangeLog getChangeLog() {
		return mChangeLog;
	}
	
	// Overridden DefaultHandler-methods

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// A second changelog element replaces the log, dropping releases read so far.
		if (localName.equals("changelog")) {
			mChangeLog = new ChangeLog();
		}
		else
		if (localName.equals("release")) {
			if (mChangeLog != null) {
				try {
					String versionName = attributes.getValue("versionName");
					// A missing or non-numeric versionCode throws, and the catch below drops the
					// whole release.
					int versionCode = Integer.parseInt(attributes.getValue("versionCode")); 
					String versionDate = attributes.getValue("releaseDate");
					boolean autoShow = true;
					
					try {
						// autoShow is parsed only when present; parseBoolean gives false for any
						// text but "true" in any case, so autoShow="yes" turns auto-show off.
						int autoShowIndex = attributes.getIndex("autoShow");
						if (autoShowIndex >= 0) {
							autoShow = Boolean.parseBoolean(attributes.getValue("autoShow"));
						}
					}
					catch (Exception e) {
						// autoShow missing or incorrectly formatted = default = true
					}
					
					mCurrentRelease = new ChangeLogRelease(versionName, versionCode, versionDate, autoShow);
				}
				catch (Exception e) {
					// With no current release, the change elements and closing tag of this release
					// are ignored.
					mCurrentRelease = null;
				}
			}
		}
		else
		if (localName.equals("change")) {
			if (mChangeLog != null && mCurrentRelease != null) {
				// An empty string marks that text is now collected; outside change elements the
				// field is null.
				mCurrentReleaseItem = "";
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (localName.equals("changelog")) {
			// Nothing to do here
		}
		else
		if (localName.equals("release")) {
			if (mChangeLog != null && mCurrentRelease != null) {
				mChangeLog.items.add(mCurrentRelease);
				mCurrentRelease = null;
			}
		}
		else
		if (localName.equals("change")) {
			if (mChangeLog != null && mCurrentRelease != null && mCurrentReleaseItem != null) {
				// Empty change text is dropped, but whitespace is kept, so a change holding only
				// spaces is still added.
				if (mCurrentReleaseItem.length() > 0) {
					mCurrentRelease.changes.add(mCurrentReleaseItem);
				}
			}
			mCurrentReleaseItem = null;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (ch != null && length > 0) {
			if (mChangeLog != null && mCurrentRelease != null && mCurrentReleaseItem != null) {
				// SAX may split one text node over several calls, so the pieces are appended.
				mCurrentReleaseItem = mCurrentReleaseItem + new String(ch, start, length);
			}
		}
	}
}
