/*
 * Lets the user read a code from the live camera or from one gallery photo and returns its text to
 * the caller. Camera frames are decoded continuously through barcodeCallback. A picked photo is
 * decoded by QrBitmapDecoder on an IO thread, and its result comes back on the main thread. Both
 * paths end in showResult, which sets the "result" extra with RESULT_CODE and finishes. The camera
 * follows the activity lifecycle and is also paused while a photo is being decoded.
 */
package com.example.cugxy.vegetationresearch2.util.qrcode;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.example.cugxy.vegetationresearch2.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.EasyPhotos;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class QRCodeActivity extends AppCompatActivity {

    /**
     * This is the result code sent on success, so callers must compare against this value rather
     * than RESULT_OK to detect a scanned text.
     */
    public static int RESULT_CODE=69865;

    private DecoratedBarcodeView barcodeView;
    private boolean torchOn=false;
    private final String tag = QRCodeActivity.class.getSimpleName();

    /**
     * Created on the first gallery decode and disposed in onDestroy, so a decode still running
     * when the activity goes away no longer delivers to it.
     */
    private CompositeDisposable disposables;

    private BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            if(result.getText() == null) {
                return;
            }
            barcodeView.setStatusText(result.getText());
            showResult(result.getText(),new Bundle());
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };



    private void showResult(String resultString, Bundle bundle) {
        // Null or empty text shows a toast and leaves the activity open so the user can try again.
        if (TextUtils.isEmpty(resultString)){
            Toast.makeText(QRCodeActivity.this,"\u7167\u7247\u4e2d\u672a\u8bc6\u522b\u5230\u4e8c\u7ef4\u7801",Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i(tag, "parseQRCode: "+resultString);
        Intent intent = new Intent();
        intent.putExtra("result",resultString);
        // Finishing right away closes the scanner as soon as non-empty text arrives from either
        // path.
        setResult(RESULT_CODE,intent);
        QRCodeActivity.this.finish();
        return;
    }


    protected void initScanner() {
        barcodeView = (DecoratedBarcodeView)this.findViewById(R.id.barcode_scanner);
        // Camera decoding accepts QR_CODE and CODE_39, while the gallery path reads only QR codes
        // through QrCodeUtils.
        List<BarcodeFormat> formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);

        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        barcodeView.decodeContinuous(barcodeCallback);
        // The torch listener only logs. The on/off state used by the flashlight button is kept
        // separately in torchOn.
        barcodeView.setTorchListener(new DecoratedBarcodeView.TorchListener() {
            @Override
            public void onTorchOff() {
                Log.i(tag, "onTorchOff: ");
            }

            @Override
            public void onTorchOn() {
                Log.i(tag, "onTorchOn: ");
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only a successful pick that carries data and request code 10010, the same value
            // scannerClick hands to the album builder, is handled. Any other result is ignored.
            if (requestCode == 10010 && data != null) {
                ArrayList<String> resultPaths = data.getStringArrayListExtra("keyOfEasyPhotosResultPaths");

                final String path = resultPaths.get(0);
                // Live scanning is paused so that a camera hit cannot finish the activity while
                // the photo is being decoded.
                barcodeView.pause();
                // RxJava 2 does not allow a null value to be emitted, so when QrBitmapDecoder
                // returns null the emitter turns it into onError. That resumes the camera and
                // shows the same toast as an empty result, and exceptions thrown while decoding
                // take the same route.
                Observable.create((ObservableOnSubscribe<Result>) emitter -> emitter.onNext(QrBitmapDecoder.decodeFromFile(path)))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Observer<Result>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                if(disposables == null) {
                                    disposables = new CompositeDisposable();
                                }
                                disposables.add(d);
                            }

                            @Override
                            public void onNext(Result result) {
                               showResult(result.getText(),new Bundle());
                            }

                            @Override
                            public void onError(Throwable e) {
                                barcodeView.resume();
                                Toast.makeText(QRCodeActivity.this,"\u7167\u7247\u4e2d\u672a\u8bc6\u522b\u5230\u4e8c\u7ef4\u7801",Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onComplete() {

                            }
                        });
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcodelayput);
        initScanner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels any pending gallery decode before the field is dropped.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables.clear();
            disposables = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Keys that the scanner view consumes stop here, and every other key falls through to the
        // default handling.
        return barcodeView.onKeyDown(keyCode, keyEvent) || super.onKeyDown(keyCode, keyEvent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        barcodeView.resume();
    }


    public void scannerClick(View view) {
        switch (view.getId()) {
            case R.id.iv_scan_gallery:
                // Picking from the gallery uses EasyPhotos with the shared GlideImageLoader as its
                // image engine. onActivityResult acts on the pick only when it comes back with
                // request code 10010.
                AlbumBuilder builder = EasyPhotos.createAlbum(this, true, GlideImageLoader.getInstance());
                builder.a("");
                builder.a(1);
                builder.b(10010);
                break;
            case R.id.iv_scan_flashlight:
                // torchOn mirrors the torch state, so each press flips it.
                if (!torchOn){
                    barcodeView.setTorchOn();
                    torchOn=true;
                }else {
                    torchOn=false;
                    barcodeView.setTorchOff();
                }
                break;
            case R.id.iv_scan_back:
                this.finish();
                break;
        }
    }
}
