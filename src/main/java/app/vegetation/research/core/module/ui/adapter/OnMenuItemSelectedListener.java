/*
 * Callback that receives the menu item the user chose.
 */
package app.vegetation.research.core.module.ui.adapter;

import android.view.MenuItem;

public interface OnMenuItemSelectedListener {
    void onMenuItemSelected(MenuItem item);
}
