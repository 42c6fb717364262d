// Stand-in for EasyPhotos (library not served): createAlbum gives a builder that opens the album stand-in.
package com.huantansheng.easyphotos;

import android.app.Activity;

import com.huantansheng.easyphotos.Builder.AlbumBuilder;
import com.huantansheng.easyphotos.engine.ImageEngine;

public class EasyPhotos {
    /**
     * isShowCamera and imageEngine are ignored here; EasyPhotos uses them for its camera entry and
     * thumbnails.
     */
    public static AlbumBuilder createAlbum(Activity activity, boolean isShowCamera, ImageEngine imageEngine) {
        return new AlbumBuilder(activity);
    }
}
