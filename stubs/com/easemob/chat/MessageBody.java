/*
 * Stand-in for the EaseMob chat SDK 2.x (com.easemob), not the real SDK: an in-process chat service
 * kept in memory (see EMChatServerStandIn). 消息体的基类。
 */
package com.easemob.chat;

public abstract class MessageBody {
}
