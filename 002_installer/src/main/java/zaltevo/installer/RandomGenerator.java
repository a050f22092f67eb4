package zaltevo.installer;

import com.zerog.ia.api.pub.CustomCodeAction;
import com.zerog.ia.api.pub.InstallException;
import com.zerog.ia.api.pub.InstallerProxy;
import com.zerog.ia.api.pub.UninstallerProxy;

import java.util.Random;

/* Generates a random number between MIN and MAX and stores it in RANDOM_NUMBER.
 * If min, max, or both are invalid or not set, it will guess.
 */

public class RandomGenerator extends CustomCodeAction {

    private static final String RANDOM_NUMBER = "RANDOM_NUMBER";
    private static final String RANDOM_MIN = "$RANDOM_MIN$";
    private static final String RANDOM_MAX = "$RANDOM_MAX$";
    
    public String getInstallStatusMessage() {
        return "";
    }

    public String getUninstallStatusMessage() {
        return "";
    }

    /**
     * The result falls in [minimum, maximum), so maximum itself is never produced. For example, a
     * min of 5 and max of 10 gives 5 to 9.
     */
    public void install(InstallerProxy ip) throws InstallException { 
        Random generator = new Random();
        
        String min = ip.substitute(RANDOM_MIN);
        String max = ip.substitute(RANDOM_MAX);
        int minimum = 0;
        int maximum = Integer.MAX_VALUE;
        try {
            minimum = Integer.parseInt(min);
            // Negative minimums become 0, which keeps maximum minus minimum from overflowing when
            // maximum is Integer.MAX_VALUE.
            if (minimum <= 0) {
                minimum = 0;
            }
        } catch (NumberFormatException nfe) {
        }
        try {
            maximum = Integer.parseInt(max);
            if (maximum <= minimum) {
                maximum = Integer.MAX_VALUE;
            }
        } catch (NumberFormatException nfe) {
        }
        // A maximum not above the minimum was replaced above, so the range is never empty.
        int randomNumber = generator.nextInt(maximum-minimum)+minimum;

        ip.setVariable(RANDOM_NUMBER,randomNumber+"");
        System.out.println("RandomGenerator custom action generated: "+randomNumber);
    }
    
    public void uninstall(UninstallerProxy up) throws InstallException {
    }

}
