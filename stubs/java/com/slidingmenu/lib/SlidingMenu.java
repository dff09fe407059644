// A stand-in for a library that no registry serves: the sliding menu view (scrambled method names
// kept as called). The content lies over a left menu and a right menu; showing a menu slides the
// content aside, leaving behindOffset of it on screen, and a tap on that part slides it back.
package com.slidingmenu.lib;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	private final FrameLayout menu;
	private final FrameLayout secondaryMenu;
	private final FrameLayout content;
	/** 0 content, LEFT + 1 the menu, RIGHT + 1 the secondary menu. */
	private int showing = 0;
	private int mode = LEFT;
	private int touchModeAbove;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadow;
	private Drawable secondaryShadow;
	private float fadeDegree;
	private float behindScrollScale = 0.33f;

	public SlidingMenu(Context context) {
		super(context);
		menu = new FrameLayout(context);
		secondaryMenu = new FrameLayout(context);
		content = new FrameLayout(context);
		addView(menu);
		addView(secondaryMenu);
		addView(content);
		menu.setVisibility(INVISIBLE);
		secondaryMenu.setVisibility(INVISIBLE);
		setWillNotDraw(false);
	}

	public void setContent(View view) {
		content.removeAllViews();
		content.addView(view);
	}

	public void setMenu(View view) {
		menu.removeAllViews();
		menu.addView(view);
	}

	public void setSecondaryMenu(int layoutRes) {
		secondaryMenu.removeAllViews();
		secondaryMenu.addView(LayoutInflater.from(getContext()).inflate(layoutRes, secondaryMenu, false));
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setBehindOffsetRes(int dimenRes) {
		behindOffset = getResources().getDimensionPixelSize(dimenRes);
		((LayoutParams) menu.getLayoutParams()).rightMargin = behindOffset;
		((LayoutParams) secondaryMenu.getLayoutParams()).leftMargin = behindOffset;
		requestLayout();
	}

	public void setShadowWidthRes(int dimenRes) {
		shadowWidth = getResources().getDimensionPixelSize(dimenRes);
	}

	public void setShadowDrawable(int drawableRes) {
		shadow = getResources().getDrawable(drawableRes);
	}

	public void setSecondaryShadowDrawable(int drawableRes) {
		secondaryShadow = getResources().getDrawable(drawableRes);
	}

	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
	}

	public void setBehindScrollScale(float scale) {
		behindScrollScale = scale;
	}

	/** showMenu() */
	public void c() {
		slide(mode == RIGHT ? RIGHT + 1 : LEFT + 1);
	}

	/** showSecondaryMenu() */
	public void a() {
		if (mode == LEFT_RIGHT) {
			slide(RIGHT + 1);
		}
	}

	/** showContent() */
	public void b() {
		slide(0);
	}

	/** isSecondaryMenuShowing() */
	public boolean e() {
		return showing == RIGHT + 1;
	}

	private void slide(int target) {
		showing = target;
		float open = Math.max(0, getWidth() - behindOffset);
		float to = target == 0 ? 0 : (target == LEFT + 1 ? open : -open);
		ValueAnimator animator = ValueAnimator.ofFloat(content.getTranslationX(), to);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				place((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void place(float x) {
		content.setTranslationX(x);
		menu.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
		secondaryMenu.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
		View behind = x > 0 ? menu : secondaryMenu;
		float closed = 1 - Math.min(1, Math.abs(x) / Math.max(1, getWidth() - behindOffset));
		behind.setAlpha(1 - fadeDegree * closed);
		behind.setTranslationX((x > 0 ? -1 : 1) * closed * behindScrollScale * behind.getWidth());
		invalidate();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int x = (int) content.getTranslationX();
		Drawable d = x > 0 ? shadow : secondaryShadow;
		if (x != 0 && d != null) {
			int edge = x > 0 ? x : getWidth() + x;
			d.setBounds(x > 0 ? edge - shadowWidth : edge, 0, x > 0 ? edge : edge + shadowWidth, getHeight());
			d.draw(canvas);
		}
	}

	/** While a menu shows, a touch on the visible part of the content closes it. */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		float x = content.getTranslationX();
		return showing != 0 && (x > 0 ? ev.getX() > x : ev.getX() < getWidth() + x);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (showing != 0 && ev.getAction() == MotionEvent.ACTION_UP) {
			b();
		}
		return showing != 0;
	}
}
