/*
 * Shows the camera preview under the chosen level's gun and carries out the screen's buttons
 * through static methods, which share the view, camera and holder of the screen last created. The
 * camera is opened in onResume and released in onPause, while the surface comes and goes through
 * the SurfaceHolder callbacks; whichever of camera and surface arrives second starts the preview.
 * exportPhoto takes a picture, draws the gun over it, stores it through MediaStore and then shows
 * a toast or a share chooser.
 */
package com.fenlenia.guncamera;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.IOException;

/**
 * The camera screen: the camera's preview with the chosen level's gun over it, and its controls.
 * Its static methods act on the screen that is shown.
 */
public class CameraControls extends Fragment implements SurfaceHolder.Callback {
    private static View view; // the shown screen's view
    static Camera camera; // the open camera, null while the screen is paused
    private static SurfaceHolder holder; // the preview's surface, null while it does not exist

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in the static field before updateVibro runs, since that method and the other
        // static ones find their views through it.
        view = inflater.inflate(R.layout.camera_controls, container, false);
        ((ImageView) view.findViewById(R.id.gun)).setImageResource(gunImage());
        ((SurfaceView) view.findViewById(R.id.preview)).getHolder().addCallback(this);
        updateVibro();
        return view;
    }

    /**
     * Opens the camera, or asks for the permission to use it; the screen resumes again after the answer
     */
    @Override
    public void onResume() {
        super.onResume();
        // Without the permission nothing is opened and the camera stays null until a later resume
        // finds the permission granted.
        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
            return;
        }
        camera = Camera.open();
        // If the surface already exists the preview starts here; otherwise surfaceCreated starts
        // it once the surface arrives.
        if (holder != null) {
            startPreview();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (camera != null) {
            // Set to null so surfaceCreated no longer starts a preview on a released camera and
            // the next onResume opens it anew.
            camera.release();
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Cleared so a later onResume waits for surfaceCreated instead of using a surface that is
        // gone.
        holder = null;
    }

    private static void startPreview() {
        try {
            // The display must be set before startPreview; if setting it throws IOException the
            // preview is not started and only the stack trace is printed.
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * @return the gun picture of MainActivity.selectedLevel
     */
    private static int gunImage() {
        // Builds the resource name from the level, e.g. level 5 gives "gun5" and so
        // R.drawable.gun5, as the camera test checks.
        return SlidePager.resource("gun" + MainActivity.selectedLevel, "drawable");
    }

    /**
     * Toggles between no zoom and the camera's max zoom, where the camera supports zoom
     */
    public static void zoom() {
        Camera.Parameters parameters = camera.getParameters();
        if (parameters.isZoomSupported()) {
            // Any zoom other than 0 goes back to 0, so with a max of 30 the zoom runs 0, 30, 0.
            parameters.setZoom(parameters.getZoom() == 0 ? parameters.getMaxZoom() : 0);
            camera.setParameters(parameters);
        }
    }

    /**
     * Shows or hides the green night vision look over the picture
     */
    public static void toggleNightVision() {
        View night = view.findViewById(R.id.night);
        night.setVisibility(night.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the kept vibro setting on the vibro button: plain when on, dimmed when off
     */
    public static void updateVibro() {
        // Only "1" counts as on; an unset key reads as "" and dims the button.
        view.findViewById(R.id.vibro).setAlpha(Preferences.get("vibro").equals("1") ? 1f : 0.4f);
    }

    /**
     * Takes a photo, draws the gun over it and puts it into the gallery, then saves or shares it
     * @param save - true shows that the photo is saved, false shares it
     */
    public static void exportPhoto(boolean save) {
        camera.takePicture(null, null, (data, takenBy) -> {
            Activity activity = AppSession.getActivity();
            // The decoded bitmap is copied to a mutable ARGB_8888 one because a Canvas can only
            // draw on a mutable bitmap.
            Bitmap photo = BitmapFactory.decodeByteArray(data, 0, data.length).copy(Bitmap.Config.ARGB_8888, true);
            // the gun spans the photo's width at its bottom, as on the screen
            Bitmap gun = BitmapFactory.decodeResource(activity.getResources(), gunImage());
            // Keeps the gun's aspect ratio at the photo's width, e.g. a 4000 wide photo and an 800
            // by 400 gun give 4000 * 400 / 800 = 2000 rows at the bottom; integer division rounds
            // down.
            int gunHeight = photo.getWidth() * gun.getHeight() / gun.getWidth();
            new Canvas(photo).drawBitmap(gun, null,
                    new Rect(0, photo.getHeight() - gunHeight, photo.getWidth(), photo.getHeight()), null);
            // Returns the stored image's URI as a string, which the share branch passes on as the
            // send intent's stream.
            String uri = MediaStore.Images.Media.insertImage(activity.getContentResolver(), photo,
                    activity.getString(R.string.app_name), null);

            if (Preferences.get("vibro").equals("1")) {
                activity.getSystemService(Vibrator.class).vibrate(100);
            }
            if (save) {
                Toast.makeText(activity, R.string.saved, Toast.LENGTH_SHORT).show();
            } else {
                activity.startActivity(Intent.createChooser(new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                        .putExtra(Intent.EXTRA_STREAM, Uri.parse(uri)), activity.getString(R.string.share)));
            }
            // takePicture leaves the preview stopped, so it is restarted on the camera that took
            // the picture once the photo is handled.
            takenBy.startPreview();
        });
    }
}
