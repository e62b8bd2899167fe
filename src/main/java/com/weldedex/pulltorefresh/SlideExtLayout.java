/*
 * Wraps its first child in a horizontally scrolling row so that a hidden menu view can be dragged
 * out from the left, the right, or both sides, and snaps open or shut when the finger lifts. The
 * constructor reads the menu layouts, widths and snap ratios from XML attributes and inflates the
 * menus. onAttachedToWindow then moves the child between the menus inside a HorizontalScrollView.
 * Scroll offset leftViewWidth shows the child with both menus hidden, offset 0 shows the whole
 * left menu, and leftViewWidth + rightViewWidth shows the whole right menu; the touch listener and
 * resumeOriginState move between these offsets.
 */
package com.weldedex.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.weldedex.activity.R;

public class SlideExtLayout extends LinearLayout {

    // 右侧视图的宽度
    int rightViewWidth = 200;
    // 左侧视图的宽度
    int leftViewWidth = 200;
    /**
     * Fraction of a menu's width that decides whether it snaps open or shut on release; the touch
     * listener shows how each side applies it.
     */
    float leftSlideLimit = 0.5f;
    float rightSlideLimit = 0.5f;
    HorizontalScrollView horizontalScrollView;
    Context mContext;
    View childView;
    /** 右侧菜单界面 */
    View rightView;
    View leftView;
    LinearLayout parentLayout;
    int rightRefId;
    int leftRefId;
    /**
     * Display width in pixels, read once at construction; the child is sized to it, and the right
     * menu's visible part is measured against it.
     */
    int screenWidth;
    /**
     * Scratch buffer for getLocationOnScreen, shared by resumeOriginState and the touch listener.
     */
    int[] location = new int[2];

    public SlideExtLayout(Context context) {
        this(context, null);
    }

    public SlideExtLayout(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public SlideExtLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        this.mContext = context;
        initAttr(attributeSet);
    }

    /**
     * Attribute indexes 0 and 2 hold the right and left layout resources, 1 and 3 their pixel
     * widths, and 5 and 4 their snap ratios. A side without a layout gets width 0, so it adds
     * nothing to the scroll offsets, and its ratio is not read.
     */
    private void initAttr(AttributeSet attributeSet) {
        TypedArray attr = this.mContext.obtainStyledAttributes(attributeSet,
                R.styleable.SlideExtLayout);
        rightRefId = attr.getResourceId(0, rightRefId);
        if (rightRefId > 0) {
            rightViewWidth = attr.getDimensionPixelSize(1,
                    rightViewWidth);
            rightSlideLimit = attr
                    .getFloat(5, rightSlideLimit);
        } else {
            rightViewWidth = 0;
        }

        leftRefId = attr.getResourceId(2, leftRefId);
        if (leftRefId > 0) {
            leftViewWidth = attr.getDimensionPixelSize(3,
                    leftViewWidth);
            leftSlideLimit = attr.getFloat(4,
                    leftSlideLimit);
        } else {
            leftViewWidth = 0;
        }
        attr.recycle();

        if (rightRefId > 0) {
            rightView = LayoutInflater.from(this.mContext).inflate(rightRefId, null);
        }
        if (leftRefId > 0) {
            leftView = LayoutInflater.from(this.mContext).inflate(leftRefId, null);
        }

        // At least one side must have a layout, otherwise construction fails.
        if (rightView == null && leftView == null) {
            throw new RuntimeException("左右都没设置view");
        }
        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(localDisplayMetrics);

        screenWidth = localDisplayMetrics.widthPixels;
    }

