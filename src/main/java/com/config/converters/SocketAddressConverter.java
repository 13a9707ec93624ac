/*
 * Turns an "address:port" string into an InetSocketAddress, resolving the address part and parsing
 * the port as an int.
 */
package com.config.converters;

import com.config.core.ValueConverter;
import com.config.core.ConfigException;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public final class SocketAddressConverter implements ValueConverter {

    public static final SocketAddressConverter INSTANCE = new SocketAddressConverter();

    private static InetSocketAddress parseSocketAddress(String value) {
        // Exactly two parts are required, so "host" alone, "host:" (split drops the trailing empty
        // part) and IPv6 literals with their own colons are all rejected.
        String[] values = value.split(":");
        if (values.length != 2) {
            throw new ConfigException("Can't transform property, must be in format \"address:port\"");
        }

        try {
            InetSocketAddress address;
            // "*" binds to the wildcard address
            if ("*".equals(values[0])) {
                // An out-of-range port such as 70000 makes the constructor throw, and that is
                // wrapped below.
                address = new InetSocketAddress(Integer.parseInt(values[1]));
            } else {
                // getByName may perform a name lookup, so a host name can block or fail during
                // conversion.
                InetAddress address1 = InetAddress.getByName(values[0]);
                int port = Integer.parseInt(values[1]);
                address = new InetSocketAddress(address1, port);
            }
            return address;
        } catch (Exception exc) {
            throw new ConfigException(exc);
        }
    }

    @Override
    public Object convert(String value, Field field) {
        return parseSocketAddress(value);
    }
}
