/*
 * Holds the view for a system-style chat line, a single public TextView set by outside code, plus
 * the row type passed to BaseHolder.
 */
package com.ixvivex.ecdemo.ui.chatting.holder;

import android.widget.TextView;

public class SystemViewHolder extends BaseHolder {

    public TextView mSystemView;

    public SystemViewHolder(int type) {
        super(type);
    }
}
