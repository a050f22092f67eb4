package zaltevo.logger.unix;

import zaltevo.shared.BaseResource;

/**
 * The <code>Resource</code> class provides a method of obtaining locale specific button
 * strings.
 */
final class Resource extends BaseResource
{
	/** The name of file in the classpath that contains resource strings. */
	private static final String BUNDLE_NAME = "zaltevo/logger/unix/LoggerStrings"; //$NON-NLS-1$
	
	/** There are only static methods, so prevent instantiation. */
	private Resource()
	{
	}
	
	/**
	 * Returns a resource string identified by key. Note that the strings are cached.
	 * @param key Unique resource string key within the resource bundle.
	 * @return The string value of the specified key.
	 */
	public static String getString(String key)
	{
		// Lookup and caching are delegated to BaseResource; this class only fixes the bundle name
		// so callers pass just the key.
		return getString(key, BUNDLE_NAME);
	}
	
	/**
	 * Returns a character resource identified by key.
	 * @param key Unique resource string key within the resource bundle.
	 * @return The character value of the specified key.
	 */
	public static char getChar(String key)
	{
		// Same delegation as getString, returning a single character from the same bundle.
		return getCharacter(key, BUNDLE_NAME);
	}
}
