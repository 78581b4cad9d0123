/*
 * Plain data holder for a video's duration, title, file path and size.
 */
package com.pellania.forc2c.chatui.domain;

public class VideoEntity {
	public int ID;
	public int duration;
	public String title;
	public String filePath;
	public int size;

}
