/*
 * Stand-in for the installer host's service API (com.installshield.wizard.service), which no
 * registry serves. Only what this project's custom code calls, written from those callers.
 */
package com.installshield.wizard.service.security;

import com.installshield.wizard.service.ServiceException;

import com.sun.security.auth.module.UnixSystem;

/**
 * Tells whether the current user is an administrator: here, whether the process runs as the
 * superuser (uid 0).
 */
public class SecurityService
{
	public boolean isCurrentUserAdmin() throws ServiceException
	{
		try {
			return new UnixSystem().getUid() == 0;
		} catch (LinkageError e) {
			throw new ServiceException("No user ID on this system: " + e);
		}
	}
}
