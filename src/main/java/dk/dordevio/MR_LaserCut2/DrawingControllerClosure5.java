package dk.dordevio.MR_LaserCut2;

import dk.dordevio.MR_LaserCut2.Helpers.Clickable;

import java.util.Comparator;

// Orders clickables by descending z-value
class DrawingControllerClosure5 implements Comparator<Clickable>
{
    final DrawingController controller;

    DrawingControllerClosure5(DrawingController controller)
    {
        this.controller = controller;
    }

    @Override
    public int compare(Clickable c1, Clickable c2)
    {
        Integer c1z = c1.zvalue;
        Integer c2z = c2.zvalue;
        return c2z.compareTo(c1z);
    }
}
