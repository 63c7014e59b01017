/*
 * Turns an InWallWindow description into a drawing, and fills a description with starting sizes
 * for its type. Render switches on the description's type and calls one drawing routine per type.
 * It passes the caller's position, recess size, scale and surface pattern, plus the fields that
 * routine takes. It then tags the returned base path with the type name. SetDefaultValues switches
 * on the same type and writes sizes and counts into the same object. The two methods share no
 * state and work only through the InWallWindow passed in, so defaults set first are what Render
 * later forwards.
 */
package dk.dordevio.MR_LaserCut2.Helpers.InWallWindows;

import dk.dordevio.MR_LaserCut2.Definitions.InWallWindowType;
import dk.dordevio.MR_LaserCut2.Helpers.Brickwork.ISurfacePattern;
import dk.dordevio.MR_LaserCut2.Model.InWallWindow;
import dk.dordevio.MR_LaserCut2.Rendering.RenderResult;

/**
 * Stateless holder of two static methods; it has no fields and is never instantiated by the code
 * here, so callers use it purely as a dispatcher on InWallWindowType.
 */
public class InWallWindowHelper {
    /**
     * Returns the drawing routine's RenderResult unchanged apart from the type-name comment, or
     * null when the type has no case. Each case forwards a different subset of fields: doors add
     * JambWidth and Openable, curtain walls and big doors drop Sill, and only Window_Circular
     * omits Height.
     */
    public static RenderResult Render(InWallWindow property, double posX, double posY, double recessSize, double scale, ISurfacePattern surfacePattern) {
        // Starts as null so that a type reaching the default branch produces no drawing; the null
        // check before tagging depends on this initial value.
        RenderResult result = null;

        // Switching on an enum field means a null InWallWindowType throws NullPointerException
        // here, before any drawing routine or the default message is reached.
        switch (property.InWallWindowType) {
            case Window_Industry:
                // Industry windows use both InnerValueX and InnerValueY; SetDefaultValues gives
                // them 5 and 3 for this type.
                result = Industry2.DrawIndustry2(posX, posY, property.Width, property.Height, property.InnerValueX, property.InnerValueY, property.FrameWidth, recessSize, property.Decoration, property.Sill, scale, surfacePattern);
                break;
            case Window_Simple:
                // The simple window reads InnerValueX but not InnerValueY, while the horizontal
                // and vertical split variants below read neither inner value.
                result = SimpleWindow.DrawSimpleWindow(posX, posY, property.Width, property.Height, property.InnerValueX, property.FrameWidth, recessSize, property.Decoration, property.Sill, scale, surfacePattern);
                break;
            case Window_Horz:
                result = SimpleWindow.DrawHorzSplitWindow(posX, posY, property.Width, property.Height, property.FrameWidth, recessSize, property.Decoration, property.Sill, scale, surfacePattern);
                break;
            case Window_Vert:
                result = SimpleWindow.DrawVertSplitWindow(posX, posY, property.Width, property.Height, property.FrameWidth, recessSize, property.Decoration, property.Sill, scale, surfacePattern);
                break;
            case Window_Dannebrog:
                result = Dannebrog.DrawDannebrogWindow(posX, posY, property.Width, property.Height, property.InnerValueX, property.FrameWidth, recessSize, property.Decoration, property.Sill, scale, surfacePattern);
                break;
            case Window_Paned_Rect:
                result = PanedWindow.DrawRectPanedWindow1(posX, posY, property.Width, property.Height, property.InnerValueX, property.InnerValueY, property.FrameWidth, recessSize, property.Decoration, property.Sill, scale, surfacePattern);
                break;
            case Window_Paned_Vert:
                // The vertical paned window is the only one of these window routines that takes
                // InnerValueY without InnerValueX.
                result = PanedWindow.DrawVertPanedWindow(posX, posY, property.Width, property.Height, property.InnerValueY, property.FrameWidth, recessSize, property.Decoration, property.Sill, scale, surfacePattern);
                break;
            case Window_DoubleCross:
                result = PanedWindow.DrawDoubleCrossPanedWindow(posX, posY, property.Width, property.Height, property.FrameWidth, recessSize, property.Decoration, property.Sill, scale, surfacePattern);
                break;
            case Window_DoubleCrossRounded:
                result = PanedWindow.DrawDoubleCrossRoundedPanedWindow(posX, posY, property.Width, property.Height, property.FrameWidth, recessSize, property.Decoration, property.Sill, scale, surfacePattern);
                break;
            case Window_LaticedRoundedPaned1:
                result = PanedWindow.DrawLaticedRoundedPanedWindow1(posX, posY, property.Width, property.Height, property.InnerValueX, property.InnerValueY, property.FrameWidth, recessSize, property.Decoration, property.Sill, scale, surfacePattern);
                break;
            case Window_LaticedRoundedPaned2:
                result = PanedWindow.DrawLaticedRoundedPanedWindow2(posX, posY, property.Width, property.Height, property.InnerValueX, property.InnerValueY, property.FrameWidth, recessSize, property.Decoration, property.Sill, scale, surfacePattern);
                break;
            case CurtainWall_1:
                // Curtain walls are drawn without a Sill argument, unlike the ordinary window
                // types above and below them.
                result = CurtainWall.DrawCurtainWall1(posX, posY, property.Width, property.Height, property.InnerValueX, property.InnerValueY, property.FrameWidth, recessSize, property.Decoration, scale, surfacePattern);
                break;
            case CurtainWall_2:
                result = CurtainWall.DrawCurtainWall2(posX, posY, property.Width, property.Height, property.InnerValueX, property.InnerValueY, property.FrameWidth, recessSize, property.Decoration, scale, surfacePattern);
                break;
            case Window_DannebrogCurvedTop:
                // The curved-top Dannebrog variant reads InnerValueY as well, whereas the plain
                // Dannebrog call above takes only InnerValueX.
                result = Dannebrog.DrawDannebrogCurvedTopWindow(posX, posY, property.Width, property.Height, property.InnerValueX, property.InnerValueY, property.FrameWidth, recessSize, property.Decoration, property.Sill, scale, surfacePattern);
                break;
            case Window_Frederiksberg:
                result = Dannebrog.DrawFrederiksbergWindow(posX, posY, property.Width, property.Height, property.FrameWidth, recessSize, property.Decoration, property.Sill, scale, surfacePattern);
                break;
            case IndustryTriangular:
                // Only this case passes HeightRight, so it is the one type whose two heights can
                // differ; the defaults give Height 500 and HeightRight 1500.
                result = Industry2.DrawIndustry2Triangular(posX, posY, property.Width, property.Height, property.HeightRight, property.InnerValueX, property.InnerValueY, property.FrameWidth, recessSize, property.Decoration, property.Sill, scale, surfacePattern);
                break;
            case TriangularTopWindow1:
                result = TriangularTopWindow.DrawTriangularToptWindow1(posX, posY, property.Width, property.Height, property.FrameWidth, recessSize, property.Decoration, property.Sill, scale, surfacePattern);
                break;
            case TriangularTopWindow2:
                result = TriangularTopWindow.DrawTriangularToptWindow2(posX, posY, property.Width, property.Height, property.FrameWidth, recessSize, property.Decoration, property.Sill, scale, surfacePattern);
                break;
            case Window_Sash:
                result = SashWindow.DrawSashWindow(posX, posY, property.Width, property.Height, property.InnerValueX, property.InnerValueY, property.FrameWidth, recessSize, property.Decoration, property.Sill, scale, surfacePattern);
                break;
            case Window_ModernT:
                result = Modern.DrawModernTWindow(posX, posY, property.Width, property.Height, property.FrameWidth, recessSize, property.Decoration, property.Sill, scale, surfacePattern);
                break;
            case Window_ModernLeft:
                result = Modern.DrawModernLeftWindow(posX, posY, property.Width, property.Height, property.FrameWidth, recessSize, property.Decoration, property.Sill, scale, surfacePattern);
                break;
            case Window_ModernRight:
                result = Modern.DrawModernRightWindow(posX, posY, property.Width, property.Height, property.FrameWidth, recessSize, property.Decoration, property.Sill, scale, surfacePattern);
                break;
            case Window_Circular:
                // Only Width is forwarded, with no Height, so the circular drawing is sized from
                // Width alone; the defaults set both to 600, keeping the stored values consistent.
                result = Circular.DrawCircularWindow(posX, posY, property.Width, property.FrameWidth, recessSize, property.Decoration, property.Sill, scale, surfacePattern);
                break;
            //Doors
            case Door_A:
                // Door routines take JambWidth, RepeatValueX and Openable in place of Sill; every
                // single door below follows this same argument order.
                result = SimpleDoor.DrawSimpleDoorA(posX, posY, property.Width, property.Height, property.FrameWidth, property.JambWidth, property.RepeatValueX, recessSize, property.Decoration, property.Openable, scale, surfacePattern);
                break;
            case Door_A_Double:
                // The double door is the one door variant called without RepeatValueX.
                result = SimpleDoor.DrawSimpleDoorA_Double(posX, posY, property.Width, property.Height, property.FrameWidth, property.JambWidth, recessSize, property.Decoration, property.Openable, scale, surfacePattern);
                break;
            case Door_B1:
                result = SimpleDoor.DrawSimpleDoorB1(posX, posY, property.Width, property.Height, property.FrameWidth, property.JambWidth, property.RepeatValueX, recessSize, property.Decoration, property.Openable, scale, surfacePattern);
                break;
            case Door_C:
                result = SimpleDoor.DrawSimpleDoorC(posX, posY, property.Width, property.Height, property.FrameWidth, property.JambWidth, property.RepeatValueX, recessSize, property.Decoration, property.Openable, scale, surfacePattern);
                break;
            case Door_D:
                result = SimpleDoor.DrawSimpleDoorD(posX, posY, property.Width, property.Height, property.FrameWidth, property.JambWidth, property.RepeatValueX, recessSize, property.Decoration, property.Openable, scale, surfacePattern);
                break;
            case Door_B2:
                result = SimpleDoor.DrawSimpleDoorB2(posX, posY, property.Width, property.Height, property.FrameWidth, property.JambWidth, property.RepeatValueX, recessSize, property.Decoration, property.Openable, scale, surfacePattern);
                break;
            case Door_E:
                result = SimpleDoor.DrawSimpleDoorE(posX, posY, property.Width, property.Height, property.FrameWidth, property.JambWidth, property.RepeatValueX, recessSize, property.Decoration, property.Openable, scale, surfacePattern);
                break;
            case Door_F:
                result = SimpleDoor.DrawSimpleDoorF(posX, posY, property.Width, property.Height, property.FrameWidth, property.JambWidth, property.RepeatValueX, recessSize, property.Decoration, property.Openable, scale, surfacePattern);
                break;
            case Door_G:
                result = SimpleDoor.DrawSimpleDoorG(posX, posY, property.Width, property.Height, property.FrameWidth, property.JambWidth, property.RepeatValueX, recessSize, property.Decoration, property.Openable, scale, surfacePattern);
                break;
            case Door_H:
                result = SimpleDoor.DrawSimpleDoorH(posX, posY, property.Width, property.Height, property.FrameWidth, property.JambWidth, property.RepeatValueX, recessSize, property.Decoration, property.Openable, scale, surfacePattern);
                break;
            case Door_I:
                result = SimpleDoor.DrawSimpleDoorI(posX, posY, property.Width, property.Height, property.FrameWidth, property.JambWidth, property.RepeatValueX, recessSize, property.Decoration, property.Openable, scale, surfacePattern);
                break;
            case BigDoor_Cross_Double:
                // Big doors and ports pass neither Sill nor Openable, only frame and jamb widths
                // with the shared drawing inputs.
                result = PortCross.DrawPortCross(posX, posY, property.Width, property.Height, property.FrameWidth, property.JambWidth, recessSize, property.Decoration, scale, surfacePattern);
                break;
            case BigDoor_Square_Double:
                result = PortSquare.DrawPortSquare(posX, posY, property.Width, property.Height, property.FrameWidth, property.JambWidth, recessSize, property.Decoration, scale, surfacePattern);
                break;
            //GarageDoors
            case BigDoor_Garage_1:
                result = GarageDoor.DrawGarageDoor(posX, posY, property.Width, property.Height, property.FrameWidth, property.JambWidth, recessSize, property.Decoration, scale, surfacePattern);
                break;
            case BigDoor_Garage_2:
                // The second garage door is the only garage variant that reads InnerValueX and
                // InnerValueY.
                result = GarageDoor.DrawGaragePort(posX, posY, property.Width, property.Height, property.InnerValueX, property.InnerValueY, property.FrameWidth, property.JambWidth, recessSize, property.Decoration, scale, surfacePattern);
                break;
            case BigDoor_Workshop_1:
                result = GarageDoor.DrawWorkshopPort1(posX, posY, property.Width, property.Height, property.FrameWidth, recessSize, property.Decoration, scale, surfacePattern);
                break;
            case BigDoor_Workshop_2:
                result = GarageDoor.DrawWorkshopPort2(posX, posY, property.Width, property.Height, property.FrameWidth, recessSize, property.Decoration, scale, surfacePattern);
                break;
            case BigDoor_Workshop_3:
                // Argument order differs here: FrameWidth comes before InnerValueX and
                // RepeatValueX, so keep this order if the call is edited or the signature changes.
                result = GarageDoor.DrawWorkshopPort3(posX, posY, property.Width, property.Height, property.FrameWidth, property.InnerValueX, property.RepeatValueX, recessSize, property.Decoration, scale, surfacePattern);
                break;
            default:
                // Any type without a case lands here; only a console message is printed, no
                // exception is thrown, and result stays null for the caller.
                System.out.println("Unknown window type: " + property.InWallWindowType);
        }

        // The type name is added as a comment only when a drawing exists, so a null result is
        // returned without touching basePath; for Door_A the label is the enum's toString,
        // "Door_A".
        if (result != null)
            result.basePath.AddCommentFirst(property.InWallWindowType.toString());

        // Callers must handle null, which arises only from the default branch.
        return result;
    }

