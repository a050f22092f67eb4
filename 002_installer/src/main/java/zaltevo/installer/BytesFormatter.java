package zaltevo.installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.InstallerResources;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.text.NumberFormat;

/**
 * BytesFormatter is a custom code action used to change byte counts of
 * required and available disk space into megabytes (rounded up).
 */
public class BytesFormatter extends CustomCodeAction {

  /**
   * This is 1000 * 1024, not 1024 * 1024, so 2,048,000 bytes format as 2 MB.
   */
  private static final int BYTES_PER_MEGABYTE = 1024000;


  public BytesFormatter() {
    super();
  }

  public void install(InstallerProxy ip) throws InstallException {
    String valueTrimmed = ip.substitute("$BYTES_TO_FORMAT$");
    String keyName = ip.substitute("$MEGABYTE_OUTPUT_NAME$");

    long unFormattedDiskSpaceValue = 0L;

    // Only FORMATTED_AVAILABLE also stores the raw byte count, as RAW_SPACE_AVAILABLE, which
    // DiskSpaceCompare later parses.
    if (keyName.equals("FORMATTED_AVAILABLE")) {
      unFormattedDiskSpaceValue = 
              ((InstallerResources) ip.getService(InstallerResources.class)).getAvailableDiskSpace();
      ip.setVariable("RAW_SPACE_AVAILABLE", unFormattedDiskSpaceValue);
    }
    else if (keyName.equals("FORMATTED_REQUIRED")) {
      unFormattedDiskSpaceValue =
              ((InstallerResources) ip.getService(InstallerResources.class)).getRequiredDiskSpace();
    }
    else {
      // Any other output name takes the byte count from BYTES_TO_FORMAT; a blank or non-numeric
      // value throws NumberFormatException out of install.
      unFormattedDiskSpaceValue = Long.parseLong(valueTrimmed.trim());
    }

    String formattedString = formatMegaBytes(unFormattedDiskSpaceValue);
    ip.setVariable(keyName, formattedString + " MB");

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

  /**
   * Converts a number from Bytes to Megabytes
   * Rounds up, if required
   * Formats output with comma separator
   *
   * @return the number of Megabytes
   */
  private String formatMegaBytes(long l) {

    //convert bytes to megabytes and round up
    long intMegaBytes = l / BYTES_PER_MEGABYTE;
    // Any remainder rounds up, so 1 byte gives 1 MB and 1,024,001 bytes give 2 MB; zero stays 0.
    if ((l % BYTES_PER_MEGABYTE) > 0)
      intMegaBytes += 1;

    //put in comma separator
    NumberFormat numFormatter = NumberFormat.getInstance();
    // Grouping follows the default locale, so 1234 may print as "1,234" or "1.234".
    return numFormatter.format(intMegaBytes);
  }
}
