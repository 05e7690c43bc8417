package com.example.morizhanxianjd;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
