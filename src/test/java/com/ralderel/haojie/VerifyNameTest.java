/*
 * Walks through name verification. The 我的 tab's row opens VerifyNameActivity for a result, and the
 * form needs a name, an ID number and three photos before its confirmation dialog uploads them and
 * returns the name and ID as JSON. The camera is an activity registered with the shadow package
 * manager; takePhoto plays its part by writing a JPEG to the FileProvider URI the app sent and
 * delivering RESULT_OK. FileImageDecoder lets the app's photo previews decode those files. The
 * other tests cover rejected ID numbers, a cancelled retake and an upload the server refuses.
 */
package com.ralderel.haojie;

import static com.ralderel.haojie.MyTest.jpeg;
import static com.ralderel.haojie.MyTest.waitStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Name verification from the 我的 tab (MyFragment, VerifyNameActivity, NameVerifyResultActivity). */
@Config(shadows = VerifyNameTest.FileImageDecoder.class)
public class VerifyNameTest extends AppTest {
    /**
     * ID is the valid number; idNumberMustBeValid checks variants of it that must be rejected.
     */
    private static final String NAME = "张三", ID = "44030419851231002X";

    /** The camera is another app on the device, answering ACTION_IMAGE_CAPTURE. */
    @Before
    public void installCamera() throws Exception {
        // FileProvider keeps its roots in a static cache; each test has its own files dir.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so reflection is needed to clear the cached roots
        // before each test.
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // The component belongs to another package, so the capture intent resolves outside the
        // app.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.CaptureActivity");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(camera);
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        // An implicit startActivity adds CATEGORY_DEFAULT when resolving, so the filter must
        // include it or the camera would not match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        pm.addIntentFilterForActivity(camera, filter);
    }

