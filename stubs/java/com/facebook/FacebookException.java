package com.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookException.
 */
public class FacebookException extends RuntimeException {
}
