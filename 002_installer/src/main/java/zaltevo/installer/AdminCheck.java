package zaltevo.installer;

import com.installshield.wizard.service.ServiceException;
import com.installshield.wizard.service.security.SecurityService;
import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * AdminCheck checks if the current user has Administrator privileges and
 * stores the result in the ISADMIN variable.  If the check fails, the user
 * is treated as an Administrator.
 */
public class AdminCheck extends CustomCodeAction {
  
  public AdminCheck() {
  }
  
  /**
   * Defaults to true so that a failed check still lets the install continue as an Administrator;
   * only a successful check can set ISADMIN to FALSE.
   */
  public void install(InstallerProxy ip) throws InstallException {
    System.err.println("Checking for Admin Privs...");
    SecurityService ss = (SecurityService)ip.getService(SecurityService.class);
    boolean admin = true;
    try {
      admin = ss.isCurrentUserAdmin();
    } catch (ServiceException e) {
      System.err.println("Something went wrong in the Admin Privileges check.  Returning true");
      e.printStackTrace();
    }
    // The variable is always set, to the literal strings TRUE or FALSE, whichever path was taken.
    ip.setVariable("ISADMIN", admin? "TRUE" : "FALSE");
  }
  
  public void uninstall(UninstallerProxy uip) throws InstallException {
  }
  
  public String getInstallStatusMessage() {
    return "";
  }
  
  public String getUninstallStatusMessage() {
    return "";
  }
}
