/*
 * Stand-in for the installer host's API (com.zerog.ia.api.pub), which no registry serves. Only the
 * members that this project's custom code calls, written from those callers; InstallerHost does the
 * host's part.
 */
package com.zerog.ia.api.pub;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

/**
 * The host as an action's uninstall sees it.
 */
public class UninstallerProxy extends IAProxy
{
	private final File m_UninstallLog;

	/**
	 * @param uninstallLog the file that the action's install wrote
	 */
	public UninstallerProxy(Map<String, String> variables, File resources, File uninstallLog)
	{
		super(variables, resources, null);
		m_UninstallLog = uninstallLog;
	}

	/** What the action's install wrote to getLogOutput, from the start. */
	public DataInputStream getLogInput() throws IOException
	{
		return new DataInputStream(new FileInputStream(m_UninstallLog));
	}
}
