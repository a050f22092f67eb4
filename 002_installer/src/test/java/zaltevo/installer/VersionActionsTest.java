/*
 * Runs each install-time action through Host.install with a temporary resource folder and
 * NAME=value inputs, then reads back the variables it set with get. Each helper wraps one action
 * so a test lines inputs up against expected outputs. The cases cover version ordering, product
 * names, reading version.txt, digit extraction, trimming, path truncation and kernel
 * classification.
 */
package zaltevo.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VersionActionsTest
{
	/**
	 * JUnit gives each test a fresh empty folder, so version.txt exists only where a test writes
	 * it.
	 */
	@TempDir
	File m_Resources;

	private String upgradeType(String oldVersion, String newVersion) throws Exception
	{
		return Host.install(VersionComparer.class, m_Resources, "OLD_PACKAGE_VERSION=" + oldVersion,
				"NEW_PACKAGE_VERSION=" + newVersion).get("UPGRADE_TYPE");
	}

	@Test
	void versionComparerFollowsVersionsRules() throws Exception
	{
		assertEquals("UPGRADE", upgradeType("10.83.00.05", "10.84.00.01"));
		assertEquals("UPGRADE", upgradeType("10.84.00.05", "11.10.00.01"));
		assertEquals("VERSION_DOWNGRADE", upgradeType("10.84.00.05", "10.83.00.09"));
		assertEquals("VERSION_DOWNGRADE", upgradeType("11.10.00.05", "10.99.00.09"));
		// Lower only in the fourth field, as 05 to 03 here, gives BUILD_DOWNGRADE.
		assertEquals("BUILD_DOWNGRADE", upgradeType("10.84.00.05", "10.84.00.03"));
		assertEquals("VERSION_DOWNGRADE", upgradeType("10.84.00.05", "90.84.00.05"));
		assertEquals("BUILD_DOWNGRADE", upgradeType("10.84.00.05", "50.84.00.05"));
		// The fourth field may run to six digits.
		assertEquals("BUILD_DOWNGRADE", upgradeType("10.84.00.000012", "10.84.00.000010"));
		assertEquals("UPGRADE", upgradeType("10.84.00.000010", "10.84.00.000012"));
		// Two fields only, or a field with a letter, leaves UPGRADE_TYPE empty.
		assertEquals("", upgradeType("10.84", "10.84.00.05"));
		assertEquals("", upgradeType("10.84.00.05", "10.8x.00.05"));
	}

	private String longName(String oldVersion) throws Exception
	{
		return Host.install(VersionNameFinder.class, m_Resources, "SMINSTALLER_SAN_OLD_VALUE=" + oldVersion)
				.get("OLD_PACKAGE_LONG_NAME");
	}

	@Test
	void versionNameFinderMapsProgramAndOemDigits() throws Exception
	{
		// The first field picks a family, 09 or 02, and the third field the name within it; other
		// third fields, other first fields, short versions and non-digit fields all give the
		// fallback name.
		assertEquals("SANtricity Storage Manager", longName("09.10.09.01"));
		assertEquals("5310 NAS Recovery Management", longName("09.10.01.01"));
		assertEquals("IBM DS4000 Storage Manager", longName("09.10.05.01"));
		assertEquals("Unknown Storage Management", longName("09.10.07.01"));
		assertEquals("Simplicity Storage Manager", longName("02.10.02.01"));
		assertEquals("IBM DS3000 Storage Manager", longName("02.10.05.01"));
		assertEquals("Unknown Storage Management", longName("02.10.03.01"));
		assertEquals("Unknown Storage Management", longName("03.10.00.01"));
		assertEquals("Unknown Storage Management", longName("09.10.0"));
		assertEquals("Unknown Storage Management", longName("09.10.0x.01"));
	}

	@Test
	void versionReaderSetsTheTenVersionsInFileOrder() throws Exception
	{
		List<String> names = List.of("INSTALLER_VERSION", "CLIENT_VERSION", "AGENT_VERSION", "UTIL_VERSION",
				"MPP_VERSION", "RUNTIME_VERSION", "MPIO_VERSION", "MPIO_WINX_VERSION", "ESM_VERSION",
				"TEKPROFILER_VERSION");
		// Without version.txt the versions come out empty.
		assertEquals("", Host.install(VersionReader.class, m_Resources).get("AGENT_VERSION"));

		// Line i of the file goes to names[i]; the third assert argument names the variable that
		// failed.
		Files.write(new File(m_Resources, "version.txt").toPath(),
				List.of("v0", "v1", "v2", "v3", "v4", "v5", "v6", "v7", "v8", "v9"));
		Host host = Host.install(VersionReader.class, m_Resources);
		for (int i = 0; i < names.size(); i++) {
			assertEquals("v" + i, host.get(names.get(i)), names.get(i));
		}
	}

	@Test
	void digitExtractorsTrimmerAndTruncator() throws Exception
	{
		// Spaces around the first version are tolerated; a version of only three fields gives an
		// empty digit.
		Host oem = Host.install(OEMDigitExtractor.class, m_Resources, "OEM_PACKAGE_VERSION1= 1.1.3.008 ",
				"OEM_PACKAGE_VERSION2=1.1.3");
		assertEquals("03", oem.get("OEM_DIGIT1"));
		assertEquals("", oem.get("OEM_DIGIT2"));

		assertEquals("9", Host.install(SANSIMDigitExtractor.class, m_Resources, "INSTALLER_VERSION=09.80.00.01")
				.get("SANSIM_DIGIT"));
		// The leading spaces and the trailing tab go, while the inner space stays.
		assertEquals("a b", Host.install(StringTrimmer.class, m_Resources, "STRING_TO_TRIM=  a b \t")
				.get("TRIMMED_STRING"));
		// Built with File.separator, so on Unix-like systems this is "/opt/zaltevo/bin/"; the
		// trailing separator and the last folder are dropped.
		String path = String.join(File.separator, "", "opt", "zaltevo", "bin", "");
		assertEquals(String.join(File.separator, "", "opt", "zaltevo"),
				Host.install(PathTruncator.class, m_Resources, "PATH_TO_TRUNCATE=" + path).get("TRUNCATED_PATH"));
	}

	private String kernelType(String version) throws Exception
	{
		return Host.install(MPPKernelCheck.class, m_Resources, "LINUX_KERNEL_VERSION=" + version)
				.get("KERNEL_FILE_TYPE");
	}

	@Test
	void mppKernelCheckPicksTheKernelFileType() throws Exception
	{
		assertEquals("A", kernelType("2.4.21-4.EL"));
		assertEquals("B", kernelType("2.6.9-42.ELsmp"));
		assertEquals("B", kernelType("2.6.16"));
		assertEquals("B", kernelType("2.6.16.21-0.8"));
		assertEquals("C", kernelType("2.6.16.37-0.23"));
		assertEquals("C", kernelType("2.6.18-8.el5"));
		assertEquals("C", kernelType("3.10.0-123.el7"));
		assertEquals("C", kernelType("4.15.0-20-generic"));
		assertEquals("C", kernelType("5.4.0-42-generic"));
		// A 2.2 kernel matches no type, and null rather than "" shows the variable is never set.
		assertEquals(null, kernelType("2.2.14-5"));
	}
}
