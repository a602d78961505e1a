/*
 * Vertical container that stacks a hint label, a scrollable view created by the subclass, and a
 * second hint label, and turns drags past the scrollable view's ends into refresh callbacks.
 * onInterceptTouchEvent takes over once a drag beyond the touch slop starts at an end the mode
 * allows and the subclass reports ready. onTouchEvent then sizes that end's label to half the
 * finger travel and moves through State. Releasing at or past the trigger height enters REFRESHING
 * and calls the listener until onRefreshComplete hides the labels. OverscrollHelper feeds flings
 * into showOverscroll.
 */
package com.pulltorefresh.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 下拉刷新 / 上拉加载的容器：内部是 createRefreshableView 创建的可滚动视图，上方是下拉提示，下方是上拉提示。
 * 可滚动视图在顶部时向下拖动超过提示高度后松手，回调下拉刷新；在底部时向上拖动超过提示高度后松手，
 * 回调上拉加载（模式允许时）。onRefreshComplete() 结束刷新。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * Says which ends may start a refresh: BOTH allows either end, and DISABLED switches off all
     * touch handling here.
     */
    public enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean permitsPullFromStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullFromEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    /**
     * RESET hides both labels. PULL_TO_REFRESH and RELEASE_TO_REFRESH track a drag below, or at or
     * above, the trigger height. REFRESHING lasts until onRefreshComplete.
     */
    public enum State {
        RESET, PULL_TO_REFRESH, RELEASE_TO_REFRESH, REFRESHING
    }

    public enum AnimationStyle {
        ROTATE, FLIP
    }

    public enum Orientation {
        VERTICAL, HORIZONTAL
    }

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public interface OnLastItemVisibleListener {
        void onLastItemVisible();
    }

    /**
     * Finger travel is divided by this, so a 112 px drag pulls the label out 56 px.
     */
    private static final float FRICTION = 2.0f;

    protected T mRefreshableView;
    /**
     * mMode is the configured set of allowed ends, while mCurrentMode is the end of the current or
     * last pull and chooses which label and callback are used.
     */
    private Mode mMode = Mode.PULL_FROM_START;
    private Mode mCurrentMode = Mode.PULL_FROM_START;
    private State mState = State.RESET;
    private TextView mHeader;
    private TextView mFooter;
    private CharSequence mLastUpdatedLabel;
    private OnRefreshListener<T> mOnRefreshListener;
    private OnRefreshListener2<T> mOnRefreshListener2;
    /**
     * Y of the touch down, reset to the Y where a drag is recognised, so pull height counts from
     * that point.
     */
    private float mInitialY;
    /**
     * True from a recognised drag until up or cancel, and blocks overscroll hints while the finger
     * controls a label.
     */
    private boolean mIsBeingDragged;
    private int mTouchSlop;
    /**
     * Pull height needed to release into a refresh, set from 56 dp, for example 168 px at density
     * 3. It is also the minimum label height while refreshing and the cap on overscroll hints.
     */
    private int mTriggerHeight;

    /**
     * Setting the last-updated label changes the shown text at once.
     */
    private final ILoadingLayout mLoadingLayoutProxy = new ILoadingLayout() {
        @Override
        public void setLastUpdatedLabel(CharSequence label) {
            mLastUpdatedLabel = label;
            updateLabels();
        }
    };

    /**
     * Posted after an overscroll hint, it hides the hint only if no pull or refresh has started in
     * the meantime.
     */
    private final Runnable mHideOverscroll = new Runnable() {
        @Override
        public void run() {
            if (mState == State.RESET && !mIsBeingDragged) {
                hideLabels();
            }
        }
    };

    public PullToRefreshBase(Context context) {
        super(context);
        init(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PullToRefreshBase(Context context, Mode mode) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    public PullToRefreshBase(Context context, Mode mode, AnimationStyle animStyle) {
        super(context);
        mMode = mode;
        init(context, null);
    }

    /**
     * Called from every constructor, so the subclass's createRefreshableView runs before the
     * subclass's own constructor body and field initializers.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mTriggerHeight = (int) (56 * getResources().getDisplayMetrics().density);
        mHeader = createLabel(context);
        mFooter = createLabel(context);
        mRefreshableView = createRefreshableView(context, attrs);
        // 从 XML 创建时可滚动视图带着同样的 id，去掉它，findViewById 只找到本容器
        if (mRefreshableView.getId() == getId()) {
            mRefreshableView.setId(View.NO_ID);
        }
        // super.addView is needed because this class's addView forwards to the scrollable view;
        // the call order puts the header above and the footer below.
        super.addView(mHeader, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Height 0 with weight 1 gives the scrollable view whatever space the visible labels
        // leave.
        super.addView(mRefreshableView, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooter, -1, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Derives mCurrentMode from a mode passed to a constructor.
        setMode(mMode);
    }

    private TextView createLabel(Context context) {
        TextView label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        label.setTextColor(Color.parseColor("#666666"));
        label.setTextSize(13);
        label.setVisibility(GONE);
        return label;
    }

    /**
     * Called once during construction; it must return a non-null view, because init reads its id
     * straight away.
     */
    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * Should return true when the view is scrolled to its start, so that a downward drag may begin
     * a pull.
     */
    protected abstract boolean isReadyForPullStart();

    protected abstract boolean isReadyForPullEnd();

    /**
     * OverscrollHelper uses this to pick an axis, but the touch handling here always reads Y.
     */
    public abstract Orientation getPullToRefreshScrollDirection();

    /**
     * XML 里写在本容器内的子视图放进可滚动视图
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mRefreshableView instanceof ViewGroup) {
            ((ViewGroup) mRefreshableView).addView(child, index, params);
        } else {
            throw new UnsupportedOperationException("Refreshable View is not a ViewGroup so can't addView");
        }
    }

    public final T getRefreshableView() {
        return mRefreshableView;
    }

    public ILoadingLayout getLoadingLayoutProxy() {
        return mLoadingLayoutProxy;
    }

    public Mode getMode() {
        return mMode;
    }

    public void setMode(Mode mode) {
        mMode = mode;
        // With BOTH, the start end is assumed until a drag decides otherwise; for example,
        // setMode(BOTH) leaves mCurrentMode at PULL_FROM_START.
        mCurrentMode = mode != Mode.BOTH ? mode : Mode.PULL_FROM_START;
    }

    public void setCurrentMode(Mode mode) {
        mCurrentMode = mode;
    }

    /**
     * Only one listener kind is kept, so setting either one clears the other.
     */
    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        mOnRefreshListener = listener;
        mOnRefreshListener2 = null;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
        mOnRefreshListener = null;
    }

    public boolean isRefreshing() {
        return mState == State.REFRESHING;
    }

    /**
     * 进入刷新状态并回调当前方向的刷新监听
     */
    public void setRefreshing(boolean doScroll) {
        // Ignored while already refreshing, so the listener fires once per refresh.
        if (!isRefreshing()) {
            // A PULL_FROM_END set beforehand, as PullToRefreshListView does, is kept; any other
            // mode refreshes from the start.
            if (mCurrentMode != Mode.PULL_FROM_END) {
                mCurrentMode = Mode.PULL_FROM_START;
            }
            setState(State.REFRESHING, 0);
            callRefreshListener();
        }
    }

    /**
     * Returns the view to RESET and hides both labels; nothing happens when no refresh is running.
     */
    public void onRefreshComplete() {
        if (isRefreshing()) {
            setState(State.RESET, 0);
        }
    }

    /**
     * OnRefreshListener is called for either end, while OnRefreshListener2 learns the end from
     * mCurrentMode.
     */
    private void callRefreshListener() {
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh(this);
        } else if (mOnRefreshListener2 != null) {
            if (mCurrentMode == Mode.PULL_FROM_END) {
                mOnRefreshListener2.onPullUpToRefresh(this);
            } else {
                mOnRefreshListener2.onPullDownToRefresh(this);
            }
        }
    }

    /**
     * Shows the current end's label at the given height and hides the other label; RESET hides
     * both.
     */
    private void setState(State state, int pullHeight) {
        mState = state;
        if (state == State.RESET) {
            hideLabels();
            return;
        }
        boolean start = mCurrentMode != Mode.PULL_FROM_END;
        TextView label = start ? mHeader : mFooter;
        (start ? mFooter : mHeader).setVisibility(GONE);
        ViewGroup.LayoutParams lp = label.getLayoutParams();
        if (state == State.REFRESHING) {
            // Uses the larger of the trigger height and the label's last measured height; for
            // example, trigger 112 px and a label last measured at 140 px give 140.
            lp.height = Math.max(mTriggerHeight, label.getMeasuredHeight());
        } else {
            // While pulling, the label height equals the damped drag distance, so the label
            // follows the finger.
            lp.height = pullHeight;
        }
        label.setLayoutParams(lp);
        label.setVisibility(VISIBLE);
        updateLabels();
    }

    private void hideLabels() {
        mHeader.setVisibility(GONE);
        mFooter.setVisibility(GONE);
    }

    private void updateLabels() {
        boolean start = mCurrentMode != Mode.PULL_FROM_END;
        String text;
        switch (mState) {
            case RELEASE_TO_REFRESH:
                text = start ? "松开刷新" : "松开加载更多";
                break;
            case REFRESHING:
                text = start ? "正在刷新..." : "正在加载...";
                break;
            default:
                text = start ? "下拉刷新" : "上拉加载更多";
                break;
        }
        // A non-empty last-updated label becomes a second line under the state text.
        if (mLastUpdatedLabel != null && mLastUpdatedLabel.length() > 0) {
            text = text + "\n" + mLastUpdatedLabel;
        }
        (start ? mHeader : mFooter).setText(text);
    }

    /**
     * 惯性滚动越过顶部/底部时露出提示（value < 0 顶部，> 0 底部，0 收起），见 OverscrollHelper
     */
    void showOverscroll(int value) {
        // Acts only when idle, because during a pull or refresh the labels are driven by those
        // states.
        if (mState != State.RESET || mIsBeingDragged) {
            return;
        }
        // Cancelling the pending hide lets continued overscroll keep the hint visible, with each
        // call restarting the 300 ms timer.
        removeCallbacks(mHideOverscroll);
        if (value == 0) {
            hideLabels();
            return;
        }
        TextView label = value < 0 ? mHeader : mFooter;
        (value < 0 ? mFooter : mHeader).setVisibility(GONE);
        label.setText(value < 0 ? "下拉刷新" : "上拉加载更多");
        ViewGroup.LayoutParams lp = label.getLayoutParams();
        // The height is capped at the trigger height; for example, value -200 with a 112 px
        // trigger shows a 112 px header.
        lp.height = Math.min(Math.abs(value), mTriggerHeight);
        label.setLayoutParams(lp);
        label.setVisibility(VISIBLE);
        postDelayed(mHideOverscroll, 300);
    }

    /**
     * Returns true and records the end when movement beyond the touch slop heads toward an allowed
     * end that the subclass reports ready. Downward movement pulls from the start and upward
     * movement pulls from the end.
     */
    private boolean checkStartDrag(float y) {
        float dy = y - mInitialY;
        if (Math.abs(dy) <= mTouchSlop) {
            return false;
        }
        if (dy > 0 && mMode.permitsPullFromStart() && isReadyForPullStart()) {
            mCurrentMode = Mode.PULL_FROM_START;
        } else if (dy < 0 && mMode.permitsPullFromEnd() && isReadyForPullEnd()) {
            mCurrentMode = Mode.PULL_FROM_END;
        } else {
            return false;
        }
        mIsBeingDragged = true;
        // Rebasing to y makes the label start at 0 instead of jumping by the slop distance.
        mInitialY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // No interception while disabled or refreshing, so the inner view scrolls freely.
        if (mMode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mIsBeingDragged) {
                    checkStartDrag(ev.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsBeingDragged = false;
                break;
        }
        // Once this is true, the rest of the gesture goes to onTouchEvent and the child receives a
        // cancel.
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mMode == Mode.DISABLED || isRefreshing()) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mInitialY = ev.getY();
                mIsBeingDragged = false;
                // Reached only when no child took the down; claiming the gesture when an end is
                // ready lets later moves arrive here.
                return isReadyForPullStart() || isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                // Moves within the slop, or toward a blocked end, are consumed but show nothing.
                if (!mIsBeingDragged && !checkStartDrag(ev.getY())) {
                    return true;
                }
                // For example, a start Y of 100 and a current Y of 300 give distance 100; pulling
                // from the end negates it, and moving back past the start clamps it to 0.
                float distance = (ev.getY() - mInitialY) / FRICTION;
                int height = (int) Math.max(0, mCurrentMode == Mode.PULL_FROM_END ? -distance : distance);
                // With a 112 px trigger, height 100 means PULL_TO_REFRESH and height 120 means
                // RELEASE_TO_REFRESH.
                setState(height >= mTriggerHeight ? State.RELEASE_TO_REFRESH : State.PULL_TO_REFRESH, height);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIsBeingDragged) {
                    mIsBeingDragged = false;
                    // Only a real release past the trigger starts a refresh; a cancel or a short
                    // pull resets.
                    if (mState == State.RELEASE_TO_REFRESH && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        setState(State.REFRESHING, 0);
                        callRefreshListener();
                    } else {
                        setState(State.RESET, 0);
                    }
                    return true;
                }
                break;
        }
        return false;
    }
}
