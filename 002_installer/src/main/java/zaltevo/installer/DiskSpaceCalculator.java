/*
 * Turns the per-component sizes in the bundled rpmSize.txt into disk-space requirements for the
 * components chosen by the INSTALLING_* flags, and stores them in variables that DiskSpaceCompare
 * later checks. install copies the resource to a local file, opens a reader on it, passes the
 * reader to the reader method for the platform in $CALCULATE_SPACE_FOR_PLATFORM$, then closes it.
 * LINUX produces one total; AIX produces separate USR, VAR and OPT totals. Each reader consumes
 * lines strictly in order, so the file layout and the read order must match.
 */
package zaltevo.installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;

/**
 * DiskSpaceCalculator reads the sizes listed in rpmSize.txt and sums
 * the disk space needed for the components being installed.
 *
 */
public class DiskSpaceCalculator extends CustomCodeAction {

  public DiskSpaceCalculator() {
  }


  public void install(InstallerProxy ip) throws InstallException {

    // Stays null if copying or opening the resource fails; both reader methods treat null as
    // having no sizes and write 0.
    BufferedReader rpmSizeReader = null;
    String thePlatform = ip.substitute("$CALCULATE_SPACE_FOR_PLATFORM$");

    // Process for getting the contents of rpmSize.txt ...
    try {
      URL fileUrl = ip.getResource("rpmSize.txt");
      // Copy the resource to a local file
      File rpmSizeFile = ip.saveURLContentToFile(fileUrl);
      FileReader rpmSizeFileReader = new FileReader(rpmSizeFile);
      rpmSizeReader = new BufferedReader(rpmSizeFileReader);
    }
    catch (FileNotFoundException fnfe) {
      // The failure text is kept in a variable rather than thrown, and processing goes on to the
      // platform reader with a null reader.
      ip.setVariable("FNF_EXCEPTION", fnfe.toString());
    }
    catch (IOException ioe) {
      ip.setVariable("IO_EXCEPTION", ioe.toString());
    }
    // The match is exact and case-sensitive; any other platform value leaves every disk-space
    // variable untouched.
    if (thePlatform.equals("LINUX")) {
      readLinuxFile(ip, rpmSizeReader);
    }
    else if (thePlatform.equals("AIX")) {
      readAIXFile(ip, rpmSizeReader);
    }

    try {
      if (rpmSizeReader != null) {
        rpmSizeReader.close();
      }
    } catch (IOException ioe) {
    }
  }

  private void readLinuxFile(InstallerProxy ip, BufferedReader rpmSizeReader) {
    String linuxUSRSpace="0";
    long linuxUSRAmount=0;
    String developerDiskSpaceAdditional = null;

    // Process for getting the contents of the other variables ...
    try {
      // Read first so that the new total builds on whatever an earlier step stored; a non-numeric
      // value here falls to the catch.
      String developerDiskSpaceOld = ip.substitute("$DEVELOPER_DISK_SPACE_ADDITIONAL$");
      if (rpmSizeReader != null) {
        linuxUSRSpace = rpmSizeReader.readLine();      

        //Add to the value already in DEVELOPER_DISK_SPACE_ADDITIONAL
        linuxUSRAmount = Long.parseLong(linuxUSRSpace) + Long.parseLong(developerDiskSpaceOld);

        // Every line is read even when its component is skipped, so that the next readLine lands
        // on the next component's size.
        String linuxClientSpace = rpmSizeReader.readLine();
        if (ip.substitute("$INSTALLING_CLIENT$").equals("true")) {
          linuxUSRAmount += Long.parseLong(linuxClientSpace);
		}
        String linuxAgentSpace = rpmSizeReader.readLine();
        if (ip.substitute("$INSTALLING_AGENT$").equals("true")) {
          linuxUSRAmount += Long.parseLong(linuxAgentSpace);
		}
        String linuxUtilSpace = rpmSizeReader.readLine();
        if (ip.substitute("$INSTALLING_UTIL$").equals("true")) {
          linuxUSRAmount += Long.parseLong(linuxUtilSpace);
		}
        //Add in the size needed for ESM2
        String linuxESM2Space = rpmSizeReader.readLine();
        if (ip.substitute("$INSTALLING_ESM$").equals("true")) {
          linuxUSRAmount += Long.parseLong(linuxESM2Space);
        }
        //Add in the size needed for TekProfiler
        String linuxTPFSpace = rpmSizeReader.readLine();
        if (ip.substitute("$INSTALLING_TEKPROFILER$").equals("true")) {
          linuxUSRAmount +=Long.parseLong(linuxTPFSpace);
        }
        developerDiskSpaceAdditional = Long.toString(linuxUSRAmount);
      }
      else {
        developerDiskSpaceAdditional = "0";
      }
    } // end try
    catch (Exception e) {
      // Any failure, such as a null from readLine reaching parseLong, replaces the total with 0
      // instead of keeping the earlier value.
      developerDiskSpaceAdditional = "0";
      ip.setVariable("OTHER_EXCEPTION", e.toString());
    }//end catch
    ip.setVariable("DEVELOPER_DISK_SPACE_ADDITIONAL", developerDiskSpaceAdditional);
  }

