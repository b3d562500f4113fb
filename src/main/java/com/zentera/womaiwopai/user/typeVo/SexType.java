package com.zentera.womaiwopai.user.typeVo;

/**
 * 性别. getValue() is kept in UserInfoVo; toString() is the same number, as sent to the server.
 */
public enum SexType {
    MAN(1),
    WOMAN(2);

    private int value;

    SexType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
