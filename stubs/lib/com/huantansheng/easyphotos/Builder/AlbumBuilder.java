// Stand-in for EasyPhotos' AlbumBuilder (library not served): b(requestCode) = start, which opens the album stand-in
// (AlbumActivity) for a result; it answers with the chosen picture's path, as the library does.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.AlbumActivity;

public class AlbumBuilder {
    private final Activity activity;

    public AlbumBuilder(Activity activity) { this.activity = activity; }

    /** setFileProviderAuthority: the camera is not offered, so it is not needed. */
    public AlbumBuilder a(String fileProviderAuthority) { return this; }

    /** setCount: the album stand-in answers one picture, the count the caller asks for. */
    public AlbumBuilder a(int count) { return this; }

    public void b(int requestCode) {
        activity.startActivityForResult(new Intent(activity, AlbumActivity.class), requestCode);
    }
}
