/*
 * Holds one page of agents as BusinesserVo records, together with a total count.
 */
package com.zentera.womaiwopai.common.model.vo;

import java.util.ArrayList;
import java.util.List;

/**
 * 盘口中的代理人列表
 */
public class SellerVo {

    /**
     * totalcount is set on its own and nothing ties it to resultlist.size(). resultlist starts
     * empty, and its setter keeps the caller's list.
     */
    private long totalcount;
    private List<BusinesserVo> resultlist = new ArrayList<>();

    public long getTotalcount() {

        return totalcount;
    }

    public List<BusinesserVo> getResultlist() {
        return resultlist;
    }

    public void setTotalcount(long totalcount) {
        this.totalcount = totalcount;
    }

    public void setResultlist(List<BusinesserVo> resultlist) {
        this.resultlist = resultlist;
    }
}
