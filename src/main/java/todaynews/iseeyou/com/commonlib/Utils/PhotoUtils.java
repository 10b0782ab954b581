/*
 * Turns a camera shot or an album pick into a JPEG in the app's cache, then either sends it to a
 * square crop screen or reports it at once. takePicture and selectPicture only launch the pickers,
 * and each result must come back through onActivityResult, which writes the file and calls
 * cropOrDeliver. A launched crop returns through onActivityResult a second time and is read from
 * mCropFile, the only state kept between the two passes.
 */
package todaynews.iseeyou.com.commonlib.Utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照/相册/裁剪: takes a photo or picks one from the album, crops it when the device has a crop
 * screen, and hands the result to the listener as a file:// Uri. The caller forwards request codes
 * 2 (camera), 3 (album) and 4 (crop) to onActivityResult.
 */
public class PhotoUtils {

    private static final int REQUEST_CAMERA = 2;
    private static final int REQUEST_ALBUM = 3;
    private static final int REQUEST_CROP = 4;

    /**
     * Each onActivityResult call reports to it at most once. When that call launches a crop, it
     * reports nothing, and the report waits for the crop's own result.
     */
    private final OnPhotoResultListener mListener;
    private File mCropFile;

    public PhotoUtils(OnPhotoResultListener listener) {
        mListener = listener;
    }

    public void takePicture(Activity activity) {
        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
    }

    public void selectPicture(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_ALBUM);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Any non-OK result cancels whatever its request code, so only codes 2 to 4 should be
        // forwarded here. An OK result with another code also ends as a cancel, because photo
        // stays null.
        if (resultCode != Activity.RESULT_OK) {
            mListener.onPhotoCancel();
            return;
        }
        File photo = null;
        try {
            if (requestCode == REQUEST_CAMERA && data != null && data.getExtras() != null
                    && data.getExtras().get("data") instanceof Bitmap) {
                // Without an output Uri the camera returns the picture itself.
                photo = newFile(activity, "photo");
                try (OutputStream out = new FileOutputStream(photo)) {
                    ((Bitmap) data.getExtras().get("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
            } else if (requestCode == REQUEST_ALBUM && data != null && data.getData() != null) {
                photo = newFile(activity, "album");
                try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
                     OutputStream out = new FileOutputStream(photo)) {
                    byte[] buf = new byte[8192];
                    // Copies until read returns -1. A null stream leaves the file empty, and the
                    // length check below then turns it into a cancel.
                    for (int n; in != null && (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                }
            } else if (requestCode == REQUEST_CROP && mCropFile != null && mCropFile.length() > 0) {
                mListener.onPhotoResult(Uri.fromFile(mCropFile));
                return;
            }
        } catch (IOException e) {
            photo = null;
        }
        if (photo == null || photo.length() == 0) {
            mListener.onPhotoCancel();
        } else {
            cropOrDeliver(activity, photo);
        }
    }

    /**
     * A square crop when some app offers one; else the picture as it is.
     */
    private void cropOrDeliver(Activity activity, File photo) {
        Intent crop = new Intent("com.android.camera.action.CROP");
        crop.setDataAndType(Uri.fromFile(photo), "image/*");
        crop.putExtra("crop", "true");
        crop.putExtra("aspectX", 1);
        crop.putExtra("aspectY", 1);
        crop.putExtra("outputX", 300);
        crop.putExtra("outputY", 300);
        // With return-data false the crop writes to EXTRA_OUTPUT instead of putting a bitmap in
        // the result Intent. That is why the code 4 branch reads mCropFile and never looks at
        // data.
        crop.putExtra("return-data", false);
        if (crop.resolveActivity(activity.getPackageManager()) != null) {
            try {
                mCropFile = newFile(activity, "crop");
                crop.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mCropFile));
                activity.startActivityForResult(crop, REQUEST_CROP);
                return;
            } catch (RuntimeException e) {
                // This system does not let a file Uri leave the app.
            }
        }
        mListener.onPhotoResult(Uri.fromFile(photo));
    }

    private static File newFile(Activity activity, String name) {
        // The external cache is used when there is one, else the internal cache. The prefix and
        // millisecond suffix, as in album_<millis>.jpg, keep a source picture and its crop in
        // separate files.
        File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
        return new File(dir, name + "_" + System.currentTimeMillis() + ".jpg");
    }

    public interface OnPhotoResultListener {
        void onPhotoResult(Uri uri);

        void onPhotoCancel();
    }
}
