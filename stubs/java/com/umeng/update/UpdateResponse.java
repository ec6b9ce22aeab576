/*
 * Stand-in for Umeng's com.umeng.update.UpdateResponse (Umeng's update service was discontinued):
 * the description of an update. The stand-in never offers one, so none is ever made.
 */
package com.umeng.update;

public class UpdateResponse {
}
