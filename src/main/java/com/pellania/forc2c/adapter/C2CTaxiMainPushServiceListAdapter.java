package com.pellania.forc2c.adapter;

/**
 * 打车需求收到的车主应答。C2CTaxiMessageActivity 只声明了这一类型的字段，没有创建它（应答列表由该页自己的适配器显示）。
 */
public class C2CTaxiMainPushServiceListAdapter {
}
