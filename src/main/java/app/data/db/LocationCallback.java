/*
 * Callback contract through which each new device location fix is delivered.
 */
package app.data.db;

import android.location.Location;

/**
 * 位置回调接口，通过位置更新的时候，修改需要的信息
 */

public interface LocationCallback {
    void LocationChange(Location location);
}
