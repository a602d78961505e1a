package com.belsavel.cache;

import java.io.Serializable;

/**
 * FileCache 存取的缓存对象
 */
public class Cache implements Serializable {
}
