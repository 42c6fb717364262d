/*
 * Binds MainActivity2's area-tool views: three buttons that are both fields and click targets,
 * plus a ranging text, a bottom bar, a calculation panel and a result text. Unbind nulls every
 * field and detaches the button listeners, so neither the views nor their listeners keep the
 * activity reachable.
 */
package com.example.cugxy.vegetationresearch2.activity.main;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class MainActivity2$$ViewBinder<T extends MainActivity2> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends MainActivity2> implements Unbinder {
    protected T target;

    private View[] clickViews;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;
      // One debounced listener serves all three buttons and passes the tapped view on, so
      // onViewClicked receives which of previous, next or clear was pressed.
      DebouncingOnClickListener listener = new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked(v);
        }
      };
      View previous = finder.findRequiredView(source, R.id.btn_area_previous, "field 'btnAreaPrevious' and method 'onViewClicked'");
      // castView converts the found view to the field's declared type and fails with a message
      // naming the field if the layout holds another view class.
      target.btnAreaPrevious = finder.castView(previous, R.id.btn_area_previous, "field 'btnAreaPrevious'");
      View next = finder.findRequiredView(source, R.id.btn_area_next, "field 'btnAreaNext' and method 'onViewClicked'");
      target.btnAreaNext = finder.castView(next, R.id.btn_area_next, "field 'btnAreaNext'");
      View clear = finder.findRequiredView(source, R.id.btn_area_clear, "field 'btnAreaClear' and method 'onViewClicked'");
      target.btnAreaClear = finder.castView(clear, R.id.btn_area_clear, "field 'btnAreaClear'");
      clickViews = new View[]{previous, next, clear};
      for (View v : clickViews) {
        v.setOnClickListener(listener);
      }
      // These four are display fields only and get no listener.
      target.tvToolsRangingInfo = finder.findRequiredViewAsType(source, R.id.tv_tools_ranging_info, "field 'tvToolsRangingInfo'", TextView.class);
      target.llToolsAreaBottom = finder.findRequiredViewAsType(source, R.id.ll_tools_area_bottom, "field 'llToolsAreaBottom'", LinearLayout.class);
      target.rlToolsAreaCalc = finder.findRequiredViewAsType(source, R.id.rl_tools_area_calc, "field 'rlToolsAreaCalc'", RelativeLayout.class);
      target.tvAreaResult = finder.findRequiredViewAsType(source, R.id.tv_area_result, "field 'tvAreaResult'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Throwing on a second call also keeps the loop below from running over the clickViews
      // array, which was set to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.btnAreaPrevious = null;
      target.btnAreaNext = null;
      target.btnAreaClear = null;
      target.tvToolsRangingInfo = null;
      target.llToolsAreaBottom = null;
      target.rlToolsAreaCalc = null;
      target.tvAreaResult = null;
      // The shared listener captures the target, so detaching it stops the views from keeping the
      // activity alive.
      for (View v : clickViews) {
        v.setOnClickListener(null);
      }
      clickViews = null;
      this.target = null;
    }
  }
}
