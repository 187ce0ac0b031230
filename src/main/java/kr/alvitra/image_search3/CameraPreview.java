/*
 * Shows a full-screen camera preview with a capture button, photographs the scene, rotates and
 * scales the shot to the display orientation, and uploads it as a multipart POST. The inner
 * Preview view owns the camera. Its picture callback fills the shared fields timename and imgdata,
 * creates a fresh UploadTask and starts it through HttpFileUpload. The task reads the server reply
 * and builds a search link from the uploaded file name; on success it opens webActivity with that
 * link. A CountDownTimer built in getPicture and started by the task relaunches this activity if
 * no result arrives within 21 seconds.
 */
package kr.alvitra.image_search3;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.Calendar;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class CameraPreview extends Activity {
    /**
     * Upload file name, built in onPictureTaken from the capture time and a random number.
     * UploadTask uses it for both the part name and the result link, so it must be set before the
     * task runs.
     */
    String timename = "";
    /**
     * PNG bytes of the processed photo, written by the picture callback and read by
     * UploadTask.doInBackground.
     */
    byte[] imgdata;
    /**
     * Prefix for the result link; the public image URL is appended directly after image_url=
     * without encoding.
     */
    private String link = "https://www.google.com/searchbyimage?sbisrc=ff_1_1_1&image_url=";
    private URL connectUrl = null;
    private ImageButton getPictureButton;
    private Preview mPreview;
    private ProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Preview registers its own surface callbacks, so the camera opens only once this view is
        // attached below.
        mPreview = new Preview(this);
        timename = "";

        LayoutInflater myInflater = getLayoutInflater();
        FrameLayout mainLayout = (FrameLayout) myInflater.inflate(R.layout.main, null);

        getPictureButton = mainLayout.findViewById(R.id.camerabutton);
        ///////////// 카메라 버튼 터치 및 사진 촬영 ///////////////////////
        getPictureButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        getPictureButton.setBackgroundResource(R.drawable.button_camera022);
                        break;
                    case MotionEvent.ACTION_UP:
                        getPictureButton.setBackgroundResource(R.drawable.button_camera01);
                        break;
                }
                // Returning false leaves the event unconsumed, so the click listener below still
                // fires after the pressed image is swapped back.
                return false;
            }
        });
        getPictureButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mPreview.getPicture();
                getPictureButton.setBackgroundResource(R.drawable.button_camera01);
                // Stays disabled until onResume or a failed autofocus re-enables it, which blocks
                // a second capture while one is in progress.
                getPictureButton.setEnabled(false);
            }
        });

        FrameLayout previewFrameLayout = new FrameLayout(this);

        // Added first so the inflated controls layout is drawn on top of the camera surface.
        previewFrameLayout.addView(mPreview);
        previewFrameLayout.addView(mainLayout);
        setContentView(previewFrameLayout);
    }

    protected void onPause()
    {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-enables capture on return, for example from webActivity or from the relaunch done by
        // the timer.
        getPictureButton.setEnabled(true);
    }

    //카메라 화면 돌리기
    protected void setDisplayOrientation(Camera camera, int angle){
        Method downPolymorphic;
        try
        {
            // Looked up by reflection; any failure, including a missing method, is swallowed and
            // the display keeps its default orientation.
            downPolymorphic = camera.getClass().getMethod("setDisplayOrientation", new Class[] { int.class });
            if (downPolymorphic != null)
                downPolymorphic.invoke(camera, new Object[] { angle });
        }
        catch (Exception e1)
        {
        }
    }

    // URL 을 통해 이미지 처리
    private Bitmap GetImageFromURL(String s) {
        URL url;
        Bitmap bm = null;
        Log.d("bugg", "url = " + s);
        try {
            url = new URL(s);
            URLConnection conn = url.openConnection();
            conn.connect();
            int nSize = conn.getContentLength();
            // The content length sets the buffer size. When the server sends no length it is -1,
            // BufferedInputStream rejects that size, and the catch returns null.
            BufferedInputStream bis = new BufferedInputStream(conn.getInputStream(), nSize);
            bm = BitmapFactory.decodeStream(bis);
            bis.close();
        } catch (Exception e) {
            Log.d("bugg", "error");
            e.printStackTrace();
        }
        return bm;
    }

    String lineEnd = "\r\n";
    String twoHyphens = "--";
    String boundary = "*****";

    /**
     * Expects uploadTask to hold a fresh, never-executed UploadTask, because an AsyncTask can run
     * only once; onPictureTaken creates it just before calling this.
     */
    private void HttpFileUpload() {

        mDialog = new ProgressDialog(this);
        mDialog.setMax(10);
        mDialog.setMessage("image search..");
        uploadTask.execute("1");
    }

    UploadTask uploadTask;

    class UploadTask extends AsyncTask<String, Integer, Integer> {
        String serverResult = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mDialog.show();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            mDialog.dismiss();

            // serverResult stays empty unless a reply line contained "uploaded", so this length
            // test separates success from failure. A success link is always much longer than 10
            // characters.
            if (serverResult.length() > 10) {
                uploadTask.cancel(true);
                // Stops the timeout so it cannot relaunch this activity after webActivity opens;
                // on the failure branch the timer keeps running and still fires.
                _timer.cancel();
                Intent myintent = new Intent(CameraPreview.this, webActivity.class);
                myintent.putExtra("link", serverResult);
                myintent.putExtra("key", "url");
                Log.e("link", serverResult);
                startActivity(myintent);
            } else
                Toast.makeText(CameraPreview.this, "file upload fail", Toast.LENGTH_SHORT).show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected Integer doInBackground(String... arg0) {
            // Starts the 21-second timeout when the upload begins; its onFinish cancels this task.
            _timer.start();
            try {
                HttpPost httpPost = new HttpPost("http://upload.example/up.php");
                MultipartEntity multipartEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

                ByteArrayBody imgbody = new ByteArrayBody(imgdata, timename + ".jpg");

                multipartEntity.addPart("fileToUpload", imgbody);
                httpPost.setEntity(multipartEntity);
                DefaultHttpClient client = new DefaultHttpClient();
                // Redirects are not followed, so only the first response body is read.
                HttpClientParams.setRedirecting(client.getParams(), false);
                HttpResponse response = client.execute(httpPost);
                BufferedReader in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));
                String line = null;
                while ((line = in.readLine()) != null) {
                    Log.d("out", "line : " + line);
                    // Matches only when "uploaded" appears after the first character of a line.
                    // The link then points at the img path with the same timename, for example
                    // 35141794242.jpg.
                    if (line.indexOf("uploaded") > 0) {

                        try {
                            serverResult = link + "http://upload.example/img/" + timename + ".jpg";
                        } catch (Exception e) {
                            System.out.println("Ponka");
                        }
                    }
                }
                in.close();
                client.getConnectionManager().shutdown();
            } catch (Exception e) {
                Log.d("out", "debugg : " + e.toString());
            }

            // The Integer result is unused; onPostExecute relies on serverResult instead.
            return null;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            // Reached when the timer cancels the task while it is still running, so the progress
            // dialog does not stay on screen.
            mDialog.dismiss();
        }
    }


    /**
     * Draws the source through a zero-saturation colour matrix onto a new RGB_565 bitmap of the
     * same size, so only gray levels remain and alpha is dropped.
     */
    public Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();
        //int width는 원본 이미지의 가로사이즈를 설정한다.
        //int hight는 원본 이미지의 세로사이즈를 설정한다.

        Bitmap bmpGrayscale = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        //새로 이미지를 만들어 줄것이다.
        //가로,세로크기는 원본과 같게 만들어주고, Config값은 필요에 따라서 설정한다.

        Canvas c = new Canvas(bmpGrayscale);
        //새로만든 bitmap의 캔버스를 사용할수 있도록 불러온다.
        Paint paint = new Paint();
        //그림을 그리거나, 색을 칠하거나 할때 사용하는 도구
        ColorMatrix cm = new ColorMatrix();
        //이미지 효과위해 메트릭스 설정
        cm.setSaturation(0);
        //채도설정한다.
        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        //ColorMatrixColorFilter 생성한다.
        paint.setColorFilter(f);
        //그리기 도구에 ColorMatrix대입한다.
        c.drawBitmap(bmpOriginal, 0, 0, paint);
        //원본 이미지를 그린다.
        return bmpGrayscale;
    }

    public byte[] bitmapToByteArray(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        return stream.toByteArray();
    }

    public Bitmap byteArrayToBitmap(byte[] byteArray) {
        // Returns null when the bytes are not a decodable image; a null array throws.
        return BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
    }

    public String jsonParser(String a) {
        String res = "";
        try {
            JSONObject js = new JSONObject(a);

            // getString throws when "result" is missing, so a missing key and malformed JSON both
            // yield the empty string.
            res = js.getString("result");
        } catch (Exception e) {
            Log.d("jsonParser error .. ", e.getMessage());
        }

        return res;
    }

    class Preview extends SurfaceView implements SurfaceHolder.Callback {
        Context mCtx;
        SurfaceHolder mHolder;
        Camera mCamera;
        /**
         * Source of the random suffix appended to upload file names.
         */
        private final SecureRandom mRandom = new SecureRandom();

        Preview(Context context) {
            super(context);
            mCtx = context;
            mHolder = getHolder();
            mHolder.addCallback(this);
            mHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // SurfaceView가 스크린에 나타났을 때, 이 메서드가 호출된다.
        public void surfaceCreated(SurfaceHolder surfaceholder) {
            // Serializes surface creation on this view while the camera is opened and configured.
            synchronized (this) {
                try {
                    mCamera = Camera.open();
                    mCamera.startPreview();


                    // Rotation mapping: ROTATION_0 gives 90, ROTATION_90 gives 0, ROTATION_180
                    // gives 270 and ROTATION_270 gives 180; an unknown value leaves 0.
                    int degrees = 0;
                    try {
                        int rotate = getWindowManager().getDefaultDisplay().getRotation();

                        switch (rotate) {
                            case Surface.ROTATION_0:
                                degrees = 90;
                                break;
                            case Surface.ROTATION_90:
                                degrees = 0;
                                break;
                            case Surface.ROTATION_180:
                                degrees = 270;
                                break;
                            case Surface.ROTATION_270:
                                degrees = 180;
                                break;
                        }
                        Method downPolymorphic = mCamera.getClass().getMethod("setDisplayOrientation", new Class[]{int.class});
                        if (downPolymorphic != null)
                            downPolymorphic.invoke(mCamera, new Object[]{degrees});
                    } catch (Exception e1) {
                    }


                    mCamera.setPreviewDisplay(surfaceholder);
                } catch (IOException | RuntimeException e) {
                    // Camera.open throws a RuntimeException when no camera can be opened. mCamera
                    // is reset to null so that getPicture and surfaceDestroyed return without
                    // acting.
                    if (mCamera != null)
                        mCamera.release();
                    mCamera = null;
                }
            }
        }

        // SurfaceView 가 스크린에서 내려갔을 때, 즉 없어졌을 때 호출된다.
        public void surfaceDestroyed(SurfaceHolder surfaceholder) {
            if (mCamera == null)
                return;
            try {
                // Order matters: detach the surface, stop the preview, drop any frame callback,
                // then release, so a later surfaceCreated or another app can open the camera.
                mCamera.setPreviewDisplay(null);
            } catch (IOException e) {
                e.printStackTrace();
            }
            mCamera.stopPreview();
            mCamera.setPreviewCallback(null);
            mCamera.release();
            mCamera = null;
        }

        // SurfaceView 의 크기가 바뀔 때 호출된다.
        public void surfaceChanged(SurfaceHolder surfaceholder, int format, int w, int h) {
            // Only restarts the preview; new sizes and formats are not applied to the camera
            // parameters.
            if (mCamera != null)
                mCamera.startPreview();
        }

        // 임의의 난수를 생성한다.
        public int getRandomMath(int idx, int basic) {
            // Worked example for getRandomMath(99999, 1): nextDouble 0.5 gives 49999.5, which
            // truncates to 49999, plus 1 is 50000. The full range is 1 to 99999.
            double a = mRandom.nextDouble();
            a *= idx;

            return (int) a + basic;
        }

        // 촬영한 사진을 크기 조정, 회전 후 업로드한다.
        private Camera.PictureCallback createPictureCallback(final int width, final int height) {
            return new Camera.PictureCallback() {
                @Override
                public void onPictureTaken(byte[] data, Camera camera) {
                    // ## 비트맵 처리
                    String rand = String.valueOf(getRandomMath(99999, 1));
                    timename = "";
                    imgdata = null;

                    Calendar c = Calendar.getInstance();
                    // Fields are appended without padding, so lengths vary. Month index 2, date 5,
                    // hour 14, AM_PM 1, minute 7, second 9 and random 4242 give 35141794242.
                    timename += c.get(Calendar.MONTH) + 1;
                    timename += c.get(Calendar.DATE);
                    timename += c.get(Calendar.HOUR_OF_DAY);
                    timename += c.get(Calendar.AM_PM);
                    timename += c.get(Calendar.MINUTE);
                    timename += c.get(Calendar.SECOND);
                    timename += rand;
                    Log.d("out", " timename = " + timename);


                    int degrees = 0;
                    // Applies the same rotation mapping as surfaceCreated, recomputed at capture
                    // time.
                    int rotate2 = getWindowManager().getDefaultDisplay().getRotation();

                    switch (rotate2) {
                        case Surface.ROTATION_0:
                            degrees = 90;
                            break;
                        case Surface.ROTATION_90:
                            degrees = 0;
                            break;
                        case Surface.ROTATION_180:
                            degrees = 270;
                            break;
                        case Surface.ROTATION_270:
                            degrees = 180;
                            break;
                    }
                    Log.d("test", "rotation = " + degrees);

                    // ## 사진 처리
                    Bitmap bitmap = byteArrayToBitmap(data);

                    int widthNew = width;
                    int heightNew = height;

                    //90 or 270 은 세로 일때이다.
                    if (degrees == 90 || degrees == 270) {
                        widthNew = height;
                        heightNew = width;
                    }

                    Bitmap scaled = Bitmap.createScaledBitmap(bitmap, widthNew, heightNew, true);

                    //Rotate
                    Matrix matrix = new Matrix();
                    matrix.setRotate(degrees, scaled.getWidth(), scaled.getHeight());
                    // createBitmap shifts the rotated bounds back to the origin, so for 90 or 270
                    // degrees the 400 by 600 scaled image comes out 600 by 400 before the resize
                    // below.
                    Bitmap rotated = Bitmap.createBitmap(scaled, 0, 0, scaled.getWidth(), scaled.getHeight(), matrix, false);

                    //Resize
                    scaled.recycle();
                    // Rescales to widthNew by heightNew, so the uploaded image always has the
                    // target size chosen above.
                    scaled = Bitmap.createScaledBitmap(rotated, widthNew, heightNew, true);

                    // 비트맵 -> 바이트 어레이 변환
                    imgdata = bitmapToByteArray(scaled);

                    // The camera stops previewing after takePicture, so the preview is restarted
                    // before the upload begins.
                    mCamera.startPreview();
                    // Creates a new task for each capture, since an AsyncTask instance cannot be
                    // executed twice.
                    uploadTask = new UploadTask();
                    HttpFileUpload();
                }
            };
        }

        public void getPicture() {
            if (mCamera == null)
                return;
            // 21-second timeout with a 20-second tick that does nothing. onFinish abandons the
            // upload and starts a fresh CameraPreview; only UploadTask starts this timer.
            _timer = new CountDownTimer(21000, 20000) {

                @Override
                public void onFinish() {
                    // timer가 종료되었을때 TIME OUT
                    Log.e("debugg time ", " timer finish  ");
                    uploadTask.cancel(true);
                    timename = "";
                    getPictureButton.setBackgroundResource(R.drawable.button_camera01);
                    Intent myintent = new Intent(CameraPreview.this, CameraPreview.class);
                    startActivity(myintent);
                    Log.e("debugg time ", " timer finish end ");
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            };

            Camera.Parameters parm = mCamera.getParameters();
            final List<String> focusmodes = parm.getSupportedFocusModes();


            // Picture size depends on focus support: 600 by 400 with autofocus, 300 by 200
            // without.
            if (focusmodes != null && focusmodes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                final Camera.PictureCallback mPicture = createPictureCallback(600, 400);

                mCamera.autoFocus(mAutoFocus);

                mCamera.autoFocus(new Camera.AutoFocusCallback() {

                    @Override
                    public void onAutoFocus(boolean success, Camera camera) {
                        // The picture is taken only after a successful focus; on failure the
                        // button is restored so the user can try again.
                        if (success) {
                            mCamera.takePicture(null, null, mPicture);
                        } else {
                            getPictureButton.setBackgroundResource(R.drawable.button_camera01);
                            getPictureButton.setEnabled(true);
                            return;
                        }
                    }
                });
            } else {
                mCamera.takePicture(null, null, createPictureCallback(300, 200));
            }

        }

        Camera.AutoFocusCallback mAutoFocus = new Camera.AutoFocusCallback() {
            public void onAutoFocus(boolean success, Camera camera) {
                // mPreview is the outer activity's field, which holds this same Preview view.
                mPreview.setEnabled(success);
            }
        };

    }

    private CountDownTimer _timer;
}
