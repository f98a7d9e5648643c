package com.wiyun.engine.skeleton.model;

/**
 * One item that a cdkey yields.
 */
public class Item {
}
