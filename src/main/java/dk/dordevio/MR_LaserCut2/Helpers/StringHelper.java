package dk.dordevio.MR_LaserCut2.Helpers;

public class StringHelper {

    // true for null and ""
    public static boolean isEmpty(String s) {
        // isEmpty() is only reached for a non-null s.
        return s == null || s.isEmpty();
    }
}
