package com.alibaba.mobileim.kit.contact;

/**
 * Stand-in for the Alibaba IM SDK's YWContactHeadLoadHelper: handed to the chat page's
 * getCustomView advice. The stand-in's heads are plain letters, so it loads nothing.
 */
public class YWContactHeadLoadHelper {
}
