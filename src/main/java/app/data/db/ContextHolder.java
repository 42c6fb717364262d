/*
 * Accepts a context but keeps nothing from it.
 */
package app.data.db;

import android.content.Context;

public class ContextHolder {

    public ContextHolder(Context context) {
    }
}