    /**
     * Overwrites fields on the given object in place and returns nothing. Fields not named in the
     * type's case keep their earlier values; for example, switching a description from
     * Window_Industry to Window_Horz leaves InnerValueX at 5 and InnerValueY at 3.
     */
    public static void SetDefaultValues(InWallWindow property) {
        switch (property.InWallWindowType) {

            // Defaults to a 3000 by 2000 opening with a 30 frame, thinner than the 40 most windows
            // use, and inner values of 5 and 3.
            case Window_Industry:
                property.InnerValueX = 5;
                property.InnerValueY = 3;
                property.Width = 3000;
                property.Height = 2000;
                property.FrameWidth = 30;
                break;
            // InnerValueX of 1 matches the single inner value DrawSimpleWindow reads for this
            // type.
            case Window_Simple:
                property.Width = 900;
                property.Height = 1000;
                property.FrameWidth = 40;
                property.InnerValueX = 1;
                break;
            // Same values as the vertical group below, written as a separate case, so changing one
            // does not change the other.
            case Window_Horz:
                property.Width = 900;
                property.Height = 1000;
                property.FrameWidth = 40;
                break;
            // Vertical split and both triangular-top windows fall through to one shared set of
            // defaults, 900 by 1000 with a 40 frame.
            case Window_Vert:
            case TriangularTopWindow1:
            case TriangularTopWindow2:
                property.Width = 900;
                property.Height = 1000;
                property.FrameWidth = 40;
                break;
            // All seven types share these values, including InnerValueX 2, though Frederiksberg
            // and the three Modern types are drawn without InnerValueX; InnerValueY is not set for
            // any of them, so Sash and the curved-top Dannebrog draw with whatever InnerValueY
            // already holds.
            case Window_Dannebrog:
            case Window_DannebrogCurvedTop:
            case Window_Frederiksberg:
            case Window_Sash:
            case Window_ModernT:
            case Window_ModernLeft:
            case Window_ModernRight:
                property.Width = 1000;
                property.Height = 1500;
                property.FrameWidth = 40;
                property.InnerValueX = 2;
                break;
            // Only size and frame are set for the rectangular paned window; its two inner values
            // keep their previous contents.
            case Window_Paned_Rect:
                property.Width = 3000;
                property.Height = 1500;
                property.FrameWidth = 40;
                break;
            case Window_Paned_Vert:
                property.Width = 3000;
                property.Height = 1500;
                property.FrameWidth = 40;
                break;
            case Window_DoubleCross:
                property.Width = 1400;
                property.Height = 2200;
                property.FrameWidth = 40;
                break;
            // The rounded double-cross window is 100 taller by default than the plain double-cross
            // one, 2300 against 2200, at the same width.
            case Window_DoubleCrossRounded:
                property.Width = 1400;
                property.Height = 2300;
                property.FrameWidth = 40;
                break;
            // Both latticed rounded variants share one set of defaults, with inner values of 3 and
            // 4.
            case Window_LaticedRoundedPaned1:
            case Window_LaticedRoundedPaned2:
                property.Width = 1200;
                property.Height = 1600;
                property.InnerValueX = 3;
                property.InnerValueY = 4;
                property.FrameWidth = 40;
                break;
            // Both curtain walls use identical values in separate cases; at 6000 by 5000 they are
            // the largest defaults here.
            case CurtainWall_1:
                property.Width = 6000;
                property.Height = 5000;
                property.InnerValueX = 3;
                property.InnerValueY = 2;
                property.FrameWidth = 40;
                break;
            case CurtainWall_2:
                property.Width = 6000;
                property.Height = 5000;
                property.InnerValueX = 3;
                property.InnerValueY = 2;
                property.FrameWidth = 40;
                break;
            // Height and HeightRight default 1000 apart, 500 and 1500, giving the sloped outline
            // only this type draws.
            case IndustryTriangular:
                property.InnerValueX = 5;
                property.InnerValueY = 2;
                property.Width = 3000;
                property.Height = 500;
                property.HeightRight = 1500;
                property.FrameWidth = 30;

                break;
            // Width and Height are both 600 so the stored height agrees with the width-only
            // circular drawing.
            case Window_Circular:
                property.Width = 600;
                property.Height = 600;
                property.FrameWidth = 40;
                property.InnerValueX = 1;
                break;
            //Doors
            case Door_A:
            // All single doors share one block. StartY appears only in door and big-door cases,
            // and Render never reads it. InnerValueX and InnerValueY are set here although the
            // door calls in Render do not forward them.
            case Door_B1:
            case Door_C:
            case Door_D:
            case Door_B2:
            case Door_E:
            case Door_F:
            case Door_G:
            case Door_H:
            case Door_I:
                property.Width = 1000;
                property.Height = 2200;
                // Doors start 100 up, while the big doors and garage types below set StartY to 0.
                property.StartY = 100;

                property.InnerValueX = 1;
                property.InnerValueY = 1;
                property.RepeatValueX = 1;
                // Doors get a wider frame, 60, than windows and add a jamb width of 70.
                property.FrameWidth = 60;
                property.JambWidth = 70;
                break;
            // Twice the single-door width, 2000, with no inner or repeat values set, matching the
            // double-door call that takes no RepeatValueX.
            case Door_A_Double:
                property.Width = 2000;
                property.Height = 2200;
                property.StartY = 100;
                property.FrameWidth = 60;
                property.JambWidth = 70;
                break;
            // Cross and square ports use identical defaults: a 2500 square at StartY 0 with frame
            // and jamb of 100.
            case BigDoor_Cross_Double:
                property.Width = 2500;
                property.Height = 2500;
                property.StartY = 0;
                property.FrameWidth = 100;
                property.JambWidth = 100;
                break;
            case BigDoor_Square_Double:
                property.Width = 2500;
                property.Height = 2500;
                property.StartY = 0;
                property.FrameWidth = 100;
                property.JambWidth = 100;
                break;
            //GarageDoors
            case BigDoor_Garage_1:
                // The first garage door is slightly lower than the ports, at 2100 tall, with the
                // same 100 frame and jamb.
                property.Width = 2500;
                property.Height = 2100;
                property.StartY = 0;
                property.FrameWidth = 100;
                property.JambWidth = 100;
                break;
            // Inner values 5 and 1 feed the two inner arguments that only this garage variant
            // passes to its drawing routine.
            case BigDoor_Garage_2:
                property.Width = 3000;
                property.Height = 3000;
                property.StartY = 0;
                property.InnerValueX = 5;
                property.InnerValueY = 1;
                property.FrameWidth = 100;
                property.JambWidth = 100;
                break;
            // The first two workshop ports share values; their drawing calls read only Width,
            // Height and FrameWidth, so the inner and repeat values here go unused by Render.
            case BigDoor_Workshop_1:
            case BigDoor_Workshop_2:
                property.Width = 2500;
                property.Height = 3000;
                property.StartY = 0;
                property.InnerValueX = 2;
                property.InnerValueY = 1;
                property.RepeatValueX = 1;
                property.FrameWidth = 60;
                property.JambWidth = 100;
                break;
            // The third workshop port differs by inner values of 3 and a RepeatValueX of 2, both
            // forwarded by its drawing call.
            case BigDoor_Workshop_3:
                property.Width = 2500;
                property.Height = 3000;
                property.StartY = 0;
                property.InnerValueX = 3;
                property.InnerValueY = 3;
                property.RepeatValueX = 2;
                property.FrameWidth = 60;
                property.JambWidth = 100;
                break;
            // Any other type, including ones without a case above, leaves the object unchanged and
            // reports nothing.
            default:
        }
    }
}
