/*
 * Single-method callback receiving a player count, a colour value and a message.
 */
package com.dortarix.switch_.u.final_.view;

public interface Notifier {
    void notify(int players, int colorValue, String message);
}
