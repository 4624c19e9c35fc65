/*
 * Declares an empty public class with no fields or methods.
 */
package com.engine.cyou.cellphonecollecoter;

public class CellphoneFeatures {
}
