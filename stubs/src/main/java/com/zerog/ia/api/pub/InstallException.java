/*
 * Stand-in for the installer host's API (com.zerog.ia.api.pub), which no registry serves. Only the
 * members that this project's custom code calls, written from those callers; InstallerHost does the
 * host's part.
 */
package com.zerog.ia.api.pub;

/**
 * Thrown by custom code when its work fails.
 */
public class InstallException extends Exception
{
	private static final long serialVersionUID = 1L;

	public InstallException(String message)
	{
		super(message);
	}
}
