/*
 * Checks that VersionStamp returns the fixed version string and build time stamped into it.
 */
package zaltevo.versioned.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class VersionStampTest
{
	@Test
	void givesTheStampedVersionAndBuildTime()
	{
		assertEquals("11.50.0A54.0007", VersionStamp.getVersion());
		assertEquals("Thu Mar 12 13:52:58 CDT 2020", VersionStamp.getBuildTime());
	}
}
