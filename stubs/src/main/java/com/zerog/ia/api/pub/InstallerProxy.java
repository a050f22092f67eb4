/*
 * Stand-in for the installer host's API (com.zerog.ia.api.pub), which no registry serves. Only the
 * members that this project's custom code calls, written from those callers; InstallerHost does the
 * host's part.
 */
package com.zerog.ia.api.pub;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * The host as an action's install sees it.
 */
public class InstallerProxy extends IAProxy
{
	private final File m_UninstallLog;

	private DataOutputStream m_LogOutput;

	private int m_ExitCode = 0;

	/**
	 * @param uninstallLog the file that the action's install writes and its uninstall reads back
	 */
	public InstallerProxy(Map<String, String> variables, File resources, File uninstallLog)
	{
		super(variables, resources, null);
		m_UninstallLog = uninstallLog;
	}

	/** The action's uninstall log, which UninstallerProxy.getLogInput reads back in order. */
	public DataOutputStream getLogOutput() throws IOException
	{
		if (m_LogOutput == null) {
			m_LogOutput = new DataOutputStream(new FileOutputStream(m_UninstallLog));
		}
		return m_LogOutput;
	}

	/** The host ends with this exit code once the action returns. */
	public void abortInstallation(int exitCode)
	{
		m_ExitCode = exitCode;
	}

	public int getExitCode()
	{
		return m_ExitCode;
	}
}
