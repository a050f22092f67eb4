/*
 * Stand-in for the installer host's API (com.zerog.ia.api.pub), which no registry serves. Only the
 * members that this project's custom code calls, written from those callers; InstallerHost does the
 * host's part.
 */
package com.zerog.ia.api.pub;

import com.installshield.wizard.service.security.SecurityService;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What custom code reaches of the host: its variables, its resources and its services. Variables
 * are kept as text in the map the host hands in.
 */
public class IAProxy
{
	/** $NAME$ in a text; $/$ is the file separator. */
	private static final Pattern VARIABLE = Pattern.compile("\\$([^$\\s]+)\\$");

	private final Map<String, String> m_Variables;

	private final File m_Resources;

	private final GUIAccess m_GUI;

	public IAProxy(Map<String, String> variables, File resources, GUIAccess gui)
	{
		m_Variables = variables;
		m_Resources = resources;
		m_GUI = gui;
	}

	/** Replaces each $NAME$ with that variable's value, "" when it is unset. */
	public String substitute(String text)
	{
		Matcher matcher = VARIABLE.matcher(text);
		StringBuffer result = new StringBuffer();
		while (matcher.find()) {
			String name = matcher.group(1);
			String value = "/".equals(name) ? File.separator : m_Variables.getOrDefault(name, "");
			matcher.appendReplacement(result, Matcher.quoteReplacement(value));
		}
		matcher.appendTail(result);
		return result.toString();
	}

	/** NAME and $NAME$ name the same variable; null sets it to "". */
	public void setVariable(String name, Object value)
	{
		if (name.length() > 1 && name.startsWith("$") && name.endsWith("$")) {
			name = name.substring(1, name.length() - 1);
		}
		m_Variables.put(name, value == null ? "" : value.toString());
	}

	public Object getService(Class<?> service)
	{
		if (service == CustomError.class) {
			return new CustomError();
		} else if (service == InstallerResources.class) {
			return new InstallerResources(m_Resources);
		} else if (service == SimpleRegistryManager.class) {
			return new SimpleRegistryManager();
		} else if (service == SecurityService.class) {
			return new SecurityService();
		} else if (service == GUIAccess.class) {
			return m_GUI;
		}
		return null;
	}

	/** The URL of the named file in the host's resource folder, whether or not it exists. */
	public URL getResource(String name)
	{
		try {
			return new File(m_Resources, name).toURI().toURL();
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(name, e);
		}
	}

	/**
	 * Copies what the URL holds to a temporary file.
	 * @throws java.io.FileNotFoundException when it can't be read
	 */
	public File saveURLContentToFile(URL url) throws IOException
	{
		File copy = File.createTempFile("resource", null);
		copy.deleteOnExit();
		try (InputStream in = url.openStream()) {
			Files.copy(in, copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
		return copy;
	}
}
