/*
 * Plain entity for one DISK_CACHE row: a nullable Long id, plus key and value strings that
 * DiskCacheDao binds and reads in that column order.
 */
package com.library.android.widget.browser.db;

/**
 * Entity mapped to table DISK_CACHE.
 * <p>
 * 页面的磁盘缓存：键与值
 * In greenDAO 2.1's generated form.
 */
public class DiskCache implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * A null id leaves the column unbound on insert so SQLite assigns one, and DiskCacheDao then
     * writes the new row id back here.
     */
    private Long id;
    private String key;
    private String value;

    public DiskCache() {
    }

    public DiskCache(Long id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
