/*
 * Decides whether the chosen components fit by comparing the totals stored by DiskSpaceCalculator
 * with available-space variables, and records TRUE or FALSE flags for later installer steps. For
 * LINUX it compares DEVELOPER_DISK_SPACE_ADDITIONAL with RAW_SPACE_AVAILABLE, which BytesFormatter
 * stores when it formats FORMATTED_AVAILABLE. For AIX it makes three separate checks, one each for
 * OPT, USR and VAR, each with its own flag. The calculator and the formatter must run first,
 * because every value is parsed as a long.
 */
package zaltevo.installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * DiskSpaceCompare compares the required disk space with the available
 * disk space and sets the ABLE_TO_INSTALL variables accordingly.
 *
 */
public class DiskSpaceCompare extends CustomCodeAction {

  public DiskSpaceCompare() {
  }

  public void install(InstallerProxy ip) throws InstallException {
    String theSpace;
    String availableUSR;
    String theAmount;
    String requiredVAR;
    String availableVAR;
    String availableOPT;
    long spaceAvailableAIXOPT=0;
    long spaceRequiredAIXOPT=0;
    long spaceAvailableAIXUSR=0;
    long spaceRequiredAIXUSR=0;
    long spaceAvailableAIXVAR=0;
    long spaceRequiredAIXVAR=0;

    long spaceAvailable=0;
    long spaceRequired=0;

    String thePlatform = ip.substitute("$CALCULATE_SPACE_FOR_PLATFORM$");

    // Any platform other than LINUX or AIX sets no flag.
    if (thePlatform.equals("LINUX")) {
      // Process for getting the contents of the other variables ...
      theSpace = ip.substitute("$DEVELOPER_DISK_SPACE_ADDITIONAL$");
      theAmount = ip.substitute("$RAW_SPACE_AVAILABLE$");

      // Values are trimmed because parseLong rejects surrounding whitespace; a non-numeric value
      // still throws NumberFormatException out of install and leaves the flag unset.
      theSpace = theSpace.trim();
      theAmount = theAmount.trim();

      spaceRequired = Long.parseLong(theSpace);
      spaceAvailable = Long.parseLong(theAmount);

      System.out.println("Required is  : " + spaceRequired);
      System.out.println("Available is : " + spaceAvailable);

      // The comparison is inclusive and uses raw numbers, so both values must be in the same unit:
      // 5160 required with 5160 available gives TRUE, and with 5159 available gives FALSE.
      if (spaceRequired <= spaceAvailable) {
        ip.setVariable("ABLE_TO_INSTALL", "TRUE");
        System.out.println("Able to install : TRUE");
      }
      else {
        ip.setVariable("ABLE_TO_INSTALL", "FALSE");
        System.out.println("Able to install : FALSE");
      }

    }
    else if (thePlatform.equals("AIX")) {
     // Process for getting the contents of the other variables ...
      theSpace = ip.substitute("$USR_FILESYSTEM_DISKSPACE$");
      // The available amounts for USR and VAR come from their own variables; the OPT check reuses
      // RAW_SPACE_AVAILABLE.
      availableUSR = ip.substitute("$USR_MULTIPLIED_STDOUT$");
      requiredVAR = ip.substitute("$VAR_FILESYSTEM_DISKSPACE$");
      availableVAR = ip.substitute("$VAR_MULTIPLIED_STDOUT$");
      theAmount = ip.substitute("$DEVELOPER_DISK_SPACE_ADDITIONAL$");
      availableOPT = ip.substitute("$RAW_SPACE_AVAILABLE$");


      theSpace = theSpace.trim();
      availableUSR = availableUSR.trim();
      requiredVAR = requiredVAR.trim();
      availableVAR = availableVAR.trim();
      theAmount = theAmount.trim();
      availableOPT = availableOPT.trim();

      // All six values are parsed before any flag is set, so one bad value leaves all three AIX
      // flags unset.
      spaceRequiredAIXUSR = Long.parseLong(theSpace);
      spaceAvailableAIXUSR = Long.parseLong(availableUSR);
      spaceRequiredAIXVAR = Long.parseLong(requiredVAR);
      spaceAvailableAIXVAR = Long.parseLong(availableVAR);
      spaceRequiredAIXOPT = Long.parseLong(theAmount);
      spaceAvailableAIXOPT = Long.parseLong(availableOPT);

      System.out.println("Required OPT is  : " + spaceRequiredAIXOPT);
      System.out.println("Available OPT is : " + spaceAvailableAIXOPT);
      System.out.println("Required USR is  : " + spaceRequiredAIXUSR);
      System.out.println("Available USR is : " + spaceAvailableAIXUSR);
      System.out.println("Required VAR is  : " + spaceRequiredAIXVAR);
      System.out.println("Available VAR is : " + spaceAvailableAIXVAR);

      // The three checks are independent; a FALSE for one filesystem does not stop the other
      // checks.
      if (spaceRequiredAIXOPT <= spaceAvailableAIXOPT) {
        ip.setVariable("ABLE_TO_INSTALL_OPT", "TRUE");
        System.out.println("Able to install on OPT : TRUE");
      }
      else {
        ip.setVariable("ABLE_TO_INSTALL_OPT", "FALSE");
        System.out.println("Able to install on OPT : FALSE");
      }
      if (spaceRequiredAIXUSR <= spaceAvailableAIXUSR) {
        ip.setVariable("ABLE_TO_INSTALL_USR", "TRUE");
        System.out.println("Able to install on USR : TRUE");
      }
      else {
        ip.setVariable("ABLE_TO_INSTALL_USR", "FALSE");
        System.out.println("Able to install on USR : FALSE");
      }
      if (spaceRequiredAIXVAR <= spaceAvailableAIXVAR) {
        ip.setVariable("ABLE_TO_INSTALL_VAR", "TRUE");
        System.out.println("Able to install on VAR : TRUE");
      }
      else {
        ip.setVariable("ABLE_TO_INSTALL_VAR", "FALSE");
        System.out.println("Able to install on VAR : FALSE");
      }

	}
}

  public void uninstall(UninstallerProxy uip) throws InstallException {
    // This method intentionally blank
  }


  public String getInstallStatusMessage() {
    return "";
  }
  
  public String getUninstallStatusMessage() {
    return "";
  }
}
