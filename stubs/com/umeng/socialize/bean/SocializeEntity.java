// Stand-in for the UMeng social SDK's SocializeEntity (handed to SnsPostListener.onComplete).
package com.umeng.socialize.bean;

public class SocializeEntity {
}
