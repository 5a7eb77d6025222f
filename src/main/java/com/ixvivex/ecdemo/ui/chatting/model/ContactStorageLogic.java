/*
 * Declares an empty public class in the chatting model package.
 */
package com.ixvivex.ecdemo.ui.chatting.model;

public class ContactStorageLogic {
}
