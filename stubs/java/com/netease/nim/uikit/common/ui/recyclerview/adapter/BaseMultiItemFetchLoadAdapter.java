package com.netease.nim.uikit.common.ui.recyclerview.adapter;

/**
 * Stand-in for the NetEase NIM UIKit's chat-list adapter (rows of several kinds, loaded in
 * pages). Message view holders only keep a reference to the adapter that made them.
 */
public abstract class BaseMultiItemFetchLoadAdapter {
}
