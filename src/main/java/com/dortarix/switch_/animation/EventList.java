package com.dortarix.switch_.animation;

/** The events of one playing animation state; the node animations carry none of their own. */
public class EventList {
}
