/*
 * Scans a barcode from the live camera and returns its text to the caller. onResume opens the
 * camera and sends frames to onPreviewFrame, surfaceCreated attaches the preview surface once it
 * exists, and onPause releases the camera for other apps. Each frame is decoded in full: the first
 * success sets RESULT_OK and finishes, and frames with no code are skipped. A camera that cannot
 * be opened ends the screen with RESULT_CANCELED.
 */
package com.talrimex.telenorekyc.activitys;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.talrimex.telenorekyc.R;

/**
 * Shows the camera preview, decodes its frames and returns the first barcode's text as
 * "SCAN_RESULT"; back returns RESULT_CANCELED.
 */
public class BarCodeActivity extends Activity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    private Camera camera;
    /**
     * One reader is reused for every frame and reset after each attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bar_code);
        ((SurfaceView) findViewById(R.id.preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Throws RuntimeException when the camera is busy or access is denied; the catch below
            // cancels the scan instead of crashing.
            camera = Camera.open();
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (RuntimeException e) {
            e.printStackTrace();
            setResult(RESULT_CANCELED, new Intent());
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is cleared before stopPreview so no frame arrives after release;
            // setting the field to null marks the camera as closed for surfaceCreated.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera cam) {
        // The camera was opened on the main thread, so frames arrive here on the main thread.
        Camera.Size size = cam.getParameters().getPreviewSize();
        // The default preview format, NV21, begins with a full-size luminance plane, so the source
        // reads the whole frame from (0, 0) at full width and height, not mirrored.
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height,
                0, 0, size.width, size.height, false);
        try {
            // Throws a ReaderException subclass when the frame has no readable code, so only a
            // decoded frame reaches setResult.
            Result result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
            Intent intent = new Intent();
            intent.putExtra("SCAN_RESULT", result.getText());
            setResult(RESULT_OK, intent);
            finish();
        } catch (ReaderException e) {
            // no barcode in this frame: wait for the next one
        } finally {
            // Runs after both success and failure, so the next frame starts with a clean reader.
            reader.reset();
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                // Attaches only when the camera is already open; when the surface is created after
                // onResume, this is where the preview gets its display.
                camera.setPreviewDisplay(holder);
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }
}
