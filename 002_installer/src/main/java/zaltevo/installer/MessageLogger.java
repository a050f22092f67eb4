/*
 * Writes the text of the installer variable LOG_THIS_MESSAGE to the install log through the
 * installer's CustomError service, under code 98, and lets the install carry on; uninstalling does
 * nothing.
 */
package zaltevo.installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Logs a message.
 * 
 * $LOG_THIS_MESSAGE$ - the message to log
 */
public class MessageLogger extends CustomCodeAction {

    public MessageLogger() {
    }

    public String getInstallStatusMessage() {
        return null;
    }

    public String getUninstallStatusMessage() {
        return null;
    }

    public void install(InstallerProxy ip) throws InstallException {
        CustomError errorService = (CustomError) ip.getService(CustomError.class);
        String message = ip.substitute("$LOG_THIS_MESSAGE$");
        // The description and remedial text are set after the message is appended but before
        // log(), which is the last call, so they accompany this entry.
        errorService.appendError(message, 98);
        errorService.setLogDescription("Installation: ");
        errorService.setRemedialText("Please check the detailed log for more information.");
        errorService.log();
    }

    public void uninstall(UninstallerProxy uninstallerproxy) throws InstallException {
    }
}
