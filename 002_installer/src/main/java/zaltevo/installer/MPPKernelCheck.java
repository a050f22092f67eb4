package zaltevo.installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Maps $LINUX_KERNEL_VERSION$ to one of three kernel file types and publishes it as
 * KERNEL_FILE_TYPE. If no flag ends up set, the variable is not touched.
 */
public class MPPKernelCheck extends CustomCodeAction {
	private static final String KERNEL_FILE_TYPE_A = "A";

	private static final String KERNEL_FILE_TYPE_B = "B";

	private static final String KERNEL_FILE_TYPE_C = "C";

	private static final String HYPHEN_PATTERN = "-";
	
	private static final String PERIOD_PATTERN = "\\.";

	private boolean m_UseAMPPFile = false, m_UseBMPPFile = false, m_UseCMPPFile = false;

	public MPPKernelCheck() {
	}

	/**
	 * @return A status message for the installation portion of this action, if it makes sense. 
	 * Return null if there isn't a relevant status message.
	 */
	public String getInstallStatusMessage() {
	    return null;
	}
	/**
	 * @return A status message for the uninstallation portion of this action, if it makes sense.
	 * Return null if there isn't a relevant status message.
	 */
	public String getUninstallStatusMessage() {
	    return null;
	}
	
	public void install(InstallerProxy ip) throws InstallException {
		// The flags are only ever set to true and never reset, so a second call on the same
		// instance keeps the flags from the first call.
		parseKernelVersion(ip.substitute("$LINUX_KERNEL_VERSION$"));

		// The C file takes precedence over B, and B over A.
		if (m_UseCMPPFile) {
			ip.setVariable("KERNEL_FILE_TYPE", KERNEL_FILE_TYPE_C);
		} else if (m_UseBMPPFile) {
				ip.setVariable("KERNEL_FILE_TYPE", KERNEL_FILE_TYPE_B);
		} else if (m_UseAMPPFile) {
				ip.setVariable("KERNEL_FILE_TYPE", KERNEL_FILE_TYPE_A);
			}

		return;
	}

	public void uninstall(UninstallerProxy up) throws InstallException {
	    
	}

	private void parseKernelVersion(String kernel) {
		String releaseElement = "", majorVersionElement = "", minorVersionElement = "", patchElement = "";
		boolean hasPatchNumber = false;
		String[] kernelTokens = kernel.split(HYPHEN_PATTERN);

		if (kernelTokens == null)
			return;

		String[] versionTokens = kernelTokens[0].split(PERIOD_PATTERN);

		if (versionTokens == null)
			return;

		// Fewer than three dot-separated parts make these lookups throw
		// ArrayIndexOutOfBoundsException, which the NumberFormatException handler does not catch.
		releaseElement = versionTokens[0];
		majorVersionElement = versionTokens[1];
		minorVersionElement = versionTokens[2];

		if (versionTokens.length == 4) {
				patchElement = versionTokens[3];
				hasPatchNumber = true;
		}

		try {
			if (Integer.parseInt(releaseElement) < 2) {
//				no mpp for kernels < 2
				return;
			}
			// Release 3 and every later one take the C file.
			else if (Integer.parseInt(releaseElement) >= 3) {
				m_UseCMPPFile = true;
				return;
			}
			else if (Integer.parseInt(majorVersionElement) == 4) {
				m_UseAMPPFile = true;
				return;	
			} 
			else
			if (Integer.parseInt(majorVersionElement) < 6) {
//				no MPP for kernel major < 6
				return;
			}
			else
			if (Integer.parseInt(majorVersionElement) == 6
					&& Integer.parseInt(minorVersionElement) < 16) {
				m_UseBMPPFile = true;
				return;
			}
			else
			if (Integer.parseInt(minorVersionElement) > 16) {
				m_UseCMPPFile = true;
				return;
			}
			else
			if (Integer.parseInt(minorVersionElement) != 16) {
				return;
			}
			else
			if (hasPatchNumber && Integer.parseInt(patchElement) >= 37) {
				m_UseCMPPFile = true;
				return;
			}
			else {
				m_UseBMPPFile = true;
				return;
			}
		}
		catch (NumberFormatException ne) {
			System.out.println("error during parseInt of kernel version: ");
			System.out.println("kernelReleaseElement" + releaseElement);
			System.out.println("kernelMajorElement" + majorVersionElement);
			System.out.println("kernelMinorElement" + minorVersionElement);
			System.out.println("kernelPatchElement" + patchElement);
		}
	}
}
