/*
 * Enumerates four image data types, with ordinals 0 to 3 in declared order.
 */
package com.engine.cyou.cellphonecollecoter;

/**
 * 图片类型
 */
public enum DataType {
    JPEG,
    PNG,
    TGP,
    MVA
}
