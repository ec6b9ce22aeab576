/*
 * Base for the filter drop-down panels: every constructor ends in the three-argument one, which
 * runs prepareData, bindRootView and setUpView in that order. Each subclass therefore builds its
 * items before the shared list layout is inflated into this FrameLayout and its ListView is wired.
 */
package com.lansario.job.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lansario.job.R;

public abstract class AbsFilterPopWindow extends FrameLayout implements
		FilterInterface {

	protected Context context;

	public AbsFilterPopWindow(Context context) {
		this(context, null);
	}

	public AbsFilterPopWindow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AbsFilterPopWindow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		// These calls run before subclass field initializers, so a subclass field filled here must
		// have no initializer or it gets reset. Any failure is only printed, which leaves the
		// panel partly built.
		try {
			prepareData();
			bindRootView();
			setUpView();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}

	@Override
	public View bindRootView() {
		return View.inflate(this.context, R.layout.view_pop_list, this);
	}

}
