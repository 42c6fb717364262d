/*
 * Connects the five color buttons of a PickColorDialog's view to the dialog. bind hands the
 * target, finder and source to a ColorDialogBinding. Its constructor looks up each required view,
 * stores it on the dialog as a typed ImageButton, and routes its clicks to the dialog's onClick.
 * The binding also keeps its own reference to each view so that unbind can later detach the
 * listeners. Construction must come before unbind, and unbind may run only once, because the
 * target field doubles as the flag that the binding is still active.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class PickColorDialog$$ViewBinder<T extends PickColorDialog> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each call builds a fresh binding object, and the returned Unbinder is the only handle
        // for undoing it.
        return new ColorDialogBinding<T>(target, finder, source);
    }

    /**
     * 绑定视图工具
     */
    protected static class ColorDialogBinding<T extends PickColorDialog> implements Unbinder{
        protected T target;
        /**
         * The binding keeps these views separately from the dialog's btnColor fields because
         * unbind clears those fields first and still needs the views to remove the listeners.
         */
        private View color1View;

        private View color2View;

        private View color3View;

        private View color4View;

        private View color5View;

        protected ColorDialogBinding(final T target, Finder finder, Object source){
            this.target = target;

            View color1;
            // findRequiredView fails with the quoted description if the source has no R.id.color1,
            // so the layout passed in must contain all five color ids.
            color1 = finder.findRequiredView(source, R.id.color1, "field 'btnColor1' and method 'onClick'");
            // castView checks the found view against ImageButton, the declared type of the field,
            // before assigning it into the dialog.
            target.btnColor1 = finder.castView(color1, R.id.color1, "field 'btnColor1'");
            color1View = color1;
            // The debouncing listener drops a click that arrives before the main thread has
            // handled the previous one, so one tap cannot report two picks. The dialog's onClick
            // tells the buttons apart by view id.
            color1.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            // The same lookup, cast, store and listener steps repeat for the second through fifth
            // color ids; only the id and the target field change.
            View color2;
            color2 = finder.findRequiredView(source, R.id.color2, "field 'btnColor2' and method 'onClick'");
            target.btnColor2 = finder.castView(color2, R.id.color2, "field 'btnColor2'");
            color2View = color2;
            color2.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            View color3;
            color3 = finder.findRequiredView(source, R.id.color3, "field 'btnColor3' and method 'onClick'");
            target.btnColor3 = finder.castView(color3, R.id.color3, "field 'btnColor3'");
            color3View = color3;
            color3.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            View color4;
            color4 = finder.findRequiredView(source, R.id.color4, "field 'btnColor4' and method 'onClick'");
            target.btnColor4 = finder.castView(color4, R.id.color4, "field 'btnColor4'");
            color4View = color4;
            color4.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
            View color5;
            color5 = finder.findRequiredView(source, R.id.color5, "field 'btnColor5' and method 'onClick'");
            target.btnColor5 = finder.castView(color5, R.id.color5, "field 'btnColor5'");
            color5View = color5;
            color5.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onClick(p0);
                }
            });
        }


        @Override
        public void unbind(){
            T t = target;
            // A null target means unbind already ran, so a second call fails here instead of
            // dereferencing view fields that are already null.
            if(t == null) throw new IllegalStateException("Bindings already cleared.");

            // The dialog's button fields are cleared first, so the dialog keeps no references into
            // the old view tree.
            t.btnColor1 = null;
            t.btnColor2 = null;
            t.btnColor3 = null;
            t.btnColor4 = null;
            t.btnColor5 = null;

            // Listeners are removed through the binding's own view references because the btnColor
            // fields are already null at this point, and this releases the dialog that each
            // anonymous listener captures.
            color1View.setOnClickListener(null);
            color1View = null;

            color2View.setOnClickListener(null);
            color2View = null;

            color3View.setOnClickListener(null);
            color3View = null;

            color4View.setOnClickListener(null);
            color4View = null;

            color5View.setOnClickListener(null);
            color5View = null;

            // Nulling target last marks the binding as cleared for the check at the top.
            target = null;
        }
    }
}
