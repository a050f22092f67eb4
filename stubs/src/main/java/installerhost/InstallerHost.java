/*
 * Stand-in for the installer host program that loads this project's custom code: it sets the
 * variables given on its command line, creates the custom code class by name and runs it through
 * the com.zerog.ia.api.pub stand-in, then prints every variable.
 */
package installerhost;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.CustomCodePanel;
import com.zerog.ia.api.pub.CustomCodePanelProxy;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.NonfatalInstallException;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Usage: InstallerHost install|uninstall|panel CLASS [NAME=value ...]. The resource folder is the
 * system property installer.resources, the working directory by default.
 */
public class InstallerHost
{
	public static void main(String[] args) throws Exception
	{
		if (args.length < 2) {
			System.err.println("usage: InstallerHost install|uninstall|panel CLASS [NAME=value ...]");
			System.exit(1);
		}
		Map<String, String> variables = new TreeMap<String, String>();
		putVariables(variables, Arrays.copyOfRange(args, 2, args.length));
		File resources = new File(System.getProperty("installer.resources", "."));
		Object custom = Class.forName(args[1]).getDeclaredConstructor().newInstance();
		if ("panel".equals(args[0])) {
			SwingUtilities.invokeLater(() -> showPanel((CustomCodePanel) custom, variables, resources));
			return;
		}
		int exitCode = run(args[0], (CustomCodeAction) custom, variables, resources);
		print(variables);
		System.exit(exitCode);
	}

	/** Sets each NAME=value of the command line in variables. */
	public static void putVariables(Map<String, String> variables, String... nameValues)
	{
		for (String nameValue : nameValues) {
			int equals = nameValue.indexOf('=');
			variables.put(nameValue.substring(0, Math.max(equals, 0)), nameValue.substring(equals + 1));
		}
	}

	/**
	 * Runs the action's install, or its uninstall, with these variables. A NonfatalInstallException
	 * is written to stderr and the run goes on; any other InstallException is let out.
	 * @return the exit code that the action asked for with abortInstallation, else 0
	 */
	public static int run(String mode, CustomCodeAction action, Map<String, String> variables, File resources)
			throws InstallException
	{
		File uninstallLog = new File(action.getClass().getName() + ".uninstall.log");
		InstallerProxy proxy = new InstallerProxy(variables, resources, uninstallLog);
		try {
			if ("install".equals(mode)) {
				action.install(proxy);
			} else if ("uninstall".equals(mode)) {
				action.uninstall(new UninstallerProxy(variables, resources, uninstallLog));
			} else {
				throw new IllegalArgumentException("mode " + mode);
			}
		} catch (NonfatalInstallException e) {
			System.err.println(e.getMessage());
		}
		return proxy.getExitCode();
	}

	/**
	 * Shows the panel in a window with Previous and Next; Next prints the variables and closes once
	 * the panel agrees, Previous sets the panel up again as coming back to it would.
	 */
	static void showPanel(CustomCodePanel panel, Map<String, String> variables, File resources)
	{
		JFrame frame = new JFrame();
		JButton previous = new JButton("Previous");
		JButton next = new JButton("Next");
		CustomCodePanelProxy proxy = new CustomCodePanelProxy(variables, resources, next::setEnabled);
		panel.setupUI(proxy);
		frame.setTitle(panel.getTitle());
		next.addActionListener(e -> {
			if (panel.okToContinue()) {
				print(variables);
				frame.dispose();
			}
		});
		previous.addActionListener(e -> {
			if (panel.okToGoPrevious()) {
				panel.setupUI(proxy);
				panel.revalidate();
				panel.repaint();
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(previous);
		buttons.add(next);
		frame.add(panel, BorderLayout.CENTER);
		frame.add(buttons, BorderLayout.SOUTH);
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		frame.setSize(640, 480);
		frame.setVisible(true);
	}

	private static void print(Map<String, String> variables)
	{
		for (Map.Entry<String, String> variable : variables.entrySet()) {
			System.out.println(variable.getKey() + "=" + variable.getValue());
		}
	}
}
