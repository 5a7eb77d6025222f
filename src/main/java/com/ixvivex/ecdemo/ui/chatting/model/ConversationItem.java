/*
 * Holds two public text values for a conversation entry: a time description and a username.
 */
package com.ixvivex.ecdemo.ui.chatting.model;

public class ConversationItem {

    public CharSequence mTimeDescribe;
    public CharSequence mUsername;
}
