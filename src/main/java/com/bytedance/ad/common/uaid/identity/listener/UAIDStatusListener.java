/*
 * Callback that receives a generated UAID together with a flag telling whether it is usable.
 */
package com.bytedance.ad.common.uaid.identity.listener;

import com.bytedance.ad.common.uaid.identity.UAIDInfo;

import kotlin.Metadata;

@Metadata
public interface UAIDStatusListener {

    /**
     * 收到UAID生成结果
     *
     * @param isEnabled 生成的UAID信息是否可用
     */
    void onUAIDStatus(UAIDInfo uaidInfo, boolean isEnabled);
}
