package com.ralderel.hjb.data;

/**
 * 空容器
 */
public class EmptyHolder {
}
