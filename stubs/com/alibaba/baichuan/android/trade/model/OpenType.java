package com.alibaba.baichuan.android.trade.model;

/** Stand-in for the Alibaba Baichuan SDK: how a Taobao page would be opened. */
public enum OpenType {
    H5
}
