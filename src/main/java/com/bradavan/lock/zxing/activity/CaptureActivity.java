/*
 * The camera preview needs two things that can arrive in either order: an open camera, from
 * onResume or the permission result, and a surface, from surfaceCreated. Whichever arrives second
 * starts the preview, since openCamera checks for a holder and surfaceCreated checks for a camera.
 * onPause releases the camera and onResume opens it again. Preview frames go through
 * onPreviewFrame to one shared QRCodeReader, and the first successful decode sets the result and
 * finishes the screen.
 */
package com.bradavan.lock.zxing.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;
import android.widget.Toast;

import com.bradavan.lock.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.IOException;

/**
 * QR code scanner. The camera preview is shown in a SurfaceView and every preview frame is decoded
 * until a QR code is found; its text is then shown and returned as the "result" extra.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    public static final String RESULT = "result";
    private static final int REQUEST_CAMERA = 1;

    private final QRCodeReader reader = new QRCodeReader();
    private TextView mTvHint;
    private SurfaceHolder surfaceHolder;
    private Camera camera;
    private boolean decoded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capture_layout);
        mTvHint = (TextView) findViewById(R.id.mTvCaptureHint);
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.mSvCapture);
        surfaceView.getHolder().addCallback(this);
        if (!hasCameraPermission()) {
            // Only reached on API 23 and up, because hasCameraPermission is always true below
            // that. The camera then opens from onRequestPermissionsResult once access is granted.
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Covers a return from pause with permission already held; the first resume while a
        // request is pending finds no permission and waits for the result callback.
        if (hasCameraPermission()) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause frees the camera for other apps; the surface may be destroyed later.
        releaseCamera();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty result array comes from an interrupted request and is treated as a denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            showNoCamera();
        }
    }

    private boolean hasCameraPermission() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    private void openCamera() {
        // Guards against opening twice when both onResume and the permission result call this.
        if (camera != null) {
            return;
        }
        try {
            // Camera.open throws when the camera is in use or unavailable, and returns null on a
            // device with no back camera; both cases end in the no-camera hint.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            showNoCamera();
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // Continuous focus is used only where the device lists it; other devices keep their
        // default focus mode.
        if (parameters.getSupportedFocusModes() != null && parameters.getSupportedFocusModes()
                .contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camera.setParameters(parameters);
        }
        // Until surfaceCreated supplies a holder there is nothing to show the preview in.
        if (surfaceHolder != null) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(surfaceHolder);
        } catch (IOException e) {
            showNoCamera();
            return;
        }
        // The screen is portrait and the back camera's sensor is landscape.
        camera.setDisplayOrientation(90);
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    private void releaseCamera() {
        if (camera != null) {
            // Clearing the callback first keeps frames from reaching onPreviewFrame while the
            // camera is released.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    private void showNoCamera() {
        mTvHint.setText(R.string.ui_capture_no_camera);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        // A camera opened before the surface existed starts its preview now.
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        if (camera != null) {
            // The preview stops with the surface, but the camera stays open until onPause releases
            // it.
            camera.stopPreview();
        }
    }

    /**
     * Decodes one NV21 preview frame of the camera's preview size. Frames without a readable QR
     * code are dropped.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames still queued after the first success are ignored, so the result is set and finish
        // is called only once.
        if (decoded) {
            return;
        }
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is used with no crop; the source reads the first width*height bytes as
        // luminance, e.g. 307200 bytes for a 640x480 preview.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        Result result;
        try {
            result = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return;
        } finally {
            // reset clears the reader's state after every attempt, whether decoding succeeded or
            // not.
            reader.reset();
        }
        decoded = true;
        String text = result.getText();
        mTvHint.setText(text);
        Toast.makeText(this, text, Toast.LENGTH_LONG).show();
        // The caller reads the decoded text from the RESULT extra in onActivityResult.
        setResult(RESULT_OK, new Intent().putExtra(RESULT, text));
        finish();
    }
}
