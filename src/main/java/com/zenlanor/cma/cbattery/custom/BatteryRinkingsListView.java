/*
 * Pull-to-refresh ListView. A header view is measured once and hidden by a negative top padding
 * equal to its height. Touch events then drive a state machine over DONE, PULL_DOWN_TO_REFRESH,
 * RELEASE_TO_REFRESH and REFRESHING. onScroll records the first visible item, so a pull starts
 * only when the list is at its top, and one third of the drag distance sets both the header
 * padding and the state. Releasing in RELEASE_TO_REFRESH enters REFRESHING and calls the
 * listener's onRefresh; the caller must then call resetHeader to hide the header. No pulling
 * happens until setRefreshListener is called.
 */
package com.zenlanor.cma.cbattery.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenlanor.cma.cbattery.R;
import com.zenlanor.cma.cbattery.util.ToastUtil;

public class BatteryRinkingsListView extends ListView implements
		AbsListView.OnScrollListener {
	private LayoutInflater inflater;
	private LinearLayout headerView;
	private ImageView arrowImage;
	private TextView headerText;
	private ImageView progressBar;
	private int headerHeight;
	private int headerWidth;
	private int firstVisibleItem;
	private boolean isPulling;
	/**
	 * Holds the last touch y from a move and is not cleared on release. The DONE branch of
	 * updateHeaderState therefore measures the drag that ended the last gesture.
	 */
	int currentY = 0;
	private int startY;
	private boolean arrowFlipped;
	private int state;
	/**
	 * Stays false until setRefreshListener runs. While false, onTouchEvent passes every event
	 * straight to ListView.
	 */
	private boolean refreshEnabled;
	private RotateAnimation releaseAnim;
	private RotateAnimation pullDownAnim;
	private Callback refreshListener;
	private final static int RELEASE_TO_REFRESH = 0; // 可以松开后加载了
	private final static int PULL_DOWN_TO_REFRESH = 1; // 正在下拉刷新
	private final static int REFRESHING = 2; // 正在刷新中
	private final static int DONE = 3; // 刷新完毕

	public BatteryRinkingsListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initHeader(context);
	}

	public BatteryRinkingsListView(Context context) {
		super(context);
		initHeader(context);
	}

	private void initHeader(Context context) {
		int cacheColor = context.getResources().getColor(
				R.color.b2a_color);
		setCacheColorHint(cacheColor);
		inflater = LayoutInflater.from(context);
		headerView = (LinearLayout) inflater.inflate(R.layout.head, null);
		arrowImage = (ImageView) headerView
				.findViewById(R.id.head_arrowImageView);
		arrowImage.setMinimumWidth(70);
		arrowImage.setMinimumHeight(50);
		progressBar = (ImageView) headerView
				.findViewById(R.id.head_progressBar);
		headerText = (TextView) headerView.findViewById(R.id.head_tipsTextView);
		ViewGroup.LayoutParams layoutParams = headerView.getLayoutParams();
		if (layoutParams == null) {
			layoutParams = new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		// The header has no parent yet, so it is measured by hand. A parent spec of 0 is
		// UNSPECIFIED, which gives the natural width. The height is exact when the layout params
		// give pixels; otherwise it is unspecified, giving the wrap-content height.
		int childSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
		int lpHeight = layoutParams.height;
		int heightSpec;
		if (lpHeight > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(lpHeight,
					MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}

		headerView.measure(childSpec, heightSpec);
		headerHeight = headerView.getMeasuredHeight();
		headerWidth = headerView.getMeasuredWidth();
		// A top padding of minus the full height hides the header above the list. Dragging later
		// moves this padding toward zero.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		// Added as a non-selectable header with no data, so it takes position 0 and the adapter's
		// rows follow it.
		addHeaderView(headerView, null, false);
		setOnScrollListener(this);
		// pullDownAnim turns the arrow by -180 degrees in 250 ms, and fillAfter keeps it flipped.
		// releaseAnim turns it back in 200 ms.
		pullDownAnim = new RotateAnimation(0, -180,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		pullDownAnim.setInterpolator(new LinearInterpolator());
		pullDownAnim.setDuration(250L);
		pullDownAnim.setFillAfter(true);
		releaseAnim = new RotateAnimation(-180, 0,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		releaseAnim.setInterpolator(new LinearInterpolator());
		releaseAnim.setDuration(200L);
		releaseAnim.setFillAfter(true);
		state = DONE;
		refreshEnabled = false;
	}

	/**
	 * Brings the header's views in line with state. Each transition in onTouchEvent sets state
	 * first and then calls this method.
	 */
	private void updateHeaderState() {
		switch (state) {
		case RELEASE_TO_REFRESH:
			arrowImage.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressBar.clearAnimation();
			headerText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.startAnimation(pullDownAnim);
			headerText.setText(getResources().getString(
					R.string.rank_release_to_refresh));
			break;
		case PULL_DOWN_TO_REFRESH:
			progressBar.setVisibility(View.GONE);
			headerText.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.VISIBLE);
			// arrowFlipped is set only on entry to RELEASE_TO_REFRESH. The arrow is therefore
			// turned back only when a drag falls back from release, not at the start of a fresh
			// pull.
			if (arrowFlipped) {
				arrowFlipped = false;
				arrowImage.clearAnimation();
				arrowImage.startAnimation(releaseAnim);
				headerText.setText(getResources().getString(
						R.string.rank_pull_down_to_refresh));
			} else {
				headerText.setText(getResources().getString(
						R.string.rank_pull_down_to_refresh));
			}
			break;
		case REFRESHING:
			// Padding 0 shows the whole header while refreshing, whatever the drag distance was.
			headerView.setPadding(0, 0, 0, 0);
			if (progressBar != null) {
				RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
						Animation.RELATIVE_TO_SELF,
						0.5f,
						Animation.RELATIVE_TO_SELF,
						0.5f);
				rotateAnimation.setInterpolator(new LinearInterpolator());
				// The spinner repeats every 500 ms for as long as it stays visible; DONE hides it
				// by setting it GONE.
				rotateAnimation.setRepeatCount(Animation.INFINITE);
				rotateAnimation.setFillAfter(true);
				rotateAnimation.setDuration(500L);
				progressBar.startAnimation(rotateAnimation);
			}
			progressBar.setVisibility(View.VISIBLE);
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			headerText.setText(getResources().getString(R.string.rank_refreshing));
			break;
		case DONE:
			// Restores the hiding padding from initHeader.
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			progressBar.setVisibility(View.GONE);
			arrowImage.clearAnimation();
			arrowImage.setImageResource(R.drawable.ic_applist_clean);
			headerText.setText(getResources().getString(
					R.string.rank_pull_down_to_refresh));
			// The success toast shows only when the last drag passed the release threshold, which
			// means this DONE follows a refresh. For example, with headerHeight 60 the drag must
			// be at least 180 px, so a DONE from a shorter, aborted pull shows nothing.
			if ((currentY - startY) / 3 >= headerHeight) {
				Context context = getContext().getApplicationContext();
				try {
					String text = context.getResources().getString(
							R.string.rank_refreshing_success);
					ToastUtil.showToast(context, text);
				} catch (Exception e) {
					// If the string lookup or the toast fails, the update simply ends there.
					return;
				}
			}
			break;
		}
	}

	/**
	 * Call this once the refresh work is done. It hides the header and may show the success toast.
	 */
	public final void resetHeader() {
		state = DONE;
		updateHeaderState();
	}

	public final void setBaseAdapter(BaseAdapter adapter) {
		super.setAdapter(adapter);
	}

	public final void setRefreshListener(Callback refreshListener) {
		this.refreshListener = refreshListener;
		refreshEnabled = true;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Position 0 is the header itself, so a value of 0 means the list is scrolled to its very
		// top.
		this.firstVisibleItem = firstVisibleItem;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (refreshEnabled)
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A pull may begin only with the list at its top. startY anchors every later drag
				// distance.
				if (firstVisibleItem == 0 && !isPulling) {
					isPulling = true;
					startY = (int) ev.getY();
				}
				break;
			case MotionEvent.ACTION_UP:
				// A release in PULL_DOWN means the drag was too short, so the header is hidden. A
				// release in RELEASE means the drag passed the threshold, so refreshing starts.
				// The checks run one after the other, and the first sets DONE, so both can never
				// fire on the same release.
				if (state != REFRESHING && state != 4) {
					if (state == PULL_DOWN_TO_REFRESH) {
						state = DONE;
						updateHeaderState();
					}
					if (state == RELEASE_TO_REFRESH) {
						state = REFRESHING;
						updateHeaderState();
						if (refreshListener != null)
							refreshListener.onRefresh();
					}
				}
				// Clearing isPulling makes the next gesture take a fresh startY.
				isPulling = false;
				arrowFlipped = false;
				break;
			case MotionEvent.ACTION_MOVE:
				currentY = (int) ev.getY();
				// If the touch began lower down and the list has since scrolled to its top, the
				// pull starts from the current position instead.
				if (!isPulling && firstVisibleItem == 0) {
					isPulling = true;
					startY = currentY;
				}
				// While refreshing, moves only scroll the list.
				if (state != REFRESHING && isPulling && state != 4) {
					if (state == RELEASE_TO_REFRESH) {
						// Keeps the header pinned at the top while the drag changes its padding.
						setSelection(0);
						// One third of the drag is compared with headerHeight. With headerHeight
						// 60, a 150 px drag gives 50, which falls back to PULL_DOWN. A 180 px drag
						// gives 60 and stays in RELEASE.
						if ((currentY - startY) / 3 < headerHeight
								&& currentY - startY > 0) {
							state = PULL_DOWN_TO_REFRESH;
							updateHeaderState();
						} else if (currentY - startY <= 0) {
							state = DONE;
							updateHeaderState();
						}
					}
					if (state == PULL_DOWN_TO_REFRESH) {
						setSelection(0);
						if ((currentY - startY) / 3 >= headerHeight) {
							state = RELEASE_TO_REFRESH;
							arrowFlipped = true;
							updateHeaderState();
						} else if (currentY - startY <= 0) {
							state = DONE;
							updateHeaderState();
						}
					}
					// A downward drag from DONE enters PULL_DOWN. This runs after the checks
					// above, so the padding step below applies in this same event.
					if (state == DONE && currentY - startY > 0) {
						state = PULL_DOWN_TO_REFRESH;
						updateHeaderState();
					}
					if (state == PULL_DOWN_TO_REFRESH) {
						// The padding follows a third of the drag. With headerHeight 60, a 90 px
						// drag gives -60 + 30 = -30, so half the header shows.
						headerView.setPadding(0, -1 * headerHeight
								+ (currentY - startY) / 3, 0, 0);
					}
					if (state == RELEASE_TO_REFRESH) {
						// Past the threshold the padding turns positive, so the header drops lower
						// than its own height. For example, a 240 px drag gives 80 - 60 = 20.
						headerView.setPadding(0, (currentY - startY) / 3
								- headerHeight, 0, 0);
					}
				}
				break;
			}
		// Every event still reaches ListView, so normal scrolling keeps working alongside the
		// pull.
		return super.onTouchEvent(ev);
	}
}
