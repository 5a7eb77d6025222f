package com.ixvivex;

/**
 * Wrapper class for the application's manifest file.
 */
public final class Manifest {

   /** Wrapper class for the application's permissions. */
   public static final class permission {

       /**
        * These are custom permission names. A receiver or sender is matched only when its string
        * equals the declared name exactly.
        */
       public static final String RECEIVE_MSG = "com.ixvivex.ecdemo.permission.RECEIVE_MSG";

       public static final String INCOMING_CALL = "com.ixvivex.ecdemo.permission.INCOMING_CALL";
       //推送
       public static final String JPUSH_MESSAGE="com.ixvivex.permission.JPUSH_MESSAGE";
   }
}
