package zaltevo.shared;

import java.util.ResourceBundle;

/**
 * Reads strings from a named resource bundle. The JDK's ResourceBundle keeps each bundle cached
 * once it is loaded; subclasses fix the bundle name for their own package.
 */
public class BaseResource
{
	/** Only subclasses are built, and they hold nothing but static methods. */
	protected BaseResource()
	{
	}

	/**
	 * Returns the string of key in the bundle, for example "zaltevo/logger/unix/LoggerStrings".
	 * @throws java.util.MissingResourceException when the bundle or the key is missing
	 */
	public static String getString(String key, String bundleName)
	{
		// A missing bundle or key throws MissingResourceException and is not turned into a
		// default.
		return ResourceBundle.getBundle(bundleName).getString(key);
	}

	/**
	 * Returns the first character of the string of key in the bundle.
	 */
	public static char getCharacter(String key, String bundleName)
	{
		// An empty string throws StringIndexOutOfBoundsException, so every key read this way needs
		// a non-empty value.
		return getString(key, bundleName).charAt(0);
	}
}
