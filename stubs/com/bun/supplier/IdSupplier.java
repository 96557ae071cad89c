/*
 * Stand-in for the MSA OAID SDK (com.bun), which no registry serves: the device identifiers given
 * to IIdentifierListener.
 */
package com.bun.supplier;

public interface IdSupplier {

    boolean isSupported();

    String getOAID();
}
