/*
 * Converts between the numeric online states 0, 1 and 2 and their enum constants in both
 * directions.
 */
package com.zentera.womaiwopai.common.activity.detail.event;

/**
 * 用户在线状态
 */
public enum OnlineStateCode {
    Online(0), Busy(1), Offline(2);
    private int value;

    private OnlineStateCode(int netState) {
        value = netState;
    }

    public int getValue() {
        return value;
    }
    
    /**
     * Any value other than 0, 1 or 2 falls through the switch and returns null.
     */
    public static OnlineStateCode getOnlineStateCode(int value) {
        OnlineStateCode rs = null;
        switch (value) {
        case 0:
            rs = Online;
            break;
        case 1:
            rs = Busy;
            break;
        case 2:
            rs = Offline;
            break;
        }
        return rs;
    }
}
