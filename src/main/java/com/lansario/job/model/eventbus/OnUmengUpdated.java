/*
 * Event carrying an update status, which stays -1 until a sender sets it.
 */
package com.lansario.job.model.eventbus;

/**
 * 友盟是否更新成功
 */
public class OnUmengUpdated {
    public int updateStatus = -1;
}
