// Stand-in for the camera device: Robolectric's camera hands takePicture empty bytes, this one hands the jpeg
// callback the picture that the test made, and refuses to open while another screen holds it, as the device does.
package camera;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class PictureCamera extends ShadowCamera {
    public static byte[] picture;
    public static Camera held;

    @RealObject
    private Camera camera;

    @Implementation
    protected static Camera open() {
        if (held != null) {
            throw new RuntimeException("Fail to connect to camera service");
        }
        return held = ShadowCamera.open();
    }

    @Implementation
    @Override
    protected void release() {
        if (held == camera) {
            held = null;
        }
        super.release();
    }

    @Implementation
    @Override
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        jpeg.onPictureTaken(picture, camera);
    }
}
