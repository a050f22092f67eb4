package zaltevo.installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
 * Extracts the OEM digit from two package versions and sets
 * each into its own variable.
 * 
 * A version is expected to have four octets separated by '.',
 * for example 1.1.3.008; the OEM digit is taken from the third octet.
 */

public class OEMDigitExtractor extends CustomCodeAction {
	// location of input variables
	private static final String OEM_PACKAGE_VERSION1 = "$OEM_PACKAGE_VERSION1$";
	private static final String OEM_PACKAGE_VERSION2 = "$OEM_PACKAGE_VERSION2$";
	
	// location of output variables
	private static final String OEM_DIGIT1 = "OEM_DIGIT1";
	private static final String OEM_DIGIT2 = "OEM_DIGIT2";
	
	// octet seperator in the build number.
	private static final String BUILD_NUMBER_OCTET_SEPERATOR = "\\.";
	private static final int BUILD_NUMBER_OCTETS_COUNT = 4;
	private static final int OEM_OCTET = 2;
	
	/**
	 * Split the version at the '.'s. The third sub-string is
	 * the octet to extract the OEM digit from. The right-most
	 * character of that octet is returned, prefixed with "0".
	 * @param version the version string to examine
	 * @return the extracted OEM digits, or "" if the version does not have four octets
	 */
	private static String getOemDigits(String version) {
		String[] versionOctets = version.split(BUILD_NUMBER_OCTET_SEPERATOR);
		String extractedOemDigits = "";
		// Any count other than exactly four parts gives "". An empty third part would make
		// substring throw.
		if (versionOctets.length == BUILD_NUMBER_OCTETS_COUNT) {
			String oemOctet = versionOctets[OEM_OCTET];
			extractedOemDigits = "0" + oemOctet.substring(oemOctet.length() -1);
		}
		return extractedOemDigits;
	}

	@Override
	public void install(InstallerProxy ip) throws InstallException {
		String oemVersion1 = ip.substitute(OEM_PACKAGE_VERSION1).trim();
		String oemVersion2 = ip.substitute(OEM_PACKAGE_VERSION2).trim();
		String extractedOemDigit1 = getOemDigits(oemVersion1);
		String extractedOemDigit2 = getOemDigits(oemVersion2);
		ip.setVariable(OEM_DIGIT1, extractedOemDigit1);
		ip.setVariable(OEM_DIGIT2, extractedOemDigit2);
	}

	@Override
	public String getInstallStatusMessage() {
		return "";
	}

	@Override
	public String getUninstallStatusMessage() {
		return "";
	}

	@Override
	public void uninstall(UninstallerProxy up) throws InstallException {
		
	}

}
