/*
 * Holds the shared enums for page load states, the three flow status kinds that AboutProcess
 * assigns, and education levels.
 */
package com.lansario.job;

/**
 * 公共枚举
 */
public class PublicEnum {

    /**
     * 页面数据的加载状态
     */
    public enum LoadType {
        Loading, LoadSucess, LoadFailure, LoadEmpty
    }

    /**
     * 流程节点的类型：进行中、入职成功、失败或结束
     */
    public enum PrarType {
        Now, EntrySuccess, EntryFailure
    }

    /**
     * 学历，常量名就是接口里的取值
     */
    public enum EducationType {
        GAOZHONG, ZHONGZHUAN, DAZHUAN, BENKE, YANJIUSHENG, SHUOSHI, BOSHI, QITA
    }
}
