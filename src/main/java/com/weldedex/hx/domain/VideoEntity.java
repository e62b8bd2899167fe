/*
 * Plain record of a video's path, title, duration and size, held in public fields.
 */
package com.weldedex.hx.domain;

public class VideoEntity {

	public int ID;
    // 路径
    public String filePath;
    // 文件标题
    public String title;
    // 可播放时长
    public int duration;
    // 文件大小
    public int size;
}
