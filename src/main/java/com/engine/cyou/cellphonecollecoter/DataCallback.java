/*
 * Declares one callback that receives a byte array to process.
 */
package com.engine.cyou.cellphonecollecoter;

/**
 * 数据处理回调
 */
public interface DataCallback {
    void Process(byte[] bytes);
}
