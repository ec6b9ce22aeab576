/*
 * Common base for the app's pages. It keeps one lazily created loading tip per page and attaches
 * it again whenever the content view is replaced. It removes the page from the default EventBus on
 * destroy, and wraps the analytics calls so their errors are only printed. setDataStyle and
 * reloadData do nothing here and are meant to be overridden.
 */
package com.lansario.job.BaseInfo;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.lansario.job.PublicEnum;
import com.lansario.job.util.StatusTip;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import de.greenrobot.event.EventBus;

/**
 * 所有页面的基类
 */
public class BaseActivity extends Activity {

	/** 页面名称 */
	public String pageTitle = "";

	/**
	 * 打开定位页时带上的来源标识（0：首页），定位页在定位事件里原样带回
	 */
	protected float selectAreaFromFlag = 0;

	/** 客服跟踪用的当前页面标题和链接 */
	protected String ywTrackTitle = "";
	protected String ywTrackUrl = "";

	private StatusTip mStatusTip;

	/**
	 * 每个页面一个加载提示，第一次用到时才加到页面上
	 */
	public StatusTip getStatusTip() {
		if (mStatusTip == null) {
			mStatusTip = new StatusTip(this);
		}
		return mStatusTip;
	}

	@Override
	public void setContentView(int layoutResID) {
		super.setContentView(layoutResID);
		reattachStatusTip();
	}

	@Override
	public void setContentView(View view) {
		super.setContentView(view);
		reattachStatusTip();
	}

	/**
	 * setContentView 会移除之前加上的视图，所以加载提示要重新加到新的内容上面
	 */
	private void reattachStatusTip() {
		// The parent check keeps the tip from being added twice, since adding a view that already
		// has a parent throws IllegalStateException; before getStatusTip is first called there is
		// nothing to attach.
		if (mStatusTip != null && mStatusTip.getStatusTipView() != null
				&& mStatusTip.getStatusTipView().getParent() == null) {
			addContentView(mStatusTip.getStatusTipView(), new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	/**
	 * 在事件总线上注册过的页面，销毁时从总线上取下
	 */
	@Override
	protected void onDestroy() {
		// Subclasses that unregister themselves before calling super, as MyInfoActivity does, are
		// no longer registered here, so the check skips a second unregister.
		if (EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDestroy();
	}

	public void resetVisibility(View view, int visibility) {
		// Null views are ignored, and the visibility is only set when it differs, so repeated
		// calls with the same value do no work.
		if (view != null && view.getVisibility() != visibility) {
			view.setVisibility(visibility);
		}
	}

	/**
	 * 友盟统计事件
	 */
	public void sendUMEvent(String eventId) {
		try {
			MobclickAgent.onEvent(getApplicationContext(), eventId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void sendUMEvent(String eventId, String key, String value) {
		// Wraps the single key/value pair in a one-entry map for the map-based overload.
		HashMap<String, String> map = new HashMap<String, String>();
		map.put(key, value);
		sendUMEvent(eventId, map);
	}

	public void sendUMEvent(String eventId, HashMap<String, String> map) {
		try {
			MobclickAgent.onEvent(getApplicationContext(), eventId, map);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 计算事件，value 如观看视频的秒数
	 */
	public void sendUMEvent(String eventId, HashMap<String, String> map, int value) {
		try {
			MobclickAgent.onEventValue(getApplicationContext(), eventId, map, value);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 按加载状态切换页面内容，有加载、出错、空页面的页面自己实现
	 */
	public void setDataStyle(PublicEnum.LoadType loadType) {
	}

	/**
	 * 重新加载数据，有重试的页面自己实现
	 */
	public void reloadData() {
	}

	/**
	 * 记下当前页面的标题和链接，供联系客服时带上
	 */
	public void setYWTrackTitleAndUrl(String title, String url) {
		ywTrackTitle = title;
		ywTrackUrl = url;
	}
}
