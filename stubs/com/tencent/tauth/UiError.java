// Stand-in for the Tencent QQ SDK's error (never produced by the stand-in).
package com.tencent.tauth;

public class UiError {
}
