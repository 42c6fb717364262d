/*
 * Binds a RecordTrackFragment's views by resource id: it finds the pause/play button, the stop
 * button and the distance text in the given source, assigns them to the fragment's fields, and
 * sends clicks on both buttons through debouncing listeners to the fragment's onClick. The
 * returned binding keeps the target and both clickable views so that unbind can null the fields
 * and detach the listeners. Unbind may run only once, because a second call finds the target
 * already cleared and throws.
 */
package com.example.cugxy.vegetationresearch2.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.example.cugxy.vegetationresearch2.R;

public class RecordTrackFragment$$ViewBinder<T extends RecordTrackFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, T target, Object source) {
    return new FragmentBinding<>(target, finder, source);
  }

  protected static class FragmentBinding<T extends RecordTrackFragment> implements Unbinder {
    protected T target;

    private View viewPausePlay;

    private View viewStop;

    protected FragmentBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when the id is missing from the source; the description string
      // names the field and method for that error.
      view = finder.findRequiredView(source, R.id.btn_pause_play, "field 'mBtnPausePlay' and method 'onClick'");
      target.mBtnPausePlay = (ImageButton) finder.castView(view, R.id.btn_pause_play, "field 'mBtnPausePlay'");
      viewPausePlay = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      view = finder.findRequiredView(source, R.id.btn_stop, "field 'mBtnStop' and method 'onClick'");
      target.mBtnStop = (ImageButton) finder.castView(view, R.id.btn_stop, "field 'mBtnStop'");
      viewStop = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onClick(v);
        }
      });
      target.mTextDistance = finder.findRequiredViewAsType(source, R.id.text_distance, "field 'mTextDistance'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mBtnPausePlay = null;
      target.mBtnStop = null;
      target.mTextDistance = null;

      // Listeners are cleared before the view references are dropped, so the buttons no longer
      // call back into a released target.
      viewPausePlay.setOnClickListener(null);
      viewPausePlay = null;
      viewStop.setOnClickListener(null);
      viewStop = null;

      this.target = null;
    }
  }
}
