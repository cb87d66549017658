package unnamed;

/**
 * How the program signs users in. The mode is 0 unless a login module sets another.
 */
public class LoginConfig {
    public static int loginMode;
}
