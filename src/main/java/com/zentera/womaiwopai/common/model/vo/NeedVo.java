package com.zentera.womaiwopai.common.model.vo;

/**
 * 需求列表
 */
public class NeedVo {
}
