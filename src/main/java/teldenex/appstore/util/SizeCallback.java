package teldenex.appstore.util;

public abstract interface SizeCallback {

    /**
     * @param size Size of the cache.
     */
    public abstract void onCacheSize(long size);
}
