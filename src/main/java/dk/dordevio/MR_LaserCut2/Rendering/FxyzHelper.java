package dk.dordevio.MR_LaserCut2.Rendering;

import javafx.scene.PerspectiveCamera;
import org.fxyz3d.utils.CameraTransformer;

// Camera and camera rig (fxyz3d) for the 3D building view
public class FxyzHelper {

    public static PerspectiveCamera defineCamera() {
        // true keeps the eye fixed at the camera's own position, so its translation moves the
        // viewpoint.
        PerspectiveCamera camera = new PerspectiveCamera(true);
        camera.setNearClip(0.1);
        // Anything nearer than 0.1 or farther than 100000 units is not drawn.
        camera.setFarClip(100000.0);
        // Moves the camera back along Z so a scene at the origin is in front of it.
        camera.setTranslateZ(-1000);
        return camera;
    }

    // Rig holding the camera, turned rotationDegrees around the Y axis
    public static CameraTransformer makeCameraTransformer(PerspectiveCamera camera, double rotationDegrees) {
        CameraTransformer cameraTransform = new CameraTransformer();
        cameraTransform.getChildren().add(camera);
        cameraTransform.ry.setAngle(rotationDegrees);
        return cameraTransform;
    }
}
