/*
 * Mutable int holder; both constructors start its public value at zero.
 */
package com.dortarix.ax.bt.state;

public final class Counter {

    public int value;

    public Counter() {
        this.value = 0;
    }

    public Counter(byte duration) {
        this.value = 0;
    }

}
