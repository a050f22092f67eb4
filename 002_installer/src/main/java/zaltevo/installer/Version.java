/*
 * Parses a fixed-position version string into a program number, build type, release number and
 * build number, and classifies a move from one Version to another. valueOf slices the string using
 * the position constants and hands the three parsed integers to the private constructor. The
 * constructor splits the two-digit program code into a build type and a program number. compareTo
 * is called on the old version with the new one as its argument.
 */
package zaltevo.installer;

public class Version
{
    /**
     * A program code whose second digit is one of these two values gets ten added to its program
     * number, and its first digit then selects the build type by a different rule.
     */
    private static final int PRECRYSTAL_RELEASE_DIGIT = 0;
    
    private static final int CRYSTAL_RELEASE_DIGIT = 1;
    
    private static final int PRERELEASE_DIGIT = 9;
    
    /**
     * Start indices are inclusive and end indices exclusive, as String.substring uses them, so the
     * program and release fields are two characters each.
     */
    private static final int PROGRAM_STRING__START_DIGIT = 0;
    
    private static final int PROGRAM_STRING__END_DIGIT = 2;
    
    private static final int RELEASE_STRING__START_DIGIT = 3;
    
    private static final int RELEASE_STRING__END_DIGIT = 5;
    
    private static final int OLD_BUILD_STRING__START_DIGIT = 9;
    
    private static final int OLD_BUILD_STRING__END_DIGIT = 11;
    
    private static final int NEW_BUILD_STRING__START_DIGIT = 11;
    
    private static final int NEW_BUILD_STRING__END_DIGIT = 15;

    public enum BuildType
    {
        RELEASE,
        PRERELEASE,
        DEVELOPER;
    }
    
    public enum VersionCompareType
    {
        UPGRADE,
        VERSION_DOWNGRADE,
        BUILD_DOWNGRADE;
    }
    
    private BuildType buildType;
    
    private int       programNumber;
    
    private int       releaseNumber;
    
    private int       buildNumber;
    
    /**
     * Private constructor.  These three numbers are used with either the 
     * new or the old build types in place.
     */
    private Version(final int programCode, final int releaseNumber, final int buildNumber)
    {
        // For example, code 9 splits into 0 and 9, giving program 9 and RELEASE, and 99 gives
        // program 9 and PRERELEASE. Code 11 gives program 11 and RELEASE, and 91 gives program 11
        // and PRERELEASE. Code 01 gives program 11 but DEVELOPER, because in that branch only a
        // first digit of 1 marks a release.
        int firstDigit = programCode / 10;
        int secondDigit = programCode % 10;
        if(secondDigit != PRECRYSTAL_RELEASE_DIGIT && secondDigit != CRYSTAL_RELEASE_DIGIT) {
            this.programNumber = secondDigit;
            if(firstDigit == 0) {
                this.buildType = BuildType.RELEASE;
            } else if(firstDigit == PRERELEASE_DIGIT) {
                this.buildType = BuildType.PRERELEASE;
            } else {
                this.buildType = BuildType.DEVELOPER;
            }
            
        } else {
            this.programNumber = secondDigit + 10;
            if(firstDigit == CRYSTAL_RELEASE_DIGIT) {
                this.buildType = BuildType.RELEASE;
            } else if(firstDigit == PRERELEASE_DIGIT) {
                this.buildType = BuildType.PRERELEASE;
            } else {
                this.buildType = BuildType.DEVELOPER;
            }
        }
        this.releaseNumber = releaseNumber;
        this.buildNumber = buildNumber;
    }
    
    public BuildType getBuildType()
    {
        return this.buildType;
    }
    
    public int getProgramNumber()
    {
        return this.programNumber;
    }
    
    public int getReleaseNumber()
    {
        return this.releaseNumber;
    }
    
    public int getBuildNumber()
    {
        return this.buildNumber;
    }
    
    /**
     * Compares this Version to the input and returns the result as an enum 
     * value.
     */
    public VersionCompareType compareTo(final Version newVersion)
    {
        // A lower new program number is a VERSION_DOWNGRADE, and a higher one falls through to
        // UPGRADE. With equal programs, RELEASE to PRERELEASE is a VERSION_DOWNGRADE and any other
        // change of build type is a BUILD_DOWNGRADE. After that the release number decides, then a
        // lower build number is a BUILD_DOWNGRADE. Identical versions end as UPGRADE.
        if(newVersion.programNumber < this.programNumber) {
            return VersionCompareType.VERSION_DOWNGRADE;
        } else if(newVersion.programNumber == this.programNumber) {
            if(newVersion.buildType == BuildType.PRERELEASE && this.buildType == BuildType.RELEASE) {
                return VersionCompareType.VERSION_DOWNGRADE;
            } else if(newVersion.buildType != this.buildType) {
                return VersionCompareType.BUILD_DOWNGRADE;
            } else if(newVersion.releaseNumber < this.releaseNumber) {
                return VersionCompareType.VERSION_DOWNGRADE;
            } else if(newVersion.releaseNumber > this.releaseNumber) {
                return VersionCompareType.UPGRADE;
            } else if(newVersion.buildNumber < this.buildNumber) {
                return VersionCompareType.BUILD_DOWNGRADE;
            }
        }
        return VersionCompareType.UPGRADE;
    }
    
    /**
     * Parses a version string.
     * The program number is read from positions 0-1 and the release number
     * from positions 3-4.  The build number is read from positions 11-14 if
     * the string is 15 characters long, otherwise from positions 9-10.
     * @param versionString A version string in one of the formats above.
     * @throws Exception Thrown if a parsing error occurs.
     */
    public static Version valueOf(final String versionString)
            throws Exception
    {
        try {
            String programString = versionString
                    .substring(PROGRAM_STRING__START_DIGIT,
                            PROGRAM_STRING__END_DIGIT);
            String releaseString = versionString
                    .substring(RELEASE_STRING__START_DIGIT,
                            RELEASE_STRING__END_DIGIT);
            String buildString = versionString.substring(
                    OLD_BUILD_STRING__START_DIGIT, OLD_BUILD_STRING__END_DIGIT);
            if(versionString.length() == 15) {
                buildString = versionString.substring(
                        NEW_BUILD_STRING__START_DIGIT,
                        NEW_BUILD_STRING__END_DIGIT);
            }
            
            int programNumber = Integer.parseInt(programString);
            int releaseNumber = Integer.parseInt(releaseString);
            int buildNumber = Integer.parseInt(buildString);
            
            return new Version(programNumber, releaseNumber, buildNumber);
            
        } catch(IndexOutOfBoundsException e) {
            // Both kinds of parse failure are rethrown as a plain Exception that carries the input
            // and the cause.
            throw new Exception("Bad input: " + versionString, e);
        } catch(NumberFormatException e) {
            throw new Exception("Bad input: " + versionString, e);
        }
    }
}
