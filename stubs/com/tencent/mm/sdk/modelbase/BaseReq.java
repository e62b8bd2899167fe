// Stand-in for the WeChat SDK's request (never produced by the stand-in).
package com.tencent.mm.sdk.modelbase;

public class BaseReq {
}
