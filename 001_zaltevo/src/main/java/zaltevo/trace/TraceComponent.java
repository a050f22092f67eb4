package zaltevo.trace;

import java.io.Serializable;

/**
 * TraceComponent is a class that associates a trace component values together. Each trace component must have a unique
 * component ID (used for filtering).
 * <p>
 * Trace component tags must be unique across all tags. In fact, they should appear in alphabetical order in their
 * numerical order. It is recommended that they be 3-character mnemonics. For example, Command-Line-Interface trace might
 * be CLI.
 * <p>
 * Trace component names follow the name convention of file names used throughout the trace component system. They should
 * be short, meaningful names. For example, Command-Line-Interface might be CmdLineInterface.
 */
public class TraceComponent implements Serializable
{
	/** Unique ordinal trace component identifier. */
	private int		m_ComponentID	= 0;

	/** Unique 3-letter component tag. */
	private String	m_ComponentTag	= null;

	/** Established name for this component. */
	private String	m_ComponentName	= null;

	/**
	 * Base constructor, used by the trace component definitions.
	 */
	protected TraceComponent(int componentID, String componentTag, String componentName)
	{
		// The ID is used as an index into the component flag arrays in Trace, so it must match its
		// place in TRACE_COMPONENTS.
		m_ComponentID = componentID;
		// The tag goes in every trace line header, right before the colon.
		m_ComponentTag = componentTag;
		m_ComponentName = componentName;
	}

	/**
	 * Returns the unique trace component identifier.
	 */
	public int getComponentID()
	{
		return m_ComponentID;
	}

	/**
	 * Returns the unique trace component tag.
	 */
	public String getComponentTag()
	{
		return m_ComponentTag;
	}

	/**
	 * Returns the unique trace component name.
	 */
	public String getComponentName()
	{
		return m_ComponentName;
	}

	/**
	 * Returns the component name.
	 */
	public String toString()
	{
		return m_ComponentName;
	}

	/**
	 * Compares the names of two components for sorting.
	 */
	public int compareTo(TraceComponent otherComponent)
	{
		// The order is by name only, not by ID or tag, and a null name throws
		// NullPointerException.
		return m_ComponentName.compareTo(otherComponent.getComponentName());
	}
}
