package zaltevo.installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

/**
 * Reads a property file looking for tokens that match the variables named
 * in $VARIABLES_TO_LOAD$ and sets them to the install. If no value is found the tokens
 * are initialized to "". If this is run multiple times in the same instance of
 * the installer, it will remember the values from the first time it is going to be run.
 * This means adding new values to the $VARIABLES_TO_LOAD$ will yield the values of the last time the
 * property file was read. In other words, it won't read the property file again.
 */
public class Metabase extends CustomCodeAction {

    private static final String PROPERTIES_FILE = "metabase.properties";

    private static final String VARIABLES_TO_LOAD = "$VARIABLES_TO_LOAD$";

    private static final String VAR_SEPERATOR = ",";

    /**
     * The cache is shared by all instances and is filled at most once per installer run. Later
     * calls never reread the file.
     */
    private static Properties m_props = null;

    public String getInstallStatusMessage() {
        return "";
    }

    public String getUninstallStatusMessage() {
        return "";
    }

    /**
     * Reads $VARIABLES_TO_LOAD$ as a comma-separated list of names. Each name is trimmed and set
     * to its value from the properties file, or to "" if the name is absent. For example, " A, B"
     * sets A and B.
     */
    public void install(InstallerProxy ip) throws InstallException {
        String vars = ip.substitute(VARIABLES_TO_LOAD);
        String[] varNames = vars.split(VAR_SEPERATOR);
        Properties props = Metabase.getProperties(ip);
        String varName;
        String value;
        for (int index = 0; index < varNames.length; index++) {
            varName = varNames[index].trim();
            value = props.getProperty(varName, "");
            System.out.println("Loading variable from Metabase: " + varName + "=" + value);
            ip.setVariable(varName, value);
        }
    }

    /**
     * If reading the file fails, the Properties object is still cached, possibly empty or half
     * loaded. Every later lookup then returns "".
     */
    private static Properties getProperties(InstallerProxy ip) {
        if (m_props == null) {
            m_props = new Properties();
            URL propertiesURL = ip.getResource(Metabase.PROPERTIES_FILE); 
            InputStream in = null;
            try {
                // If the resource is not found, propertiesURL may be null, and toString() in the
                // handlers would then throw.
                File propertiesFile = ip.saveURLContentToFile(propertiesURL);
                in = new FileInputStream(propertiesFile);
                m_props.load(in);
            } catch (FileNotFoundException e) {
                System.out.println("Could not find properties file " + propertiesURL.toString());
                e.printStackTrace();
            } catch (IOException e) {
                System.out.println("Input error reading the properties file " + propertiesURL.toString());
                e.printStackTrace();
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        System.out.println("Error trying to close the stream to " + propertiesURL.toString());
                        e.printStackTrace();
                    }
                }
            }
        }
        return m_props;
    }

    public void uninstall(UninstallerProxy up) throws InstallException {
    }

}
