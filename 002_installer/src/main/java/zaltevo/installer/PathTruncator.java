package zaltevo.installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

public class PathTruncator extends CustomCodeAction {
	
	private static final String PATH_TO_TRUNCATE = "$PATH_TO_TRUNCATE$";
	
	private static final String TRUNCATED_PATH = "TRUNCATED_PATH";
	
	private static final String DIVIDOR = "$/$";

	public String getInstallStatusMessage() {
		return "";
	}

	public String getUninstallStatusMessage() {
		return "";
	}

	/**
	 * Drops the last character, which is assumed to be a trailing divider, then cuts at the last
	 * divider. For example, "/a/b/c/" with "/" gives "/a/b".
	 */
	public void install(InstallerProxy ip) throws InstallException {
		String path = ip.substitute(PATH_TO_TRUNCATE);
		String dividor = ip.substitute(DIVIDOR);
		
//		Drop the last character, then cut the path at the last divider
		
		path = path.substring(0,Math.max(path.length() - 1, 0));
		
		int index = path.lastIndexOf(dividor);
		
		// If no divider remains, the index is -1 and nothing is left of the path.
		path = path.substring(0, Math.max(index, 0));
		
		ip.setVariable(TRUNCATED_PATH, path );
		
		return;
	}
	
	public void uninstall(UninstallerProxy uninstallerproxy) throws InstallException {
		
	}

}
