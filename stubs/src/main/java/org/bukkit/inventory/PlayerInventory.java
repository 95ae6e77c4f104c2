/* Stand-in for Bukkit's PlayerInventory: only what the plugin calls. */
package org.bukkit.inventory;

public interface PlayerInventory {

    void clear();

    ItemStack[] getContents();

    void setContents(ItemStack[] items);
}
