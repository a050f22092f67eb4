import zaltevo.logger.ConsoleLogger;
import zaltevo.trace.Trace;
import zaltevo.versioned.agent.VersionStamp;
import zaltevo.versioned.jrpc.XDRInputStream;
import zaltevo.versioned.jrpc.XDROutputStream;
import zaltevo.versioned.symbol.PIT;

/**
 * Shows the library's calls: tracing to the console, console logging, an XDR record and the version.
 * Run from the project's root after the build:
 * java -cp 001_zaltevo/target/classes 001_zaltevo/example/Example.java
 */
public class Example
{
	public static void main(String[] args) throws Exception
	{
		Trace.getTrace().enableComponents(new int[] { Trace.CLI }, "");
		Trace.println(Trace.CLI, "Example started");
		Trace.printBuffer(Trace.CLI, "Some bytes:", "Hello, trace!\u0001\u0002\u00ff".getBytes("ISO-8859-1"));
		Trace.getTrace().disableAll();

		new ConsoleLogger().log("A line logged to the console", 6);

		PIT pit = new PIT();
		pit.setPitSequenceNumber(42);
		pit.setPitCapacity(1L << 40);
		pit.setActiveCOW(true);
		XDROutputStream out = new XDROutputStream();
		pit.xdrEncode(out);
		byte[] bytes = out.toByteArray();

		PIT decoded = new PIT();
		decoded.xdrDecode(new XDRInputStream(bytes));
		System.out.println("PIT of " + bytes.length + " bytes decoded: sequence number "
				+ decoded.getPitSequenceNumber() + ", capacity " + decoded.getPitCapacity());

		System.out.println("Version " + VersionStamp.getVersion() + ", built " + VersionStamp.getBuildTime());
	}
}
