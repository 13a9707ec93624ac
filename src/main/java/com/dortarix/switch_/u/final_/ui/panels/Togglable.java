/*
 * Lets a type report whether it is active through isActive.
 */
package com.dortarix.switch_.u.final_.ui.panels;

public interface Togglable {
    boolean isActive();
}
