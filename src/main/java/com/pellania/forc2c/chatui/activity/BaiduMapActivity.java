package com.pellania.forc2c.chatui.activity;

public class BaiduMapActivity extends BaseActivity{
}
