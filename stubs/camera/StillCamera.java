// Stand-in for the device camera, which a JVM host does not have: "taking a picture" reads the
// image file named by the system property camera.picture (null when unset or unreadable).
package camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StillCamera {

    public static Bitmap takePicture() {
        String path = System.getProperty("camera.picture");
        if (path == null)
            return null;
        try (InputStream in = new FileInputStream(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
