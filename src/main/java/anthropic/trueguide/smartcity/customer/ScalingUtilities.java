package anthropic.trueguide.smartcity.customer;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

// Decodes and scales bitmaps so that they fit (FIT: whole image kept, aspect ratio kept) inside a box
public class ScalingUtilities {

    public enum ScalingLogic {
        FIT
    }

    // Decodes the file subsampled by a whole factor, so it is still at least as large as its fit in the box
    public static Bitmap decodeFile(String path, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inJustDecodeBounds = false;
        float ratio = Math.max((float) options.outWidth / dstWidth, (float) options.outHeight / dstHeight);
        options.inSampleSize = Math.max(1, (int) ratio);
        return BitmapFactory.decodeFile(path, options);
    }

    // Scales the bitmap to the largest size that fits the box with its aspect ratio kept
    public static Bitmap createScaledBitmap(Bitmap unscaledBitmap, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        float srcAspect = (float) unscaledBitmap.getWidth() / unscaledBitmap.getHeight();
        float dstAspect = (float) dstWidth / dstHeight;
        int width = dstWidth;
        int height = dstHeight;
        if (srcAspect > dstAspect)
            height = Math.max(1, Math.round(dstWidth / srcAspect));
        else
            width = Math.max(1, Math.round(dstHeight * srcAspect));
        return Bitmap.createScaledBitmap(unscaledBitmap, width, height, true);
    }
}