    /**
     * Robolectric's legacy ImageDecoder lacks SDK 35's file descriptor entry, which ImageView.setImageURI
     * takes for a file: this reads the file and decodes its bytes.
     */
    @Implements(value = ImageDecoder.class, isInAndroidSdk = false, minSdk = 28)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation(minSdk = 35)
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation,
                                              ImageDecoder.Source src) throws IOException {
            // The whole file is read into memory and passed to the byte-array form of nCreate,
            // which the legacy shadow supports.
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileInputStream in = new FileInputStream(fd);
            byte[] buffer = new byte[8192];
            // The loop ends when read returns -1 at the end of the file.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            byte[] bytes = out.toByteArray();
            return ShadowImageDecoder.nCreate(bytes, 0, bytes.length, preferAnimation, src);
        }
    }

    /** Taps the photo slot, then does the camera's part: a JPEG into the EXTRA_OUTPUT file, and RESULT_OK. */
    private static void takePhoto(VerifyNameActivity a, int slot) throws Exception {
        tap(a.findViewById(slot));
        // Taking the intent here consumes it, so each later photo sees only the request its own
        // tap started.
        ShadowActivity.IntentForResult shot = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output URI must use the app's FileProvider authority.
        assertEquals("com.example.hjb.fileprovider", output.getAuthority());
        // The provider's root is the app's files dir, so the provider's path resolved under
        // getFilesDir is the file the app reads back.
        Files.write(new File(a.getFilesDir(), output.getPath()).toPath(), jpeg()); // /images/<name>
        // A camera given EXTRA_OUTPUT returns no data, so the app has to read the photo from the
        // file.
        shadowOf(a).receiveResult(shot.intent, Activity.RESULT_OK, null);
    }

    /** Fills name and ID number and takes the three photos; confirm turns on only with all five. */
    private static void fillForm(VerifyNameActivity a, String id) throws Exception {
        View confirm = a.findViewById(R.id.confirm);
        ((EditText) a.findViewById(R.id.et_name)).setText(NAME);
        ((EditText) a.findViewById(R.id.et_id)).setText(id);
        takePhoto(a, R.id.rl_camera_hand);
        takePhoto(a, R.id.rl_camera_front);
        // Confirm stays off with only two of the three photos taken.
        assertFalse(confirm.isEnabled());
        takePhoto(a, R.id.rl_camera_back);
        // The third photo's preview loads after the result arrives, so the test waits for confirm
        // to turn on.
        waitFor(confirm::isEnabled);
    }

    /** Taps confirm and returns the confirmation dialog, or null when none opened. */
    private static AlertDialog confirm(VerifyNameActivity a) {
        tap(a.findViewById(R.id.confirm));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static VerifyNameActivity openForm() {
        signIn();
        return start(VerifyNameActivity.class, new Intent(RuntimeEnvironment.getApplication(), VerifyNameActivity.class));
    }

    @Test
    public void unverifiedUserVerifiesAndThenSeesResult() throws Exception {
        signIn();
        MainActivity main = MyTest.openMyTab();
        // An unverified user sees the head placeholder as the avatar.
        assertEquals(R.drawable.head, shadowOf(((ImageView) main.findViewById(R.id.image)).getDrawable())
                .getCreatedFromResId());
        tap(main.findViewById(R.id.rl_name_verify));
        // The row may start the form only after posted work runs, so the test waits for the
        // started intent.
        waitFor(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(VerifyNameActivity.class.getName(), request.intent.getComponent().getClassName());

        VerifyNameActivity form = start(VerifyNameActivity.class, request.intent);
        fillForm(form, ID);
        AlertDialog dialog = confirm(form);
        assertEquals("实名认证", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Intent result = shadowOf(form).getResultIntent();
        JSONObject data = new JSONObject(result.getStringExtra("data"));
        assertEquals(NAME, data.getString("name"));
        assertEquals(ID, data.getString("id_num"));

        // The form's result is handed to MainActivity as if the form had returned; the tab then
        // shows the name and hides the tip.
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, result);
        waitFor(() -> NAME.equals(text(main, R.id.name)));
        assertEquals(PHONE, text(main, R.id.phone));
        assertEquals(View.GONE, main.findViewById(R.id.tv_verify_tip).getVisibility());

        // Now that the user is verified, the same row opens the result screen instead of the form.
        tap(main.findViewById(R.id.rl_name_verify));
        NameVerifyResultActivity shown = start(NameVerifyResultActivity.class, waitStarted(NameVerifyResultActivity.class));
        View root = shown.findViewById(R.id.root);
        assertEquals("您已通过实名认证", ((TextView) root.findViewById(R.id.title)).getText().toString());
        assertEquals(NAME, text(shown, R.id.name));
        assertEquals(ID, text(shown, R.id.identity));
    }

    @Test
    public void idNumberMustBeValid() throws Exception {
        VerifyNameActivity form = openForm();
        fillForm(form, ID);
        EditText id = form.findViewById(R.id.et_id);
        for (String bad : new String[]{"440304198512310021" /* check character */, "440304198502300020" /* 30 Feb */,
                "44030419851231002" /* 17 characters */}) {
            // The toast is reset, so the message checked below comes from this attempt.
            ShadowToast.reset();
            id.setText(bad);
            assertNull(bad, confirm(form));
            assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        }
        id.setText(ID);
        // With the valid ID back in place the dialog opens, which shows that each earlier refusal
        // came from the ID alone.
        assertTrue(confirm(form) != null);
    }

    @Test
    public void cancelledRetakeKeepsTheTakenPhoto() throws Exception {
        VerifyNameActivity form = openForm();
        fillForm(form, ID);
        // Tapping the taken photo's preview starts the camera again.
        tap(form.findViewById(R.id.iv_pic_hand)); // retake, then leave the camera
        ShadowActivity.IntentForResult shot = shadowOf(form).getNextStartedActivityForResult();
        // A cancelled retake keeps the first photo, so the upload below still goes through.
        shadowOf(form).receiveResult(shot.intent, Activity.RESULT_CANCELED, null);
        confirm(form).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
    }

    @Test
    public void failedUploadShowsErrorAndAllowsRetry() throws Exception {
        VerifyNameActivity form = openForm();
        fillForm(form, ID);
        // Expiring the user's sessions makes the server refuse the upload.
        backend.expireSessions(PHONE); // the upload is refused
        confirm(form).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        // The progress dialog must be closed after the failure.
        assertFalse("progress closed", ShadowDialog.getLatestDialog().isShowing());
        assertFalse(form.isFinishing());
        // After the failure the form stays open and confirm opens the dialog again.
        assertTrue("confirm works again", confirm(form) != null);
    }
}
