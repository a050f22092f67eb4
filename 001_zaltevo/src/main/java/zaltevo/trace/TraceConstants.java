package zaltevo.trace;

/**
 * The trace components of this library. A component's ID is its index in TRACE_COMPONENTS, and the
 * tags are in alphabetical order matching their numerical order.
 */
public interface TraceConstants
{
	/** Command-line interface. */
	int CLI = 0;

	/** The console, syslog and Windows event loggers. */
	int LOG = 1;

	/** The trace facility itself. */
	int TRC = 2;

	/** The versioned XDR records. */
	int XDR = 3;

	/**
	 * Each entry sits at the index equal to its ID, so a new component takes the next number and
	 * goes at that position.
	 */
	TraceComponent[] TRACE_COMPONENTS = {
		new TraceComponent(CLI, "CLI", "CmdLineInterface"),
		new TraceComponent(LOG, "LOG", "Logger"),
		new TraceComponent(TRC, "TRC", "TraceFacility"),
		new TraceComponent(XDR, "XDR", "VersionedRecords") };
}
