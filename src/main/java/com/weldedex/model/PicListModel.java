package com.weldedex.model;

/**
 * 话题图片，与 PictureModel 相同
 */
public class PicListModel extends PictureModel {
}
