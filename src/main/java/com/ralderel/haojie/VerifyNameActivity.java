/*
 * Collects a real name, an ID number and three photos (hand, front, back), then submits them for
 * verification. Each photo slot is keyed by its request code 2391, 2491 or 2591 across the view,
 * container, camera-file, compressed-file and path-text maps. A tap launches the camera with that
 * code; a successful result is compressed off the main thread and stored, and its path text feeds
 * the validator that enables the confirm button. Confirming checks the ID, asks in a dialog, zips
 * the three uploads, sends a request built from the form and upload results, and returns the reply
 * to the caller.
 */
package com.ralderel.haojie;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.ralderel.common.AlertDialogUtils;
import com.ralderel.common.InputValidator;
import com.ralderel.common.IntentUtils;
import com.ralderel.common.ProgressUtils;
import com.ralderel.common.PrefsUtils;
import com.ralderel.common.ValidationUtils;
import com.ralderel.hjb.api.ApiClient;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

// 实名认证

public class VerifyNameActivity extends BaseActivity {
    private EditText nameEdit;
    private EditText idEdit;

    /**
     * Preview image per request code; onPhotoCaptured ignores any code missing from this map.
     */
    private HashMap<Integer, ImageView> imageViews = new HashMap<>();
    private HashMap<Integer, View> imageContainers = new HashMap<>();
    /**
     * Holds the compressed file that showCompressedPhoto puts here. The upload sends whatever is
     * here.
     */
    private HashMap<Integer, File> photoFiles = new HashMap<>();
    /**
     * The camera output file of each capture, kept apart so a cancelled retake leaves the accepted
     * photo in photoFiles.
     */
    private HashMap<Integer, File> cameraFiles = new HashMap<>();

    private TextView pathHandText;
    private TextView pathFrontText;
    private TextView pathBackText;

