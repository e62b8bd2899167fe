package com.weldedex.protocol;

/**
 * 网络接口提供者接口
 *
 * @brief 可通过 getUrl 接口得到 url， packageProtocol 打包发送信息，返回数据在 parseProtocol 中处理
 */

public abstract class ProtocolBase {

    /**
     * Single endpoint shared by every subclass. Requests are told apart by their "method"
     * parameter.
     */
    static final String URL = "http://203.0.113.10:80/router";

    /**
     * 提供 URL
     */
    public abstract String getUrl();

    /**
     * 打包发送的数据
     */
    public abstract String packageProtocol();

    /**
     * 解析返回的数据
     */
    public abstract boolean parseProtocol(String strResponse);
}
