package com.weldedex.model;

/**
 * 发现页轮播图，与 PageModel 相同
 */
public class DiscoverImageModel extends PageModel {
}
