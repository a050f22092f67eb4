/*
 * Looks up the key held in $INPUT_TO_LOCALIZE$ in displayStrings_<locale>.properties, then
 * substitutes variables in the translation before storing it. install and uninstall take the same
 * steps. The properties are loaded once into a static field shared by every instance, so the
 * locale in effect on the first call applies to every later call.
 */
package zaltevo.installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.IAProxy;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.util.Properties;

/**
 * Localizes strings with a locale-specific properties file from the resources.
 * This custom code action uses the locale in the $INSTALLER_LOCALE$ variable to determine
 * which properties file to load and then uses the properties file to localize strings.
 * The result is stored in the variable named by $LOCALIZED_OUTPUT_NAME$.
 *
 */
public class Localizer extends CustomCodeAction {

  /**
   * Assigned before loading, so a failed load leaves an empty set that is never retried, and every
   * lookup then yields an empty string.
   */
  private static Properties m_Properties = null;

  public Localizer() {
  }

  public void install(InstallerProxy ip) throws InstallException {

       loadLocalizedProperties(ip);

       String input = ip.substitute("$INPUT_TO_LOCALIZE$");
       String localizedKey = ip.substitute("$LOCALIZED_OUTPUT_NAME$");
       System.out.println("Localizing " + localizedKey);
       // The translation is substituted again, so it may hold $VAR$ references; a value "Size:
       // $FORMATTED_REQUIRED$" would become "Size: 12 MB".
       String localized = ip.substitute(localize(input));
       System.out.println("Substituted: " + ip.substitute(localized));
       ip.setVariable(localizedKey, localized);
  }
  
  public void uninstall(UninstallerProxy uip) throws InstallException {

       loadLocalizedProperties(uip);

       String input = uip.substitute("$INPUT_TO_LOCALIZE$");
       String localizedKey = uip.substitute("$LOCALIZED_OUTPUT_NAME$");
       System.out.println("Localizing " + localizedKey);
       String localized = uip.substitute(localize(input));
       System.out.println("Substituted: " + uip.substitute(localized));
       uip.setVariable(localizedKey, localized);
  }


  public String getInstallStatusMessage() {
    return null;
  }
  
  public String getUninstallStatusMessage() {
    return null;
  }

  private String localize(String stringToLocalize) {
    String localizedValue = m_Properties.getProperty(stringToLocalize);
    // A missing key gives an empty result rather than the key itself.
    if (localizedValue == null) localizedValue = "";
    System.out.println("Localization result: " + localizedValue);
    return localizedValue;
  }

  private void loadLocalizedProperties(IAProxy ip) {
    if (m_Properties == null) {
      m_Properties = new Properties();

      String locale = ip.substitute("$INSTALLER_LOCALE$");
      String localizedFile = "displayStrings_" + locale + ".properties";
      URL fileUrl = ip.getResource(localizedFile);

      try {
        File viaURL = ip.saveURLContentToFile(fileUrl);
        try (FileInputStream in = new FileInputStream(viaURL)) {
          // Properties.load on a byte stream reads ISO-8859-1, so other characters must appear in
          // the file as unicode escapes.
          m_Properties.load(in);
        }
      } catch (FileNotFoundException fnfe) {
        fnfe.printStackTrace();
        System.out.println("FileNotFoundException in Localizer");
      } catch (IOException ioe) {
        ioe.printStackTrace();
        System.out.println("IOException in Localizer");
      }
    }
  }
}
