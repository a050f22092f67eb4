package zaltevo.installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

/**
   <pre>
   Finds the long name of the old version.
   The rules are are as follows..

   Old Version      Default     OEM Digit & OEM Package Name

   09.xx.xx.xx      STM         0 STM
				2 STM
				9 STM

   09.xx.xx.xx      NRM         1 NRM

   09.xx.xx.xx      SYMplicity  3 SYMplicity

   09.xx.xx.xx      OceanStor   4 OceanStor

   09.xx.xx.xx      DS4000      5 DS4000 Storage Manager

   09.xx.xx.xx      PowerVault  6 PowerVault Modular Disk Storage Manager

   09.xx.xx.xx      Total Perf  8 Total Perf Storage System Manager

   09.xx.xx.xx      Unknown     7 Unknown

   02.xx.xx.xx      Simplicity  0 Simplicity
				2 Simplicity

   02.xx.xx.xx      DS3000      5 DS3000 Storage Manager

   02.xx.xx.xx      Power-      6 PowerVault Modular Disk Storage Manager
                    Vault  

   Other possible digits and corresponding reactions:
   
           XX.XX.XX.XX

      09.xx.xx.xx 1 NRM
      09.xx.xx.xx 2 STM
      09.xx.xx.xx 3 SYMplicity
      09.xx.xx.xx 4 OceanStor Storage Manager
      09.xx.xx.xx 5 IBM DS4000 Storage Manager
      09.xx.xx.xx 6 PowerVault Modular Disk Storage Manager
      09.xx.xx.xx 8 Total Performance Storage System Manager
      09.xx.xx.xx 0 SANtricity Storage Manager
      09.xx.xx.xx 9 SANtricity Storage Manager
      09.xx.xx.xx 7 Unknown Storage Management

      the rest are unknown
      02.xx.xx.xx 0 Simplicity Storage Manager
      02.xx.xx.xx 2 Simplicity Storage Manager
      02.xx.xx.xx 5 IBM DS3000 Storage Manager
      02.xx.xx.xx 6 PowerVault Modular Disk Storage Manager 
      
</pre>

*/
public class VersionNameFinder extends CustomCodeAction
{

	/**
	 * Returned for unparsable input and for OEM digits with no mapped product.
	 */
	private static final String BAD_INPUT = "Unknown Storage Management" ;
	private static final String NRM = "5310 NAS Recovery Management" ;
	private static final String SANTRICITY = "SANtricity Storage Manager" ;
	private static final String SYMPLICITY = "SYMplicity Storage Manager" ;
	private static final String OCEANSTOR = "OceanStor Storage Manager" ;
	private static final String DS4000 = "IBM DS4000 Storage Manager" ; 
	private static final String DS3000 = "IBM DS3000 Storage Manager" ; 
	private static final String POWERVAULT = "PowerVault Modular Disk Storage Manager" ;
	private static final String TPSSM = "Total Performance Storage System Manager" ;
	private static final String SIMPLICITY = "Simplicity Storage Manager" ;
	/**
	 * Program digits checked against the second character of the old version string.
	 */
	private static final int SIMPLICITY_BUILD = 2 ;
	private static final int SANTRICITY_BUILD = 9 ;

	public void uninstall(UninstallerProxy arg0) throws InstallException {
		// Do nothing.
	}

	/**
	 * Reads the old version string and writes OLD_PACKAGE_LONG_NAME. The result is never left
	 * empty except for the switch default, which cannot occur for a single digit.
	 */
	public void install(InstallerProxy ip) throws InstallException {

// These are the environment variables to read
		String longOldStmVersion = ip.substitute( "$SMINSTALLER_SAN_OLD_VALUE$" ) ;

		String versionName = analyzeVersion( longOldStmVersion ) ;
		ip.setVariable( "OLD_PACKAGE_LONG_NAME", versionName ) ;
	}
	
	public String getInstallStatusMessage(){
		return "" ;
	}

