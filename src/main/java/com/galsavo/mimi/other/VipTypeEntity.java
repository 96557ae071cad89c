package com.galsavo.mimi.other;

/**
 * Element type of VipPrivilegeDialog's plan list. The dialog declares the list but never fills or
 * reads it, so the type carries nothing.
 */
public class VipTypeEntity {
}
