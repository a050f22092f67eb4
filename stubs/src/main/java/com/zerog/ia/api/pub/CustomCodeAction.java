/*
 * Stand-in for the installer host's API (com.zerog.ia.api.pub), which no registry serves. Only the
 * members that this project's custom code calls, written from those callers; InstallerHost does the
 * host's part.
 */
package com.zerog.ia.api.pub;

/**
 * Custom code that the host runs at install and at uninstall time.
 */
public abstract class CustomCodeAction
{
	public abstract void install(InstallerProxy ip) throws InstallException;

	public abstract void uninstall(UninstallerProxy up) throws InstallException;

	public abstract String getInstallStatusMessage();

	public abstract String getUninstallStatusMessage();
}
