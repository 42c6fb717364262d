// Shared base of the SmartRefreshLayout and PullToRefreshLayout stand-ins: a FrameLayout that follows a finger's
// vertical drag over its content and, on release, starts a refresh after a pull down from the content's top or a
// load-more after a pull up from its end, each once until it is finished.
package standin.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public abstract class PullLayout extends FrameLayout {
    private final int touchSlop;
    private boolean refreshing, loading;
    private float downY;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pull;

    protected PullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Calls the app's refresh listener; false when it has set none. */
    protected abstract boolean startRefresh();

    /** Calls the app's load-more listener; false when it has set none. */
    protected abstract boolean startLoadMore();

    protected void refreshFinished() {
        refreshing = false;
    }

    protected void loadMoreFinished() {
        loading = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        return true;
    }

    /** Follows a vertical drag; true once it has become a pull that the content cannot scroll. */
    private boolean track(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                pull = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - downY;
                if (pull == 0 && getChildCount() > 0) {
                    if (dy > touchSlop && !getChildAt(0).canScrollVertically(-1)) pull = 1;
                    else if (dy < -touchSlop && !getChildAt(0).canScrollVertically(1)) pull = -1;
                }
                break;
            case MotionEvent.ACTION_UP:
                // No header or footer shows and the content never moves, unlike
                // SmartRefreshLayout, which drags them with the finger.
                if (pull > 0 && !refreshing) refreshing = startRefresh();
                else if (pull < 0 && !loading) loading = startLoadMore();
                pull = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                pull = 0;
                break;
        }
        return pull != 0;
    }
}
