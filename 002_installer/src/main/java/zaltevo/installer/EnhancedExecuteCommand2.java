package zaltevo.installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomError;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

/**
 * Runs COMMAND_TO_EXECUTE, saves its stdout, stderr and exit code in CC_ variables, and logs an
 * error when the exit code is nonzero.
 */
public class EnhancedExecuteCommand2 extends CustomCodeAction {
  // time in millis to wait after process ends for thread to complete reading error and output streams
  private static final int WAIT_TIME = 100;

  public EnhancedExecuteCommand2() {
  }
  public void install(final InstallerProxy ip) throws InstallException {

    String stdErr = null;
    String stdOut = null;
    String exitCode = null;

    try {
      String command = ip.substitute("$COMMAND_TO_EXECUTE$");
      // exec(String) splits the command on whitespace without shell parsing, so quotes and pipes
      // are not interpreted.
      final Process p = Runtime.getRuntime().exec(command);

      // buffers for storing the contents of stdout and stderr
      final StringWriter errWriter = new StringWriter();
      final StringWriter outWriter = new StringWriter();

      // Create a thread to process stderr
      final Thread errThread = new Thread() {
          public void run() {
              InputStream errorStream = p.getErrorStream();
              try {
                  int c;
                  while ((c = errorStream.read()) >= 0)
                      errWriter.write(c);
              } catch (IOException e) {
                  // silently ignore ...
              }
          }
      };

      // Create a thread to process stdout
      final Thread outThread = new Thread() {
          public void run() {
              InputStream inputStream = p.getInputStream();
              try {
                  int c;
                  while ((c = inputStream.read()) >= 0)
                      outWriter.write(c);
              } catch (IOException e) {
                  // silently ignore ...
              }
          }
      };

      // make threads daemons
      errThread.setDaemon(true);
      // Daemon threads cannot keep the JVM alive if a stream never reaches end-of-file.
      outThread.setDaemon(true);

      // start up the threads to read stderr and stdout
      errThread.start();
      outThread.start();

      // wait for the process to finish ...
      p.waitFor();

      // give threads an opportuninty to complete reading contents
      // of stderr and stdout
      errThread.join(WAIT_TIME);
      // The wait is bounded, so the captured output may be cut short if reading takes longer than
      // WAIT_TIME.
      outThread.join(WAIT_TIME);

      stdErr = errWriter.toString();
      stdOut = outWriter.toString();
      exitCode = Integer.toString(p.exitValue());

      //set these as variables for future retrieval in case they are needed
      ip.setVariable("CC_STD_ERR", stdErr);
      ip.setVariable("CC_STD_OUT", stdOut);
      ip.setVariable("CC_EXIT_CODE", exitCode);

      if (p.exitValue() != 0) {

          CustomError errorService = (CustomError)ip.getService(CustomError.class);
          StringBuilder errMsg = new StringBuilder();
          errMsg.append("Exit code: "); errMsg.append(exitCode); errMsg.append("\n");
          errMsg.append("stdout: "); errMsg.append(stdOut);  errMsg.append("\n");
          errMsg.append("stderr: "); errMsg.append(stdErr);
          // A nonzero exit is logged through CustomError rather than thrown, so the install
          // continues.
          errorService.appendError(errMsg.toString(), 98);
          errorService.setLogDescription("Execute Command: ");
          errorService.setRemedialText("Command returned error: please check the detailed log for more information.");
          errorService.log();

          return; //don't display pop up since we logged error
      }

    } catch (Exception e) {//catch any other errors that occur
      // Every failure, including a failed exec or an interrupted wait, is reported with this one
      // message.
      throw new NonfatalInstallException("Execute Command Custom Code Failed while reading Error Stream");
    }
  }

  public void uninstall(UninstallerProxy uip) throws InstallException {
    // not necesary at this point
    return;
  }

  public String getInstallStatusMessage() {
    return "Execute Command";
  }

  public String getUninstallStatusMessage() {
    return "Execute Command";
  }
}
