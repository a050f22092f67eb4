/*
 * Stand-in for the installer host's API (com.zerog.ia.api.pub), which no registry serves. Only the
 * members that this project's custom code calls, written from those callers; InstallerHost does the
 * host's part.
 */
package com.zerog.ia.api.pub;

import java.io.File;

/**
 * The host's disk figures: the space free where the host runs, and the size of the install set,
 * for which the host's resource folder stands.
 */
public class InstallerResources
{
	private final File m_Resources;

	InstallerResources(File resources)
	{
		m_Resources = resources;
	}

	/** The usable space of the working directory's file system, in bytes. */
	public long getAvailableDiskSpace()
	{
		return new File(".").getAbsoluteFile().getUsableSpace();
	}

	/** The total size of the files in the resource folder, in bytes. */
	public long getRequiredDiskSpace()
	{
		return sizeOf(m_Resources);
	}

	private static long sizeOf(File file)
	{
		File[] children = file.listFiles();
		if (children == null) {
			return file.isFile() ? file.length() : 0;
		}
		long total = 0;
		for (File child : children) {
			total += sizeOf(child);
		}
		return total;
	}
}
