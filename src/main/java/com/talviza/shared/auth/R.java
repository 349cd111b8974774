package com.talviza.shared.auth;

public final class R {
    private R() {
    }
}
