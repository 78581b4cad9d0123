/*
 * Plain holder for one chat contact. UserDao fills it from the chat_user_tbl columns of the same
 * names and writes them back in the same order. Every field starts as null and no setter checks
 * its value. UserDao uses username as the map key and the table's primary key.
 */
package com.pellania.forc2c.chatui.domain;

/**
 * 聊天好友：环信用户名（手机号）、昵称、头像地址、首字母、简介、用户 token
 */
public class User {
	private String username;
	private String nick;
	private String avatar;
	private String header;
	private String content;
	private String token;

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getNick() {
		return nick;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getHeader() {
		return header;
	}

	public void setHeader(String header) {
		this.header = header;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}
}
