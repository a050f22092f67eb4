package zaltevo.installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * 
 * Custom code action to generate an custom error.
 * 
 * A custom error is generated with the message in the $EXIT_WITH_THIS_MESSAGE$ variable
 * and the install is exited.
 */

public class Quitter extends CustomCodeAction {

	private static final String EXIT_DESCRIPTION = "Installation: ";
	
	private static final String REMEADIAL_TEXT = "The installation had to exit during pre-install.  Please check the detailed log for more information.";

	public Quitter() {

	}

	/**
	 * @return A status message for the installation portion of this action, if it makes sense.
	 * Return null if there isn't a relevant status message.
	 */
  public String getInstallStatusMessage() {
    return "";
  }

  /**
	 * @return A status message for the uninstallation portion of this action, if it makes sense.
	 * Return null if there isn't a relevant status message.
	 */
  public String getUninstallStatusMessage() {
    return "";
  }

  /**
   * Logs $EXIT_WITH_THIS_MESSAGE$ with code 96 and then aborts the installation with exit code 2.
   */
  public void install(InstallerProxy ip) throws InstallException {
		CustomError errorService = (CustomError) ip.getService(CustomError.class);
		String exit_message = ip.substitute("$EXIT_WITH_THIS_MESSAGE$");
		errorService.appendError(exit_message, 96);
		errorService.setLogDescription(EXIT_DESCRIPTION);
		errorService.setRemedialText(REMEADIAL_TEXT);
		// The error is logged before the abort so that the message reaches the log before the
		// installer exits.
		errorService.log();
		ip.abortInstallation(2);
		return;
	}

  public void uninstall(UninstallerProxy uninstallerproxy) throws InstallException {

  }
}
