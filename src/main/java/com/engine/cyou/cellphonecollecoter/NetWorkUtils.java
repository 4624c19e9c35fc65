package com.engine.cyou.cellphonecollecoter;

/**
 * 网络信息：与MBI的NetWorkUtils相同
 */
public class NetWorkUtils extends com.ixraro.isdk.mbi.util.NetWorkUtils {
}
