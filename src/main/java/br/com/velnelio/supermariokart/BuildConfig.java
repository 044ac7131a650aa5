package br.com.velnelio.supermariokart;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
