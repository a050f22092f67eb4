/*
 * Stand-in for the installer host's API (com.zerog.ia.api.pub), which no registry serves. Only the
 * members that this project's custom code calls, written from those callers; InstallerHost does the
 * host's part.
 */
package com.zerog.ia.api.pub;

/**
 * A failure of custom code after which the install goes on.
 */
public class NonfatalInstallException extends InstallException
{
	private static final long serialVersionUID = 1L;

	public NonfatalInstallException(String message)
	{
		super(message);
	}
}
