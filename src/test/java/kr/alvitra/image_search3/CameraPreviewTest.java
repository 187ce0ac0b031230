/*
 * Drives the camera screen under Robolectric: each test opens CameraPreview, gives its Preview a
 * fake surface, and sets a generated JPEG as the picture the camera shadow returns. The upload
 * path runs from a button click through the autofocus callback to activity.uploadTask. Its get()
 * plus a main-looper idle let the result reach the UI, and tests then read started intents, toasts
 * and button state. The photo test runs UploadServer on local port 80 and downloads the image the
 * search link names; without the server the upload fails. The camera shadow's static fields
 * outlive a test, so setup resets them.
 */
package kr.alvitra.image_search3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import camera.PictureCamera;
import upload.UploadServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PictureCamera.class)
public class CameraPreviewTest {
    /**
     * Expected start of the search link; the uploaded image's address follows it.
     */
    private static final String SEARCH = "https://www.google.com/searchbyimage?sbisrc=ff_1_1_1&image_url=";

    private ActivityController<CameraPreview> controller;
    private CameraPreview activity;
    private CameraPreview.Preview preview;
    private View button;

    @Before
    public void openCameraScreen() {
        // An activity from an earlier test may still hold the camera, and the shadow's open would
        // then throw.
        PictureCamera.held = null;
        // setup() takes the activity through create, start and resume.
        controller = Robolectric.buildActivity(CameraPreview.class).setup();
        activity = controller.get();
        preview = previewOf(activity);
        button = activity.findViewById(R.id.camerabutton);
        // the system creates the surface once the window shows it
        showSurface(preview);

        // A 640 by 480 solid-colour photo, compressed at JPEG quality 90, becomes the bytes the
        // shadow hands to the jpeg callback.
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(30, 120, 200));
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        PictureCamera.picture = jpeg.toByteArray();
    }

    private static CameraPreview.Preview previewOf(CameraPreview screen) {
        // Relies on the layout: the content view's first child is a frame whose first child is the
        // Preview.
        ViewGroup frame = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        return (CameraPreview.Preview) frame.getChildAt(0);
    }

    private static void showSurface(CameraPreview.Preview preview) {
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(preview).getFakeSurfaceHolder();
        // Each registered callback gets created before changed with a 480 by 800 size, in the same
        // order the system uses.
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
            callback.surfaceChanged(holder, 0, 480, 800);
        }
    }

    private Camera clickCameraButton() {
        button.performClick();
        return preview.mCamera;
    }

    private void uploadPicture() throws Exception {
        Camera camera = clickCameraButton();
        // A successful focus lets the activity take the picture, which starts uploadTask.
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        activity.uploadTask.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void cameraScreenShowsPreviewAndPressedButton() {
        assertTrue(shadowOf(preview.mCamera).isPreviewing());
        assertEquals(90, shadowOf(preview.mCamera).getDisplayOrientation());

        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Drawables are compared by ConstantState because getDrawable returns a fresh instance on
        // each call.
        assertEquals(activity.getDrawable(R.drawable.button_camera022).getConstantState(), button.getBackground().getConstantState());
        button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        assertEquals(activity.getDrawable(R.drawable.button_camera01).getConstantState(), button.getBackground().getConstantState());

        button.setEnabled(false);
        // Pausing and resuming must re-enable a disabled button.
        controller.pause().resume();
        assertTrue(button.isEnabled());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraHeldByAnotherScreenDoesNotCrash() {
        // The first screen from setup still holds the camera, so this screen's open fails in the
        // shadow.
        CameraPreview second = Robolectric.buildActivity(CameraPreview.class).setup().get();
        CameraPreview.Preview busy = previewOf(second);
        showSurface(busy);
        // The Preview must survive the failed open with no camera.
        assertEquals(null, busy.mCamera);

        second.findViewById(R.id.camerabutton).performClick();
        // Clicking without a camera must not start an upload.
        assertEquals(null, second.uploadTask);
    }

    @Test
    public void photoIsUploadedAndSearched() throws Exception {
        HttpServer server = UploadServer.start();
        try {
            uploadPicture();

            Intent search = shadowOf(activity).getNextStartedActivity();
            assertEquals(webActivity.class.getName(), search.getComponent().getClassName());
            assertEquals("url", search.getStringExtra("key"));
            String link = search.getStringExtra("link");
            assertTrue(link.startsWith(SEARCH + "http://upload.example/img/"));
            // The file name after the prefix must be one the server stored.
            assertTrue(UploadServer.files.containsKey(link.substring((SEARCH + "http://upload.example/img/").length())));
            // Once the first intent has been consumed, 21 seconds of looper time after a
            // successful upload must start nothing further.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
            assertEquals(null, shadowOf(activity).getNextStartedActivity());

            BitmapFactory.Options options = new BitmapFactory.Options();
            Bitmap uploaded;
            try (InputStream in = new URL(link.substring(SEARCH.length())).openStream()) {
                uploaded = BitmapFactory.decodeStream(in, null, options);
            }
            // outMimeType is filled by decodeStream, so the app uploads a 400 by 600 PNG, not the
            // 640 by 480 JPEG it was handed.
            assertEquals("image/png", options.outMimeType);
            assertEquals(400, uploaded.getWidth());
            assertEquals(600, uploaded.getHeight());
        } finally {
            // Stopping in finally frees port 80 for later tests, even after a failed assertion.
            server.stop(0);
        }
    }

    @Test
    public void failedUploadShowsToast() throws Exception {
        // No server is running here, so the upload fails.
        uploadPicture();

        assertEquals("file upload fail", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedFocusGivesTheButtonBack() {
        Camera camera = clickCameraButton();
        // The button stays disabled while the focus result is pending.
        assertFalse(button.isEnabled());

        shadowOf(camera).invokeAutoFocusCallback(false, camera);
        assertTrue(button.isEnabled());
        assertEquals(null, activity.uploadTask);
    }

    @Test
    public void timeoutRestartsCameraScreen() throws Exception {
        // Without a server, the upload fails first; the timeout is checked after that.
        uploadPicture();

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(21));
        // After 21 seconds of looper time the task must be cancelled and the camera screen started
        // again.
        assertTrue(activity.uploadTask.isCancelled());
        assertEquals(CameraPreview.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void resultsScreenLoadsTheLink() {
        Intent intent = new Intent(activity, webActivity.class).putExtra("link", SEARCH + "http://upload.example/img/1.jpg").putExtra("key", "url");
        webActivity results = Robolectric.buildActivity(webActivity.class, intent).setup().get();

        // setContentView(webView) makes the WebView the content view's only child.
        WebView page = (WebView) ((ViewGroup) results.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(SEARCH + "http://upload.example/img/1.jpg", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void imageHelpersConvert() {
        Bitmap red = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.rgb(200, 40, 40));
        int grey = activity.toGrayscale(red).getPixel(1, 1);
        // Grey means the three channels are within 2 of each other. A red of 200 must drop below
        // 150.
        assertTrue(Math.abs(Color.red(grey) - Color.green(grey)) <= 2 && Math.abs(Color.blue(grey) - Color.green(grey)) <= 2);
        assertTrue(Color.red(grey) < 150);

        // A round trip through bytes and back must give the exact same pixel.
        assertEquals(Color.rgb(200, 40, 40), activity.byteArrayToBitmap(activity.bitmapToByteArray(red)).getPixel(1, 1));
        assertEquals("found", activity.jsonParser("{\"result\":\"found\"}"));
        // Text that is not JSON must yield an empty string, not an exception.
        assertEquals("", activity.jsonParser("not json"));
    }
}
