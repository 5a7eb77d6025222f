package com.yuntongxun.ecsdk;

/**
 * Stand-in for the Yuntongxun IM SDK's ECMessageBody: the base type of a message's content.
 */
public abstract class ECMessageBody {
}
