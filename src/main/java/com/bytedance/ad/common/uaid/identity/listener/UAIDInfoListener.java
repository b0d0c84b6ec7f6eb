package com.bytedance.ad.common.uaid.identity.listener;

import com.bytedance.ad.common.uaid.identity.UAIDInfo;

import kotlin.Metadata;

/**
 * UAID调用的回调，用于接收获取到的UAID信息
 */
@Metadata
public interface UAIDInfoListener {

    /**
     * 收到UAID信息
     *
     * @param uaidInfo uaid相关参数
     */
    void onUAIDInfo(UAIDInfo uaidInfo);
}
