// Stand-in for the UMeng social SDK's SocializeException (never thrown by the stand-in).
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
