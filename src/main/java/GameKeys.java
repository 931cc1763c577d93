/**
 * Key codes, assigned by GMIDlet and read by the canvases.
 * Each direction has an arrow code, a letter code (codeA..codeE) and a keypad code (keyUp..keyFire);
 * gameA and scoreCapA are the left soft key, gameB and scoreCapB the right soft key.
 */
public final class GameKeys {
    public static int up;
    public static int down;
    public static int left;
    public static int right;
    public static int fire;
    public static int gameA;
    public static int gameB;
    public static int codeA;
    public static int codeB;
    public static int codeC;
    public static int codeD;
    public static int codeE;
    public static int keyUp;
    public static int keyDown;
    public static int keyLeft;
    public static int keyRight;
    public static int keyFire;
    public static int scoreCapA;
    public static int scoreCapB;
}
