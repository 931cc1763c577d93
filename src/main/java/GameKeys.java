/**
 * Key codes, assigned by GMIDlet and read by the canvases.
 * Each direction has an arrow code, a letter code (upAlt..fireAlt) and a keypad code (numUp..numFire);
 * softLeft and softLeftAlt are the left soft key, softRight and softRightAlt the right soft key.
 */
public final class GameKeys {
    public static int up;
    public static int down;
    public static int left;
    public static int right;
    public static int fire;
    public static int softLeft;
    public static int softRight;
    public static int upAlt;
    public static int downAlt;
    public static int leftAlt;
    public static int rightAlt;
    public static int fireAlt;
    public static int numUp;
    public static int numDown;
    public static int numLeft;
    public static int numRight;
    public static int numFire;
    public static int softLeftAlt;
    public static int softRightAlt;
}
