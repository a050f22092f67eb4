/*
 * Runs one installer action in install or uninstall mode through InstallerHost and keeps what the
 * run leaves behind: the variables, the exit code, and the text written to standard output and
 * error. The variables start from the given name=value strings and are then changed by the action.
 * System.out and System.err are swapped for byte buffers during the run and put back in finally,
 * so the console comes back and the captured text is kept even when the action throws.
 */
package zaltevo.installer;

import installerhost.InstallerHost;

import com.zerog.ia.api.pub.CustomCodeAction;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.Map;
import java.util.TreeMap;

/**
 * Runs an action through the stand-in host as its command line does, and keeps what it printed.
 */
class Host
{
	/**
	 * A TreeMap keeps the names sorted; get returns null for a name never set.
	 */
	final Map<String, String> variables = new TreeMap<String, String>();

	int exitCode;

	String out;

	String err;

	static Host install(Class<? extends CustomCodeAction> action, File resources, String... nameValues) throws Exception
	{
		return new Host().run("install", action, resources, nameValues);
	}

	static Host uninstall(Class<? extends CustomCodeAction> action, File resources, String... nameValues) throws Exception
	{
		return new Host().run("uninstall", action, resources, nameValues);
	}

	private Host run(String mode, Class<? extends CustomCodeAction> action, File resources, String... nameValues)
			throws Exception
	{
		InstallerHost.putVariables(variables, nameValues);
		// The action class needs an accessible no-argument constructor.
		CustomCodeAction instance = action.getDeclaredConstructor().newInstance();
		ByteArrayOutputStream outBytes = new ByteArrayOutputStream();
		ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
		PrintStream oldOut = System.out;
		PrintStream oldErr = System.err;
		// Autoflush on, so text from println reaches the buffers straight away.
		System.setOut(new PrintStream(outBytes, true));
		System.setErr(new PrintStream(errBytes, true));
		try {
			exitCode = InstallerHost.run(mode, instance, variables, resources);
		} finally {
			System.setOut(oldOut);
			System.setErr(oldErr);
			// The captured bytes are decoded with the platform's default charset.
			out = outBytes.toString();
			err = errBytes.toString();
		}
		return this;
	}

	String get(String name)
	{
		return variables.get(name);
	}
}