	public String getUninstallStatusMessage(){
		return "" ;
	}

	/**
	 * Expects at least 11 characters shaped like TP.RR.xO.BB. Position 1 is the program digit and
	 * position 7 is the OEM digit.
	 */
	private String analyzeVersion( final String oldVersion ) {
		String versionName = "" ;
		String oldType  =  "" ;
		String oldProgram = "" ;
		String oldRelease = "" ;
		String oldOEM = "" ;
		String oldBuild = "" ;

		int iOldOEM =0 ;
		int iOldProgram = 0 ;

		try {
			// All the slices are taken before parsing, so a short string returns BAD_INPUT before
			// any number is read.
			oldType    = oldVersion.substring( 0, 1  ) ;
			oldProgram = oldVersion.substring( 1, 2  ) ;
			oldRelease = oldVersion.substring( 3, 5  ) ;
			// Only the OEM digit and the program digit are parsed. The type, release and build
			// fields are only used for logging.
			oldOEM     = oldVersion.substring( 7, 8  ) ;
			oldBuild   = oldVersion.substring( 9, 11 ) ;	
		}
		catch( IndexOutOfBoundsException e ) {
			System.out.println( "Bad input:" ) ;
			System.out.println( "oldVersion:" + oldVersion ) ;
			versionName = BAD_INPUT ;
			return versionName ;
		}

		try {
			// A non-digit in the OEM or program position returns BAD_INPUT. A leading sign such as
			// "+" in the single character would make parseInt throw.
			iOldOEM     = Integer.parseInt( oldOEM   ) ;
			iOldProgram = Integer.parseInt( oldProgram ) ;
		}
		catch( NumberFormatException e ) {
			System.out.println( "Bad input: " )  ; 
			System.out.println( "oldType="    + oldType    ) ;
			System.out.println( "oldProgram=" + oldProgram ) ;
			System.out.println( "oldRelease=" + oldRelease ) ;
			System.out.println( "oldOEM="     + oldOEM     ) ;
			System.out.println( "oldBuild="   + oldBuild   ) ;
			versionName = BAD_INPUT ;
			return versionName ;
		}


		// For program 9, OEM digits 0, 2 and 9 all map to SANtricity, and 7 maps explicitly to the
		// unknown name.
		if( iOldProgram == SANTRICITY_BUILD ) {
			switch( iOldOEM ) { 
					case 0: versionName = SANTRICITY  ; break ;
					case 1: versionName = NRM ;  break ;
					case 2: versionName = SANTRICITY  ; break ;
					case 3: versionName = SYMPLICITY ; break ;
					case 4: versionName = OCEANSTOR  ; break ;
					case 5: versionName = DS4000 ; break ;
					case 6: versionName = POWERVAULT ; break ;
					case 7: versionName = BAD_INPUT ; break ;
					case 8: versionName = TPSSM ; break ;
					case 9: versionName = SANTRICITY  ; break ;
				default: break ;
			} 
		} else if( iOldProgram == SIMPLICITY_BUILD ) {
			// For program 2, only OEM digits 0, 2, 5 and 6 have product names.
			switch( iOldOEM ) { 
					case 0: versionName = SIMPLICITY ; break ;
					case 1: versionName = BAD_INPUT ; break ;
					case 2: versionName = SIMPLICITY ; break ; 
					case 3: versionName = BAD_INPUT ; break ;
					case 4: versionName = BAD_INPUT ; break ;
					case 5: versionName = DS3000 ; break ;
					case 6: versionName = POWERVAULT ; break ;
					case 7: versionName = BAD_INPUT ; break ;
					case 8: versionName = BAD_INPUT ; break ;
					case 9: versionName = BAD_INPUT ; break ;
				default: break ;
			} 
		} else {
			// Any program digit other than 2 or 9 is treated as unknown.
			versionName = BAD_INPUT ;
		}

		return versionName ;

	}
}
