package com.nortedor.enview.security;

/**
 * Data access for users (implemented by the admin UserService); the core calls no member through it.
 */
public interface UserServiceDAC {
}
