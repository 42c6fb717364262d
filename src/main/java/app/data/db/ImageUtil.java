/*
 * Static bitmap and image-file helpers: pixel-to-dp rounding, center-cropping a bitmap into a
 * rounded square, Base64 conversion for bitmaps and raw files, sampled decoding into fixed-size
 * thumbnails, and reading EXIF date and GPS tags. The methods share no state. The coordinate
 * readers take the raw EXIF rational strings and hand them to LocationHelper.dmsToDegrees, which
 * turns them into signed decimal degrees.
 */
package app.data.db;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import app.logging.core.Logger;

/**
 * 图片相关工具类
 */

public class ImageUtil {
    /**
     * 依据px值和分辨率换算为dp值
     */
    public static int pxToDp(Context context, float px) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest for non-negative input: with density
        // 2.0, 25 px gives 12.5 + 0.5 = 13.0, so 13.
        return (int) (px / scale + 0.5f);
    }

    /**
     * 将图片处理为圆角矩形
     *
     * @param bitmap    原图，输入图片
     * @param pixels    输出图片的边长
     * @param cornerR   圆角半径
     * @return  Bitmap
     */
    public static Bitmap toRoundBitmap(Bitmap bitmap, int pixels, int cornerR) {
        if (bitmap == null) {
            return null;
        }

        int bmWidth = bitmap.getWidth();
        int bmHeight = bitmap.getHeight();
        float cropWidth = bmWidth;
        float cropHeight = bmHeight;
        float left = 0;
        float top = 0;
        // Crops to a centered square whose side is the shorter edge. A 400x300 bitmap keeps
        // 300x300 starting at left = 50, while a square or portrait bitmap takes the else branch
        // and trims top and bottom equally.
        if (bmWidth > bmHeight) {
            cropWidth = bmHeight;
            left = (bmWidth - bmHeight) / 2.0f;
        } else {
            cropHeight = bmWidth;
            top = (bmHeight - bmWidth) / 2.0f;
        }

        // The crop is square, so one factor scales both axes: with pixels = 150 and a 300-pixel
        // crop, scale = 0.5 and the crop comes out about 150x150.
        float scale = (pixels * 1.0F) / cropHeight;

        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        bitmap = Bitmap.createBitmap(bitmap, (int) left, (int) top, (int) cropWidth, (int) cropHeight, matrix, true);//截图

        //生成画布，准备画图
        BitmapShader shader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        Bitmap output = Bitmap.createBitmap(pixels, pixels, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // 建立画笔
        final Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setShader(shader);
        RectF rectF = new RectF(0, 0, pixels, pixels);
        // Only the rounded rectangle is painted, so the corners stay transparent in the ARGB_8888
        // output; a cornerR of pixels / 2 gives a circle.
        canvas.drawRoundRect(rectF, cornerR, cornerR, paint);//画圆角

        return output;
    }

    /**
     * base64转为bitmap
     *
     * @param base64Data 字符串形式的bitmap
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        // decodeByteArray returns null when the decoded bytes are not an image format the platform
        // can read.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 图片按比例大小压缩方法
     *
     * @param srcPath 影像文件的绝对地址
     * @return 压缩后的图片
     */
    public static Bitmap decodeSampledThumbnail(String srcPath, int width, int height) {
        if (srcPath == null || srcPath.equals("") || width == 0 || height == 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // The first pass reads only the image size into outWidth and outHeight without allocating
        // pixels; the flag is then reset so that the second decode returns a real bitmap.
        BitmapFactory.decodeFile(srcPath, options);
        options.inJustDecodeBounds = false;
        int h = options.outHeight;
        int w = options.outWidth;
        int hScale = h / height;
        int wScale = w / width;
        // Taking the smaller integer ratio keeps the decoded image at least as large as the
        // request on both axes: a 4000x3000 file asked for 400x200 gives hScale 15 and wScale 10,
        // so 10. A source smaller than the request gives 0, which is raised to 1.
        int scale = (hScale < wScale) ? hScale : wScale;
        if (scale <= 0) {
            scale = 1;
        }
        // The decoder rounds inSampleSize down to a power of two, so 10 decodes at 1/8, giving
        // 500x375 in the example above.
        options.inSampleSize = scale;
        Bitmap tmpBitmap = BitmapFactory.decodeFile(srcPath, options);
        // extractThumbnail scales and center-crops to exactly width x height, and
        // OPTIONS_RECYCLE_INPUT recycles the intermediate bitmap, so it must not be used
        // afterwards.
        Bitmap thumBitmap = ThumbnailUtils.extractThumbnail(tmpBitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        return thumBitmap;
    }

    /**
     * Bitmap转Base64编码
     *
     * @param bitmap Bitmap对象
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // JPEG drops any alpha channel, so transparent areas do not survive a round trip
                // through base64ToBitmap.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

                baos.flush();
                baos.close();

                // Reading after close works because closing a ByteArrayOutputStream has no effect.
                // The second flush and close in finally are harmless for the same reason.
                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * 检查文件中是否存在Gps相关的EXIF信息。
     * 三个属性是否都存在：
     * TAG_DATETIME
     * TAG_GPS_LATITUDE
     * TAG_GPS_LONGITUDE
     *
     * @param path 文件存储的绝对路径
     * @return 传入的文件中是否存在GPS相关的EXIF信息
     */
    public static boolean hasGpsExif(String path) {
        boolean hasGpsExif = false;
        try {
            ExifInterface exifInterface = new ExifInterface(path);

            String latitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String longitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String gpsTime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);

            // All three tags must be present and non-empty. An IOException leaves the result
            // false, the same answer as for a file that lacks the tags.
            if (latitude != null && latitude.length() != 0 &&
                    longitude != null && longitude.length() != 0 &&
                    gpsTime != null && gpsTime.length() != 0) {
                hasGpsExif = true;
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
        return hasGpsExif;
    }

    /**
     * 读取图片文件中的Exif信息——经度
     *
     * @param path 图片文件的绝对路径
     * @return 文件中获取经度信息
     */
    public static double getExifLongitude(String path) {
        // An IOException leaves this initial 0x100. Absent or malformed tags also yield 0x100,
        // returned by dmsToDegrees.
        double result = 0x100;
        try {
            ExifInterface exifInterface = new ExifInterface(path);

            //获取经纬度信息
            String latitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
            String latitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);

            result = LocationHelper.dmsToDegrees(latitude, latitudeRef);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 读取图片文件中的Exif信息——拍摄日期
     *
     * @param path 图片文件的绝对路径
     * @return 文件中获取拍摄时间
     */
    public static String getExifDateTime(String path) {
        if (path == null) return null;
        String result = null;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            String datetime = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);
            if (datetime != null) {
                // EXIF stores YYYY:MM:DD HH:MM:SS. Replacing only the first two colons gives
                // YYYY-MM-DD and leaves the colons in the time intact.
                datetime = datetime.replaceFirst(":", "-");
                datetime = datetime.replaceFirst(":", "-");
            }
            result = datetime;
        } catch (IOException e) {
            e.printStackTrace();
        }
        Logger.tag("ImageUtil").log(result);
        return result;
    }

    /**
     * 读取图片文件中的Exif信息——纬度
     *
     * @param path 图片文件的绝对路径
     * @return 文件中获取纬度信息
     */

    public static double getExifLatitude(String path) {
        // An IOException leaves this initial 0x80, but absent or malformed tags yield 0x100 from
        // dmsToDegrees, so callers can see either value.
        double result = 0x80;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            //获取经纬度信息
            String latitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
            String latitudeRef = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);

            result = LocationHelper.dmsToDegrees(latitude, latitudeRef);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 将文件转换为base64文件
     *
     * @return base64文件
     */
    public static String fileToBase64(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        InputStream inputStream = null;
        String string = null;

        try {
            inputStream = new FileInputStream(path);
            // For a FileInputStream, available() reports the bytes left in the file, so the buffer
            // is sized to the whole file.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            // NO_WRAP yields a single line with no breaks. Any exception from opening or reading
            // leaves the result null.
            string = Base64.encodeToString(buffer, Base64.NO_WRAP);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return string;
    }

}
