package com.mellerex.oldphotos.model.entity;

/**
 * The phone user a login answers: the same user id and token as the device registration.
 */
public class LoginEntity extends InfoEntity {
}
