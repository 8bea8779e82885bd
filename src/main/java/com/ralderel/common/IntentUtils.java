/*
 * Collects the helpers the screens share: starting activities and building parameter maps from
 * flat key/value arrays, signing requests and assembling URLs, and handling bitmaps, raw resources
 * and files. The paired varargs helpers read their arguments two at a time and drop an unpaired
 * last one.
 */
package com.ralderel.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralderel.haojie.AppLog;
import com.ralderel.upgrade.UpgradeChecker;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * Small helpers shared by the screens and the API client.
 */
public class IntentUtils {

    /**
     * Starts clazz with each key/value pair of keyValues as a string extra.
     */
    public static void startActivity(Context context, Class clazz, String... keyValues) {
        Intent intent = new Intent(context, clazz);
        // For example, ("id", "7", "x") puts only id=7 and ignores x.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        context.startActivity(intent);
    }

    /**
     * {"a", "1", "b", "2"} gives {a=1, b=2}.
     */
    public static HashMap<String, String> buildParams(String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            // A repeated key keeps its last value, so {"a", "1", "a", "2"} gives {a=2}.
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    public static void limitLength(EditText editText, int maxLength) {
        // This replaces every filter already set on the field rather than adding to them.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    /**
     * Sets the text of the TextView with the given id under root to json's value for key.
     */
    public static void bindField(View root, int id, JSONObject json, String key) {
        ((TextView) root.findViewById(id)).setText(json.optString(key));
    }

    /**
     * md5 (lowercase hex) of key + value for each param in ascending key order, "sn" left out,
     * followed by the secret key.
     */
    public static String sign(Map<String, String> params, String key) {
        // Copying into a TreeMap orders the entries by key and leaves the caller's map untouched
        // when sn is removed. For example, {b=2, a=1, sn=x} with key K hashes "a1b2K".
        TreeMap<String, String> sorted = new TreeMap<>(params);
        sorted.remove("sn");
        StringBuilder buffer = new StringBuilder();
        for (Map.Entry<String, String> entry : sorted.entrySet()) {
            buffer.append(entry.getKey()).append(entry.getValue());
        }
        return UpgradeChecker.md5(buffer.append(key).toString());
    }

    public static String appendQuery(String url, String query) {
        // For example, "a?x=1" with "y=2" gives "a?x=1&y=2", and "a" gives "a?y=2"; the query is
        // appended as given, without encoding.
        return url + (url.contains("?") ? "&" : "?") + query;
    }

    /**
     * " HJB/1.0.0 tag": appended to a base user agent, so it ends with the app's tag.
     */
    public static String userAgent(String tag, String name, String version) {
        return " " + name + "/" + version + " " + tag;
    }

    public static int dpToPx(Context context, int dp) {
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 3 dp at density
        // 1.5 is 4.5, plus 0.5 gives 5.0, so 5 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static String readRawResource(Context context, int id) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the stream on both paths. A read failure is logged and yields
        // an empty string rather than partial text.
        try (InputStream in = context.getResources().openRawResource(id)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            AppLog.error(e);
            return "";
        }
    }

    /**
     * Decodes the file scaled down by a power of two until it fits within maxWidth x maxHeight.
     */
    public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass fills only outWidth and outHeight without allocating pixels, so the size
        // is known before a sample size is chosen.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // For example, a 4000x3000 image with a 1000x1000 limit tries 1 (4000 is too wide), then 2
        // (2000 is too wide), then 4 (1000x750 fits), so sampleSize ends at 4.
        while (options.outWidth / sampleSize > maxWidth || options.outHeight / sampleSize > maxHeight) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * JPEG bytes of bitmap, the quality lowered in steps of 10 until they fit in maxKb kilobytes
     * (or the quality reaches 10).
     */
    public static byte[] compressToBytes(Bitmap bitmap, int maxKb) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        // out.size()/1024 truncates, so 1500 bytes count as 1 KB and pass a maxKb of 1. There are
        // at most nine recompressions, from 100 down to 10, and the last result is returned even
        // if it is still too large.
        while (out.size() / 1024 > maxKb && quality > 10) {
            quality -= 10;
            // reset empties the buffer so that each pass measures only its own output.
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    public static void writeToFile(byte[] bytes, File file) {
        // The file is overwritten, and a failure is only logged; the caller is not told.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            AppLog.error(e);
        }
    }
}
