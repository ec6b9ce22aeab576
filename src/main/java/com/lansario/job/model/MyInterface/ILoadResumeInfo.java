/*
 * Callback pair that tells an implementer whether a resume loading task succeeded or failed.
 */
package com.lansario.job.model.MyInterface;

/**
 * 接收简历获取任务事件
 */
public interface ILoadResumeInfo {

    void LoadSuccess();
    void LoadFail();
}
