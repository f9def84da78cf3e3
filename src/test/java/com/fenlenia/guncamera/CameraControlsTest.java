/*
 * Drives the camera screen through MainActivity under Robolectric: each test starts on the camera
 * screen of level 5 and checks the gun, preview, zoom, night vision, vibro setting, saving,
 * sharing and going back. Clicks run the real handlers, and the camera is Robolectric's shadow
 * camera reached through CameraControls.camera.
 */
package com.fenlenia.guncamera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Vibrator;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * The camera screen of an open level and its controls, as a user meets them
 */
public class CameraControlsTest extends LaunchedTest {

    @Override
    public void launch() {
        super.launch();
        // Granted before the camera screen resumes, so onResume opens the camera instead of asking
        // for the permission.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Level 5 is marked open so its tile goes to the camera screen rather than ConfirmDialog;
        // its tile is on page 1, which the pager loads next to page 0.
        Preferences.set("choose5", "1");
        click(R.id.button1_start);
        click(R.id.choose5);
    }

    @Test
    public void showsChosenGunOverPreview() {
        ImageView gun = activity.findViewById(R.id.gun);
        assertEquals(R.drawable.gun5, shadowOf(gun.getDrawable()).getCreatedFromResId());
        SurfaceView preview = activity.findViewById(R.id.preview);
        // The fake surface holder does not report creation by itself, so the test calls each
        // callback; the camera is already open, so surfaceCreated starts the preview.
        for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        assertTrue(shadowOf(CameraControls.camera).isPreviewing());
    }

    @Test
    public void zoomTogglesMaxZoom() {
        // as a camera with zoom
        Camera.Parameters parameters = CameraControls.camera.getParameters();
        parameters.set("zoom-supported", "true");
        parameters.set("max-zoom", "30");
        CameraControls.camera.setParameters(parameters);
        click(R.id.zoom);
        assertEquals(30, CameraControls.camera.getParameters().getZoom());
        click(R.id.zoom);
        assertEquals(0, CameraControls.camera.getParameters().getZoom());
    }

    @Test
    public void nightVisionToggles() {
        View night = activity.findViewById(R.id.night);
        click(R.id.nightvision);
        assertEquals(View.VISIBLE, night.getVisibility());
        click(R.id.nightvision);
        assertEquals(View.GONE, night.getVisibility());
    }

    @Test
    public void vibroIsKeptShownAndVibratesOnPhoto() {
        View vibro = activity.findViewById(R.id.vibro);
        click(R.id.save);
        // Vibro is unset at the start, so saving does not vibrate; the picture callback has
        // already run when click returns.
        assertEquals(0, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        click(R.id.vibro);
        assertEquals("1", Preferences.get("vibro"));
        assertEquals(1f, vibro.getAlpha(), 0);
        click(R.id.save);
        assertEquals(100, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
        click(R.id.vibro);
        // Turning vibro off leaves "" stored, the same as never set, so the button is dimmed to
        // 0.4.
        assertEquals("", Preferences.get("vibro"));
        assertEquals(0.4f, vibro.getAlpha(), 0);
    }

    @Test
    public void savePutsPhotoInGallery() {
        click(R.id.save);
        // insertImage puts the photo into the external images table, which is the first insert the
        // content resolver saw.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
        assertEquals(activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsPhotoToChooser() {
        click(R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent as EXTRA_INTENT, and its stream is the content URI
        // that insertImage returned.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("content", send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class).getScheme());
    }

    @Test
    public void back2ReturnsToMainMenuAndReleasesCamera() {
        // Kept before the click because onPause sets CameraControls.camera to null.
        Camera camera = CameraControls.camera;
        click(R.id.back2);
        // back2 returns to the main menu with the back stack emptied, and leaving the camera
        // screen pauses it, which releases the camera.
        assertEquals(0, activity.activeFragment);
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
        assertTrue(shadowOf(camera).isReleased());
    }
}
