/*
 * Copies the second character of the $INSTALLER_VERSION$ value into the SANSIM_DIGIT variable
 * during install; uninstall does nothing.
 */
package zaltevo.installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Sets a variable equivalent to the Installer Version digit.
 */
public class SANSIMDigitExtractor extends CustomCodeAction
{
	private static final String INSTALLER_VERSION = "$INSTALLER_VERSION$" ;
	private static final String SANSIM_DIGIT = "SANSIM_DIGIT" ;

	public void uninstall(UninstallerProxy arg0) throws InstallException {
		// Do nothing.
	}

	public void install(InstallerProxy ip) throws InstallException {
		String installerVersion = ip.substitute( INSTALLER_VERSION ) ;
		// Indices 1 to 2 select exactly one character, so "09.83" gives "9". A value shorter than
		// two characters makes substring throw StringIndexOutOfBoundsException.
		String sansimDigitAsString = installerVersion.substring( 1, 2 ) ; // Extract char
		ip.setVariable( SANSIM_DIGIT, sansimDigitAsString ) ;
	}
	
	public String getInstallStatusMessage(){
		return "" ;
	}

	public String getUninstallStatusMessage(){
		return "" ;
	}

}
