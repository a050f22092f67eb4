/*
 * Stand-in for the installer host's API (com.zerog.ia.api.pub), which no registry serves. Only the
 * members that this project's custom code calls, written from those callers; InstallerHost does the
 * host's part.
 */
package com.zerog.ia.api.pub;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects error messages with their codes and writes them to the install log, here stderr.
 */
public class CustomError
{
	private final List<String> m_Errors = new ArrayList<String>();

	private String m_LogDescription = "";

	private String m_RemedialText = "";

	public void appendError(String message, int code)
	{
		m_Errors.add("[" + code + "] " + message);
	}

	public void setLogDescription(String description)
	{
		m_LogDescription = description;
	}

	public void setRemedialText(String remedialText)
	{
		m_RemedialText = remedialText;
	}

	/** Writes the description, each message with its code, and the remedial text. */
	public void log()
	{
		System.err.println(m_LogDescription);
		for (String error : m_Errors) {
			System.err.println(error);
		}
		System.err.println(m_RemedialText);
	}
}
