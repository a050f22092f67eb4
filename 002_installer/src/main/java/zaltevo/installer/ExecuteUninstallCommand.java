/*
 * Defers a command to uninstall time. install resolves $COMMAND_TO_EXECUTE$ and writes it to the
 * uninstall log; uninstall reads that string back, runs it as a process and prints its output and
 * exit code. The single writeUTF in install and the single readUTF in uninstall must stay paired,
 * because readUTF can only recover what writeUTF stored at the same position in the log. Uninstall
 * failures are printed and never raised, so a failing command does not stop the uninstall.
 */
package zaltevo.installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

public class ExecuteUninstallCommand extends CustomCodeAction {

    public ExecuteUninstallCommand() {
    }

    public void install(final InstallerProxy ip) throws InstallException {
        try {
            String command = ip.substitute("$COMMAND_TO_EXECUTE$");
            // An empty command is reported but still written; at uninstall Runtime.exec then
            // throws, and uninstall catches and prints the error.
            if(command.equals("")) {
                System.err.println("ExecuteUninstallCommand: $COMMAND_TO_EXECUTE$ not set!");
            }
            // writeUTF stores a length prefix, so a command longer than 65535 encoded bytes fails
            // here and surfaces as a NonfatalInstallException.
            ip.getLogOutput().writeUTF(command);
            return;
        } catch (Exception e) {//catch some errors that occur
            System.err.println("ExecuteUninstallCommand: ");
            e.printStackTrace();
            throw new NonfatalInstallException("ExecuteUninstallCommand ERROR");
        }
    }

    public void uninstall(UninstallerProxy uip) throws InstallException {
        String stdErr = null;
        String stdOut = null;

        try {
            String command = uip.getLogInput().readUTF();
            // Runtime.exec splits this string on whitespace with no shell quoting, so arguments
            // that contain spaces cannot be passed.
            final Process p = Runtime.getRuntime().exec(command);
            // buffers for storing the contents of stdout and stderr
            final StringWriter errWriter = new StringWriter();
            final StringWriter outWriter = new StringWriter();

            // Create a thread to process stderr
            final Thread errThread = new Thread() {
                // Both streams are drained on their own threads while the process runs, so a full
                // output pipe cannot block the process before waitFor returns.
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

            // start up the threads to read stderr and stdout
            errThread.start();
            outThread.start();

            // wait for the process to finish ...
            p.waitFor();

            // wait for the threads to finish reading stderr and stdout
            errThread.join();
            // These joins have no timeout, so uninstall waits until the process has closed both
            // streams.
            outThread.join();

            stdErr = errWriter.toString();
            stdOut = outWriter.toString();
            String exitCode = Integer.toString(p.exitValue());

            System.out.println("\n****************************************");
            System.out.println("ExecuteUninstallCommand:" + command);
            System.out.println("\nStdErr Output: "+stdErr);
            System.out.println("\nStdOut Output: "+stdOut);
            System.out.println("\nExit Code: "+exitCode);
            System.out.println("****************************************\n");

        } catch (Exception e) {//catch any other errors that occur
            System.err.println("ExecuteUninstallCommand: ");
            e.printStackTrace();
        }
    }

    public String getInstallStatusMessage() {
        return "ExecuteUninstallCommand";
    }

    public String getUninstallStatusMessage() {
        return "ExecuteUninstallCommand";
    }
}
