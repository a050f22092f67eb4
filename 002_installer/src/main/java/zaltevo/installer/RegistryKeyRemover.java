/*
 * Deletes the registry key named by the installer variable KEY_TO_REMOVE through the installer's
 * SimpleRegistryManager service, both when installing and when uninstalling. Both paths substitute
 * the variable through their own proxy and share removeRegistryKey, which takes the common IAProxy
 * type so either proxy can be passed.
 */
package zaltevo.installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.SimpleRegistryManager;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Removes a registry key:
 *  $KEY_TO_REMOVE$ - the key to remove
 */

public class RegistryKeyRemover extends CustomCodeAction {

    @Override
    public String getInstallStatusMessage() {
        return "";
    }

    @Override
    public String getUninstallStatusMessage() {
        return "";
    }

    @Override
    public void install(InstallerProxy ip) throws InstallException {
        String keyToRemove = ip.substitute("$KEY_TO_REMOVE$");
        removeRegistryKey(ip, keyToRemove);
    }

    /* (non-Javadoc)
     * @see com.zerog.ia.api.pub.CustomCodeAction#uninstall(com.zerog.ia.api.pub.UninstallerProxy)
     */
    @Override
    public void uninstall(UninstallerProxy up) throws InstallException {
        String keyToRemove = up.substitute("$KEY_TO_REMOVE$");
        removeRegistryKey(up, keyToRemove);
    }
    
    /**
     * The outcome is only printed: when deleteRegistryKey returns false no exception is thrown, so
     * the install or uninstall step carries on either way.
     */
    private void removeRegistryKey(IAProxy ia, String keyToRemove) throws InstallException {

        SimpleRegistryManager registryService = (SimpleRegistryManager) ia.getService(SimpleRegistryManager.class);
            if (registryService.deleteRegistryKey(keyToRemove)) {
                System.out.println("Removed " + keyToRemove + " from the registry.");
            } else {
                System.out.println("Could not remove registy key: " + keyToRemove + ".");
            }
    }

}
