package zaltevo.trace;

/**
 * A set of trace settings: the global switch, a flag for each component ID and the trace file ("" is
 * the console). Trace takes and gives settings in this form, and TraceDialog edits them.
 */
public class TraceConfiguration
{
	private boolean		m_GlobalTracing;

	private boolean[]	m_ComponentTracing;

	private String		m_TraceFile;

	/**
	 * The component flags are copied, so editing this configuration leaves the caller's array alone.
	 */
	public TraceConfiguration(boolean globalTracing, boolean[] componentTracing, String traceFile)
	{
		m_GlobalTracing = globalTracing;
		// A null array throws NullPointerException here.
		m_ComponentTracing = componentTracing.clone();
		m_TraceFile = traceFile;
	}

	public boolean getGlobalTracing()
	{
		return m_GlobalTracing;
	}

	public void setGlobalTracing(boolean globalTracing)
	{
		m_GlobalTracing = globalTracing;
	}

	public boolean[] getComponentTracing()
	{
		// Returns the held array itself, so writing to it changes this configuration.
		return m_ComponentTracing;
	}

	public void setComponentTracing(int componentID, boolean tracing)
	{
		// An ID outside the array throws ArrayIndexOutOfBoundsException.
		m_ComponentTracing[componentID] = tracing;
	}

	public String getTraceFile()
	{
		return m_TraceFile;
	}

	public void setTraceFile(String traceFile)
	{
		m_TraceFile = traceFile;
	}
}
