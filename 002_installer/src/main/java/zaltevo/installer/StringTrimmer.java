package zaltevo.installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Trims a string and stores the result in a variable.
 * The input is read from $STRING_TO_TRIM$ and the result is stored
 * in TRIMMED_STRING.
*/
public class StringTrimmer extends CustomCodeAction
{
	
	/**
	 * The value is read through substitution, so it is the resolved text and not the variable
	 * name.
	 */
	private static final String STRING_TO_TRIM = "$STRING_TO_TRIM$" ;
	private static final String TRIMMED_STRING = "TRIMMED_STRING" ;
        private static final String DIVIDOR = "$/$" ;

	public void uninstall(UninstallerProxy arg0) throws InstallException {
		// Do nothing.
	}

	public void install(InstallerProxy ip) throws InstallException {
		String str = ip.substitute( STRING_TO_TRIM ) ;
		ip.substitute( DIVIDOR ) ;
	// Only leading and trailing whitespace is removed; inner spaces remain.
	ip.setVariable( TRIMMED_STRING, str.trim() ) ;
	}
	
	public String getInstallStatusMessage(){
		return "" ;
	}

	public String getUninstallStatusMessage(){
		return "" ;
	}

}
