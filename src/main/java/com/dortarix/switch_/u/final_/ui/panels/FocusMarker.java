/*
 * Declares no methods, so implementing it only adds a checkable type.
 */
package com.dortarix.switch_.u.final_.ui.panels;

public interface FocusMarker {
}
