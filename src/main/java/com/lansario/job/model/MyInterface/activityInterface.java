package com.lansario.job.model.MyInterface;

import com.lansario.job.PublicEnum;

/**
 * fragment 从activity那里所要和行为
 */
public interface activityInterface {
    /**
     * 重新加载数据
     * */
    void reloadData();

    /**
     * 设置活动数据类型
     * */
    void setDataStyle(PublicEnum.LoadType loadType);
}
