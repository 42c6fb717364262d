/*
 * Turns a bitmap into a YUV byte array whose luminance plane holds its gray levels, then runs the
 * ZXing QR reader over that array. bitmapToYuv fills one static buffer shared by every call, so
 * the array it returns stays valid only until the next call.
 */
package com.example.cugxy.vegetationresearch2.util.qrcode;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Arrays;
import java.util.Hashtable;

public class QrCodeUtils {

    /**
     * 复用的 YUV 缓冲区
     */
    private static byte[] yuvBuffer;

    public static Result decodeQrCode(byte[] data,int width, int height) {
        Result result = null;
        try {
            Hashtable<DecodeHintType, Object> hints = new Hashtable<>();
            // 设置编码
            hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
            hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
            // Only QR codes are requested. PlanarYUVLuminanceSource reads just the first
            // width*height bytes as luminance, so the chroma bytes have no effect on decoding.
            hints.put(DecodeHintType.POSSIBLE_FORMATS, BarcodeFormat.QR_CODE);

            PlanarYUVLuminanceSource source;

                source = new PlanarYUVLuminanceSource(data, width,
                        height, 0, 0, width,
                        height, false);

            BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
            com.google.zxing.qrcode.QRCodeReader reader = new com.google.zxing.qrcode.QRCodeReader();
            // 解码
            result = reader.decode(binaryBitmap, hints);
        } catch (ReaderException e) {
            // A ReaderException (no code found, a checksum error or a format error) yields null.
            // Other runtime exceptions propagate to the caller.
            return null;
        }
        return result;
    }

    /**
     * 把 int 形式的 rgb 像素转换成 YUV，Y 值作为灰度值
     */
    private static void convertRgbToYuv(byte[] yuv, int[] rgb, int width, int height) {
        int yIndex = 0;
        int uvIndex = width * height;
        int rIndex = 0;
        for (int j = 0; j < height; j++) {
            for (int k = 0; k < width; k++, rIndex++) {
                int r = (rgb[rIndex] & 0xFF0000) >> 16;
                int g = (rgb[rIndex] & 0xFF00) >> 8;
                int b = rgb[rIndex] & 0xFF;

                // These are the usual integer BT.601 weights. Because '+' binds before '>>', the
                // whole sum is shifted; black gives Y = 16, and white gives (56100 + 128 >> 8) +
                // 16 = 235.
                int y = (66 * r + 129 * g + 25 * b + 128 >> 8) + 16;
                int u = (-38 * r - 74 * g + 112 * b + 128 >> 8) + 128;
                int v = (112 * r - 94 * g - 18 * b + 128 >> 8) + 128;

                y = Math.max(0, Math.min(y, 255));
                u = Math.max(0, Math.min(u, 255));
                v = Math.max(0, Math.min(v, 255));

                yuv[yIndex++] = (byte) y;

                // One V,U pair is written per 2x2 block, V first as in NV21, after the full Y
                // plane.
                if (j % 2 == 0 && k % 2 == 0) {
                    yuv[uvIndex++] = (byte) v;
                    yuv[uvIndex++] = (byte) u;
                }
            }
        }
    }

    public static byte[] bitmapToYuv(int width,int height ,Bitmap bitmap){

        int[] argb = new int[width * height];
        bitmap.getPixels(argb, 0, width, 0, 0, width, height);

        // Each side is rounded up to even before the 3/2 factor. For 4x2 this gives 12 bytes: 8 of
        // Y and 4 of chroma.
        int yuvReSize = (((width % 2) == 0 ? width : (width + 1)) * ((height % 2 == 0 ? height : (height + 1))) * 3) / 2;
        if (yuvBuffer != null && yuvBuffer.length >= yuvReSize) {
            Arrays.fill(yuvBuffer, (byte) 0x00);
        } else {
            yuvBuffer = new byte[yuvReSize];
        }

        convertRgbToYuv(yuvBuffer, argb, width, height);
        // The bitmap is recycled here, so callers must not use it afterwards.
        bitmap.recycle();
        return yuvBuffer;
    }
}