    /**
     * Builds the view tree only once; a later reattach finds horizontalScrollView already set and
     * returns. The first child is required and is forced to screen width, so the row
     * [left][child][right] is leftViewWidth + screenWidth + rightViewWidth wide.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (horizontalScrollView != null) {
            return;
        }
        horizontalScrollView = new HorizontalScrollView(this.mContext);
        childView = this.getChildAt(0);
        if (childView == null) {
            throw new RuntimeException("找不到子控件");
        }
        if (rightRefId <= 0 && leftRefId <= 0) {
            throw new RuntimeException("左右都没设置view");
        }

        horizontalScrollView.setOnTouchListener(onScrollViewTouchListener);
        LayoutParams childParams = (LayoutParams) childView.getLayoutParams();
        childParams.width = screenWidth;
        childView.setLayoutParams(childParams);
        // Detaches the child so it can be re-added to parentLayout; any other children of this
        // layout are dropped here.
        this.removeAllViews();
        parentLayout = new LinearLayout(mContext);
        parentLayout.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams parentLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        parentLayout.setLayoutParams(parentLayoutParams);

        LayoutParams lp = null;
        if (leftView != null) {
            // Views inflated with a null parent normally carry no layout params, so the usual path
            // creates new ones at the configured width and full height.
            lp = (LayoutParams) leftView.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(leftViewWidth, LayoutParams.MATCH_PARENT);
            } else {
                lp.width = leftViewWidth;
            }
            leftView.setLayoutParams(lp);
            parentLayout.addView(leftView);
        }
        parentLayout.addView(childView);
        if (rightView != null) {
            lp = (LayoutParams) rightView.getLayoutParams();
            if (lp == null) {
                lp = new LayoutParams(rightViewWidth, LayoutParams.MATCH_PARENT);
            } else {
                lp.width = rightViewWidth;
            }
            rightView.setLayoutParams(lp);
            parentLayout.addView(rightView);
        }

        horizontalScrollView.addView(parentLayout);
        horizontalScrollView.setHorizontalScrollBarEnabled(false);
        this.addView(horizontalScrollView);

        if (leftView != null) {
            // 初始化侧拉到指定位置
            final int[] scrollViewposition = new int[2];
            horizontalScrollView.getLocationOnScreen(scrollViewposition);
            // Posted so that the scroll to the child happens after layout has given the row its
            // width.
            horizontalScrollView.post(new Runnable() {
                @Override
                public void run() {
                    horizontalScrollView.scrollTo(leftViewWidth, scrollViewposition[1]);
                }
            });
        }

    }

    /**
     * Only stores the id; the menus were already inflated in the constructor, so a new id here
     * affects only the check in onAttachedToWindow.
     */
    public void setLeftRefId(int leftRefId) {
        this.leftRefId = leftRefId;
    }

    /**
     * 恢复原来的状态
     */
    public void resumeOriginState() {
        // Scrolls back to offset leftViewWidth, hiding whichever menu is showing; before
        // attachment there is no scroll view and nothing happens.
        if (leftView != null && horizontalScrollView != null) {
            leftView.getLocationOnScreen(location);
            horizontalScrollView.smoothScrollTo(leftViewWidth, location[1]);
        }
        if (rightView != null && horizontalScrollView != null) {
            rightView.getLocationOnScreen(location);
            horizontalScrollView.smoothScrollTo(leftViewWidth, location[1]);
        }
    }

    int upX;
    /**
     * Acts only on ACTION_UP and returns false, so the scroll view still handles the drag itself;
     * each snap is posted so it runs after that handling.
     */
    View.OnTouchListener onScrollViewTouchListener = new OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (rightView != null) {
                    rightView.getLocationOnScreen(location);
                    upX = location[0];
                    // Acts only when the right menu's left edge is on screen. Example with
                    // screenWidth 1080, rightViewWidth 200 and ratio 0.5: an edge at 960 shows 120
                    // px, more than 100, so the menu snaps fully open; an edge at 1000 shows 80 px
                    // and snaps back to leftViewWidth.
                    if (upX <= screenWidth) {
                        if (screenWidth - upX > rightViewWidth * rightSlideLimit) {
                            horizontalScrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    horizontalScrollView.smoothScrollTo(rightViewWidth
                                            + leftViewWidth, location[1]);
                                }
                            });
                        } else {
                            horizontalScrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    horizontalScrollView.smoothScrollTo(leftViewWidth, location[1]);
                                }
                            });
                        }
                    }
                }

                if (leftView != null) {
                    leftView.getLocationOnScreen(location);
                    upX = location[0];
                    if (upX >= -leftViewWidth) {
                        // -upX is how much of the left menu is hidden past the left edge. Example
                        // with leftViewWidth 200 and ratio 0.5: an edge at -80 hides 80, under
                        // 100, so the view snaps to 0 and shows the menu; an edge at -150 snaps
                        // back to leftViewWidth.
                        if (-upX < leftViewWidth * (1.0f - leftSlideLimit)) {
                            horizontalScrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    horizontalScrollView.smoothScrollTo(0, location[1]);
                                }
                            });
                        } else {
                            horizontalScrollView.post(new Runnable() {
                                @Override
                                public void run() {
                                    horizontalScrollView.smoothScrollTo(leftViewWidth, location[1]);
                                }
                            });
                        }
                    }
                }
                break;
            }
            return false;
        }
    };

    public void setRightRefId(int rightRefId) {
        this.rightRefId = rightRefId;
    }

    public void setLeftSlideLimit(int leftSlideLimit) {
        this.leftSlideLimit = leftSlideLimit;
    }

    public void setRightSlideLimit(int rightSlideLimit) {
        this.rightSlideLimit = rightSlideLimit;
    }

    /**
     * The listener goes on the menu's root view and is ignored when that side has no menu.
     */
    public void setLeftViewOnclick(OnClickListener onLeftClickListener) {
        if (leftView != null) {
            leftView.setOnClickListener(onLeftClickListener);
        }
    }

    public void setRightViewOnclick(OnClickListener onRightClickListener) {
        if (rightView != null) {
            rightView.setOnClickListener(onRightClickListener);
        }
    }

    public View getLeftView() {
        return leftView;
    }

    public View getRightView() {
        return rightView;
    }

}
