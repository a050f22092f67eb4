/*
 * Checks the disk space actions run through Host: DiskSpaceCalculator sums sizes read from
 * rpmSize.txt for the chosen platform and components, DiskSpaceCompare decides whether the
 * available space is enough, and BytesFormatter rounds byte counts up to megabytes of 1024000
 * bytes. writeRpmSizes puts the size file in the resources folder that each action reads, one
 * number per line.
 */
package zaltevo.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DiskSpaceActionsTest
{
	@TempDir
	File m_Resources;

	private void writeRpmSizes(String... lines) throws Exception
	{
		Files.write(new File(m_Resources, "rpmSize.txt").toPath(), List.of(lines));
	}

	@Test
	void calculatorSumsTheSelectedComponentsForLinux() throws Exception
	{
		// Every line is a multiple of ten but the result 195 is odd, so on Linux the starting
		// additional 5 is kept and added to the chosen sizes.
		writeRpmSizes("100", "30", "40", "50", "60", "70");
		Host host = Host.install(DiskSpaceCalculator.class, m_Resources, "CALCULATE_SPACE_FOR_PLATFORM=LINUX",
				"DEVELOPER_DISK_SPACE_ADDITIONAL=5", "INSTALLING_CLIENT=true", "INSTALLING_ESM=true",
				"INSTALLING_AGENT=false");
		assertEquals("195", host.get("DEVELOPER_DISK_SPACE_ADDITIONAL"));
	}

	@Test
	void calculatorSumsUsrVarAndOptForAix() throws Exception
	{
		// Three groups of six lines starting with 100, 200 and 300, then powers of two, so each
		// pick shows in the sum: 118 = 100 + 2 + 16, and likewise 218 and 318.
		writeRpmSizes("100", "1", "2", "4", "8", "16", "200", "1", "2", "4", "8", "16", "300", "1", "2", "4", "8", "16");
		Host host = Host.install(DiskSpaceCalculator.class, m_Resources, "CALCULATE_SPACE_FOR_PLATFORM=AIX",
				"DEVELOPER_DISK_SPACE_ADDITIONAL=1000", "INSTALLING_AGENT=true", "INSTALLING_TEKPROFILER=true");
		assertEquals("118", host.get("USR_FILESYSTEM_DISKSPACE"));
		assertEquals("218", host.get("VAR_FILESYSTEM_DISKSPACE"));
		// 318 rather than 1318, so on AIX the starting 1000 is replaced, not added to.
		assertEquals("318", host.get("DEVELOPER_DISK_SPACE_ADDITIONAL"));
	}

	@Test
	void calculatorWithoutItsResourceGivesZeroAndTheException() throws Exception
	{
		// No rpmSize.txt was written, so reading the sizes fails.
		Host host = Host.install(DiskSpaceCalculator.class, m_Resources, "CALCULATE_SPACE_FOR_PLATFORM=LINUX",
				"DEVELOPER_DISK_SPACE_ADDITIONAL=5");
		assertEquals("0", host.get("DEVELOPER_DISK_SPACE_ADDITIONAL"));
		assertTrue(host.get("FNF_EXCEPTION").startsWith("java.io.FileNotFoundException"), host.get("FNF_EXCEPTION"));
	}

	@Test
	void compareTellsWhetherTheSpaceIsEnough() throws Exception
	{
		// Required equal to available counts as enough, and spaces around the available value are
		// trimmed.
		assertEquals("TRUE", Host.install(DiskSpaceCompare.class, m_Resources, "CALCULATE_SPACE_FOR_PLATFORM=LINUX",
				"DEVELOPER_DISK_SPACE_ADDITIONAL=100", "RAW_SPACE_AVAILABLE= 100 ").get("ABLE_TO_INSTALL"));
		assertEquals("FALSE", Host.install(DiskSpaceCompare.class, m_Resources, "CALCULATE_SPACE_FOR_PLATFORM=LINUX",
				"DEVELOPER_DISK_SPACE_ADDITIONAL=101", "RAW_SPACE_AVAILABLE=100").get("ABLE_TO_INSTALL"));

		// AIX gives one result per file system: usr 10 against 20 is enough, var 30 against 20 is
		// not, and opt 5 against 4 is not; the plain ABLE_TO_INSTALL is not set at all.
		Host aix = Host.install(DiskSpaceCompare.class, m_Resources, "CALCULATE_SPACE_FOR_PLATFORM=AIX",
				"USR_FILESYSTEM_DISKSPACE=10", "USR_MULTIPLIED_STDOUT=20", "VAR_FILESYSTEM_DISKSPACE=30",
				"VAR_MULTIPLIED_STDOUT=20", "DEVELOPER_DISK_SPACE_ADDITIONAL=5", "RAW_SPACE_AVAILABLE=4");
		assertEquals("FALSE", aix.get("ABLE_TO_INSTALL_OPT"));
		assertEquals("TRUE", aix.get("ABLE_TO_INSTALL_USR"));
		assertEquals("FALSE", aix.get("ABLE_TO_INSTALL_VAR"));
		assertEquals(null, aix.get("ABLE_TO_INSTALL"));
	}

	@Test
	void bytesFormatterRoundsUpToMegabytesOf1024000Bytes() throws Exception
	{
		// Exactly 1024000 bytes is 1 MB; the rounding is upward, so one byte more gives 2 MB.
		assertEquals("1 MB", Host.install(BytesFormatter.class, m_Resources, "MEGABYTE_OUTPUT_NAME=SIZE",
				"BYTES_TO_FORMAT=1024000").get("SIZE"));
		assertEquals("2 MB", Host.install(BytesFormatter.class, m_Resources, "MEGABYTE_OUTPUT_NAME=SIZE",
				"BYTES_TO_FORMAT= 1024001 ").get("SIZE"));
		assertEquals("0 MB", Host.install(BytesFormatter.class, m_Resources, "MEGABYTE_OUTPUT_NAME=SIZE",
				"BYTES_TO_FORMAT=0").get("SIZE"));

		// 2048001 bytes is two such megabytes plus one byte, so 3 MB.
		Files.write(new File(m_Resources, "installSet.bin").toPath(), new byte[2048001]);
		// With no BYTES_TO_FORMAT, FORMATTED_REQUIRED is taken from the size of installSet.bin in
		// the resources folder.
		assertEquals("3 MB", Host.install(BytesFormatter.class, m_Resources, "MEGABYTE_OUTPUT_NAME=FORMATTED_REQUIRED")
				.get("FORMATTED_REQUIRED"));
		// FORMATTED_AVAILABLE measures free space and also stores the raw byte count in
		// RAW_SPACE_AVAILABLE.
		Host available = Host.install(BytesFormatter.class, m_Resources, "MEGABYTE_OUTPUT_NAME=FORMATTED_AVAILABLE");
		long raw = Long.parseLong(available.get("RAW_SPACE_AVAILABLE"));
		assertTrue(raw > 0);
		assertTrue(available.get("FORMATTED_AVAILABLE").endsWith(" MB"));
	}
}
