/* Stand-in for Bukkit's AsyncPlayerChatEvent: a cancelled chat is not shown. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class AsyncPlayerChatEvent extends PlayerEvent {

    private boolean cancel;

    public AsyncPlayerChatEvent(Player who) {
        super(who);
    }

    public boolean isCancelled() {
        return cancel;
    }

    public void setCancelled(boolean cancel) {
        this.cancel = cancel;
    }
}
