package com.talviza.feature.settings;

public final class R {
    private R() {
    }
}
