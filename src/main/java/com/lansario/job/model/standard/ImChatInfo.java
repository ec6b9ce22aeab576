/*
 * One chat record holding a user id, a chat id, a chat type and a handling result, all as text.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class ImChatInfo extends BaseDataProvider
{
	public String userID = ""; //aliID
	public String ChatID = "";
	public String ChatType = ""; //聊天类型，paopao-临时消息chat-聊天消息
	public String ChatResult = ""; //处理结果，存继续沟通，忽略，面试邀请
}
