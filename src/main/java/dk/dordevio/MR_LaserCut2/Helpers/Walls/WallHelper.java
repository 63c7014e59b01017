/*
 * Holds one static, parameterless method whose body is empty.
 */
package dk.dordevio.MR_LaserCut2.Helpers.Walls;

public class WallHelper {
    
    public static void CreateShapeL()
    {
        
    }
}
