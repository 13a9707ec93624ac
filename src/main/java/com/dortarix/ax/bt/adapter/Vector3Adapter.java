/*
 * JAXB XmlAdapter that declares libGDX Vector3 as the bound type and Object as the value type;
 * both conversion directions throw UnsupportedOperationException.
 */
package com.dortarix.ax.bt.adapter;

import com.badlogic.gdx.math.Vector3;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public final class Vector3Adapter extends XmlAdapter<Object, Vector3> {

    // No conversion is implemented for this adapter.
    @Override
    public Vector3 unmarshal(Object value) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object marshal(Vector3 value) {
        throw new UnsupportedOperationException();
    }
}
