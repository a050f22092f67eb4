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

    // Stays null if the resource cannot be read; both readers then report zero instead of failing.
    BufferedReader readDiskstatForLinux = null;
    String thePlatform = ip.substitute("$CALCULATE_SPACE_FOR_PLATFORM$");

    // Process for getting the contents of rpmSize.txt ...
    try {
      // rpmSize.txt must hold one number per line in a fixed order: a base size, then client,
      // agent, util, ESM and TekProfiler sizes; AIX repeats this block for USR, VAR and OPT.
      URL fileUrl = ip.getResource("rpmSize.txt");
      // Copy the resource to a local file
      File viaURL = ip.saveURLContentToFile(fileUrl);
      FileReader readForLinuxFile = new FileReader(viaURL);
      readDiskstatForLinux = new BufferedReader(readForLinuxFile);
    }
    catch (FileNotFoundException fnfe) {
      ip.setVariable("FNF_EXCEPTION", fnfe.toString());
    }
    catch (IOException ioe) {
      ip.setVariable("IO_EXCEPTION", ioe.toString());
    }
    // Any platform other than LINUX or AIX sets no disk-space variables.
    if (thePlatform.equals("LINUX")) {
      readLinuxFile(ip, readDiskstatForLinux);
    }
    else if (thePlatform.equals("AIX")) {
      readAIXFile(ip, readDiskstatForLinux);
    }

    try {
      if (readDiskstatForLinux != null) {
        readDiskstatForLinux.close();
      }
    } catch (IOException ioe) {
    }
  }

  /**
   * Reads six lines and adds the selected component sizes to the existing
   * DEVELOPER_DISK_SPACE_ADDITIONAL value. For example, a base of 100, an old value of 50 and only
   * the client at 30 give 180.
   */
  private void readLinuxFile(InstallerProxy ip, BufferedReader readDiskstatForLinux) {
    String linuxUSRSpace="0";
    String linuxVARSpace="0";
    long linuxUSRAmount=0;
    long linuxVARAmount=0;
    String developerDiskSpaceAdditional = null;

    // Process for getting the contents of the other variables ...
    try {
      String developerDiskSpaceOld = ip.substitute("$DEVELOPER_DISK_SPACE_ADDITIONAL$");
      if (readDiskstatForLinux != null) {
        linuxUSRSpace = readDiskstatForLinux.readLine();      

        //Add to the value already in DEVELOPER_DISK_SPACE_ADDITIONAL
        linuxUSRAmount = Long.parseLong(linuxUSRSpace) + Long.parseLong(developerDiskSpaceOld);

        // Every line is read even when its component is not selected, so the later lines stay
        // aligned with their components.
        String stdoutLinuxVARClient = readDiskstatForLinux.readLine();
        if (ip.substitute("$INSTALLING_CLIENT$").equals("true")) {
          linuxUSRAmount += Long.parseLong(stdoutLinuxVARClient);
		}
        String stdoutLinuxVARAgent = readDiskstatForLinux.readLine();
        if (ip.substitute("$INSTALLING_AGENT$").equals("true")) {
          linuxUSRAmount += Long.parseLong(stdoutLinuxVARAgent);
		}
        String stdoutLinuxVARUtil = readDiskstatForLinux.readLine();
        if (ip.substitute("$INSTALLING_UTIL$").equals("true")) {
          linuxUSRAmount += Long.parseLong(stdoutLinuxVARUtil);
		}
        //Add in the size needed for ESM2
        String stdoutLinuxVARESM2 = readDiskstatForLinux.readLine();
        if (ip.substitute("$INSTALLING_ESM$").equals("true")) {
          linuxUSRAmount += Long.parseLong(stdoutLinuxVARESM2);
        }
        //Add in the size needed for TekProfiler
        String stdoutLinuxVARTPF = readDiskstatForLinux.readLine();
        if (ip.substitute("$INSTALLING_TEKPROFILER$").equals("true")) {
          linuxUSRAmount +=Long.parseLong(stdoutLinuxVARTPF);
        }
        developerDiskSpaceAdditional = Long.toString(linuxUSRAmount);
      }
      else {
        developerDiskSpaceAdditional = "0";
      }
    } // end try
    catch (Exception e) {
      // Any parse or read failure, including a short file that yields a null line, resets the
      // total to 0.
      developerDiskSpaceAdditional = "0";
      ip.setVariable("OTHER_EXCEPTION", e.toString());
    }//end catch
    ip.setVariable("DEVELOPER_DISK_SPACE_ADDITIONAL", developerDiskSpaceAdditional);
  }

  /**
   * Reads three six-line blocks in the order USR, VAR, OPT and writes one total per filesystem.
   */
  private void readAIXFile(InstallerProxy ip, BufferedReader readDiskstatForLinux) {
    String aixUSRSpace="0";
    String aixVARSpace="0";
    String aixOPTSpace="0";
    String developerDiskSpaceAdditional = "0";
    long aixUSRAmount=0;
    long aixVARAmount=0;
    long developerDiskSpaceAmount=0;
    // Process for getting the contents of the other variables ...
    try {
      if(readDiskstatForLinux != null) {
        aixUSRSpace = readDiskstatForLinux.readLine();    

        //Add in the size needed for Client
        aixUSRAmount = Long.parseLong(aixUSRSpace) + Long.parseLong(aixVARSpace);
        String stdoutAIXUSRClient = readDiskstatForLinux.readLine();
        if (ip.substitute("$INSTALLING_CLIENT$").equals("true")) {
          aixUSRAmount +=
          Long.parseLong(stdoutAIXUSRClient);
		}
        String stdoutAIXUSRAgent = readDiskstatForLinux.readLine();
        if (ip.substitute("$INSTALLING_AGENT$").equals("true")) {
          aixUSRAmount +=
          Long.parseLong(stdoutAIXUSRAgent);
		}
        String stdoutAIXUSRUtil = readDiskstatForLinux.readLine();
        if (ip.substitute("$INSTALLING_UTIL$").equals("true")) {
          aixUSRAmount +=
          Long.parseLong(stdoutAIXUSRUtil);
		}
        String stdoutAIXUSRESM2 = readDiskstatForLinux.readLine();
        if (ip.substitute("$INSTALLING_ESM$").equals("true")) {
          aixUSRAmount +=Long.parseLong(stdoutAIXUSRESM2);
        }
        String stdoutAIXUSRTPF = readDiskstatForLinux.readLine();
        if (ip.substitute("$INSTALLING_TEKPROFILER$").equals("true")) {
          aixUSRAmount +=
          Long.parseLong(stdoutAIXUSRTPF);
        }

        aixVARSpace = readDiskstatForLinux.readLine();
        // aixOPTSpace is still "0" here, so this adds nothing to the VAR base.
        aixVARAmount = Long.parseLong(aixVARSpace) + Long.parseLong(aixOPTSpace);
        String stdoutAIXVARClient = readDiskstatForLinux.readLine();
        if (ip.substitute("$INSTALLING_CLIENT$").equals("true")) {
          aixVARAmount += Long.parseLong(stdoutAIXVARClient);
        }
        String stdoutAIXVARAgent = readDiskstatForLinux.readLine();
        if (ip.substitute("$INSTALLING_AGENT$").equals("true")) {
          aixVARAmount += Long.parseLong(stdoutAIXVARAgent);
        }
        String stdoutAIXVARUtil = readDiskstatForLinux.readLine();
        if (ip.substitute("$INSTALLING_UTIL$").equals("true")) {
          aixVARAmount += Long.parseLong(stdoutAIXVARUtil);
        }
        String stdoutAIXVARESM2 = readDiskstatForLinux.readLine();
        if (ip.substitute("$INSTALLING_ESM$").equals("true")) {
          aixVARAmount += Long.parseLong(stdoutAIXVARESM2);
        }
        String stdoutAIXVARTPF = readDiskstatForLinux.readLine();
        if (ip.substitute("$INSTALLING_TEKPROFILER$").equals("true")) {
          aixVARAmount += Long.parseLong(stdoutAIXVARTPF);
        }

        aixOPTSpace = readDiskstatForLinux.readLine();
        // developerDiskSpaceAdditional is still "0" here, so the OPT total starts from its own
        // base line. Unlike Linux, it does not add the earlier variable value.
        developerDiskSpaceAmount = Long.parseLong(aixOPTSpace) + Long.parseLong(developerDiskSpaceAdditional);
        String stdoutAIXOPTClient = readDiskstatForLinux.readLine();
        if (ip.substitute("$INSTALLING_CLIENT$").equals("true")) {
          developerDiskSpaceAmount += Long.parseLong(stdoutAIXOPTClient);
        }
        String stdoutAIXOPTAgent = readDiskstatForLinux.readLine();
        if (ip.substitute("$INSTALLING_AGENT$").equals("true")) {
          developerDiskSpaceAmount += Long.parseLong(stdoutAIXOPTAgent);
        }
        String stdoutAIXOPTUtil = readDiskstatForLinux.readLine();
        if (ip.substitute("$INSTALLING_UTIL$").equals("true")) {
          developerDiskSpaceAmount += Long.parseLong(stdoutAIXOPTUtil);
        }
        String stdoutAIXOPTESM2 = readDiskstatForLinux.readLine();
        if (ip.substitute("$INSTALLING_ESM$").equals("true")) {
          developerDiskSpaceAmount += Long.parseLong(stdoutAIXOPTESM2);
        }
        String stdoutAIXOPTTPF = readDiskstatForLinux.readLine();
        if (ip.substitute("$INSTALLING_TEKPROFILER$").equals("true")) {
          developerDiskSpaceAmount += Long.parseLong(stdoutAIXOPTTPF);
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
      // After a failure, DEVELOPER_DISK_SPACE_ADDITIONAL keeps whatever was assigned before the
      // error, "0" if the error came before line 317.
      aixUSRSpace = "0";
      aixVARSpace =  "0";
      ip.setVariable("OTHER_EXCEPTION", e.toString());
    }//end catch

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
