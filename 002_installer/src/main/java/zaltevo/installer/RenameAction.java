/*
 * Renames one file during uninstall and does nothing during install. Uninstall reads the source
 * path and the new path from the $TARGET_FILE$ and $NEW_FILE_NAME$ installer variables and passes
 * them to doRename. doRename either renames the file or prints both values to standard error. A
 * failed rename surfaces as a NonfatalInstallException.
 */
package zaltevo.installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.IOException;

public class RenameAction extends CustomCodeAction
{
  /**
   * Message text for both install and uninstall
   * Begin constants.
   */
  private static final String INSTALL_MESSAGE    = "Renaming files";
  private static final String UNINSTALL_MESSAGE  = INSTALL_MESSAGE;
  private static final String ERR_MSG = "Rename: You either failed to specify a target or its new name." ;

  /** We look for these substitution variables. */
  private static final String TARGET_VAR_NAME  = "$TARGET_FILE$" ;
  private static final String NEWNAME_VAR_NAME = "$NEW_FILE_NAME$" ;

  /**
   * Set by the first uninstall call on this instance, so later calls on the same instance return
   * at once and the rename runs at most once per instance.
   */
  private boolean m_IsLoaded = false;

  public void install(InstallerProxy ip) throws InstallException
  {
	return;	
  }  
	
  public void uninstall(UninstallerProxy ip) throws InstallException{

		// Only rename on the first call to uninstall().
		if (m_IsLoaded)
			return;
		else
			m_IsLoaded = true;

		String target  = ip.substitute( TARGET_VAR_NAME ) ;
		String newname = ip.substitute( NEWNAME_VAR_NAME ) ;
		doRename( target, newname ) ;
	
	}

  public String getInstallStatusMessage(){
	  return INSTALL_MESSAGE  ;
  }
  
  public String getUninstallStatusMessage(){
	  return UNINSTALL_MESSAGE;
  }
  
  private void doRename( final String target, final String newname ) throws NonfatalInstallException {
	  
	// If either value resolves to the empty string, the rename is skipped and error only prints
	// both values, without throwing.
	if( !(target.equals(   "" ) )  && 
	    !(newname.equals(  "" ) ) ) {
		
		System.out.println( "target = " + target + ", newName = " + newname ) ;
		try {
			// File.renameTo reports failure by returning false rather than by throwing. The false
			// result is turned into an IOException here and converted to a
			// NonfatalInstallException below.
			boolean success = new File(target).renameTo(new File(newname));
			if( ! success ) {
				throw new IOException("Couldn't rename file.") ;
			}
		}
		catch (IOException e ) {
			throw new NonfatalInstallException( e.getMessage() ) ;
		}
	}
	else {
		error(target, newname);
	}
	
  }

	private void error( final String target, final String newname ) {
		System.err.println( ERR_MSG ) ;
		System.err.println( "Target: " + target ) ;
		System.err.println( "New Name: " + newname ) ;
	}
	
}
