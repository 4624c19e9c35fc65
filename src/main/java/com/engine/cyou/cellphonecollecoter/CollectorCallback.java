/*
 * Declares the result callback, whose results each carry a fixed int code from 0 to 4 that
 * getValue returns.
 */
package com.engine.cyou.cellphonecollecoter;

/**
 * 手机收集器提交结果-回调
 */
public interface CollectorCallback {
    enum COLLECTORRESULET
    {
        CR_TIMEOUT(0),
        CR_BIND_SUCESS(1),
        CR_UNBIND_SUCESS(2),
        CR_FEEDBACK_SUCESS(3),
        CR_CLOSE(4);

        private final int id;
        COLLECTORRESULET(int value){id=value;}
        public int getValue() {return id;}
    }

    void CollectorResult(COLLECTORRESULET r);
}
