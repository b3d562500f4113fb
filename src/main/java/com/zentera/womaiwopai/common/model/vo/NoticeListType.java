/*
 * Names the three int codes that select which notice list is asked for.
 */
package com.zentera.womaiwopai.common.model.vo;

public class NoticeListType {
    /**
     * type	Int	0=最新消息，1=等待消息，2=已完成消息
     */
    public static final int NOTICE_NOW = 0;
    public static final int NOTICE_WAIT = 1;
    public static final int NOTICE_FINISH = 2;

}
