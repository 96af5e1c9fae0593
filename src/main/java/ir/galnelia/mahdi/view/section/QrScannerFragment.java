/*
 * Takes a still picture through StillCamera and shows it in the preview. Its pixels are copied
 * into an int array and passed to ZXing's QR reader through a luminance source and a hybrid
 * binarizer. The decoded text goes to the result view. When the text is an http or https URL, it
 * is also opened with ACTION_VIEW. A scan runs once when the view is created and again on each tap
 * of the scan button.
 */
package ir.galnelia.mahdi.view.section;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import camera.StillCamera;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import ir.sellaren.calendar.zagroskosar.R;

/**
 * Section 4 of the calendar screen: reads a QR code from a camera picture. A link opens in the
 * browser; any other text is shown.
 */
public class QrScannerFragment extends Fragment {

    private ImageView preview;
    private TextView result;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qr_scanner, container, false);
        preview = (ImageView) view.findViewById(R.id.qr_preview);
        result = (TextView) view.findViewById(R.id.qr_result);
        view.findViewById(R.id.qr_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scan();
            }
        });
        // Runs only after preview and result are assigned, since scan writes to both.
        scan();
        return view;
    }

    private void scan() {
        Bitmap picture = StillCamera.takePicture();
        // Without a picture, the previous preview stays and only the message changes.
        if (picture == null) {
            result.setText(R.string.calscreen_no_picture);
            return;
        }
        preview.setImageBitmap(picture);
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        // A stride equal to the width packs the rows with no gaps, giving the width*height ARGB
        // values that RGBLuminanceSource expects.
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(width, height, pixels)))).getText();
            result.setText(text);
            if (URLUtil.isNetworkUrl(text))
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
        } catch (ReaderException e) {
            // ReaderException covers both a picture with no code and a code that fails to decode,
            // and both show this one message.
            result.setText(R.string.calscreen_no_code);
        }
    }
}
