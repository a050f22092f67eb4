/*
 * Stand-in for the installer host's API (com.zerog.ia.api.pub), which no registry serves. Only the
 * members that this project's custom code calls, written from those callers; InstallerHost does the
 * host's part.
 */
package com.zerog.ia.api.pub;

import java.io.File;
import java.util.Map;

/**
 * The host as a custom code panel sees it; its GUIAccess reaches the host's Next button.
 */
public class CustomCodePanelProxy extends IAProxy
{
	public CustomCodePanelProxy(Map<String, String> variables, File resources, GUIAccess gui)
	{
		super(variables, resources, gui);
	}
}
