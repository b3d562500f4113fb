/*
 * Serializable holder for one local picture's file path and whether it is selected, so it can be
 * written into a Bundle or Intent extra.
 */
package com.zentera.uicomponent.conponent.pickpic.bean;

import java.io.Serializable;

/**
 * 本地图片：文件路径和是否被选中
 */
public class ImageVo implements Serializable {

	private String localUri;
	private boolean selected;

	public String getLocalUri() {
		return localUri;
	}

	public void setLocalUri(String localUri) {
		this.localUri = localUri;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
