package com.lansario.job.model.eventbus;

/**
 * 定位完成事件
 */
public class onLocationChangedEvent {

	//完善位置
	public boolean isPerfectLocation=false;
	//城市是否发生变化
	public boolean cityIsChange=false;
	
	
   /**
    * 0.表示最新版首页定位
    * 1.底部tab移动到首页定位
    * */
    public double fromFlag=0;
}
