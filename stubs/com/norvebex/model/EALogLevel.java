package com.norvebex.model;

/** Stand-in for the ad SDK's log levels. */
public enum EALogLevel {
    DEFAULT
}
