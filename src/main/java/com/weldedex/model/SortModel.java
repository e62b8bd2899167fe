package com.weldedex.model;

/**
 * 城市排序
 */
public class SortModel {
}
