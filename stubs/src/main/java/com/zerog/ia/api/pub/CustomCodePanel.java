/*
 * Stand-in for the installer host's API (com.zerog.ia.api.pub), which no registry serves. Only the
 * members that this project's custom code calls, written from those callers; InstallerHost does the
 * host's part.
 */
package com.zerog.ia.api.pub;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * A panel of custom code that the host shows between its Previous and Next buttons.
 */
public abstract class CustomCodePanel extends JPanel
{
	public CustomCodePanel()
	{
		super(new BorderLayout());
	}

	/** Called each time the panel is about to be shown. */
	public abstract boolean setupUI(CustomCodePanelProxy ccpp);

	/** Called on Next; false keeps the panel. */
	public abstract boolean okToContinue();

	/** Called on Previous; false keeps the panel. */
	public abstract boolean okToGoPrevious();

	public abstract String getTitle();
}
