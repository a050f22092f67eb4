package zaltevo.installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Reads the OLD_PACKAGE_VERSION and the NEW_PACKAGE_VERSION values and
 * compares them.  The result denotes whether or not there is an upgrade,
 * a version downgrade, or a build downgrade.
 * <br><br>
 * Results will end up in the UPGRADE_TYPE variable.
 */
public class VersionComparer extends CustomCodeAction
{

    public void uninstall(UninstallerProxy arg0) throws InstallException
    {
        // Do nothing.
    }

    /**
     * Writes UPGRADE_TYPE as the name of a VersionCompareType, or as an empty string when either
     * version fails to parse.
     */
    public void install(InstallerProxy ip) throws InstallException
    {
        // Substitution happens before the try block, so only parsing errors are caught and logged.
        String oldVersion = ip.substitute("$OLD_PACKAGE_VERSION$");
        String newVersion = ip.substitute("$NEW_PACKAGE_VERSION$");
        Version oldVersionToCompare;
        Version newVersionToCompare;
        try {
            oldVersionToCompare = Version.valueOf(oldVersion);
            newVersionToCompare = Version.valueOf(newVersion);
            
        } catch(Exception e) {
            System.out.println("Bad input:");
            System.out.println("oldVersion: " + oldVersion);
            System.out.println("newVersion: " + newVersion);
            // An empty UPGRADE_TYPE tells later steps that the comparison was impossible, rather
            // than defaulting to upgrade.
            ip.setVariable("UPGRADE_TYPE", "");
            return;
        }
        // The old version is the receiver, so the result describes the move from old to new.
        ip.setVariable("UPGRADE_TYPE", oldVersionToCompare.compareTo(
                newVersionToCompare).toString());
    }
    
    public String getInstallStatusMessage()
    {
        return "";
    }
    
    public String getUninstallStatusMessage()
    {
        return "";
    }
    
}
