/*
 * Stand-in for the installer host's API (com.zerog.ia.api.pub), which no registry serves. Only the
 * members that this project's custom code calls, written from those callers; InstallerHost does the
 * host's part.
 */
package com.zerog.ia.api.pub;

import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

/**
 * The Windows registry, stood in for by the JDK's user preferences tree: a key such as
 * SOFTWARE\Vendor\Product is the node path SOFTWARE/Vendor/Product.
 */
public class SimpleRegistryManager
{
	/** Removes the key and all below it; false when it doesn't exist or can't be removed. */
	public boolean deleteRegistryKey(String key)
	{
		String path = key.replace('\\', '/');
		Preferences root = Preferences.userRoot();
		try {
			if (path.isEmpty() || !root.nodeExists(path)) {
				return false;
			}
			root.node(path).removeNode();
			root.flush();
			return true;
		} catch (BackingStoreException | IllegalArgumentException e) {
			return false;
		}
	}
}
