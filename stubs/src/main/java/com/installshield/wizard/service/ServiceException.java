/*
 * Stand-in for the installer host's service API (com.installshield.wizard.service), which no
 * registry serves. Only what this project's custom code calls, written from those callers.
 */
package com.installshield.wizard.service;

/**
 * Thrown when a host service can't answer.
 */
public class ServiceException extends Exception
{
	private static final long serialVersionUID = 1L;

	public ServiceException(String message)
	{
		super(message);
	}
}
