/*
 * Holds a success flag and a message, both public fields set by the one constructor.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Constraints;

/**
 * Result of recreating the constraints.
 */
public class ConstraintResult {

    public boolean success;
    public String msg;

    public ConstraintResult(boolean success, String msg)
    {
        this.success = success;
        this.msg = msg;
    }
}
