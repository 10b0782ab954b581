package com.obbero.todaynews.login.entity;

/**
 * Data of a successful "send verification code" reply (mobile or e-mail). The app only needs to
 * know that the code was sent, so it reads no field.
 */
public class CodeBean {
}
