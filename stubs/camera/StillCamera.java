// Stand-in for the device camera, which a JVM host does not have: "taking a picture" reads the
// image file named by the system property camera.picture (null when unset or unreadable).
package camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class StillCamera {

    public static Bitmap takePicture() {
        String path = System.getProperty("camera.picture");
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
