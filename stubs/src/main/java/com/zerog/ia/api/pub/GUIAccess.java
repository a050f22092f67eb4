/*
 * Stand-in for the installer host's API (com.zerog.ia.api.pub), which no registry serves. Only the
 * members that this project's custom code calls, written from those callers; InstallerHost does the
 * host's part.
 */
package com.zerog.ia.api.pub;

/**
 * The host's wizard buttons, as a panel reaches them.
 */
public interface GUIAccess
{
	void setNextButtonEnabled(boolean enabled);
}