  /**
   * Expects eighteen lines in three blocks of six, for USR, VAR and OPT, each in the order base,
   * client, agent, util, ESM, TekProfiler. Unlike the Linux reader, the OPT total does not build
   * on the existing DEVELOPER_DISK_SPACE_ADDITIONAL.
   */
  private void readAIXFile(InstallerProxy ip, BufferedReader rpmSizeReader) {
    String aixUSRSpace="0";
    String aixVARSpace="0";
    String aixOPTSpace="0";
    String developerDiskSpaceAdditional = "0";
    long aixUSRAmount=0;
    long aixVARAmount=0;
    long developerDiskSpaceAmount=0;
    // Process for getting the contents of the other variables ...
    try {
      if(rpmSizeReader != null) {
        aixUSRSpace = rpmSizeReader.readLine();    

        //Add in the size needed for Client
        aixUSRAmount = Long.parseLong(aixUSRSpace) + Long.parseLong(aixVARSpace);
        String aixUSRClientSpace = rpmSizeReader.readLine();
        if (ip.substitute("$INSTALLING_CLIENT$").equals("true")) {
          aixUSRAmount +=
          Long.parseLong(aixUSRClientSpace);
		}
        String aixUSRAgentSpace = rpmSizeReader.readLine();
        if (ip.substitute("$INSTALLING_AGENT$").equals("true")) {
          aixUSRAmount +=
          Long.parseLong(aixUSRAgentSpace);
		}
        String aixUSRUtilSpace = rpmSizeReader.readLine();
        if (ip.substitute("$INSTALLING_UTIL$").equals("true")) {
          aixUSRAmount +=
          Long.parseLong(aixUSRUtilSpace);
		}
        String aixUSRESM2Space = rpmSizeReader.readLine();
        if (ip.substitute("$INSTALLING_ESM$").equals("true")) {
          aixUSRAmount +=Long.parseLong(aixUSRESM2Space);
        }
        String aixUSRTPFSpace = rpmSizeReader.readLine();
        if (ip.substitute("$INSTALLING_TEKPROFILER$").equals("true")) {
          aixUSRAmount +=
          Long.parseLong(aixUSRTPFSpace);
        }

        // The seventh line starts the VAR block; aixOPTSpace is still "0" at this point, so the
        // VAR total starts from this line alone.
        aixVARSpace = rpmSizeReader.readLine();
        aixVARAmount = Long.parseLong(aixVARSpace) + Long.parseLong(aixOPTSpace);
        String aixVARClientSpace = rpmSizeReader.readLine();
        if (ip.substitute("$INSTALLING_CLIENT$").equals("true")) {
          aixVARAmount += Long.parseLong(aixVARClientSpace);
        }
        String aixVARAgentSpace = rpmSizeReader.readLine();
        if (ip.substitute("$INSTALLING_AGENT$").equals("true")) {
          aixVARAmount += Long.parseLong(aixVARAgentSpace);
        }
        String aixVARUtilSpace = rpmSizeReader.readLine();
        if (ip.substitute("$INSTALLING_UTIL$").equals("true")) {
          aixVARAmount += Long.parseLong(aixVARUtilSpace);
        }
        String aixVARESM2Space = rpmSizeReader.readLine();
        if (ip.substitute("$INSTALLING_ESM$").equals("true")) {
          aixVARAmount += Long.parseLong(aixVARESM2Space);
        }
        String aixVARTPFSpace = rpmSizeReader.readLine();
        if (ip.substitute("$INSTALLING_TEKPROFILER$").equals("true")) {
          aixVARAmount += Long.parseLong(aixVARTPFSpace);
        }

        // The thirteenth line starts the OPT block; the local developerDiskSpaceAdditional is
        // still "0" at this point.
        aixOPTSpace = rpmSizeReader.readLine();
        developerDiskSpaceAmount = Long.parseLong(aixOPTSpace) + Long.parseLong(developerDiskSpaceAdditional);
        String aixOPTClientSpace = rpmSizeReader.readLine();
        if (ip.substitute("$INSTALLING_CLIENT$").equals("true")) {
          developerDiskSpaceAmount += Long.parseLong(aixOPTClientSpace);
        }
        String aixOPTAgentSpace = rpmSizeReader.readLine();
        if (ip.substitute("$INSTALLING_AGENT$").equals("true")) {
          developerDiskSpaceAmount += Long.parseLong(aixOPTAgentSpace);
        }
        String aixOPTUtilSpace = rpmSizeReader.readLine();
        if (ip.substitute("$INSTALLING_UTIL$").equals("true")) {
          developerDiskSpaceAmount += Long.parseLong(aixOPTUtilSpace);
        }
        String aixOPTESM2Space = rpmSizeReader.readLine();
        if (ip.substitute("$INSTALLING_ESM$").equals("true")) {
          developerDiskSpaceAmount += Long.parseLong(aixOPTESM2Space);
        }
        String aixOPTTPFSpace = rpmSizeReader.readLine();
        if (ip.substitute("$INSTALLING_TEKPROFILER$").equals("true")) {
          developerDiskSpaceAmount += Long.parseLong(aixOPTTPFSpace);
        }

        aixUSRSpace = Long.toString(aixUSRAmount);
        aixVARSpace =  Long.toString(aixVARAmount);
        developerDiskSpaceAdditional = Long.toString(developerDiskSpaceAmount);
      }
      else {
        aixUSRSpace = "0";
        aixVARSpace =  "0";
      }
    }// end try
    catch (Exception e) {
      // After a failure, DEVELOPER_DISK_SPACE_ADDITIONAL stays "0": it is only assigned once every
      // line has been read.
      aixUSRSpace = "0";
      aixVARSpace =  "0";
      ip.setVariable("OTHER_EXCEPTION", e.toString());
    }//end catch

    // Every path through this method writes all three variables as numeric strings.
    ip.setVariable("USR_FILESYSTEM_DISKSPACE", aixUSRSpace);
    ip.setVariable("VAR_FILESYSTEM_DISKSPACE", aixVARSpace);
    ip.setVariable("DEVELOPER_DISK_SPACE_ADDITIONAL", developerDiskSpaceAdditional);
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
