/*
 * Returns a fixed version string and a build-time string, held in private static fields, through
 * two static getters.
 */
package zaltevo.versioned.agent;

public class VersionStamp {
    private static String m_BuildTime = "Thu Mar 12 13:52:58 CDT 2020";

    private static String m_Version = "11.50.0A54.0007";

    public static String getVersion() {
        return m_Version;
    }

    public static String getBuildTime() {
        return m_BuildTime;
    }
}
