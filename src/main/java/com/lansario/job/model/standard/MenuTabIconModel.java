package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

/**
 * 底部菜单对象图标
 */
public class MenuTabIconModel extends BaseDataProvider
{
	 /**
	  * Icons come in pairs: the plain name is the normal image, the _s suffix the selected one.
	  */
	 public   String hgz = "";        //互关注 底部菜单按钮
	 public   String hgz_s = "";     //互关注 底部菜单按钮选中状态
	 public   String kfk = "";           //好友 底部菜单按钮
	 public   String kfk_s = "";        //好友 底部菜单按钮选中状态
	 public   String tgz = "";        //推关注 底部菜单按钮
	 public   String tgz_s = "";     //推关注 底部菜单按钮选中状态
	 public   String wd = "";        //我的 底部菜单按钮
	 public   String wd_s = "";     //我的 底部菜单按钮选中状态
	 /**
	  * Both times are strings, empty by default; parse before comparing.
	  */
	 public   String start = "";     //启动页开始时间
	 public   String expiry = "";     //启动页结束时间
}
