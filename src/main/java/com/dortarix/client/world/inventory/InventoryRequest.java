package com.dortarix.client.world.inventory;

/**
 * The inventory request a session holds while it waits for the server's answer.
 */
public final class InventoryRequest {
}
