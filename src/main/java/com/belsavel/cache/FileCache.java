package com.belsavel.cache;

public interface FileCache {

    /**
     * init
     */
    public void init();

    /**
     * save object to disk
     */
    public boolean save(String fileName, Cache obj);

    /**
     * get cached object
     */
    public Cache get(String fileName);

    /**
     * delete the file from disk
     */
    public boolean delete(String fileName);

    /**
     * get the path of the cached file for the fileName
     */
    public String getCacheFileName(String fileName);
    /**
     * release to memory
     */
    public void releaseCache();

    /**
     * clear all the cache files
     */
    public void clear();
}
