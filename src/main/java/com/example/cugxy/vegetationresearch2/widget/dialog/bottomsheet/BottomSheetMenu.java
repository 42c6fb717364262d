/*
 * Builds a bottom dialog from items added one at a time. Each item is both a MenuItem, created
 * through a PopupMenu's Menu, and a TextView tagged with that MenuItem; dividers are untagged
 * 1-pixel views. build() wires clicks only on tagged views, applies the cancel flag and anchors a
 * full-width window at the bottom. The cancel flag is read in build, so setCancelable must come
 * first, while the listener is read at click time.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.vegetation.research.core.module.ui.adapter.OnMenuItemSelectedListener;

/** A bottom dialog listing menu items; a tap dismisses it and hands the item to the listener. */
public class BottomSheetMenu {
    private final Context context;
    private final Menu menu;
    private final LinearLayout content;
    private boolean cancelable = true;
    private OnMenuItemSelectedListener listener;

    public BottomSheetMenu(Context context) {
        this.context = context;
        // The PopupMenu, anchored to a detached View, is used only to obtain a Menu that can
        // create MenuItems.
        menu = new PopupMenu(context, new View(context)).getMenu();
        content = new LinearLayout(context);
        content.setBackgroundColor(Color.WHITE);
    }

    /** The items always form a vertical list (the caller's type 2). */
    public BottomSheetMenu setMenuType(int type) {
        return this;
    }

    public BottomSheetMenu addMenuItem(int id, String title, Drawable icon) {
        // Using the current size as the order keeps items in insertion order.
        MenuItem item = menu.add(Menu.NONE, id, menu.size(), title).setIcon(icon);
        // 14 dp is turned into pixels for the screen density, for example 42 at density 3.
        int pad = dp(14);
        TextView view = new TextView(context);
        view.setText(title);
        view.setTextSize(16);
        view.setTextColor(Color.DKGRAY);
        view.setGravity(Gravity.CENTER);
        view.setPadding(pad, pad, pad, pad);
        view.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        // The tag is how build tells items from dividers and how a click returns its MenuItem.
        view.setTag(item);
        content.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return this;
    }

    public BottomSheetMenu addDivider() {
        View divider = new View(context);
        divider.setBackgroundColor(0xFFE0E0E0);
        // The divider height is 1 pixel, not 1 dp.
        content.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return this;
    }

    public BottomSheetMenu setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public BottomSheetMenu setOnMenuItemSelectedListener(OnMenuItemSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public Dialog build() {
        final Dialog dialog = new Dialog(context);
        content.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < content.getChildCount(); i++) {
            final View child = content.getChildAt(i);
            // Dividers have no MenuItem tag, so they get no click handler.
            if (!(child.getTag() instanceof MenuItem)) continue;
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog is dismissed before the listener runs, so the listener can open
                    // another dialog.
                    dialog.dismiss();
                    if (listener != null) listener.onMenuItemSelected((MenuItem) v.getTag());
                }
            });
        }
        // The same content view is reused by every build call, so it is detached from an earlier
        // dialog first; setContentView fails for a view that already has a parent.
        if (content.getParent() != null) ((ViewGroup) content.getParent()).removeView(content);
        dialog.setContentView(content);
        dialog.setCancelable(cancelable);
        // One flag controls both the back key and a touch outside the dialog.
        dialog.setCanceledOnTouchOutside(cancelable);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    private int dp(int v) {
        // Adding 0.5 rounds to the nearest pixel: 14 at density 2.75 gives 38.5 + 0.5, so 39.
        return (int) (v * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
