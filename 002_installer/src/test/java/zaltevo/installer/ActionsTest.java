/*
 * Runs each installer action through Host in install or uninstall mode with name=value variables,
 * then checks the variables it set, its captured standard output and error, and its exit code.
 * Resource files such as properties files are written to the temp folder, which is passed as the
 * resources directory. Tests that touch anything outside that folder clean up in finally blocks:
 * the uninstall log file in the working directory and the preferences node.
 */
package zaltevo.installer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ActionsTest
{
	@TempDir
	File m_Resources;

	@Test
	void enhancedExecuteCommandKeepsOutputAndLogsANonzeroExitOrAFailure() throws Exception
	{
		Host ok = Host.install(EnhancedExecuteCommand2.class, m_Resources, "COMMAND_TO_EXECUTE=echo hello world");
		// Standard output is kept whole, with its trailing newline.
		assertEquals("hello world\n", ok.get("CC_STD_OUT"));
		assertEquals("", ok.get("CC_STD_ERR"));
		assertEquals("0", ok.get("CC_EXIT_CODE"));
		assertEquals("", ok.err);

		File missing = new File(m_Resources, "missing");
		Host failed = Host.install(EnhancedExecuteCommand2.class, m_Resources, "COMMAND_TO_EXECUTE=ls " + missing);
		// ls exits with 2 here; the action stores that code and the error text, and also logs a
		// message to standard error.
		assertEquals("2", failed.get("CC_EXIT_CODE"));
		assertTrue(failed.get("CC_STD_ERR").contains(missing.getPath()));
		assertTrue(failed.err.startsWith("Execute Command: \n[98] Exit code: 2\n"), failed.err);
		assertTrue(failed.err.contains("Command returned error"));

		// An empty command makes the action report a failure on standard error, but the run still
		// ends with exit code 0.
		Host empty = Host.install(EnhancedExecuteCommand2.class, m_Resources, "COMMAND_TO_EXECUTE=");
		assertEquals(0, empty.exitCode);
		assertEquals("Execute Command Custom Code Failed while reading Error Stream\n", empty.err);
	}

	@Test
	void executeUninstallCommandRecordsAtInstallAndRunsAtUninstall() throws Exception
	{
		// Named after the class and made in the working directory, not the temp folder, so it is
		// deleted in finally.
		File log = new File(ExecuteUninstallCommand.class.getName() + ".uninstall.log");
		try {
			Host install = Host.install(ExecuteUninstallCommand.class, m_Resources, "COMMAND_TO_EXECUTE=echo hello");
			// Install prints nothing; it only records the command.
			assertEquals("", install.out);
			// The command is not passed again and this is a new Host, so the command must have
			// been kept between the two runs.
			Host uninstall = Host.uninstall(ExecuteUninstallCommand.class, m_Resources);
			assertTrue(uninstall.out.contains("ExecuteUninstallCommand:echo hello"), uninstall.out);
			assertTrue(uninstall.out.contains("StdOut Output: hello\n"), uninstall.out);
			assertTrue(uninstall.out.contains("Exit Code: 0"), uninstall.out);
		} finally {
			log.delete();
		}
	}

	@Test
	void localizerAndMetabaseReadTheirResourceFiles() throws Exception
	{
		// Chosen by INSTALLER_LOCALE=de below.
		Files.write(new File(m_Resources, "displayStrings_de.properties").toPath(),
				List.of("WELCOME=Willkommen, $USER_NAME$"));
		Host install = Host.install(Localizer.class, m_Resources, "INSTALLER_LOCALE=de", "INPUT_TO_LOCALIZE=WELCOME",
				"LOCALIZED_OUTPUT_NAME=TEXT", "USER_NAME=Ann");
		// $USER_NAME$ is replaced with the value of the USER_NAME variable.
		assertEquals("Willkommen, Ann", install.get("TEXT"));
		Host uninstall = Host.uninstall(Localizer.class, m_Resources, "INSTALLER_LOCALE=de",
				"INPUT_TO_LOCALIZE=WELCOME", "LOCALIZED_OUTPUT_NAME=BYE", "USER_NAME=Bo");
		assertEquals("Willkommen, Bo", uninstall.get("BYE"));

		Files.write(new File(m_Resources, "metabase.properties").toPath(), List.of("HOST=db1", "PORT=5432"));
		// Names are trimmed around the commas, and a name missing from the file gets an empty
		// value.
		Host metabase = Host.install(Metabase.class, m_Resources, "VARIABLES_TO_LOAD= HOST, MISSING ,PORT");
		assertEquals("db1", metabase.get("HOST"));
		assertEquals("5432", metabase.get("PORT"));
		assertEquals("", metabase.get("MISSING"));
	}

	@Test
	void messageLoggerLogsAndQuitterAbortsWithCode2() throws Exception
	{
		Host logged = Host.install(MessageLogger.class, m_Resources, "LOG_THIS_MESSAGE=Disk checked");
		assertEquals("Installation: \n[98] Disk checked\nPlease check the detailed log for more information.\n",
				logged.err);
		assertEquals(0, logged.exitCode);

		// Quitter logs its message and ends the run with exit code 2.
		Host quit = Host.install(Quitter.class, m_Resources, "EXIT_WITH_THIS_MESSAGE=No space left");
		assertTrue(quit.err.startsWith("Installation: \n[96] No space left\n"), quit.err);
		assertEquals(2, quit.exitCode);
	}

	@Test
	void randomGeneratorStaysInItsRange() throws Exception
	{
		// Fifty tries: the minimum 5 is included and the maximum 8 is excluded, so each value is
		// 5, 6 or 7.
		for (int i = 0; i < 50; i++) {
			int value = Integer.parseInt(Host.install(RandomGenerator.class, m_Resources, "RANDOM_MIN=5",
					"RANDOM_MAX=8").get("RANDOM_NUMBER"));
			assertTrue(value >= 5 && value < 8, "" + value);
		}
		// A maximum that is not a number leaves no upper bound; the test only checks that the
		// result is not negative.
		int unbounded = Integer.parseInt(Host.install(RandomGenerator.class, m_Resources, "RANDOM_MIN=-3",
				"RANDOM_MAX=x").get("RANDOM_NUMBER"));
		assertTrue(unbounded >= 0);
		// A maximum not above the minimum falls back to no maximum.
		int equal = Integer.parseInt(Host.install(RandomGenerator.class, m_Resources, "RANDOM_MIN=5",
				"RANDOM_MAX=5").get("RANDOM_NUMBER"));
		assertTrue(equal >= 5, "" + equal);
	}

	@Test
	void renameActionRenamesOnUninstallOnly() throws Exception
	{
		File target = new File(m_Resources, "old.txt");
		File renamed = new File(m_Resources, "new.txt");
		Files.write(target.toPath(), List.of("content"));
		String[] names = { "TARGET_FILE=" + target, "NEW_FILE_NAME=" + renamed };

		// Install leaves the file where it is.
		Host.install(RenameAction.class, m_Resources, names);
		assertTrue(target.exists());
		Host.uninstall(RenameAction.class, m_Resources, names);
		assertFalse(target.exists());
		assertEquals(List.of("content"), Files.readAllLines(renamed.toPath()));

		// An empty new name keeps the file and reports an error.
		Host empty = Host.uninstall(RenameAction.class, m_Resources, "TARGET_FILE=" + renamed, "NEW_FILE_NAME=");
		assertTrue(renamed.exists());
		assertTrue(empty.err.startsWith("Rename: You either failed to specify a target or its new name."));
	}

	@Test
	void registryKeyRemoverRemovesTheKey() throws Exception
	{
		// The slash-separated node path matches the backslash-separated key used below.
		Preferences key = Preferences.userRoot().node("ZaltevoTest/Vendor/Product");
		key.put("InstallDir", "/opt/zaltevo");
		key.flush();
		try {
			// Only the last node of the key is removed; its parent stays.
			Host removed = Host.install(RegistryKeyRemover.class, m_Resources, "KEY_TO_REMOVE=ZaltevoTest\\Vendor\\Product");
			assertFalse(Preferences.userRoot().nodeExists("ZaltevoTest/Vendor/Product"));
			assertTrue(Preferences.userRoot().nodeExists("ZaltevoTest/Vendor"));
			assertEquals("Removed ZaltevoTest\\Vendor\\Product from the registry.\n", removed.out);

			Host again = Host.uninstall(RegistryKeyRemover.class, m_Resources, "KEY_TO_REMOVE=ZaltevoTest\\Vendor\\Product");
			// A second removal reports that the key could not be removed.
			assertEquals("Could not remove registy key: ZaltevoTest\\Vendor\\Product.\n", again.out);
		} finally {
			// Removes the whole test tree even when an assertion fails.
			Preferences.userRoot().node("ZaltevoTest").removeNode();
		}
	}

	@Test
	void adminCheckTellsWhetherTheUserIsTheSuperuser() throws Exception
	{
		// TRUE is expected only when the tests run as the user root.
		String expected = "root".equals(System.getProperty("user.name")) ? "TRUE" : "FALSE";
		assertEquals(expected, Host.install(AdminCheck.class, m_Resources).get("ISADMIN"));
	}
}
