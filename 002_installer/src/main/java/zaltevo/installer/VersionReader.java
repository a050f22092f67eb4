/*
 * Loads ten version strings from the bundled version.txt resource into installer variables during
 * install. The resource is saved to a local file and read one line per variable in a fixed order,
 * and each value is then written with setVariable. Any failure resets all ten values to the empty
 * string and records the exception text in one of three error variables. Uninstall does nothing.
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
 * Reads the lines of version.txt and stores them as string values
 * in these variables, in file order:
 * <br><br>
 * INSTALLER_VERSION       <br>
 * CLIENT_VERSION          <br> 
 * AGENT_VERSION           <br>
 * UTIL_VERSION            <br>
 * MPP_VERSION             <br>
 * RUNTIME_VERSION         <br>
 * MPIO_VERSION            <br> 
 * MPIO_WINX_VERSION       <br> 
 * ESM_VERSION             <br>
 * TEKPROFILER_VERSION     <br>
 */
public class VersionReader extends CustomCodeAction
{

    public void uninstall(UninstallerProxy arg0) throws InstallException
    {
        // Do nothing.
    }

    public void install(InstallerProxy ip) throws InstallException
    {

        String esmVersion = "";
        String tekProfilerVersion = "";
        String agentVersion = "";
        String clientVersion = "";
        String utilVersion = "";
        String installerVersion = "";
        String mppVersion = "";
        String mpioVersion = "";
        String mpioWinxVersion = "";
        String runtimeVersion = "";
        String fnfException = "";
        String ioException = "";
        String otherException = "";

        // getResource supplies the URL that saveURLContentToFile below copies to a local File,
        // which FileReader needs.
        URL urlToVersionFile = ip.getResource( "version.txt" ) ;

		// The substituted values are discarded, and every one of these variables is overwritten by
		// the setVariable calls at the end.
		ip.substitute( "$INSTALLER_VERSION$" ) ;
		ip.substitute( "$CLIENT_VERSION$" ) ;
		ip.substitute( "$AGENT_VERSION$" ) ;
		ip.substitute( "$UTIL_VERSION$" ) ;
		ip.substitute( "$MPP_VERSION$" ) ;
		ip.substitute( "$MPIO_VERSION$" ) ;
		ip.substitute( "$MPIO_WINX_VERSION$" ) ;
		ip.substitute( "$RUNTIME_VERSION$" ) ;
		ip.substitute( "$ESM_VERSION$" ) ;
		ip.substitute( "$TEKPROFILER_VERSION$" ) ;
	
        try {

	       	File versionFile = ip.saveURLContentToFile(urlToVersionFile)  ;

			// Lines are assigned strictly by position, so inserting or reordering a line in
			// version.txt shifts every later variable. readLine returns null past the end of the
			// file, so with fewer than ten lines the remaining values are null rather than empty.
			// The reader is closed by try-with-resources.
			try ( BufferedReader buffy = new BufferedReader( new FileReader( versionFile ) ) ) {
				installerVersion = buffy.readLine() ;
				clientVersion = buffy.readLine() ;
				agentVersion = buffy.readLine() ;
				utilVersion = buffy.readLine() ;
				mppVersion = buffy.readLine() ;
				runtimeVersion = buffy.readLine() ;
				mpioVersion = buffy.readLine() ;
				mpioWinxVersion = buffy.readLine() ;
				esmVersion = buffy.readLine() ;
				tekProfilerVersion = buffy.readLine() ;
			}

		} catch( FileNotFoundException fnfe ) {
					
			// Each handler blanks all ten values, discarding any lines already read, so a failure
			// never leaves a partial set. FileNotFoundException is caught before its superclass
			// IOException, which Java requires for that clause to compile.
			esmVersion 		= "" ;
			tekProfilerVersion 	= "" ;
			agentVersion 		= "" ;
			clientVersion 		= "" ;
			utilVersion 		= "" ;
			mppVersion 		= "" ;
			mpioVersion 	= "" ;
			mpioWinxVersion = "" ;			
			runtimeVersion 	= "" ;
			installerVersion = "" ;
			fnfException 	= fnfe.toString() ;
			ip.setVariable( "FNF_EXCEPTION", fnfException ) ;

		}catch( IOException ioe ) {
					
			esmVersion 		= "" ;
			tekProfilerVersion 	= "" ;
			agentVersion 		= "" ;
			clientVersion 		= "" ;
			utilVersion 		= "" ;
			mppVersion 		= "" ;
			mpioVersion 	= "" ;
			mpioWinxVersion = "" ;			
			runtimeVersion 	= "" ;
			installerVersion = "" ;
			ioException 	= ioe.toString() ;
			ip.setVariable( "IO_EXCEPTION", ioException ) ;

		}catch( Exception ioe ) {
					
			esmVersion 		= "" ;
			tekProfilerVersion 	= "" ;
			agentVersion 		= "" ;
			clientVersion 		= "" ;
			utilVersion 		= "" ;
			mppVersion 		= "" ;
			mpioVersion 	= "" ;
			mpioWinxVersion = "" ;			
			runtimeVersion 	= "" ;
			installerVersion = "" ;
			// This last handler takes any other exception, including unchecked ones thrown while
			// saving or reading the file, and records its text under OTHER_EXCEPTION.
			otherException 	= ioe.toString() ;
			ip.setVariable( "OTHER_EXCEPTION", otherException ) ;

		} 


		// These calls run both after a successful read and after any caught failure, so all ten
		// variables are set either to the lines read or to empty strings.
		ip.setVariable( "INSTALLER_VERSION", installerVersion ) ;
		ip.setVariable( "CLIENT_VERSION"   , clientVersion    ) ;
		ip.setVariable( "AGENT_VERSION"    , agentVersion     ) ;
		ip.setVariable( "UTIL_VERSION"	   , utilVersion      ) ;
		ip.setVariable( "MPP_VERSION"	   , mppVersion       ) ;
		ip.setVariable( "MPIO_VERSION"     , mpioVersion      ) ;
		ip.setVariable( "MPIO_WINX_VERSION", mpioWinxVersion  ) ;
		ip.setVariable( "RUNTIME_VERSION"  , runtimeVersion   ) ;
		ip.setVariable( "ESM_VERSION"      , esmVersion       ) ;
		ip.setVariable( "TEKPROFILER_VERSION" , tekProfilerVersion     ) ;
		
	}
	
	public String getInstallStatusMessage(){
		return "" ;
	}

	public String getUninstallStatusMessage(){
		return "" ;
	}

}
