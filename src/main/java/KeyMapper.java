/*
 * Turns the phone's raw key codes into the codes the screens switch on: digits 0-9 give 200-209,
 * up, down, left, right and select give 221-225, and the left and right soft keys give -201 and
 * -202. Any other code comes back as it is.
 */
public final class KeyMapper {
    private static KeyMapper instance;

    public static KeyMapper getInstance() {
        if (instance == null) {
            instance = new KeyMapper();
        }
        return instance;
    }

    public int map(int keyCode) {
        if (keyCode >= 48 && keyCode <= 57) {
            return 200 + keyCode - 48;
        }
        if (keyCode <= -1 && keyCode >= -5) {
            return 220 - keyCode;
        }
        if (keyCode == -6) {
            return -201;
        }
        if (keyCode == -7) {
            return -202;
        }
        return keyCode;
    }
}