    /**
     * Path TextViews created in code and not added to the layout; each holds its slot's compressed
     * file path, and all three are bound to the validator along with the two edit fields.
     */
    private HashMap<Integer, TextView> pathViews = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_name_verify);
        setupToolbar("实名认证", true, VerifyNameClickListener.create(this));
        registerPush();
    }

    /**
     * Reports RESULT_CANCELED so the caller can tell a back-out from a completed submission.
     */
    void onBackClicked(View view) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    /**
     * Looks up the fields, binds throttled clicks on each camera area and each preview to
     * capturePhoto for that slot, fills the per-code maps, and binds the confirm button and its
     * enable rule; the arrays below are matched by index.
     */
    private void registerPush() {
        nameEdit = (EditText) findViewById(R.id.et_name);
        IntentUtils.limitLength(nameEdit, 14);
        idEdit = (EditText) findViewById(R.id.et_id);
        IntentUtils.limitLength(idEdit, 18);
        int[] cameras = new int[]{
                R.id.rl_camera_hand, R.id.rl_camera_front, R.id.rl_camera_back
        };
        // Index i pairs cameras[i] and pics[i] with one code, 2391 hand, 2491 front and 2591 back;
        // the same numbers key every map and come back as onActivityResult's requestCode.
        int[] requestCodes = new int[]{2391,
                2491,
                2591
        };
        for (int i = 0; i < cameras.length; i++) {
            View camera = findViewById(cameras[i]);
            final int requestCode = requestCodes[i];
            subscriptions.add(RxView.clicks(camera)
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe(VerifyNameVoidConsumer.create(this, requestCode)));
        }
        pathHandText = new TextView(this);
        pathFrontText = new TextView(this);
        pathBackText = new TextView(this);
        int[] pics = new int[]{
                R.id.iv_pic_hand, R.id.iv_pic_front, R.id.iv_pic_back
        };
        int[] containers = new int[]{R.id.rl_pic_hand, R.id.rl_pic_front, R.id.rl_pic_back};
        for (int i = 0; i < pics.length; i++) {
            ImageView imageView = (ImageView) findViewById(pics[i]);
            final int requestCode = requestCodes[i];
            imageViews.put(requestCode, imageView);
            imageContainers.put(requestCode, findViewById(containers[i]));
            subscriptions.add(RxView.clicks(imageView)
                    .throttleFirst(500L, TimeUnit.MILLISECONDS)
                    .subscribe(VerifyNameRetryConsumer.create(this, requestCode)));
        }
        pathViews.put(2391, pathHandText);
        pathViews.put(2491, pathFrontText);
        pathViews.put(2591, pathBackText);
        Button btn = (Button) findViewById(R.id.confirm);
        subscriptions.add(RxView.clicks(btn)
                .throttleFirst(500L, TimeUnit.MILLISECONDS)
                .subscribe(VerifyNameDoneConsumer.create(this)));
        // The button is toggled through VerifyNameButtonToggle from all five inputs, so the three
        // path views must also carry text.
        InputValidator.bind(VerifyNameButtonToggle.create(btn), nameEdit, "rule_string",
                idEdit, "rule_string", pathHandText, "rule_string",
                pathFrontText, "rule_string", pathBackText, "rule_string");
        pathHandText.setText("");
    }

    private void onCaptureRequested(int target, Void view) {
        capturePhoto(target);
    }

    private void onCaptureTapped(int target, Void view) {
        capturePhoto(target);
    }

    private void onConfirmClick(Void view) {
        confirmSubmit();
    }

    /**
     * Disabled buttons are drawn at half opacity, enabled ones fully opaque.
     */
    private static void setButtonEnabled(Button button, boolean enabled) {
        button.setEnabled(enabled);
        button.setAlpha(enabled ? 1.0F : 0.5F);
    }

    /**
     * Does nothing while a submission is running; an invalid ID shows a toast and refocuses the ID
     * field before any dialog opens.
     */
    private void confirmSubmit() {
        if (submitting) {
            return;
        }
        if (!ValidationUtils.isIdNumber(idEdit.getText().toString())) {
            ProgressUtils.showToast(VerifyNameActivity.this, "请输入正确的身份证号");
            idEdit.requestFocus();
            return;
        }
        AlertDialogUtils.create(VerifyNameActivity.this,
                "实名认证",
                "请确认提交的实名认证信息正确无误，虚假信息会被封号。",
                "确认无误",
                "返回",
                VerifyNameDialogClickListener.create(this)
        ).show();
    }

    /**
     * Every button closes the dialog, but only the positive one submits; any other button just
     * dismisses it and leaves submitting false.
     */
    private void onConfirmDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            submitVerification();
        }
    }

    /**
     * Sets submitting first so repeat confirms are ignored until onVerifySuccess or handleError
     * clears it. The three uploads share the same session params and are zipped, so the follow-up
     * request runs only after all three emit, and an error from any of them reaches the error
     * consumer.
     */
    private void submitVerification() {
        submitting = true;
        ProgressUtils.show(this, getString(R.string.processing));
        String sessionId = PrefsUtils.getString(this, "session_id", "");
        HashMap<String, String> params = IntentUtils.buildParams(
                new String[]{"session_id", sessionId});
        // Reads the compressed copies; a slot that never received a captured photo gives null
        // here.
        File handFile = photoFiles.get(2391);
        File frontFile = photoFiles.get(2491);
        File backFile = photoFiles.get(2591);
        Observable request1 = ApiClient.upload(this, params, "image", "image/jpeg", handFile);
        Observable request2 = ApiClient.upload(this, params, "image", "image/jpeg", frontFile);
        Observable request3 = ApiClient.upload(this, params, "image", "image/jpeg", backFile);
        subscriptions.add(Observable
                .zip(request1, request2, request3, VerifyNameCombineFunction.getInstance())
                .flatMap(VerifyNameLookupFunction.create(this, sessionId))
                .subscribe(VerifyNameJsonConsumer.create(this), VerifyNameErrorConsumer.create(this)));
    }

    /**
     * Takes the "url" of each upload reply; for example, {"url":"u1"} as photo gives photo_url
     * "u1".
     */
    static HashMap buildPhotoParams(JSONObject photo,
                                    JSONObject front,
                                    JSONObject back) {
        return IntentUtils.buildParams(
                "photo_url", photo.optString("url"),
                "front_url", front.optString("url"),
                "back_url", back.optString("url")
        );
    }

    /**
     * Merges the form fields with urlParams; putAll runs last, so a key present in both takes the
     * value from urlParams.
     */
    private Observable buildVerifyRequest(String sessionId,
                                   HashMap urlParams) {
        HashMap params = IntentUtils.buildParams(
                "name", nameEdit.getText().toString(),
                "id_num", idEdit.getText().toString(),
                "session_id", sessionId
        );
        params.putAll(urlParams);
        return ApiClient.applyVerified(VerifyNameActivity.this, params);
    }

    /**
     * Dismisses progress, clears submitting, and returns the reply as a JSON string in the "data"
     * extra with RESULT_OK.
     */
    private void onVerifySuccess(JSONObject data) {
        ProgressUtils.dismiss();
        submitting = false;
        Intent intent = new Intent();
        intent.putExtra("data", data.toString());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Guards confirmSubmit against a second submission while one is in flight.
     */
    private boolean submitting = false;

    /**
     * Clears submitting before the base handling so the user can confirm again after a failure.
     */
    protected void handleError(Throwable throwable) {
        submitting = false;
        super.handleError(throwable);
    }

    /**
     * Decodes the photo with bounds 800 and 480, compresses it to bytes with the given size, and
     * writes them to a new file from createImageFile, leaving the camera original in place.
     */
    private File compressPhoto(File photo, int size) {
        // 压缩
        Bitmap bitmap = IntentUtils.decodeBitmap(photo.getAbsolutePath(), 800, 480);
        byte[] bytes = IntentUtils.compressToBytes(bitmap, size);
        File file = null;
        try {
            file = createImageFile();
        } catch (IOException e) {
            AppLog.error(e);
        }
        IntentUtils.writeToFile(bytes, file);
        return file;
    }

    /**
     * Records the output file in cameraFiles before launching, because onActivityResult receives
     * only the request code and must look the file up by it; nothing launches when no camera app
     * resolves or the file cannot be created.
     */
    private void capturePhoto(int target) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            takePictureIntent.addCategory(Intent.CATEGORY_DEFAULT);
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                AppLog.error(e);
            }
            if (photoFile != null) {
                cameraFiles.put(target, photoFile);
                // getUriForFile throws unless this authority matches a FileProvider the app
                // declares that covers the images directory.
                Uri photoURI = FileProvider.getUriForFile(this, "com.example.hjb.fileprovider", photoFile);
                // 兼容版本冲突
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    // On API 19 and below, every activity able to take the picture gets read and
                    // write permission on the URI.
                    List<ResolveInfo> camerasInfo = getPackageManager()
                            .queryIntentActivities(takePictureIntent,
                                    PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo info : camerasInfo) {
                        String packageName = info.activityInfo.packageName;
                        grantUriPermission(packageName, photoURI,
                                Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        AppLog.info("grant uri permission: " + packageName);
                    }
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(takePictureIntent, target);
                }
            }
        }
    }

    /**
     * Names files JPEG_ plus yyyyMMdd_HHmmss, and createTempFile adds a unique part, so two
     * captures in the same second still get distinct files under files/images.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp;
        File internalDir = new File(getFilesDir(), "images");
        if (!internalDir.exists()) {
            internalDir.mkdir();
        }
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                internalDir     /* directory */
        );
        AppLog.info("path: " + image.getAbsolutePath());
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed captures are ignored, keeping any earlier photo for that slot.
        if (resultCode == RESULT_OK) {
            onPhotoCaptured(requestCode);
        }
    }

    /**
     * Shows a loading image while the photo is compressed on the computation scheduler, then moves
     * to the main thread for the result; codes without a preview or without a recorded camera file
     * are ignored.
     */
    private void onPhotoCaptured(int requestCode) {
        ImageView imageView = imageViews.get(requestCode);
        View container = imageContainers.get(requestCode);
        if (imageView != null) {
            File photoFile = cameraFiles.get(requestCode);
            if (photoFile != null) {
                AppLog.info("拍照结果: " + photoFile.getAbsolutePath());
                imageView.setImageResource(R.drawable.toast_loading);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.loading);
                imageView.startAnimation(animation);
                container.setVisibility(View.VISIBLE);
                subscriptions.add(Observable.just(photoFile)
                        .map(VerifyNameFileFunction.create(this))
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(
                                VerifyNameImageConsumer.create(this, requestCode, imageView, container)
                        ));
            }
        }
    }

    /**
     * Calls compressPhoto with size 200 to produce the copy that is stored and uploaded.
     */
    private File compressThumbnail(File photoFile) {
        return compressPhoto(photoFile, 200);
    }

    /**
     * Replaces the slot's stored file, writes its path into the slot's path view so the validator
     * sees the slot filled, and swaps the loading animation for the compressed image.
     */
    private void showCompressedPhoto(int target,
                                     ImageView imageView,
                                     View container,
                                     File thumb) {
        photoFiles.put(target, thumb);
        AppLog.info("压缩结果: " + thumb.getAbsolutePath());
        TextView pathView = pathViews.get(target);
        if (pathView != null) {
            pathView.setText(thumb.getAbsolutePath());
        }
        imageView.setImageURI(Uri.fromFile(thumb));
        imageView.clearAnimation();
        container.setVisibility(View.VISIBLE);
    }

    // Entry points used by the listener classes of this package.
    static Observable buildVerifyRequest(VerifyNameActivity activity, String sessionId, HashMap urlParams) {
        return activity.buildVerifyRequest(sessionId, urlParams);
    }

    static File compressThumbnail(VerifyNameActivity activity, File photoFile) {
        return activity.compressThumbnail(photoFile);
    }

    static void applyButtonState(Button button, boolean enabled) {
        setButtonEnabled(button, enabled);
    }

    static void showCompressedPhoto(VerifyNameActivity activity, int target, ImageView imageView,
                                    View container, File thumb) {
        activity.showCompressedPhoto(target, imageView, container, thumb);
    }

    static void onCaptureRequested(VerifyNameActivity activity, int target, Void view) {
        activity.onCaptureRequested(target, view);
    }

    static void onConfirmDialog(VerifyNameActivity activity, DialogInterface dialog, int which) {
        activity.onConfirmDialog(dialog, which);
    }

    static void onBackClicked(VerifyNameActivity activity, View view) {
        activity.onBackClicked(view);
    }

    static void handleError(VerifyNameActivity activity, Throwable throwable) {
        activity.handleError(throwable);
    }

    static void onConfirmClick(VerifyNameActivity activity, Void view) {
        activity.onConfirmClick(view);
    }

    static void onVerifySuccess(VerifyNameActivity activity, JSONObject data) {
        activity.onVerifySuccess(data);
    }

    static void onCaptureTapped(VerifyNameActivity activity, int target, Void view) {
        activity.onCaptureTapped(target, view);
    }
}
