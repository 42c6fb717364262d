// Stand-in for EasyPhotos' AlbumBuilder (library not served): b(requestCode) = start, which opens Android's image picker (ACTION_GET_CONTENT, image/*) for a result.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;

public class AlbumBuilder {
    private final Activity activity;
    private int count = 1;

    public AlbumBuilder(Activity activity) { this.activity = activity; }

    /** setFileProviderAuthority: the camera is not offered, so it is not needed. */
    public AlbumBuilder a(String fileProviderAuthority) { return this; }

    /** setCount */
    public AlbumBuilder a(int count) { this.count = count; return this; }

    public void b(int requestCode) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        activity.startActivityForResult(pick, requestCode);
    }
}
