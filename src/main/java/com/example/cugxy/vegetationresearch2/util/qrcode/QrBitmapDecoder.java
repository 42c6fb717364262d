/*
 * Decodes a QR code from an image file. It reads the image size, loads a downsampled bitmap,
 * converts it to YUV with QrCodeUtils and decodes that. Null means an empty path, no decodable
 * bitmap or no code found.
 */
package com.example.cugxy.vegetationresearch2.util.qrcode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.zxing.Result;

public class QrBitmapDecoder {

    public static Result decodeFromFile(String filePath) {
        if (TextUtils.isEmpty(filePath))
            return null;

        //对图片进行压缩
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // 此时返回的bitmap为null
        int outWidth = options.outWidth;
        int outHeight = options.outHeight;

        // 计算缩放比
        options.inSampleSize = 1;
        // Integer division sets the step. A 4000x3000 photo gets 4000 / 1200 = 3, and a 3000x4000
        // one gets 4000 / 675 = 5. A side under twice its limit, such as a 2000-wide image, gives
        // 1 and is not reduced.
        if (outWidth > outHeight) {
            if (outWidth > 1200) {
                options.inSampleSize = (outWidth / 1200);
            }
        } else {
            if (outHeight > 675) {
                options.inSampleSize = (outHeight / 675);
            }
        }

        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if(bitmap == null) {
            return null;
        }
        int width =  bitmap.getWidth();
        int height =  bitmap.getHeight();

        byte[] data = QrCodeUtils.bitmapToYuv(width, height, bitmap);
        return QrCodeUtils.decodeQrCode(data, width, height);
    }
}
